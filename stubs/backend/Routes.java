// Part of the backend stand-in (stands in for the app's own server): one area's endpoints.
package backend;

/**
 * An area's endpoints. Each area writes one class named in BackendServer.AREAS (a Java class with a
 * no-argument constructor, or a Kotlin object) and registers its routes there.
 */
public interface Routes {
    void register(BackendServer server);
}
