// Part of the backend stand-in (stands in for the app's own server): one area's endpoints.
package backend;

/**
 * An area's endpoints: BackendServer's constructor creates each area's class and lets it register
 * its routes.
 */
public interface Routes {
    void register(BackendServer server);
}
