/*
 * Carries JavaScript source that UiDispatcher hands to the activity's runScript.
 */
package app.ui;

import common.Shared;

public final class ScriptResult extends Shared {
    public final String script;

    public ScriptResult(String script) {
        this.script = script;
    }
}
