/*
 * Holds one trending search: its query, traffic label, related queries and news articles, plus two
 * UI flags for whether those sections are expanded. getKeywords builds these from a daily-trends
 * JSON response. The static KEYWORDS list is what KeywordAdapter displays. HandleClickListener
 * flips the open flags and triggers a rebind, and the adapter reads the flags to show or hide
 * sections.
 */
package eu.fendatia.googletrends.adapter;

import android.util.Log;

import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Keyword {
    /**
     * One shared list for the whole process; KeywordAdapter reads items and count from it, and
     * addKeyword and clearKeywords change it.
     */
    public static ArrayList<Keyword> KEYWORDS = new ArrayList<>();
    private int id;
    private String keyword;
    private String date;
    private String hypeCounter;
    /**
     * Both lists start empty rather than null, so the size checks in the adapter and click handler
     * work on fresh objects.
     */
    private ArrayList<String> relatedKeywords = new ArrayList<>();
    private ArrayList<News> news = new ArrayList<>();
    private boolean keywordOpen = false;
    private boolean newsOpen = false;
    /**
     * Set only by the constructor that takes a fragment; clearKeywords needs it to reach the
     * adapter.
     */
    private FragmentGoogleTrends fragmentGoogleTrends;

    public Keyword() {
    }

    public Keyword(int id, String keyword, String date, String hypeCounter, ArrayList<String> relatedKeywords) {
        this.id = id;
        this.keyword = keyword;
        this.date = date;
        this.hypeCounter = hypeCounter;
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.relatedKeywords = relatedKeywords;
    }

    public Keyword(FragmentGoogleTrends fragmentGoogleTrends) {
        this.fragmentGoogleTrends = fragmentGoogleTrends;
    }

    public Keyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Adds to the shared static list, not to this instance, and does not notify the adapter.
     */
    public void addKeyword(Keyword keyword) {
        KEYWORDS.add(keyword);
    }

    public void clearKeywords() {
        // The size is taken before clearing so the removal notice covers every item that was
        // shown; the later full refresh then rebinds whatever remains visible.
        int size = Keyword.KEYWORDS.size();
        Keyword.KEYWORDS.clear();
        fragmentGoogleTrends.getKeywordAdapter().notifyItemRangeRemoved(0, size);
        fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
    }


    /**
     * Only the first day in trendingSearchesDays is read. The result is null when that array is
     * missing or empty, or when the first day has no trendingSearches. It is an empty list when
     * there is no "default". On a JSONException it holds the keywords finished before the failure,
     * e.g. a missing relatedQueries array on the third search keeps the first two.
     */
    public static ArrayList<Keyword> getKeywords(JSONObject response) {
        ArrayList<Keyword> keywordArrayList = new ArrayList<>();
        if (response.has("default")) {
            try {
                JSONObject child = response.getJSONObject("default");
                if (child.has("trendingSearchesDays")) {
                    if (child.getJSONArray("trendingSearchesDays").length() == 0) {
                        return null;
                    }
                    JSONObject jsonObject = child.getJSONArray("trendingSearchesDays").getJSONObject(0);
                    if (jsonObject.has("trendingSearches")) {
                        JSONArray array = jsonObject.getJSONArray("trendingSearches");
                        Log.i("trendingSearches ", array.length() + "");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject arrayObject = array.getJSONObject(i);
                            // relatedQueries is read without a has() check, so an entry lacking it
                            // throws and ends parsing.
                            JSONArray arrayWords = arrayObject.getJSONArray("relatedQueries");
                            //keyword object creation and added to arrayList
                            Keyword newKeyword = new Keyword();
                            newKeyword.setKeyword(arrayObject.getJSONObject("title").getString("query"));
                            newKeyword.setHypeCounter(arrayObject.getString("formattedTraffic"));
                            //related keywords creation
                            for (int j = 0; j < arrayWords.length(); j++) {
                                JSONObject keywordObject = arrayWords.getJSONObject(j);
                                newKeyword.relatedKeywords.add(keywordObject.getString("query"));
                            }
                            //add news
                            if (arrayObject.has("articles")) {
                                JSONArray jsonArray = arrayObject.getJSONArray("articles");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    News news = new News();
                                    JSONObject newObject = jsonArray.getJSONObject(k);
                                    news.setNewsTitle(newObject.getString("title"));
                                    news.setNewsSource(newObject.getString("source"));
                                    // Articles without an image object keep null image and feed
                                    // URLs; the adapter skips such articles when building news
                                    // views.
                                    if (newObject.has("image")) {
                                        JSONObject newsImage = newObject.getJSONObject("image");
                                        news.setNewsImageUrl(newsImage.getString("imageUrl"));
                                        news.setNewsFeedUrl(newsImage.getString("newsUrl"));
                                    }
                                    // Every article is stored, with or without an image.
                                    newKeyword.addNews(news);
                                }
                            }
                            keywordArrayList.add(newKeyword);
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return keywordArrayList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHypeCounter() {
        return hypeCounter;
    }

    public void setHypeCounter(String hypeCounter) {
        this.hypeCounter = hypeCounter;
    }

    public ArrayList<String> getRelatedKeywords() {
        return relatedKeywords;
    }

    public void setRelatedKeywords(ArrayList<String> relatedKeywords) {
        this.relatedKeywords = relatedKeywords;
    }

    public boolean isKeywordOpen() {
        return keywordOpen;
    }

    public void setKeywordOpen(boolean keywordOpen) {
        this.keywordOpen = keywordOpen;
    }

    public boolean isNewsOpen() {
        return newsOpen;
    }

    public void setNewsOpen(boolean newsOpen) {
        this.newsOpen = newsOpen;
    }

    public ArrayList<News> getNews() {
        return news;
    }

    public void addNews(News news) {
        this.news.add(news);
    }
}
