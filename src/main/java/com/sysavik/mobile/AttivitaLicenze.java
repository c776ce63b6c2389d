/*
 * Shows a licence screen. It installs the toolbar with an up arrow, attaches an insets listener to
 * the root view and fills the text view from a string resource. It then starts a BackgroundTask on
 * a new single-thread executor, handing it the activity, that executor and the text view, so the
 * resource text is what shows until the task changes it.
 */
package com.sysavik.mobile;

import app.ui.BackgroundTask;
import app.ui.WindowInsetsHandler;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AttivitaLicenze extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.attivita_licenze);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when a bar is
        // actually present.
        if (supportBar != null) {
            supportBar.setDisplayHomeAsUpEnabled(true);
        }
        View rootArea = findViewById(R.id.area_root);
        WindowInsetsHandler insetsHandler = new WindowInsetsHandler(0);
        ViewCompat.setOnApplyWindowInsetsListener(rootArea, insetsHandler);
        TextView textView = findViewById(R.id.contenuto_licenze);
        textView.setText(getString(R.string.testo_licenze));
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new BackgroundTask(this, executor, textView, 0));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "voce");
        // The toolbar's up button closes this screen.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
