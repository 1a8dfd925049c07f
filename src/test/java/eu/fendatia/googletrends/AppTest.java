/*
 * Base for the app tests: before each test it clears the parsers' static lists, starts the backend
 * with the test data and launches MainActivity, and it stops the backend afterwards. Subclasses
 * use page to find a pager fragment, pickDate to drive a date dialog and select to choose a
 * spinner country by its code.
 */
package eu.fendatia.googletrends;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import eu.fendatia.googletrends.adapter.DiagramKeyword;
import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.Youtube;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import trendsbackend.TrendsServer;

/**
 * Starts the stand-in backend with the tests' data and then the app, as RunApp does. The data's
 * dates are today (%1$s, %4$s), yesterday (%2$s) and two days ago (%3$s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest {
    /**
     * Fixed once per class load, so the data's dates and the tests' date picks count from the same
     * day.
     */
    static final LocalDate TODAY = LocalDate.now();
    private static final String DATA = """
            {"google": {
              "united_states": [
                {"date": "%1$s", "trendingSearches": [
                  {"title": {"query": "storm & snow"}, "formattedTraffic": "500K+", "relatedQueries": [{"query": "forecast"}],
                   "articles": [{"title": "Snow ahead", "source": "Desk",
                                 "image": {"imageUrl": "http://localhost/snow.jpg", "newsUrl": "https://news.example.com/snow"}}]},
                  {"title": {"query": "playoffs"}, "formattedTraffic": "200K+", "relatedQueries": []}]},
                {"date": "%2$s", "trendingSearches": [{"title": {"query": "meteor"}, "formattedTraffic": "100K+", "relatedQueries": []}]}],
              "germany": [{"date": "%1$s", "trendingSearches": [{"title": {"query": "markt"}, "formattedTraffic": "50K+", "relatedQueries": []}]}]},
             "youtube": {"united_states": [{"id": "abc123", "snippet": {"title": "Storm live", "channelTitle": "Weather",
                                            "thumbnails": {"medium": {"url": "http://localhost/storm.jpg"}}}}]},
             "interest": {"united_states": {"snow": {"%3$s": 40, "%4$s": 90}, "rain": {"%4$s": 10}}}}
            """;
    TrendsServer server;
    ActivityController<MainActivity> app;
    MainActivity activity;
    ViewPager pager;

    @Before
    public void startApp() throws Exception {
        // These lists are static and outlive a test in the same JVM, so each test starts from
        // empty ones.
        Keyword.KEYWORDS = new ArrayList<>();
        Youtube.YOUTUBELIST = new ArrayList<>();
        DiagramKeyword.KEYWORDS = new ArrayList<>();
        DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
        // %1$s and %2$s pass through BASIC_ISO_DATE as digits only, while %3$s and %4$s are
        // LocalDate objects that format with dashes, so the google days and the interest days use
        // two different date forms.
        server = AppHost.startServer(new JSONObject(DATA.formatted(
                TODAY.format(day), TODAY.minusDays(1).format(day), TODAY.minusDays(2), TODAY)));
        // Started after the server, so the api URL property is already set when the pages make
        // their first request.
        app = AppHost.startApp();
        activity = app.get();
        pager = activity.findViewById(R.id.viewpager);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    <T extends Fragment> T page(Class<T> type) {
        // Finds only fragments the pager has created; with the default offscreen limit, the
        // compare page exists only once the pager moves next to it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Opens the date picker from that view and picks the date. */
    static void pickDate(View page, int viewId, LocalDate date) {
        page.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence the minus one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Spinner spinner, String countryCode) {
        // A code the adapter does not hold maps to position 0, the first country.
        spinner.setSelection(UTILS.selectSpinnerItemByValue(spinner, countryCode));
    }
}
