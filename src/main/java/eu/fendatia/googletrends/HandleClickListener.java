/*
 * Turns taps in the trending-keyword list and the YouTube list into activity launches and into
 * open/closed flags on Keyword objects. Each constructor sets only one of the two fragment fields
 * and leaves the other null. So the keyword and news callbacks need the FragmentGoogleTrends
 * constructor, and the video callback needs the FragmentYoutubeTrends one. Keyword callbacks only
 * change flags and then ask the adapter to rebind, and the visibility change happens in
 * KeywordAdapter.onBindViewHolder.
 */
package eu.fendatia.googletrends;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import eu.fendatia.googletrends.adapter.Keyword;
import eu.fendatia.googletrends.adapter.KeywordAdapter;
import eu.fendatia.googletrends.adapter.News;
import eu.fendatia.googletrends.adapter.YoutubeAdapter;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.FragmentYoutubeTrends;

import java.util.List;

public class HandleClickListener implements KeywordAdapter.KeywordAdapterListener, YoutubeAdapter.YoutubeAdapterListener {

    private FragmentGoogleTrends fragmentGoogleTrends;
    private FragmentYoutubeTrends yTrends;

    public HandleClickListener(FragmentGoogleTrends fragmentGoogleTrends) {
        this.fragmentGoogleTrends = fragmentGoogleTrends;
    }


    public HandleClickListener(FragmentYoutubeTrends fragmentYoutubeTrends) {
        this.yTrends = fragmentYoutubeTrends;
    }


    @Override
    public void onBrowserClick(View v, String keywordName) {
        Log.i("click_browser","click");
        // Uri.encode percent-encodes the keyword so spaces and symbols survive in the query, e.g.
        // "new york" becomes "new%20york".
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=" + Uri.encode(keywordName)));
        fragmentGoogleTrends.startActivity(intentBrowser);
    }


    @Override
    public void onKeywordClick(View v, Keyword keyword) {
        //handle click
        if (keyword.getRelatedKeywords().size() > 0) {
            // v is the keyword card passed from the adapter, so the lookup finds this row's
            // related-keywords section, and its current visibility decides whether the flag is
            // flipped to closed or open.
            ConstraintLayout openStuff = v.findViewById(R.id.keyword_recycler_item_advanced);
            if (openStuff.getVisibility() == View.VISIBLE) {
                keyword.setKeywordOpen(false);
                fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
            } else {
                Log.i("openit", "open");
                keyword.setKeywordOpen(true);
                fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
            }
        }
        //news
        if (keyword.getNews().size() > 0 && !keyword.isNewsOpen()) {
            Log.i("openit", "open");
            keyword.setNewsOpen(true);
            fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
        } else {
            keyword.setNewsOpen(false);
            fragmentGoogleTrends.getKeywordAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onVisitClick(MaterialButton ibtn, News news) {

        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getNewsFeedUrl()));
        fragmentGoogleTrends.startActivity(intentBrowser);
    }

    @Override
    public void onYoutubeVideoClick(String videoUrl) {
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
        // The explicit component targets the YouTube app's player activity; queryIntentActivities
        // then returns an empty list when nothing matches it.
        intentBrowser.setComponent(new ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity"));
        PackageManager pm = yTrends.getContext().getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intentBrowser, 0);
        //show interstitial
        // The ad is null until one loads, so it is shown only when there is one.
        if (yTrends.getmInterstitialAd() != null) {
            // The ad is shown before the video launch.
            yTrends.getmInterstitialAd().show(yTrends.getActivity());
        }
        if (resInfos.size() > 0) {
            yTrends.startActivity(intentBrowser);
        } else {
            // Same URL without a component, so the system picks any handler for the link.
            Intent intentVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
            yTrends.getContext().startActivity(intentVideo);
        }
    }
}
