/*
 * Stateless singleton subtype of Shared, reached through INSTANCE.
 */
package app.ui;

import common.Shared;

public final class SingletonResult extends Shared {
    public static final SingletonResult INSTANCE = new SingletonResult();

}
