/*
 * Stateless singleton subtype of Shared, reached through INSTANCE.
 */
package app.ui;

import common.Shared;

public final class MarkerResult extends Shared {
    public static final MarkerResult INSTANCE = new MarkerResult();

}
