/*
 * The adapter only reads checks and never writes to it. It reports clicks to the listener, which
 * must update checks and rebind a row for that row's check box to reflect a change. With a limit
 * of 9, checking a tenth video goes to onError, and the row stays as it is until the listener
 * acts.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;

import java.util.Collections;
import java.util.List;

/**
 * One row with a check box per video. checks holds 1 for each checked row; a check beyond
 * MAX_VIDEOS is reported through onError instead of onCheckedChange.
 */
public class VideoGroupManagerAdapter extends RecyclerView.Adapter<VideoGroupManagerAdapter.ViewHolder> {

    /**
     * With 9 rows already marked 1, frequency(checks, 1) is 9, which is at least 9, so a click on
     * a tenth row is refused.
     */
    public static final int MAX_VIDEOS = 9;
    public static final int ERROR_MAX_VIDEOS = 1;

    private final Context context;
    private final List<Video> videos;
    /**
     * Runs in parallel with videos: checks.get(position) is read for every bound row, so checks
     * must be at least as long as videos; any value other than 1 shows as unchecked.
     */
    private final List<Integer> checks;
    /**
     * Must be set before the user touches a check box, since the click handler calls it
     * unconditionally.
     */
    private VideoManagerInterface listener;

    public VideoGroupManagerAdapter(Context context, List<Video> videos, List<Integer> checks) {
        this.context = context;
        this.videos = videos;
        this.checks = checks;
    }

    public void setVideoManagerListener(VideoManagerInterface listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must itself be a CheckBox, or this cast throws.
        return new ViewHolder((CheckBox) LayoutInflater.from(context)
                .inflate(R.layout.item_video_group_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Clearing the old handler first stops the setChecked below, on a recycled holder, from
        // firing that holder's previous row handler as if the user had clicked.
        holder.cbVideo.setOnCheckedChangeListener(null);
        holder.cbVideo.setText(videos.get(position).getName());
        holder.cbVideo.setChecked(checks.get(position) == 1);
        holder.cbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The position is read at click time from the holder, so it stays right even if
                // rows moved after binding.
                int pos = holder.getAdapterPosition();
                // The count does not yet include this click, because only the listener updates
                // checks; unchecking is always passed on.
                if (isChecked && Collections.frequency(checks, 1) >= MAX_VIDEOS) {
                    listener.onError(pos, ERROR_MAX_VIDEOS);
                } else {
                    listener.onCheckedChange(pos, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows videos, not checks.
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final CheckBox cbVideo;

        ViewHolder(CheckBox cbVideo) {
            super(cbVideo);
            this.cbVideo = cbVideo;
        }
    }
}
