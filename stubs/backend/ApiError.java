// Part of the backend stand-in (stands in for the app's own server): an answer other than success.
package backend;

/**
 * Thrown by a route to answer with the envelope's code and message instead of data. The codes the
 * app checks: 40000 (a message the app shows), 70001/70002/70004/70005/70006 (session gone: the app
 * logs out), 70003 (account blocked).
 */
public final class ApiError extends RuntimeException {
    public static final int MESSAGE = 40000;
    public static final int NO_TOKEN = 70001;
    public static final int BAD_TOKEN = 70002;
    public static final int BLOCKED = 70003;
    public static final int EXPIRED = 70004;
    public static final int ACCOUNT_GONE = 70005;
    public static final int ELSEWHERE = 70006;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A 40000 answer: the app shows [message]. */
    public static ApiError message(String message) {
        return new ApiError(MESSAGE, message);
    }
}
