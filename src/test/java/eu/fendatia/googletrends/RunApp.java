package eu.fendatia.googletrends;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.Youtube;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import trendsbackend.TrendsServer;

/**
 * Starts the app as a phone would, against the stand-in backend with its sample data, and writes
 * a screenshot of each page to target/. Run only by: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class RunApp {
    @Test
    public void run() throws Exception {
        // The path is relative to the working directory, so this runs only from the project root.
        TrendsServer server = AppHost.startServer(new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), StandardCharsets.UTF_8)));
        MainActivity activity = AppHost.startApp().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Waits for the keywords to load, so the first shot shows the daily trends and not an
        // empty list.
        AppHost.idleUntil(() -> !Keyword.KEYWORDS.isEmpty());
        screenshot(activity, "page-1-daily-trends");
        // No smooth scroll, so the page is fully in place before its screenshot.
        pager.setCurrentItem(1, false);
        AppHost.idleUntil(() -> !Youtube.YOUTUBELIST.isEmpty());
        screenshot(activity, "page-2-videos");
        pager.setCurrentItem(2, false);
        screenshot(activity, "page-3-compare");
        server.stop();
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        // A second and a half for the images to load, or to fail and show ic_error.
        AppHost.idleFor(1500);
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the window has no size yet, that is a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ must already exist, or FileOutputStream throws.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
