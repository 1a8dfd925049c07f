/*
 * Checks the videos page. The list should show the selected country's videos and clear when
 * another country is picked. The watch button should send a view intent for the video's URL, aimed
 * at the named video app's player only once the package manager resolves that component.
 */
package eu.fendatia.googletrends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.fendatia.googletrends.adapter.Youtube;
import eu.fendatia.googletrends.fragments.FragmentYoutubeTrends;

import org.junit.Before;
import org.junit.Test;

public class YoutubeTest extends AppTest {
    private RecyclerView list;

    /**
     * Each test starts on page index 1 and waits until exactly one row is bound. Both tests read
     * that single row at position 0, and the assertTrue fails the setup if the wait gives up.
     */
    @Before
    public void showVideos() {
        pager.setCurrentItem(1);
        list = page(FragmentYoutubeTrends.class).getListview_youtube();
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1));
    }

    @Test
    public void listsTheCountrysVideosAndListsAgainWhenItChanges() {
        View row = list.getChildAt(0);
        assertEquals("Storm live", ((TextView) row.findViewById(R.id.youtube_title)).getText().toString());
        assertEquals("Weather", ((TextView) row.findViewById(R.id.youtube_channel)).getText().toString());

        // Picking "DE" is expected to reload the list for a country with no videos.
        select(page(FragmentYoutubeTrends.class).getView().findViewById(R.id.sp_country_youtube), "DE");
        // Both the shared static list and the shown rows are checked, because the data can empty
        // before the adapter has rebound its rows.
        assertTrue(AppHost.idleUntil(() -> Youtube.YOUTUBELIST.isEmpty() && list.getChildCount() == 0));
    }

    @Test
    public void watchOpensTheVideoAppsPlayerWhenInstalledElseAnyViewHandler() {
        list.getChildAt(0).findViewById(R.id.youtube_btn_watch).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc123", watch.getDataString());
        // Nothing resolves the player component yet, so the intent stays implicit and any activity
        // that handles the URL can take it.
        assertNull(watch.getComponent());

        ComponentName player = new ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity");
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        // Registering a ResolveInfo for a copy of the intent with the player set makes the package
        // manager report the player as installed. The second click must then name it explicitly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(watch).setComponent(player), installed);
        list.getChildAt(0).findViewById(R.id.youtube_btn_watch).performClick();
        assertEquals(player, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
