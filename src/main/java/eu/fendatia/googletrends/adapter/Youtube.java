package eu.fendatia.googletrends.adapter;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trending video; YOUTUBELIST is the shared list the adapter displays.
 */
public class Youtube {
    /**
     * This list is static and public, so it outlives any one fragment. AppTest replaces it before
     * each test so earlier videos do not show.
     */
    public static ArrayList<Youtube> YOUTUBELIST = new ArrayList<>();
    private String videoId;
    private String title;
    private String channelTitle;
    private String thumbnailUrl;

    public Youtube(String videoId, String title, String channelTitle, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.channelTitle = channelTitle;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns an empty list when items is missing; an item without id, title, channel or medium
     * thumbnail throws and ends parsing, and the list built so far is returned.
     */
    public static ArrayList<Youtube> getYoutubeVideos(JSONObject response) {
        ArrayList<Youtube> videos = new ArrayList<>();
        // A missing items key gives an empty list without logging or throwing.
        if (response.has("items")) {
            try {
                JSONArray items = response.getJSONArray("items");
                Log.i("youtubeItems ", items.length() + "");
                for (int i = 0; i < items.length(); i++) {
                    // Any missing key throws and ends the loop. For example, items v1 complete, v2
                    // without channelTitle and v3 complete give only v1.
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    // The id is read from the item itself, not from its snippet. The watch URL is
                    // built from it.
                    videos.add(new Youtube(item.getString("id"), snippet.getString("title"), snippet.getString("channelTitle"),
                            snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url")));
                }
            } catch (JSONException e) {
                // The exception is swallowed, so a caller cannot tell a list cut short from a
                // complete one.
                e.printStackTrace();
            }
        }
        return videos;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
