/*
 * RecyclerView adapter that shows Keyword.KEYWORDS as cards. Each card has a title, a traffic
 * label, a chip row of related queries and a list of news articles. Every bind resets the recycled
 * views, applies the keyword's open/closed flags and rebuilds the chips and news views from
 * scratch. Taps go to a HandleClickListener, which changes those flags and calls
 * notifyDataSetChanged, so the next bind shows the new state.
 */
package eu.fendatia.googletrends.adapter;

import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import eu.fendatia.googletrends.HandleClickListener;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;

import java.util.ArrayList;
import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordHolder> {
    public HandleClickListener onClickListener;
    private FragmentGoogleTrends googleTrends;

    public KeywordAdapter(FragmentGoogleTrends googleTrends) {
        Log.i("Recyclerview_init", "init");
        this.googleTrends = googleTrends;
        // Built with the Google-trends fragment so the keyword, browser and news callbacks have
        // their fragment set.
        this.onClickListener = new HandleClickListener(this.googleTrends);
    }

    @NonNull
    @Override
    public KeywordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.keyword_item, parent, false);
        return new KeywordHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull final KeywordHolder holder, int position) {
        // Items come straight from the shared static list, so it must not change without a notify
        // call, or the position and count can disagree with what is shown.
        final Keyword keyword = Keyword.KEYWORDS.get(position);
        Log.i("Recyclerview_onbind", "holder");
        holder.keyword.setText(keyword.getKeyword());
        holder.hypeCounter.setText(keyword.getHypeCounter());
        FlexboxLayout.LayoutParams relatedParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Hidden first because holders are recycled; it is shown again below only when the keyword
        // has related queries or news.
        holder.img_moreinfo.setVisibility(View.INVISIBLE);


        holder.ibtn_browser.setOnClickListener(v -> onClickListener.onBrowserClick(holder.ibtn_browser, holder.keyword.getText().toString()));

        holder.keyword_item_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card itself is passed so the listener can find this row's related section
                // inside it.
                onClickListener.onKeywordClick(holder.keyword_item_cardview, keyword);
            }
        });

        //open rel keywords
        if (keyword.isKeywordOpen()) {
            holder.advancedRelatedKeywords.setVisibility(View.VISIBLE);
        } else {
            // Closed keywords also hide the title here, but the related-query block below runs
            // afterwards.
            holder.advancedRelatedKeywords.setVisibility(View.GONE);
            holder.relatedQueryTitle.setVisibility(View.GONE);
        }

        //news open
        if (keyword.isNewsOpen()) {
            holder.newsHolder.setVisibility(View.VISIBLE);
        } else {
            holder.newsHolder.setVisibility(View.GONE);
        }

        // Recycled holders keep old chips, so the container is emptied before adding this
        // keyword's items, also when it has none.
        holder.fl.removeAllViews();
        if (keyword.getRelatedKeywords().size() > 0) {
            // Because this comes after the open/closed branch, a keyword with related queries ends
            // up with its title VISIBLE even when the section is closed.
            holder.relatedQueryTitle.setVisibility(View.VISIBLE);
            holder.img_moreinfo.setVisibility(View.VISIBLE);
            ArrayList<String> relatedKeywords = keyword.getRelatedKeywords();
            for (String key : relatedKeywords) {
                TextView textView = new TextView(holder.fl.getContext());
                textView.setBackgroundResource(R.drawable.rounded_corner_style);
                // One LayoutParams object is shared by all chips of this bind; margins and padding
                // are in pixels, 24 right and bottom, 20 on every side.
                relatedParams.setMargins(0, 0, 24, 24);
                textView.setPadding(20, 20, 20, 20);
                textView.setText(key);
                textView.setLayoutParams(relatedParams);
                holder.fl.addView(textView);
            }
        }

        // Same recycle reset for news views; without it articles of other keywords would pile
        // up or stay.
        holder.newsHolder.removeAllViews();
        if (keyword.getNews().size() > 0) {
            holder.img_moreinfo.setVisibility(View.VISIBLE);
            List<News> news = keyword.getNews();
            for (News newsItem : news) {
                // Articles without a feed URL are the ones parsed without an image object, so
                // their image URL is null too and they are skipped.
                if (newsItem.getNewsFeedUrl() != null) {
                    // Inflated with a null parent, so the layout params are set explicitly on the
                    // next lines.
                    View newsChild = LayoutInflater.from(holder.newsHolder.getContext()).inflate(R.layout.news_item, null);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 24, 0, 0);
                    newsChild.setLayoutParams(p);
                    //titles
                    TextView newsTitle = newsChild.findViewById(R.id.youtube_title);
                    // Html.fromHtml turns HTML entities and tags in the article title into styled
                    // text.
                    newsTitle.setText(Html.fromHtml(newsItem.getNewsTitle()));
                    TextView newsSource = newsChild.findViewById(R.id.youtube_channel);
                    newsSource.setText(newsItem.getNewsSource());
                    ImageView thumbnail = newsChild.findViewById(R.id.youtube_thumbnail);
                    // Picasso loads the thumbnail asynchronously and shows the error drawable if
                    // the load fails.
                    Picasso.get().load(Uri.parse(newsItem.getNewsImageUrl())).error(R.mipmap.ic_error).into(thumbnail);
                    Log.i("picture", newsItem.getNewsImageUrl());
                    MaterialButton ibtn = newsChild.findViewById(R.id.youtube_btn_watch);
                    // Each button captures its own newsItem from the loop, so it opens that
                    // article's URL.
                    ibtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onVisitClick(ibtn, newsItem);
                        }
                    });
                    holder.newsHolder.addView(newsChild);
                }
            }
        }
    }

    public Keyword getItem(int position) {
        // Same shared list as onBindViewHolder, so the position must be below getItemCount().
        return Keyword.KEYWORDS.get(position);
    }


    @Override
    public int getItemCount() {
        return Keyword.KEYWORDS.size();
    }

    /**
     * Looks up each child view once per inflated card; fl is searched inside the related-keywords
     * section, so that section must exist in keyword_item.
     */
    public static class KeywordHolder extends RecyclerView.ViewHolder {
        public TextView keyword, hypeCounter, relatedQueryTitle;
        public LinearLayout newsHolder;
        FlexboxLayout fl;
        ConstraintLayout advancedRelatedKeywords;
        ImageView img_moreinfo;
        CardView keyword_item_cardview;
        ImageButton ibtn_browser;

        public KeywordHolder(View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.keyword_list_name);
            hypeCounter = itemView.findViewById(R.id.keyword_list_hype);
            advancedRelatedKeywords = itemView.findViewById(R.id.keyword_recycler_item_advanced);
            fl = advancedRelatedKeywords.findViewById(R.id.layout_related_items);
            img_moreinfo = itemView.findViewById(R.id.image_moreinfo);
            keyword_item_cardview = itemView.findViewById(R.id.keyword_item_cardview);
            ibtn_browser = itemView.findViewById(R.id.ibtn_browser);
            relatedQueryTitle = itemView.findViewById(R.id.tv_relatedquery_title);
            newsHolder = itemView.findViewById(R.id.layout_news_holder);
            Log.i("Recyclerview_keywholder", "holder");

        }
    }


    /**
     * Implemented by HandleClickListener; the adapter calls these from the browser button, the
     * card and each article's button.
     */
    public interface KeywordAdapterListener {
        void onBrowserClick(View v, String keyword);

        void onKeywordClick(View v, Keyword keyword);

        void onVisitClick(MaterialButton ibtn, News news);

    }
}
