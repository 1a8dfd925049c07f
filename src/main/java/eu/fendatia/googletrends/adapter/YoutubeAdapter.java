/*
 * Renders the shared static list of trending videos in a RecyclerView, one row per video with its
 * title, channel and thumbnail, plus a button that passes the video's watch address to the click
 * listener. Item count and binding both read Youtube.YOUTUBELIST directly, so code that replaces
 * or fills that list has to notify the adapter for the rows to match it.
 */
package eu.fendatia.googletrends.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import eu.fendatia.googletrends.HandleClickListener;
import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.fragments.FragmentYoutubeTrends;

/**
 * Binds Youtube.YOUTUBELIST into rows of the news_item layout; the button opens the video.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.YoutubeHolder> {
    /**
     * Public and created once per adapter; every row's watch button calls into this same instance.
     */
    public HandleClickListener onClickListener;

    public YoutubeAdapter(FragmentYoutubeTrends youtubeTrends) {
        // Built with the video constructor, so only the video callback of the listener is usable.
        this.onClickListener = new HandleClickListener(youtubeTrends);
    }

    @NonNull
    @Override
    public YoutubeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YoutubeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YoutubeHolder holder, int position) {
        // Looked up at bind time rather than cached, so a recycled holder shows the entry that is
        // now at this position.
        final Youtube video = Youtube.YOUTUBELIST.get(position);
        holder.title.setText(video.getTitle());
        holder.channel.setText(video.getChannelTitle());
        Picasso.get().load(Uri.parse(video.getThumbnailUrl())).error(R.mipmap.ic_error).into(holder.thumbnail);
        // The lambda captures this row's video, so id abc123 gives an address ending in v=abc123;
        // rebinding the holder replaces the listener.
        holder.watch.setOnClickListener(v -> onClickListener.onYoutubeVideoClick("https://www.youtube.com/watch?v=" + video.getVideoId()));
    }

    @Override
    public int getItemCount() {
        return Youtube.YOUTUBELIST.size();
    }

    public static class YoutubeHolder extends RecyclerView.ViewHolder {
        TextView title, channel;
        ImageView thumbnail;
        MaterialButton watch;

        public YoutubeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.youtube_title);
            channel = itemView.findViewById(R.id.youtube_channel);
            thumbnail = itemView.findViewById(R.id.youtube_thumbnail);
            watch = itemView.findViewById(R.id.youtube_btn_watch);
        }
    }

    public interface YoutubeAdapterListener {
        void onYoutubeVideoClick(String videoUrl);
    }
}
