/*
 * Holds the raw list of routes; their order in the list is the order of trying.
 */
package assets;

import java.util.List;

/**
 * The routes that the asset host serves, tried in order.
 */
public final class AssetRouter {
    public final List routes;

    public AssetRouter(List routes) {
        this.routes = routes;
    }
}
