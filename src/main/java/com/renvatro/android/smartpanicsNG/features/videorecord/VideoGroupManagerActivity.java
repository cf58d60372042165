/*
 * Hosts the video group editor screen. On first creation it builds a VideoGroupManagerFragment,
 * copies the launching intent's extras into the fragment's arguments, and places the fragment in
 * the container view.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.os.Bundle;
import android.util.Log;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

public class VideoGroupManagerActivity extends RenvaTroActivity {

    static final String TAG = VideoGroupManagerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_group_manager);

        Log.d(TAG,"onCreate");

        findAndInitViews();
        setBackgroundImage();

        // This runs only on a fresh start. After a restore, the fragment manager brings back the
        // fragment it already holds, so adding another here would stack a second copy.
        if (savedInstanceState == null) {
            VideoGroupManagerFragment vgf = new VideoGroupManagerFragment();

            Bundle bundle = new Bundle();
            String videolist = getIntent().getStringExtra("com.renvatro.android.sisecor.videolist");
            // When the caller omits this flag, the fragment opens in new-group mode.
            boolean newgroup = getIntent().getBooleanExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, true);
            bundle.putString("com.renvatro.android.sisecor.videolist", videolist);
            bundle.putBoolean(VideoGroupManagerFragment.KEY_NEW_GROUP, newgroup);

            // The group and position extras are copied only when present. An absent position
            // therefore reaches the fragment as a missing key, and the fragment reads it as -1.
            if (getIntent().hasExtra(VideoGroupManagerFragment.KEY_VIDEOGROUP)) {
                bundle.putString(VideoGroupManagerFragment.KEY_VIDEOGROUP,
                        getIntent().getStringExtra(VideoGroupManagerFragment.KEY_VIDEOGROUP));
            }

            if (getIntent().hasExtra(VideoGroupManagerFragment.KEY_VG_POSITION)) {
                bundle.putInt(VideoGroupManagerFragment.KEY_VG_POSITION,
                        getIntent().getIntExtra(VideoGroupManagerFragment.KEY_VG_POSITION, -1));
            }

            vgf.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, vgf)
                    .commit();
        }
    }


    @Override
    protected void findAndInitViews() {

    }
}
