/*
 * Imitates the system's activity handling for Robolectric tests and the launcher. live is a back
 * stack of activity controllers whose last entry is the screen in front. start builds and fully
 * sets up an activity from an explicit intent. follow turns the intents the app started into new
 * activities, finishes and destroys activities that called finish, and sends their results back.
 * waitFor drives the main looper and calls follow in small steps until a condition holds, and the
 * typing, clicking and screen-waiting helpers are built on it.
 */
package com.garnonia.dsd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.garnonia.dsd.stub.StubServer;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Runs the app as the system would under Robolectric: starts the stub server on the port of
 * dsd.baseUrl, boots the manifest's launcher activity, builds each activity the app starts, delivers
 * results to the activity that asked for one, destroys finished activities and lets time pass.
 */
public class AppRunner {
    /**
     * Back stack in start order; index size - 1 is the activity in front, which top, type and
     * click use.
     */
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    /**
     * Keyed by identity; maps an activity started by follow to its caller and the intent that
     * started it, both needed to hand back its result when it finishes.
     */
    private final Map<Activity, Object[]> origin = new IdentityHashMap<>();
    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents meant for other apps (camera, gallery, browser), which the system would hand on. */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * Starts StubServer on the port of the dsd.baseUrl system property, so the app's requests
     * reach it; tests call this also to reach the server and reset it.
     */
    public static StubServer server() {
        return StubServer.start(URI.create(System.getProperty("dsd.baseUrl")).getPort());
    }

    /** Starts the activity the manifest names MAIN/LAUNCHER. */
    public Activity launch() {
        server();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            // Only explicit intents work here: the class is taken from the component name, and a
            // missing class becomes an AssertionError that fails the test.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // it is fully on screen before it is returned.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            live.add(c);
            System.out.println("[app] " + cls.getSimpleName());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity in front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T top() {
        return live.isEmpty() ? null : (T) live.get(live.size() - 1).get();
    }

    /** Builds the activities started since the last call and destroys the finished ones. */
    public void follow() {
        Intent next;
        // Drains every intent the app has started since the last call, in order, so several starts
        // in one step are all handled.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            ActivityController<? extends Activity> caller = live.isEmpty() ? null : live.get(live.size() - 1);
            // Imitates FLAG_ACTIVITY_SINGLE_TOP: when the front activity is already of the
            // requested class, it gets onNewIntent instead of a second instance.
            if (caller != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    && caller.get().getClass().getName().equals(next.getComponent().getClassName())) {
                caller.newIntent(next);  // single top: the screen in front gets the intent
                continue;
            }
            // Pauses the caller as the system would when another screen covers it, unless the
            // caller is already finishing.
            if (caller != null && !caller.get().isFinishing()) caller.pause();
            Activity started = start(next);
            // Only activities started through the app record a caller; the launcher activity and
            // those built by start directly have no entry, so their results go nowhere.
            if (caller != null) origin.put(started, new Object[] {caller.get(), next});
        }
        // Walks from the top down so removing index i leaves the indexes still to visit unchanged.
        for (int i = live.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = live.get(i);
            Activity a = c.get();
            if (!a.isFinishing()) continue;
            live.remove(i);
            Object[] o = origin.remove(a);
            if (o != null && !((Activity) o[0]).isFinishing()) {
                try {
                    shadowOf((Activity) o[0]).receiveResult((Intent) o[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result to deliver
                }
            }
            c.pause().stop().destroy();
            // Resumes the activity below only when the removed one was in front. Example: live =
            // [A, B] with B finishing: after removal i = 1 = size, so A is resumed; if only A were
            // finishing, i = 0 and B stays in front.
            if (i == live.size() && i > 0) live.get(i - 1).resume();
        }
    }

    /** Runs the main looper, with the clock, until cond holds; false after timeoutMs of real time. */
    public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            // Moves the paused looper's clock 50 ms forward and runs all tasks due by then, so app
            // timers fire.
            main.idleFor(Duration.ofMillis(50));
            follow();
            if (cond.getAsBoolean()) return true;
            long left = (deadline - System.nanoTime()) / 1_000_000L;
            if (left <= 0) return false;
            // Waits in real time, up to 50 ms or the time left, for messages posted from other
            // threads such as network callbacks.
            main.poll(Math.min(left, 50));
        }
    }

    /** Types into the view with that id on the screen in front. */
    public void type(int id, String text) {
        ((android.widget.TextView) top().findViewById(id)).setText(text);
    }

    /** Clicks the view with that id on the screen in front and lets the app answer. */
    public void click(int id) {
        top().findViewById(id).performClick();
        // A 0 ms timeout with a condition that is always true runs exactly one looper and follow
        // step after the click.
        waitFor(() -> true, 0);
    }

    /** Types phone and password into the login screen and presses login. */
    public void logIn(String phone, String pwd) {
        waitForScreen(com.garnonia.dsd.view.account.LoginActivity.class);
        type(R.id.editText_loginUsername, phone);
        type(R.id.editText_password, pwd);
        click(R.id.button_xybLoad_next);
    }

    /** Waits until the screen in front is of that class. */
    public <T extends Activity> T waitForScreen(Class<T> cls) {
        if (!waitFor(() -> cls.isInstance(top()), 10_000)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " in front, found " + top());
        }
        return top();
    }

    /** Destroys every screen still open. */
    public void close() {
        // Destroys from the top down, the reverse of the start order.
        for (int i = live.size() - 1; i >= 0; i--) {
            live.get(i).pause().stop().destroy();
        }
        live.clear();
    }

    /** Lets ms of app time pass. */
    public void run(long ms) {
        long end = System.nanoTime() + ms * 1_000_000L;
        // The condition is on real time and the timeout gets an extra second, so the condition
        // ends the wait, after about ms of real time.
        waitFor(() -> System.nanoTime() > end, ms + 1000);
    }
}
