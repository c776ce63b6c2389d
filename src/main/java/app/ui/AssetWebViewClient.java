/*
 * Intercepts every WebView request. https requests to appassets.androidplatform.net are matched
 * against the activity's asset routes and answered from the app's assets. blob and data URLs pass
 * through, and anything else gets an empty 403 reply. Navigation to any URL off that scheme and
 * host is cancelled.
 */
package app.ui;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.webkit.AssetSource;

import assets.AssetRouter;
import assets.AssetsHandler;
import assets.PathRoute;

import collections.BlankMap;

import com.sysavik.mobile.AttivitaPrincipale;

import text.StringChecks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

/** Serve gli asset locali della vista e blocca le richieste verso l'esterno. */
public final class AssetWebViewClient extends WebViewClientCompat {
    public final AttivitaPrincipale activity;

    public AssetWebViewClient(AttivitaPrincipale principale) {
        activity = principale;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView vista, WebResourceRequest richiesta) {
        Uri uri = richiesta.getUrl();
        if (StringChecks.sameText(uri.getScheme(), "https") && StringChecks.sameText(uri.getHost(), "appassets.androidplatform.net")) {
            // The router is fetched from activity.assetRouter on each request, and routes are
            // tried in order so the first matching one answers.
            Iterator iterator = ((AssetRouter) activity.assetRouter.get()).routes.iterator();
            while (iterator.hasNext()) {
                PathRoute route = (PathRoute) iterator.next();
                AssetsHandler visita;
                String pathPrefix = route.prefix;
                // A route matches only when the scheme is exactly https, the authority equals
                // route.authority and the path starts with route.prefix; otherwise the next route
                // is tried.
                if (uri.getScheme().equals("http")
                        || !uri.getScheme().equals("http") && !uri.getScheme().equals("https")
                        || !uri.getAuthority().equals(route.authority) || !uri.getPath().startsWith(pathPrefix)) {
                    visita = null;
                } else {
                    visita = route.handler;
                }
                if (visita != null) {
                    // replaceFirst treats the prefix as a regular expression; with "/assets/",
                    // "/assets/css/site.css" becomes "css/site.css".
                    String newPath = uri.getPath().replaceFirst(pathPrefix, "");
                    try {
                        AssetSource source = visita.source;
                        String str = newPath;
                        if (newPath.length() > 1 && newPath.charAt(0) == '/') {
                            str = newPath.substring(1);
                        }
                        // A leading slash is stripped only when more than one character remains.
                        InputStream inputStream = source.context.getAssets().open(str, AssetManager.ACCESS_STREAMING);
                        // .svgz files are gzip-compressed SVG, so the stream is wrapped to inflate
                        // them before the WebView reads them.
                        if (str.endsWith(".svgz")) {
                            inputStream = new GZIPInputStream(inputStream);
                        }
                        // The MIME type is guessed from the path as it was before the leading
                        // slash was stripped.
                        String mimeType = AssetSource.guessMimeType(newPath);
                        return new WebResourceResponse(mimeType, null, inputStream);
                    } catch (IOException error) {
                        // A missing or unreadable asset yields a response with no MIME type,
                        // encoding or body instead of falling through to the network.
                        Log.e("WebViewAssetLoader", "Error opening asset path: " + newPath, error);
                        return new WebResourceResponse(null, null, null);
                    }
                }
            }
            // Returning null when no route matches leaves the request to the WebView's own
            // handling.
            return null;
        }
        // blob and data URLs need no network fetch, so they are left to the WebView.
        if (StringChecks.sameText(uri.getScheme(), "blob") || StringChecks.sameText(uri.getScheme(), "data")) {
            return null;
        }
        Log.w("Visore", "richiesta fuori dagli asset rifiutata: " + uri.getScheme() + "://" + uri.getHost());
        byte[] empty = new byte[0];
        // Every other request is refused with status 403, no headers and an empty UTF-8 text body.
        return new WebResourceResponse("text/plain", "utf-8", 403, "Bloccato", BlankMap.INSTANCE, new ByteArrayInputStream(empty));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView vista, WebResourceRequest richiesta) {
        Uri uri = richiesta.getUrl();
        // Returning true cancels the WebView's own navigation, so only URLs on the asset host load
        // in the view.
        return !(StringChecks.sameText(uri.getScheme(), "https") && StringChecks.sameText(uri.getHost(), "appassets.androidplatform.net"));
    }
}
