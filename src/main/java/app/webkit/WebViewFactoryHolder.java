/*
 * Class initialisation runs the static block once. It fetches an invocation handler from Shared,
 * casts it to the provider factory boundary interface, wraps it in a BoundaryAdapter of kind 7 and
 * publishes the result in factory.
 */
package app.webkit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import adapters.BoundaryAdapter;
import common.Shared;

/** Crea una sola volta la factory del provider WebView, con un ripiego se il provider non la espone. */
public abstract class WebViewFactoryHolder {
    public static final ProviderFactory factory;

    static {
        ProviderFactory adattatore;
        try {
            final InvocationHandler handler = Shared.fetchFactoryHandler();
            adattatore = new BoundaryAdapter(7, (WebViewProviderFactoryBoundaryInterface) Shared.castToBoundary(
                    WebViewProviderFactoryBoundaryInterface.class,
                    handler));
        } catch (ClassNotFoundException e) {
            // A missing class selects UnsupportedProviderFactory instead of failing.
            adattatore = new UnsupportedProviderFactory();
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // Other reflection failures escape the static block, so the first use of the class
            // fails with ExceptionInInitializerError.
            throw new RuntimeException(e);
        }
        factory = adattatore;
    }
}
