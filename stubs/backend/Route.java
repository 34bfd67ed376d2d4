// Part of the backend stand-in (stands in for the app's own server): one endpoint's handler.
package backend;

/**
 * Answers one call. The value returned becomes the envelope's data (maps, lists, beans, Gson trees,
 * null); a {@link Raw} is sent as it is; an {@link ApiError} becomes its code and message.
 */
public interface Route {
    Object handle(Call call) throws Exception;
}
