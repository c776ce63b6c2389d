/*
 * Wraps an AssetSource built from the given Context, so a route can reach the app's assets.
 */
package assets;

import android.content.Context;

import app.webkit.AssetSource;

/**
 * Serves a route from the app's assets.
 */
public final class AssetsHandler {
    public final AssetSource source;

    public AssetsHandler(Context context) {
        this.source = new AssetSource(context);
    }
}
