/*
 * Runs one of two steps, chosen by kind. Any kind other than 1 is treated as the detaching step,
 * and target must be an AttivitaPrincipale for kind 1 and a Ponte otherwise, or the cast throws.
 */
package app.ui;

import com.sysavik.mobile.AttivitaPrincipale;
import com.sysavik.mobile.Ponte;
import com.sysavik.mobile.R;

/**
 * Kind 1: the page did not call pronto() in time, so the main screen says it did not load.
 * Kind 2: detaches the bridge from its activity, so later page calls are ignored.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            AttivitaPrincipale activity = (AttivitaPrincipale) target;
            activity.showStatus(activity.getString(R.string.stato_pagina_non_caricata));
        } else {
            ((Ponte) target).activity = null;
        }
    }
}
