/*
 * Runs app screens under Robolectric for tests. startBackend brings up the backend and clears the
 * app's cached user whenever a new test class begins. start and follow build activities, while
 * click, type and advance act on them. settle is the synchronization point: it alternates draining
 * the main looper with checks on AsyncTask's pool, so start, click and advance return only after
 * both look quiet or a time limit runs out. texts, shows and describe read a screen by walking its
 * visible view tree in order.
 */
package com.zm.guoxiaotong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts screens as the app does, types, clicks and reads what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Starts (once) the backend stand-in on the port that the JVM's proxy settings point at. */
    public static BackendServer startBackend() {
        // a device has an id; the newer version's device report sends it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a3c9e1f7b2d4c60");
        // The port is read from the backend.port system property and is 18765 when that is unset.
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 18765));
        String test = currentTestClass();
        // A null name, as when the caller is StartApp, whose name does not end with Test, skips
        // the reset.
        if (test != null && !test.equals(lastTestClass)) {
            // each test class starts as a new process would: the seed data, no cached user
            lastTestClass = test;
            // The reset runs once per test class, not per test, so data written by one test is
            // still there for later tests in the same class.
            server.reset();
            Constants.Cache.USER_ID = null;
            Constants.Cache.ROLES_INFO = new ArrayList<RoleInfoBean>();
            Constants.Cache.ROLES_INFO_All = new ArrayList<RoleInfoBean>();
            Constants.Cache.role_selected_index = 0;
            MyApplication.setUserbean(null);
        }
        return server;
    }

    /**
     * Name of the test class that last triggered a reset; being static, it lasts across all tests
     * run in the JVM.
     */
    private static String lastTestClass;

    private static String currentTestClass() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            // The first frame from the app's package whose class name ends with Test is taken, so
            // Screens itself and anonymous classes such as RestTest$1 are passed over.
            if (frame.getClassName().startsWith("com.zm.guoxiaotong.") && frame.getClassName().endsWith("Test")) {
                return frame.getClassName();
            }
        }
        return null;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the activity visible; settle then waits
        // for the work it kicked off.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that a screen asked for, as the system would. */
    public static Activity follow(Intent next) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that this one started, started in turn. */
    public static Activity next(Activity activity) {
        // Takes the oldest started intent not yet consumed, so each call moves past one start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        }
        return follow(next);
    }

    /** Runs the main looper and waits for background tasks until both are quiet. */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        // Five quiet checks in a row, about 30 ms apart, are required, so work posted just after
        // one check still runs; after 15 seconds the loop gives up without failing.
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller still sees it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the clock run, for delayed messages (a splash screen's timer, say). */
    public static void advance(long millis) {
        // idleFor moves the looper's clock forward and runs messages due within that span; settle
        // then drains whatever they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Sets the text directly and does not settle, so anything the new text posts runs only at the
     * next settle.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // performClick returns false when no click listener is set, which here fails the test
        // instead of letting a click silently do nothing.
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts (and hints of empty fields) of the views a person can see, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getName() + " ==\n");
        for (String t : texts(activity)) {
            sb.append("  ").append(t).append('\n');
        }
        // This is the latest toast shown in the app, which may come from a screen earlier than
        // this one.
        if (toast() != null) {
            sb.append("  (toast) ").append(toast()).append('\n');
        }
        return sb.toString();
    }

    private static void collect(View view, List<String> out) {
        // Hidden views and their subtrees are skipped, and so are laid-out views with no part on
        // screen; a view of zero width, not yet laid out, is still read.
        if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            // An empty EditText contributes its hint in brackets, e.g. "[phone]", so empty fields
            // still appear in the listing.
            if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
