/*
 * Turns content handed over by other apps into the outcome objects the UI consumes, and reaches
 * the WebView provider's factory by reflection. readSharedUri works in steps: the display name
 * first, then the MIME type, then the bytes. It stops with an ErrorResult at the first read
 * failure or once the size cap is passed. fetchFactoryHandler gets a raw InvocationHandler through
 * the provider's class loader, and castToBoundary can give such a handler a boundary interface's
 * type.
 */
package common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import app.ui.ErrorResult;
import app.ui.ShareResult;
import app.ui.SharedContent;

import com.sysavik.mobile.R;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import text.Encodings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Base of the outcomes that UiDispatcher hands on, and home of the helpers that the app's tasks
 * share.
 */
public abstract class Shared {
    /** 8 MB: what UiDispatcher prints as "8.0 MB". */
    private static final int LIMIT = 8388608;

    /** Closes after a failure without hiding it: an error from close is added to it. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        // With no earlier failure, close's own IOException reaches the caller unchanged.
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable error) {
            cause.addSuppressed(error);
        }
    }

    /**
     * Reads a shared or opened Uri, at most 8 MB: a ShareResult with the text, or with the bytes
     * in Base64 for any other type; an ErrorResult naming the file when it is too big or can't be
     * read.
     */
    public static Shared readSharedUri(ContentResolver resolver, Uri uri, String mime) {
        String name = null;
        // A null cursor is normal, for a file Uri among others.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException error) {
            // A provider that can't answer leaves the name to the Uri.
        }
        if (name == null || name.isEmpty()) {
            String lastSegment = uri.getLastPathSegment();
            name = lastSegment != null ? lastSegment : uri.toString();
        }
        String lowerName = name.toLowerCase(Locale.ROOT);
        // A type given by the caller wins over the resolver's. The extension lookup and the name
        // rules below run only while type is still null.
        String type = mime != null ? mime : resolver.getType(uri);
        if (type == null) {
            // With no dot, the whole lower-cased name is looked up as an extension. "nota.md" asks
            // for "md", and if the platform map has no answer, the rule below gives text/markdown.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerName.substring(lowerName.lastIndexOf('.') + 1));
        }
        if (type == null) {
            // Markdown and .txt names get a text/ type, so they are decoded as text below;
            // anything else unknown becomes application/octet-stream and is sent as Base64.
            type = lowerName.endsWith(".md") || lowerName.endsWith(".markdown") ? "text/markdown"
                    : lowerName.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream input = resolver.openInputStream(uri)) {
            if (input == null) {
                // openInputStream can return null; that is reported as unreadable, like an
                // exception.
                return new ErrorResult(R.string.stato_illeggibile, name);
            }
            // One byte past the limit is enough to tell a file that is too big, whatever size the
            // provider gives.
            byte[] buffer = new byte[8192];
            int read;
            // Each read asks for at most the room left up to LIMIT + 1. With 8388600 bytes held it
            // asks for 9, so no more than 8388609 bytes are ever buffered. Once that size is
            // reached the length asked is 0, read returns 0, and the loop ends.
            while ((read = input.read(buffer, 0, Math.min(buffer.length, LIMIT + 1 - bytes.size()))) > 0) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException error) {
            return new ErrorResult(R.string.stato_illeggibile, name);
        }
        // Exactly 8388608 bytes passes; one more byte makes the size 8388609, so the file is too
        // big.
        if (bytes.size() > LIMIT) {
            return new ErrorResult(R.string.stato_troppo_grande, name);
        }
        if (type.startsWith("text/")) {
            // Only types starting with "text/" are decoded, always as UTF-8 whatever charset the
            // file uses; malformed bytes become replacement characters.
            return new ShareResult(new SharedContent("testo", name, type, new String(bytes.toByteArray(), Encodings.DEFAULT)));
        }
        // NO_WRAP keeps the Base64 on one line; the bytes 1, 2, 3 become "AQID".
        return new ShareResult(new SharedContent("file", name, type, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
    }

    /** Asks the WebView provider's support-library glue for its factory's handler. */
    public static InvocationHandler fetchFactoryHandler()
            throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Passing false loads the glue class from the WebView provider's class loader without
        // running its static initializer yet.
        Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false,
                WebView.getWebViewClassLoader());
        // The static method is invoked with a null receiver. Its own exceptions arrive wrapped in
        // InvocationTargetException, and a result that is not an InvocationHandler throws
        // ClassCastException.
        return (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /** Gives the handler the boundary interface's type. */
    public static <T> T castToBoundary(Class<T> type, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler);
    }
}
