package eu.fendatia.googletrends;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import trendsbackend.TrendsServer;

/**
 * The host's part when the app runs under Robolectric (RunApp and the tests): the stand-in
 * backend, Picasso's provider as a device would start it, and letting answers arrive.
 */
public class AppHost {
    public static TrendsServer startServer(JSONObject data) throws IOException {
        TrendsServer server = new TrendsServer(data);
        // AppTest calls this before startApp, so the property holds this server's address before
        // the first page loads.
        System.setProperty("trends.api.url", server.getUrl());
        return server;
    }

    public static ActivityController<MainActivity> startApp() {
        // Registers Picasso's provider under the application id plus its suffix, as the merged
        // manifest does on a device. Picasso.get() in the adapters needs it.
        Robolectric.setupContentProvider(PicassoProvider.class, "eu.fendatia.googletrends.com.squareup.picasso");
        // setup takes the activity through create, start, resume and visible, so the first pages
        // exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until done holds or ten seconds pass; returns done. */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Moves the looper clock on 10 ms and runs the tasks then due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Waits 5 ms of real time so answers arriving on other threads can post to the main
            // looper.
            LockSupport.parkNanos(5_000_000);
        }
        // Checked once more after the loop, so a condition met during the last step still counts.
        // false means the ten seconds ran out.
        return done.getAsBoolean();
    }

    /** Runs the main looper for that many real milliseconds, for answers that are to change nothing. */
    public static void idleFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        // The comparison is strict, so at least millis pass before returning.
        idleUntil(() -> System.currentTimeMillis() > until);
    }
}
