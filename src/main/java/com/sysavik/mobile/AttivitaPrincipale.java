/*
 * Runs the main screen: a locked-down WebView that loads a local index page and talks to it
 * through a Ponte object registered under the name "Ponte". onCreate sets up the views, settings
 * and bridge, starts the page load, schedules timeoutTask for 20 seconds later, and then handles
 * the launching intent. A plain launch only shows a ready message; any other intent shows a
 * spinner and is passed to a UiDispatcher on the single-thread executor. Scripts for the page go
 * through runScript, which holds back one script in pendingScript until bridgeReady is true.
 * onDestroy undoes the setup in a fixed order.
 */
package com.sysavik.mobile;

import app.ui.AssetHandlerFactory;
import app.ui.AssetWebViewClient;
import app.ui.ConsoleLogChromeClient;
import app.ui.LazyValue;
import app.ui.ResultCallback;
import app.ui.ScriptHost;
import app.ui.TaskRunnable;
import app.ui.UiDispatcher;
import app.ui.WindowInsetsHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AttivitaPrincipale extends AppCompatActivity implements ScriptHost {
    /**
     * Created in onCreate and handed to the WebView; onDestroy reads it, so onDestroy throws if
     * onCreate never got that far.
     */
    public Ponte bridge;
    /**
     * While false, runScript only stores the script instead of running it.
     */
    public boolean bridgeReady;
    /**
     * Has a single worker thread, so intents handed over by handleIntent are processed one at a
     * time in arrival order.
     */
    public ExecutorService executor;
    public ProgressBar progressBar;
    /**
     * Holds at most one script waiting for bridgeReady; a newer runScript call replaces it, and
     * running a script clears it.
     */
    public String pendingScript;
    public String pendingText;
    public TextView statusMessage;
    public View statusView;
    public WebView webView;

    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 20 seconds after the page load starts; onDestroy removes it so it cannot run after
     * the activity is gone.
     */
    public final TaskRunnable timeoutTask = new TaskRunnable(1, this);
    public final LazyValue assetRouter = new LazyValue(new AssetHandlerFactory(this));
    /**
     * CreateDocument takes a suggested file name as input and delivers the chosen document Uri, or
     * null when the user cancels, to ResultCallback.
     */
    public final ActivityResultLauncher<String> activityResultLauncher;

    public AttivitaPrincipale() {
        // Each registration takes the activity's next counter value, so keys run activity_rq#0,
        // activity_rq#1 and so on, and never clash.
        // Registering once the state is STARTED or later throws, so this must not move into
        // onResume or a click handler.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.CreateDocument(), new ResultCallback(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.attivita_principale);
        // Created before handleIntent runs at the end of onCreate, which needs it for any
        // non-launch intent.
        this.executor = Executors.newSingleThreadExecutor();
        setSupportActionBar(findViewById(R.id.toolbar));
        this.statusView = findViewById(R.id.strato_stato);
        this.progressBar = findViewById(R.id.avanzamento);
        this.statusMessage = findViewById(R.id.messaggio_stato);
        this.webView = findViewById(R.id.vista_web);
        View rootArea = findViewById(R.id.area_root);
        WindowInsetsHandler insetsHandler = new WindowInsetsHandler(1);
        ViewCompat.setOnApplyWindowInsetsListener(rootArea, insetsHandler);
        WebView webView = this.webView;
        // Intrinsics.throwUninitializedPropertyAccessException always throws, so the throw null
        // after it never runs; each later block re-reads the field and repeats the same check.
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "getSettings(...)");
        // The page's own scripts and DOM storage work, while file and content URLs, network loads
        // and the HTTP cache are turned off for it.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setBlockNetworkLoads(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(false);
        // With multiple windows off, window.open and target=_blank links load into this same
        // WebView instead of asking for a new one.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        webView.setBackgroundColor(getColor(R.color.sfondo_web));
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        webView.setVerticalScrollBarEnabled(true);
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        webView.setWebViewClient(new AssetWebViewClient(this));
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        webView.setWebChromeClient(new ConsoleLogChromeClient());
        // This is a static switch, so it applies to every WebView in the app process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);
        Ponte ponte = new Ponte(this);
        this.bridge = ponte;
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        // Added before loadUrl because an injected object only becomes visible to pages loaded
        // after the call.
        webView.addJavascriptInterface(ponte, "Ponte");
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        webView.loadUrl("https://appassets.androidplatform.net/assets/index.html");
        // 20000 ms is 20 seconds from the start of the load; the handler runs timeoutTask then
        // unless it has been removed.
        this.handler.postDelayed(this.timeoutTask, 20000L);
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        // The launching intent takes the same path as onNewIntent, once all views and the executor
        // are in place.
        handleIntent(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.principale, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Teardown order: the bridge's cleanup is posted, the timeout is cancelled, the executor
        // is stopped, then the WebView is detached and destroyed before super.onDestroy.
        Ponte ponte = this.bridge;
        if (ponte == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ponte");
            throw null;
        }
        // Posted rather than run here, so TaskRunnable(2, ...) runs on the main looper after this
        // method has returned.
        ponte.handler.post(new TaskRunnable(2, ponte));
        this.handler.removeCallbacks(this.timeoutTask);
        ExecutorService executorService = this.executor;
        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("esecutore");
            throw null;
        }
        // shutdownNow drops queued intents and interrupts one that is running, so work in progress
        // may not finish.
        executorService.shutdownNow();
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        // The WebView is removed from its parent before destroy; if the parent is not a ViewGroup,
        // this step is skipped.
        ViewParent parent = webView.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        if (group != null) {
            WebView child = this.webView;
            if (child == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
                throw null;
            }
            group.removeView(child);
        }
        webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "voce");
        // The licence item opens AttivitaLicenze; every other item, including the up arrow, gets
        // the default handling.
        if (menuItem.getItemId() == R.id.voce_licenze) {
            startActivity(new Intent(this, AttivitaLicenze.class));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs a script in the page, or defers it while bridgeReady is false; a deferred call returns
     * without touching the UI.
     */
    public final void runScript(String script) {
        if (!this.bridgeReady) {
            this.pendingScript = script;
            return;
        }
        // Clearing first means a script that was waiting and is now being run is not kept as
        // pending.
        this.pendingScript = null;
        View view = this.statusView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stratoStato");
            throw null;
        }
        // The status overlay and spinner hide before the script runs.
        view.setVisibility(View.GONE);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avanzamento");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        WebView webView = this.webView;
        if (webView != null) {
            // The null callback means whatever the script returns is discarded.
            webView.evaluateJavascript(script, null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vistaWeb");
            throw null;
        }
    }

    /**
     * A null or MAIN action counts as a plain launch and only shows the ready message; every other
     * action shows the saving message and spinner, and its intent goes to a UiDispatcher on the
     * executor.
     */
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null || action.equals("android.intent.action.MAIN")) {
            showStatus(getString(R.string.stato_pronto_condividi));
            return;
        }
        final String message = getString(R.string.stato_salvataggio);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        View view = this.statusView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stratoStato");
            throw null;
        }
        // The spinner shows until the executor task reports back.
        view.setVisibility(View.VISIBLE);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avanzamento");
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
        TextView textView = this.statusMessage;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messaggioStato");
            throw null;
        }
        textView.setText(message);
        Executor executor = this.executor;
        if (executor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("esecutore");
            throw null;
        }
        // This runs off the main thread; with one worker, intents that arrive close together are
        // processed one after another.
        executor.execute(new UiDispatcher(this, 0, intent));
    }

    /**
     * Unlike the saving state set by handleIntent, this shows the overlay with the spinner hidden,
     * for messages that involve no waiting.
     */
    public final void showStatus(String message) {
        View view = this.statusView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stratoStato");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avanzamento");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        TextView textView = this.statusMessage;
        if (textView != null) {
            textView.setText(message);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messaggioStato");
            throw null;
        }
    }

    /**
     * Builds a Markdown file name from a path: take the last segment, trim it, drop the last
     * extension, then append ".md". For "/a/b\ Nota finale.txt " this gives "Nota finale.md", and
     * "archive.tar.gz" gives "archive.tar.md".
     */
    public final String markdownFileName(String path) {
        // Keep only the last path segment, for both '/' and '\' separators.
        String lastSegment = StringsKt.substringAfterLast(path, '/', path);
        // When the separator is absent, substringAfterLast returns its third argument, so the
        // string passes through unchanged.
        String segment = StringsKt.substringAfterLast(lastSegment, '\\', lastSegment);
        // Trims from both ends every char that is whitespace or a Unicode space char, such as
        // U+00A0, which isWhitespace rejects. An all-blank input ends with start = end + 1, giving
        // "".
        int end = segment.length() - 1;
        int start = 0;
        boolean startTrimmed = false;
        while (start <= end) {
            // Example: for " ab ", start goes from 0 to 1, then end goes from 3 to 2 and stops at
            // 'b', leaving "ab".
            char c = segment.charAt(!startTrimmed ? start : end);
            boolean blank = Character.isWhitespace(c) || Character.isSpaceChar(c);
            if (!startTrimmed) {
                if (!blank) {
                    startTrimmed = true;
                } else {
                    start++;
                }
            } else {
                if (!blank) {
                    break;
                }
                end--;
            }
        }
        String name = segment.subSequence(start, end + 1).toString();
        Intrinsics.checkNotNullParameter(name, "<this>");
        // Trimming happens before the extension is cut, so "a .txt" leaves "a " and yields "a .md"
        // with the space kept. A leading dot counts too: ".bashrc" is cut at index 0 to "", which
        // then takes the default name.
        int lastDot = name.lastIndexOf('.');
        if (lastDot != -1) {
            name = name.substring(0, lastDot);
            Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
        }
        // When the name is blank, the default name string is used instead.
        if (StringsKt.isBlank(name)) {
            name = getString(R.string.nome_default);
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        }
        return name + ".md";
    }
}
