/*
 * Checks the WebViewClient that AttivitaPrincipale installs: what it serves from the local asset
 * host, what it leaves to the WebView, and what it refuses. Each test starts a full activity under
 * Robolectric and takes the client from the shadow WebView. It then calls shouldInterceptRequest
 * or shouldOverrideUrlLoading directly with a hand-made GET request and reads the answer.
 */
package com.sysavik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the WebView's requests, answered by the client that the main screen sets. */
@RunWith(RobolectricTestRunner.class)
public class AssetWebViewClientTest {
    private AttivitaPrincipale activity;
    private WebViewClient client;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the WebView and its
        // client exist before each test.
        activity = Robolectric.buildActivity(AttivitaPrincipale.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        client = shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * A minimal main-frame GET with no headers and no gesture; only the URL differs between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private WebResourceResponse get(String url) {
        return client.shouldInterceptRequest(activity.webView, request(url));
    }

    /**
     * transferTo reads to the end of the stream, so the whole body is compared as UTF-8 text.
     */
    private static String body(InputStream input) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        input.transferTo(bytes);
        return bytes.toString("UTF-8");
    }

    @Test
    public void pageIsServedFromAssetsAsHtml() throws Exception {
        WebResourceResponse page = get("https://appassets.androidplatform.net/assets/index.html");
        assertEquals("text/html", page.getMimeType());
        String html = body(page.getData());
        assertTrue(html.contains("Ponte.pronto()"));
        assertTrue(html.contains("window.visore"));

        // A second asset request must reuse the router built for the first, and the same-object
        // check proves it was not rebuilt.
        Object router = activity.assetRouter.get();
        // NOTICE.txt maps to text/plain through its extension.
        assertEquals("text/plain", get("https://appassets.androidplatform.net/assets/NOTICE.txt").getMimeType());
        assertSame(router, activity.assetRouter.get());
    }

    @Test
    public void missingAssetGivesEmptyResponse() {
        WebResourceResponse missing = get("https://appassets.androidplatform.net/assets/assente.css");
        // A missing file under /assets/ still gets a response, but with null MIME type and data. A
        // path outside /assets/ gets null, so the WebView loads it by itself.
        assertNull(missing.getMimeType());
        assertNull(missing.getData());
        assertNull(get("https://appassets.androidplatform.net/altro/index.html"));
    }

    @Test
    public void otherHostsAreRefusedAndInlineUrlsPass() throws Exception {
        // Any other host, and plain http to the asset host, gets 403 with an empty body; data: and
        // blob: URLs are not intercepted.
        WebResourceResponse refused = get("https://example.org/script.js");
        assertEquals(403, refused.getStatusCode());
        assertEquals("", body(refused.getData()));
        assertEquals(403, get("http://appassets.androidplatform.net/assets/index.html").getStatusCode());
        assertNull(get("data:text/plain;base64,QQ=="));
        assertNull(get("blob:https://appassets.androidplatform.net/1234"));

        // Navigation to another host is overridden (true), while the asset page is left to load
        // (false).
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/")));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://appassets.androidplatform.net/assets/index.html")));
    }
}
