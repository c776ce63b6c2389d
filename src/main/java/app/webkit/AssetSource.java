/*
 * Keeps the Context whose assets are served, and maps a path's extension to the MIME type for the
 * response; that mapping is static and needs no Context.
 */
package app.webkit;

import android.content.Context;

import java.util.Locale;

/**
 * The app's assets, and the MIME type to serve each with.
 */
public final class AssetSource {
    public final Context context;

    public AssetSource(Context context) {
        this.context = context;
    }

    /** The MIME type for the path's extension; text/plain for one not known. */
    public static String guessMimeType(String path) {
        // lastIndexOf gives -1 when there is no dot, so +1 takes the whole path: "index.HTML"
        // becomes "html" and gives text/html, while "README" falls to text/plain. Locale.ROOT
        // keeps the lowercasing the same in every locale.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "html":
            case "htm":
                return "text/html";
            case "js":
            case "mjs":
                return "text/javascript";
            case "css":
                return "text/css";
            case "json":
                return "application/json";
            case "svg":
            case "svgz":
                return "image/svg+xml";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            default:
                return "text/plain";
        }
    }
}
