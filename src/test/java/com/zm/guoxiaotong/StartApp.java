package com.zm.guoxiaotong;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (./start): runs the app under Robolectric against the backend stand-in and prints
 * what each screen shows. It starts the activity named (without one, the manifest's launcher) and
 * follows the screens that it opens. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.startBackend();
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            name = launcher();
        }
        Intent intent = new Intent();
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Screens.start(type, intent);
        System.out.println(Screens.describe(activity));
        for (int i = 0; i < 4; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            for (int wait = 0; next == null && wait < 5; wait++) {
                Screens.advance(1000); // timers such as a splash screen's
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Screens.follow(next);
            System.out.println(Screens.describe(activity));
        }
    }

    private static String launcher() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\">\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        String name = m.group(1);
        return name.startsWith(".") ? "com.zm.guoxiaotong" + name : name;
    }
}
