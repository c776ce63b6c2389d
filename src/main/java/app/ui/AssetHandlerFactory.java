/*
 * Each get() call builds a new AssetRouter whose single route sends the "/assets/" prefix to an
 * AssetsHandler bound to the activity. Prefix/handler couples are collected first and then turned
 * into PathRoute objects in list order, so the router keeps routes in the order they were added.
 */
package app.ui;

import assets.AssetRouter;
import assets.AssetsHandler;
import assets.PathRoute;

import com.sysavik.mobile.AttivitaPrincipale;

import functions.Producer;
import pairs.Couple;

import java.util.ArrayList;

public final class AssetHandlerFactory implements Producer {
    public final AttivitaPrincipale activity;

    public AssetHandlerFactory(AttivitaPrincipale principale) {
        this.activity = principale;
    }

    @Override
    public final Object get() {
        ArrayList list = new ArrayList<>();
        AssetsHandler handler = new AssetsHandler(activity);
        list.add(new Couple("/assets/", handler));
        ArrayList routes = new ArrayList<>();
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object entry = list.get(index);
            index++;
            Couple pair = (Couple) entry;
            String path = (String) pair.first;
            AssetsHandler pathHandler = (AssetsHandler) pair.second;
            routes.add(new PathRoute(path, pathHandler));
        }
        return new AssetRouter(routes);
    }
}
