/*
 * Singleton result that UiDispatcher turns into the nothing-to-import status message.
 */
package app.ui;

import common.Shared;

public final class IdleResult extends Shared {
    public static final IdleResult INSTANCE = new IdleResult();

}
