/*
 * Feeds the three parsers small hand-written JSON answers and checks their edge cases: which
 * inputs give null or empty results, and how a malformed entry ends parsing while the entries
 * before it are kept.
 */
package eu.fendatia.googletrends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.fendatia.googletrends.adapter.DiagramKeyword;
import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.Youtube;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The branches of the backend answers' parsers. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Lets the JSON be written with single quotes inside Java strings; any apostrophe in a value
     * would also turn into a quote.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void keywordsAreNullWithoutADayEmptyWithoutDefaultAndEndAtAnEntryWithoutRelatedQueries() throws Exception {
        // Null when default has no usable day: no trendingSearchesDays, an empty array, or a day
        // without trendingSearches; with no default at all, the result is an empty list instead.
        assertNull(Keyword.getKeywords(json("{'default':{}}")));
        assertNull(Keyword.getKeywords(json("{'default':{'trendingSearchesDays':[]}}")));
        assertNull(Keyword.getKeywords(json("{'default':{'trendingSearchesDays':[{'date':'20261212'}]}}")));
        assertTrue(Keyword.getKeywords(json("{}")).isEmpty());

        List<Keyword> keywords = Keyword.getKeywords(json("{'default':{'trendingSearchesDays':[{'trendingSearches':["
                + "{'title':{'query':'a'},'formattedTraffic':'1K+','relatedQueries':[{'query':'a2'}],"
                + "'articles':[{'title':'T','source':'S'}]},"
                + "{'title':{'query':'b'},'formattedTraffic':'2K+'},"
                + "{'title':{'query':'c'},'formattedTraffic':'3K+','relatedQueries':[]}]}]}}"));
        // b lacks relatedQueries and ends parsing, so c is dropped even though it is complete, and
        // only a remains.
        assertEquals(1, keywords.size());
        assertEquals(List.of("a2"), keywords.get(0).getRelatedKeywords());
        // The article has no image object, so its link stays null.
        assertNull(keywords.get(0).getNews().get(0).getNewsFeedUrl());
    }

    @Test
    public void videosAreEmptyWithoutItemsAndEndAtAnIncompleteItem() throws Exception {
        assertTrue(Youtube.getYoutubeVideos(json("{}")).isEmpty());

        List<Youtube> videos = Youtube.getYoutubeVideos(json("{'items':["
                + "{'id':'v1','snippet':{'title':'T','channelTitle':'C','thumbnails':{'medium':{'url':'U'}}}},"
                + "{'id':'v2','snippet':{'title':'T2'}},"
                + "{'id':'v3','snippet':{'title':'T3','channelTitle':'C','thumbnails':{'medium':{'url':'U'}}}}]}"));
        // v2's snippet lacks channelTitle and thumbnails, so parsing ends there and v3 is dropped.
        assertEquals(1, videos.size());
        assertEquals("v1", videos.get(0).getVideoId());
        assertEquals("C", videos.get(0).getChannelTitle());
        assertEquals("U", videos.get(0).getThumbnailUrl());
    }

    @Test
    public void diagramPointsAreEmptyForAnEmptyTimelineAndKeepEarlierPointsWhenNumbersOutnumberNames() throws Exception {
        assertTrue(DiagramKeyword.getDiagramKeywords(json("{'default':{'timelineData':[]}}"), "a").isEmpty());

        List<DiagramKeyword> points = DiagramKeyword.getDiagramKeywords(json("{'default':{'timelineData':["
                + "{'time':'86400','formattedTime':'Jan 2, 1970','value':[40,75]},"
                + "{'time':'172800','formattedTime':'Jan 3, 1970','value':[50,80,9]}]}}"), "a,b");
        // Names pair with values in turn, giving a=40, b=75, a=50, b=80; the unnamed 9 ends
        // parsing, and those four points are kept.
        assertEquals(4, points.size());
        assertEquals("b", points.get(1).getName());
        assertEquals(75, points.get(1).getValue());
        // A time of 86400 is in seconds and is read as 86,400,000 milliseconds.
        assertEquals(86_400_000f, points.get(0).getTime(), 0);
        assertEquals(80, points.get(3).getValue());
    }
}
