package app.ui;

/**
 * The screen that runs the page's scripts; the page's actions are handed to it.
 */
public interface ScriptHost {
}
