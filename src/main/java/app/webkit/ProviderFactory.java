package app.webkit;

/**
 * The WebView provider's factory, as WebViewFactoryHolder keeps it.
 */
public interface ProviderFactory {
}
