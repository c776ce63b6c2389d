package app.webkit;

/**
 * Stands for the factory of a WebView provider that does not expose one.
 */
public final class UnsupportedProviderFactory implements ProviderFactory {
}
