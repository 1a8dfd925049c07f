/*
 * Exercises the daily-trends page against the test data: the saved country's searches for the
 * shown day, expanding a card into related queries and news, picking another day, changing the
 * country, and the browser and news buttons. Checks poll the shared Keyword.KEYWORDS list or the
 * RecyclerView through AppHost.idleUntil, because answers arrive asynchronously.
 */
package eu.fendatia.googletrends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.KeywordAdapter;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.FragmentYoutubeTrends;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class DailyTrendsTest extends AppTest {

    private String[] keywords() {
        return Keyword.KEYWORDS.stream().map(Keyword::getKeyword).toArray(String[]::new);
    }

    /**
     * Waits until the list has laid out enough rows; if the wait times out, getChildAt returns
     * null and the caller fails on it.
     */
    private View row(int position) {
        RecyclerView list = page(FragmentGoogleTrends.class).getListview_allkeywords();
        AppHost.idleUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /**
     * True once the parsed list equals the expected keywords in order, false after the ten-second
     * limit.
     */
    private boolean shows(String... expected) {
        return AppHost.idleUntil(() -> Arrays.equals(expected, keywords()));
    }

    @Test
    public void listsTheSavedCountrysSearchesOfTheShownDay() {
        // No country is saved yet, so the United States default gives today's two searches in data
        // order.
        assertTrue(shows("storm & snow", "playoffs"));
        assertEquals("storm & snow", ((TextView) row(0).findViewById(R.id.keyword_list_name)).getText().toString());
        assertEquals("500K+", ((TextView) row(0).findViewById(R.id.keyword_list_hype)).getText().toString());
    }

    @Test
    @Config(qualifiers = "+ar-rEG")
    public void theShownDayIsFetchedInALocaleWithOtherDigits() {
        // Under ar-rEG, the day sent to the backend must still match the data's digit-only dates
        // for the list to fill.
        assertTrue(shows("storm & snow", "playoffs"));
    }

    @Test
    public void openingACardShowsItsRelatedQueriesAndNews() {
        assertTrue(shows("storm & snow", "playoffs"));
        row(0).performClick();
        // The news views may be bound after the click, so the test waits for the news holder to
        // become visible.
        AppHost.idleUntil(() -> row(0).findViewById(R.id.layout_news_holder).getVisibility() == View.VISIBLE);

        ViewGroup related = row(0).findViewById(R.id.layout_related_items);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.keyword_recycler_item_advanced).getVisibility());
        assertEquals("forecast", ((TextView) related.getChildAt(0)).getText().toString());
        ViewGroup news = row(0).findViewById(R.id.layout_news_holder);
        assertEquals("Snow ahead", ((TextView) news.findViewById(R.id.youtube_title)).getText().toString());
    }

    @Test
    public void aCardBoundAgainToAKeywordWithoutRelatedQueriesOrNewsShowsNoneOfTheOldOnes() {
        assertTrue(shows("storm & snow", "playoffs"));
        KeywordAdapter adapter = page(FragmentGoogleTrends.class).getKeywordAdapter();
        KeywordAdapter.KeywordHolder holder = adapter.onCreateViewHolder(page(FragmentGoogleTrends.class).getListview_allkeywords(), 0);
        // Binds one holder first to storm & snow, which has a related query and an article, then
        // to playoffs, which has neither, so anything left over from the first bind would show in
        // the second.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.layout_related_items)).getChildCount());
        assertEquals(0, holder.newsHolder.getChildCount());
    }

    @Test
    public void pickingADateFetchesThatDayAndADayWithoutTrendsKeepsTheList() {
        assertTrue(shows("storm & snow", "playoffs"));
        // Yesterday's date holds only meteor in the data; the label shows the picked day with
        // dashes.
        pickDate(page(FragmentGoogleTrends.class).getView(), R.id.img_date, TODAY.minusDays(1));
        TextView label = page(FragmentGoogleTrends.class).getView().findViewById(R.id.tv_dyn_date);
        assertEquals(TODAY.minusDays(1).toString(), label.getText().toString());
        assertTrue(shows("meteor"));

        pickDate(page(FragmentGoogleTrends.class).getView(), R.id.tv_dyn_date, TODAY.minusDays(5));
        assertEquals(TODAY.minusDays(5).toString(), label.getText().toString());
        // Five days back has no data, so after half a second the previous day's single keyword and
        // row must still be there.
        AppHost.idleFor(500);
        assertArrayEquals(new String[]{"meteor"}, keywords());
        assertEquals(1, page(FragmentGoogleTrends.class).getListview_allkeywords().getChildCount());
    }

    @Test
    public void choosingACountrySavesItRefetchesAndTheOtherPagesTakeIt() {
        assertTrue(shows("storm & snow", "playoffs"));
        select(page(FragmentGoogleTrends.class).getView().findViewById(R.id.sp_country), "DE");
        // Choosing DE refetches with nation germany, whose only search today is markt.
        assertTrue(shows("markt"));
        // Saved as {nation, countryCode}, the order getPreferences returns.
        assertArrayEquals(new String[]{"germany", "DE"}, UTILS.getPreferences(activity));

        pager.setCurrentItem(1);
        Spinner videosCountry = page(FragmentYoutubeTrends.class).getView().findViewById(R.id.sp_country_youtube);
        // The videos page picks up the saved country only when it is shown, so the test waits for
        // its nation before checking the spinner.
        AppHost.idleUntil(() -> "germany".equals(page(FragmentYoutubeTrends.class).getSelectedNation()));
        assertEquals("DE", videosCountry.getSelectedItem());
    }

    @Test
    public void browserButtonSearchesTheKeyword() {
        assertTrue(shows("storm & snow", "playoffs"));
        row(0).findViewById(R.id.ibtn_browser).performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The keyword is percent-encoded into the query, space as %20 and & as %26, so storm &
        // snow becomes storm%20%26%20snow.
        assertEquals("http://www.google.com/search?q=storm%20%26%20snow", search.getDataString());
    }

    @Test
    public void newsButtonOpensTheArticle() {
        assertTrue(shows("storm & snow", "playoffs"));
        row(0).performClick();
        // The news row's button exists only after the card is expanded, and it opens the article's
        // newsUrl.
        AppHost.idleUntil(() -> row(0).findViewById(R.id.youtube_btn_watch) != null);
        row(0).findViewById(R.id.youtube_btn_watch).performClick();

        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertEquals("https://news.example.com/snow", article.getDataString());
    }
}
