/*
 * Singleton marking an intent that needs no handling, after which UiDispatcher reports the idle
 * outcome.
 */
package app.ui;

import common.Shared;

public final class NoopResult extends Shared {
    public static final NoopResult INSTANCE = new NoopResult();

}
