// Part of the backend stand-in (stands in for the app's own server): a body sent without envelope.
package backend;

import java.nio.charset.StandardCharsets;

/** A body sent as it is (files, pages, an update feed the caller parses itself). */
public final class Raw {
    public final String contentType;
    public final byte[] data;

    public Raw(String contentType, byte[] data) {
        this.contentType = contentType;
        this.data = data;
    }

    public static Raw text(String contentType, String text) {
        return new Raw(contentType, text.getBytes(StandardCharsets.UTF_8));
    }
}
