/*
 * Exercises the compare page: building the chip list of keywords, picking the date range, refusing
 * to compare without a keyword, and opening ActivityDiagram with one chart line per keyword from
 * the backend's interest data. Each test first moves the pager to the third page and waits for its
 * view, because that fragment is created only then.
 */
package eu.fendatia.googletrends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;

import eu.fendatia.googletrends.fragments.ActivityDiagram;
import eu.fendatia.googletrends.fragments.FragmentCompareTrends;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class CompareTest extends AppTest {
    private View page;
    private EditText keyword;

    @Before
    public void showCompare() {
        pager.setCurrentItem(2);
        // The fragment can exist before its view is created, so the wait is on getView rather than
        // on the fragment.
        AppHost.idleUntil(() -> page(FragmentCompareTrends.class).getView() != null);
        page = page(FragmentCompareTrends.class).getView();
        keyword = page.findViewById(R.id.txtbox_keyword);
    }

    private String[] chips() {
        FlexboxLayout chips = page.findViewById(R.id.keywords);
        String[] texts = new String[chips.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((Chip) chips.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    @Test
    public void keywordsBecomeChipsDatesArePickedAndCompareNeedsAKeyword() {
        page.findViewById(R.id.btn_compare).performClick();
        assertEquals("Please add at least one keyword", ShadowToast.getTextOfLatestToast());
        // Gives any request half a second to come back, then checks that no chart activity was
        // started.
        AppHost.idleFor(500);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Adds keywords in three ways: the add button, the Enter key and the IME done action; the
        // empty text added last makes no chip, so three remain.
        keyword.setText("snow");
        page.findViewById(R.id.btn_add_keyword).performClick();
        keyword.setText("rain");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.setText("hail");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        keyword.setText("");
        page.findViewById(R.id.btn_add_keyword).performClick();
        assertArrayEquals(new String[]{"snow", "rain", "hail"}, chips());

        ((Chip) ((FlexboxLayout) page.findViewById(R.id.keywords)).getChildAt(1)).performCloseIconClick();
        // After the middle chip's close icon is clicked, only that keyword is gone and the rest
        // keep their order.
        assertArrayEquals(new String[]{"snow", "hail"}, chips());

        pickDate(page, R.id.txtbox_date_from, TODAY.minusDays(30));
        pickDate(page, R.id.txtbox_date_to, TODAY.minusDays(3));
        assertEquals(TODAY.minusDays(30).toString(), ((TextView) page.findViewById(R.id.txtbox_date_from)).getText().toString());
        assertEquals(TODAY.minusDays(3).toString(), ((TextView) page.findViewById(R.id.txtbox_date_to)).getText().toString());
    }

    @Test
    public void compareOpensTheChartWithOneLinePerKeyword() {
        for (String word : new String[]{"snow", "rain"}) {
            keyword.setText(word);
            page.findViewById(R.id.btn_add_keyword).performClick();
        }
        ((TextView) page.findViewById(R.id.txtbox_date_from)).setText(TODAY.minusDays(2).toString());
        // The from date was set as text two days back, not through the picker, so the range covers
        // the interest data's first day.
        page.findViewById(R.id.btn_compare).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDiagram.class.getName(), chart.getComponent().getClassName());
        // Keywords reach the chart as one comma-joined extra, in chip order.
        assertEquals("snow,rain", chart.getStringExtra("keywords"));

        // Builds the chart activity from the captured intent, since Robolectric records started
        // activities without launching them.
        LineChart lines = Robolectric.buildActivity(ActivityDiagram.class, chart).setup().get().findViewById(R.id.trend_diagram);
        assertEquals(2, lines.getData().getDataSets().size());
        // Three points per line, from two days ago to today: snow has 40 and 90 on the outer days,
        // so yesterday reads 0; rain has only today's 10, giving 0, 0, 10.
        assertLine(lines.getData().getDataSets().get(0), "snow", 40, 0, 90);
        assertLine(lines.getData().getDataSets().get(1), "rain", 0, 0, 10);
    }

    @Test
    @Config(qualifiers = "+ar-rEG")
    public void compareSendsTheDatesInALocaleWithOtherDigits() {
        keyword.setText("snow");
        page.findViewById(R.id.btn_add_keyword).performClick();
        page.findViewById(R.id.btn_compare).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
    }

    @Test
    public void anAnswerArrivingAfterTheAppIsClosedOpensNoChart() {
        keyword.setText("snow");
        page.findViewById(R.id.btn_add_keyword).performClick();
        page.findViewById(R.id.btn_compare).performClick();
        // The activity is torn down while the compare request may still be pending.
        app.pause().stop().destroy();
        AppHost.idleFor(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Delta 0 demands exact float values, which the whole-number data allows.
     */
    private static void assertLine(LineDataSet line, String label, float... values) {
        assertEquals(label, line.getLabel());
        assertEquals(values.length, line.getEntries().size());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], line.getEntries().get(i).getY(), 0);
        }
    }
}
