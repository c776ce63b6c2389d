/*
 * Runnable that performs one of several main-activity jobs chosen by kind. Kind 0 turns an
 * incoming intent into a result (shared text or stream, a VIEW URI, or an error). It then converts
 * that result into a script, a status message or the idle outcome, and reposts itself as kind 1 on
 * the UI thread. Kind 1 applies that outcome to the activity, and kind 2 shows the save toast.
 * Kind 3 runs a page action against the bridge's activity, kind 5 runs a queued task and then
 * advances its SerialRunner, and any other kind applies a typeface.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.sysavik.mobile.AttivitaPrincipale;
import com.sysavik.mobile.Ponte;
import com.sysavik.mobile.R;

import common.Shared;
import compat.IntentExtras;
import errors.UnmatchedBranchException;
import functions.Action;
import result.Failure;
import tasks.SerialRunner;
import text.StringChecks;
import widget.TextStyler;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiDispatcher implements Runnable {
    public final int kind;
    public final Object request;
    public final Object target;

    public UiDispatcher(Object target, int kind, Object request) {
        this.kind = kind;
        this.target = target;
        this.request = request;
    }

    @Override
    public final void run() {
        Shared result;
        switch (kind) {
            case 0:
                AttivitaPrincipale activity = (AttivitaPrincipale) target;
                Intent intentoEsterno = (Intent) request;
                // IdleResult is the default outcome and stays in place when the intent produced
                // NoopResult.
                Shared outcome = IdleResult.INSTANCE;
                Context applicationContext = activity.getApplicationContext();
                ContentResolver contentResolver = applicationContext.getContentResolver();
                String action = intentoEsterno.getAction();
                if (action != null) {
                    // The action's hashCode is compared first and each hit is confirmed with
                    // equals, so an unknown action or a hash collision ends in NoopResult.
                    int hashCode = action.hashCode();
                    if (hashCode != -1173264947) {
                        if (hashCode != -1173171990) {
                            if (hashCode == -58484670 && action.equals("android.intent.action.SEND_MULTIPLE")) {
                                // Multiple-item shares are refused with the one-item message and
                                // no detail.
                                result = new ErrorResult(R.string.stato_un_elemento, null);
                            } else {
                                result = NoopResult.INSTANCE;
                            }
                        } else if (action.equals("android.intent.action.VIEW")) {
                            Uri data = intentoEsterno.getData();
                            if (data == null) {
                                result = new ErrorResult(R.string.stato_niente_da_mostrare, null);
                            } else {
                                // A VIEW intent is read from its data URI, and the intent's
                                // declared MIME type is passed along.
                                result = Shared.readSharedUri(contentResolver, data, intentoEsterno.getType());
                            }
                        } else {
                            result = NoopResult.INSTANCE;
                        }
                    } else {
                        if (action.equals("android.intent.action.SEND")) {
                            Uri streamUri;
                            // From API 34 the typed extra lookup is used; older releases fetch the
                            // extra untyped and drop any value that is not a Uri.
                            if (Build.VERSION.SDK_INT >= 34) {
                                streamUri = IntentExtras.getParcelableExtra(intentoEsterno, "android.intent.extra.STREAM", Uri.class);
                            } else {
                                Class<Uri> cls = Uri.class;
                                Parcelable parcelableExtra = intentoEsterno.getParcelableExtra("android.intent.extra.STREAM");
                                if (!cls.isInstance(parcelableExtra)) {
                                    parcelableExtra = null;
                                }
                                streamUri = (Uri) parcelableExtra;
                            }
                            // An attached stream takes priority over EXTRA_TEXT, and the text
                            // extra is used only when the stream is absent.
                            if (streamUri != null) {
                                result = Shared.readSharedUri(contentResolver, streamUri, intentoEsterno.getType());
                            } else {
                                CharSequence charSequenceExtra = intentoEsterno.getCharSequenceExtra("android.intent.extra.TEXT");
                                String text = charSequenceExtra != null ? charSequenceExtra.toString() : null;
                                if (text == null || StringChecks.isBlank(text)) {
                                    result = new ErrorResult(R.string.stato_niente_da_mostrare, null);
                                } else {
                                    // Plain text becomes content of type "testo" with an empty
                                    // name and MIME type text/plain.
                                    SharedContent sharedContent = new SharedContent("testo", "", "text/plain", text);
                                    result = new ShareResult(sharedContent);
                                }
                            }
                        } else {
                            result = NoopResult.INSTANCE;
                        }
                    }
                } else {
                    result = NoopResult.INSTANCE;
                }
                if (result instanceof ShareResult) {
                    SharedContent condivisione = ((ShareResult) result).share;
                    String json;
                    try {
                        // The content is serialised with the keys tipo, nome, mime and dati.
                        JSONObject object = new JSONObject().put("tipo", condivisione.type).put("nome", condivisione.name).put("mime", condivisione.mime).put("dati", condivisione.data);
                        json = object.toString();
                    } catch (JSONException error) {
                        // JSONException is checked, so it is rethrown unchecked through rethrow.
                        throw rethrow(error);
                    }
                    // The capacity is the JSON length plus room for the wrapping call text.
                    StringBuilder sb = new StringBuilder(json.length() + 32);
                    sb.append("window.visore.ricevi(");
                    // JSONObject.quote turns the JSON into a JavaScript string literal, so the
                    // page receives a string to parse: {"tipo":"testo"} is passed as
                    // "{\"tipo\":\"testo\"}".
                    sb.append(JSONObject.quote(json));
                    sb.append(")");
                    String script = sb.toString();
                    outcome = new ScriptResult(script);
                } else if (result instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) result;
                    int messageId = error.messageId;
                    String detail = error.detail;
                    String message;
                    // With a detail, the detail is the first format argument and the size limit
                    // the second; without one, the size limit is the only argument. The limit is
                    // 8388608 / 1048576 = 8.0, formatted in the default locale, so some locales
                    // show "8,0 MB".
                    if (detail != null) {
                        Locale locale = Locale.getDefault();
                        long maxBytes = 8388608L;
                        message = activity.getString(messageId, detail, String.format(locale, "%.1f MB", maxBytes / 1048576.0d));
                    } else {
                        Locale locale2 = Locale.getDefault();
                        long maxBytes = 8388608L;
                        message = activity.getString(messageId, String.format(locale2, "%.1f MB", maxBytes / 1048576.0d));
                    }
                    outcome = new StringResult(message);
                } else if (!result.equals(NoopResult.INSTANCE)) {
                    throw new UnmatchedBranchException();
                }
                // Applying the outcome is handed to the UI thread as kind 1; runOnUiThread runs it
                // at once if the caller is already there.
                activity.runOnUiThread(new UiDispatcher(activity, 1, outcome));
                return;
            case 1:
                AttivitaPrincipale principale = (AttivitaPrincipale) target;
                Shared received = (Shared) request;
                if (received instanceof ScriptResult) {
                    principale.runScript(((ScriptResult) received).script);
                } else if (received instanceof StringResult) {
                    principale.showStatus(((StringResult) received).text);
                } else if (received.equals(IdleResult.INSTANCE)) {
                    String message = principale.getString(R.string.stato_niente_da_importare);
                    principale.showStatus(message);
                } else {
                    // Kind 0 only ever produces ScriptResult, StringResult or IdleResult, so
                    // reaching here means the request came from elsewhere.
                    throw new UnmatchedBranchException();
                }
                return;
            case 2:
                AttivitaPrincipale owner = (AttivitaPrincipale) target;
                Object saved = request;
                // Any Failure selects the not-saved message; every other value, such as Done,
                // selects the saved one.
                String message = owner.getString(saved instanceof Failure ? R.string.avviso_non_salvato : R.string.avviso_salvato);
                owner.showToast(message);
                return;
            case 3:
                Ponte ponte = (Ponte) target;
                Action pageAction = (Action) request;
                try {
                    AttivitaPrincipale page = ponte.activity;
                    // With no activity on the bridge, the action is skipped without error.
                    if (page != null) {
                        pageAction.invoke(page);
                    }
                } catch (Exception e) {
                    // Exceptions from page requests are logged and do not propagate out of run.
                    Log.e("Visore/Pagina", "richiesta dalla pagina non eseguita", e);
                }
                return;
            case 5:
                SerialRunner serial = (SerialRunner) target;
                Runnable task = (Runnable) request;
                try {
                    task.run();
                    return;
                } finally {
                    // scheduleNext runs in finally, so the runner moves on to its next task even
                    // when this one throws.
                    serial.scheduleNext();
                }
            // Kind 4 and every other unlisted kind end here and apply the typeface to the
            // TextStyler.
            default:
                ((TextStyler) target).applyTypeface((Typeface) request);
                return;
        }
    }

    /** Rilancia un'eccezione controllata senza doverla dichiarare. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(e) so
        // the compiler sees the branch end.
        throw (T) thrown;
    }
}
