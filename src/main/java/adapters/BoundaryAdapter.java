/*
 * Pairs a kind number with the WebView provider factory's boundary interface, so both can travel
 * as one ProviderFactory; it holds them and does nothing else.
 */
package adapters;

import app.webkit.ProviderFactory;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Holds the provider's factory, reached through its boundary interface.
 */
public final class BoundaryAdapter implements ProviderFactory {
    public final int kind;
    public final WebViewProviderFactoryBoundaryInterface boundary;

    public BoundaryAdapter(int kind, WebViewProviderFactoryBoundaryInterface boundary) {
        this.kind = kind;
        this.boundary = boundary;
    }
}
