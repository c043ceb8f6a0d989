/*
 * The host's part: plays the device under Robolectric for the start (and for the tests that
 * drive the program from its start): launches activities, lets time pass on the main looper
 * and on real threads, answers permission requests, and reads what a screen shows.
 */
package com.netease.sgrlz.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

public final class Device {

    private static Object answered;

    private Device() {
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        installThreadCrashCatcher();
        signApp();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The installed game carries its signing certificate (the SDKs digest it, e.g. for the juhe login). */
    private static void signApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("3082016f30820118a0030201020204")};
    }

    /**
     * Installs MixSDK's own thread crash catcher (CrashHandler$UncaughtHandler) ahead of the SDK,
     * which then skips its main-thread catcher: that one posts a nested Looper.loop(), which on
     * Robolectric's paused main looper (the test's own thread) would block the test for ever.
     */
    public static void installThreadCrashCatcher() {
        try {
            Class<?> handler = Class.forName("com.norlatro.layout.crash.CrashHandler");
            Class<?> catcher = Class.forName("com.norlatro.layout.crash.CrashHandler$UncaughtHandler");
            java.lang.reflect.Constructor<?> make = catcher.getDeclaredConstructor(handler);
            make.setAccessible(true);
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)
                    make.newInstance(handler.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets ms pass, both on the main looper's clock and for real threads. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds, at most ms; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pump(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper's tasks one at a time (letting real threads work while it is empty)
     * until the condition holds, at most ms; stops before the next task, so what the program
     * queued after that point has not run. Returns whether the condition held.
     */
    public static boolean stepUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        return true;
    }

    /** Answers the activity's last permission request (its own or a fragment's): all granted or all denied. */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return answerFragmentPermissions(activity, grant);
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** A fragment asks through the system's permission screen, started for a result. */
    private static boolean answerFragmentPermissions(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                String[] names = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                }
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                return true;
            }
        }
        return false;
    }

    /** The next activity that this one starts (permission requests skipped), waiting at most ms. */
    public static Intent nextStarted(Activity activity, long ms) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, ms);
        return next[0];
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** What a screen shows: its texts, hints and web pages, in order. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    public static String describe(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }

    public static String describe(Dialog dialog) {
        return describe(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.append('[').append(((EditText) view).getText().length() > 0
                    ? ((EditText) view).getText() : ((EditText) view).getHint()).append("] ");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            out.append("<web ").append(((WebView) view).getUrl()).append("> ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Finds the first visible view showing this text. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on top: the last shown one that still shows, or null. */
    public static Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    /** Finds the first visible input field with this hint. */
    public static EditText findHint(View root, String hint) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof EditText && ((EditText) root).getHint() != null
                && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the latest toast says (its text, or the texts of its view), or null. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return toast.getView() != null ? describe(toast.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Plays the web engine for the page the view was last told to load: fetches it (http, or a
     * file on the device) and tells the page's clients that it started, its title and that it
     * finished; an HTTP error status is reported as such, a page that cannot be reached as the
     * main frame's error. Returns the page, or null when it failed.
     */
    public static String browse(WebView web) {
        String url = web.getUrl();
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient() != null
                ? shadowOf(web).getWebViewClient() : new android.webkit.WebViewClient(); // none set: the engine's own
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        client.onPageStarted(web, url, null);
        String page;
        int status = 200;
        try {
            if (url.startsWith("file://")) {
                page = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                        url.replace("file:///android_asset/", "target/assets/").replace("file://", ""))), "UTF-8");
            } else {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                java.util.Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
                if (headers != null) {
                    headers.forEach(connection::setRequestProperty);
                }
                connection.setConnectTimeout(3000);
                status = connection.getResponseCode();
                java.io.InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                page = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            client.onReceivedError(web, request, new android.webkit.WebResourceError() {
                public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
                public CharSequence getDescription() { return "net::ERR_CONNECTION_FAILED"; }
            });
            return null;
        }
        if (status != 200) {
            client.onReceivedHttpError(web, request, new android.webkit.WebResourceResponse("text/html", "UTF-8",
                    status, "HTTP " + status, new java.util.HashMap<>(), new java.io.ByteArrayInputStream(page.getBytes())));
        }
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(page);
        if (chrome != null) {
            if (title.find()) {
                chrome.onReceivedTitle(web, title.group(1));
            }
            chrome.onProgressChanged(web, 100);
        }
        client.onPageFinished(web, url);
        return status == 200 ? page : null;
    }

    /** A page's script calls the app's JavaScript interface, e.g. obj.reloadURL(). */
    public static void js(WebView web, String object, String method) {
        try {
            java.lang.reflect.Method m = shadowOf(web).getJavascriptInterface(object).getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(shadowOf(web).getJavascriptInterface(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
