/*
 * Binds a path prefix and an AssetsHandler to one fixed asset host, which every instance shares; a
 * request matches only when its path starts with the prefix.
 */
package assets;

/**
 * Requests to the asset host whose path starts with the prefix go to the handler.
 */
public final class PathRoute {
    public final String authority = "appassets.androidplatform.net";
    public final String prefix;
    public final AssetsHandler handler;

    public PathRoute(String prefix, AssetsHandler handler) {
        this.prefix = prefix;
        this.handler = handler;
    }
}
