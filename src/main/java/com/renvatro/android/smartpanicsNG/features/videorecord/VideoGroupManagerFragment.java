/*
 * Lets the user build a new video group, or edit a stored one, by ticking videos from a list
 * passed in as JSON, naming the group and choosing view type 1, 2 or 3. onViewCreated reads the
 * stored groups, then loadData parses the arguments and, in edit mode, pulls the chosen group out
 * of the stored list. loadChecks builds a 0/1 flag for each listed video from that group. After a
 * short delay, loadListView attaches an adapter whose tick callbacks edit videoGroup and the flags
 * together. updateUI keeps the save button enabled only while the group has a name and at least
 * one video; saving appends videoGroup to the list and writes the whole list back before the host
 * activity closes.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoGroupManagerFragment extends Fragment {

    private static final String TAG = VideoGroupManagerFragment.class.getSimpleName();

    public static final String KEY_NEW_GROUP = "com.renvatro.android.sisecor.newGroup";
    public static final String KEY_VIDEOGROUP = "com.renvatro.android.sisecor.videoGroup";
    public static final String KEY_VG_POSITION = "com.renvatro.android.sisecor.videoGroupPosition";


    private RecyclerView listVideos;
    private RecyclerView.LayoutManager layoutManager;
    private Button btnCancel;
    private Button btnNewGroup;
    private ImageButton ib1Col;
    private ImageButton ib2Col;
    private ImageButton ib3Col;
    /**
     * Stored groups, read on view creation. In edit mode the edited entry is removed from this
     * list so that saving can append the new version.
     */
    private ArrayList<VideoGroup> vg;
    private SwipeRefreshLayout  swipeContainer;
    private TextInputEditText tietGroupName;

    private List<Video> lista = new ArrayList<Video>();
    /**
     * Holds one entry per element of lista at the same index: 1 when that video is in videoGroup,
     * 0 otherwise. The adapter and the tick callbacks share this list.
     */
    private List<Integer> checks;

    private boolean newgroup;
    private String groupName;
    private int grouptype;
    private VideoGroup videoGroup;
    /**
     * Index into vg of the group being edited; -1 means no stored group was chosen.
     */
    private int vgPos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG,"onCreate");

        return inflater.inflate(R.layout.fragment_videogroup_manager,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vg = VideogroupSharedPreferenceRepository.getVideoGroups();

        listVideos = view.findViewById(R.id.listVideos);
        tietGroupName = view.findViewById(R.id.tietGroupName);
        btnNewGroup = view.findViewById(R.id.btnNewGroup);
        btnCancel = view.findViewById(R.id.btnCancel);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        ib1Col = view.findViewById(R.id.ib1Col);
        ib2Col = view.findViewById(R.id.ib2Col);
        ib3Col = view.findViewById(R.id.ib3Col);

        listVideos.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        listVideos.setLayoutManager(layoutManager);

        videoGroup = new VideoGroup();

        ib1Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 1;
                setViewType();
            }
        });

        ib2Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 2;
                setViewType();
            }
        });

        ib3Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 3;
                setViewType();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button is enabled only by updateUI, so when it is clicked videoGroup already carries
        // the current name and view type.
        btnNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVideoGroups();
                finish();
            }
        });

        tietGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit of the name re-runs updateUI, which may enable or disable saving.
                groupName = editable.toString();
                if (getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }
        });

        // Must be set before loadData, which ends in setViewType and then updateUI; updateUI calls
        // groupName.isEmpty() and would throw on null. In edit mode loadData replaces this with
        // the stored name.
        groupName = "";
        loadData();

        // Built after loadData because the flags are computed from lista and videoGroup as
        // loadData leaves them.
        checks = new ArrayList<Integer>();
        loadChecks();

        // The adapter is attached 200 ms later on the UI thread; until then the list has no
        // adapter.
        listVideos.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadListView();
            }
        }, 200);
    }

    /**
     * Resets all three buttons to the plain gray, then highlights only the one matching grouptype;
     * a value outside 1 to 3 leaves none highlighted. It ends with updateUI so the choice is
     * copied into videoGroup when saving is allowed.
     */
    private void setViewType() {

        ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));

        switch (grouptype) {
            case 1:
                ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;

            case 2:
                ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;

            case 3:
                ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
        }

        updateUI();
    }

    /**
     * Uses a nested scan: a listed video is flagged when the group holds a video with the same
     * uid, and group entries with uid -1 never match. For example, listed uids 5, 7, 9 and group
     * uids 7 give flags 0, 1, 0.
     */
    private void loadChecks() {

        for (Video v1 : lista) {
            boolean check = false;

            for (Video v2 : videoGroup.getGroup()) {

                if ((v2.getVideoUid() != -1) && (v1.getVideoUid() == v2.getVideoUid() )) {
                   check = true;
                   break;
                }
            }

            checks.add(check ? 1 : 0);
        }
    }

    private void loadData() {

        Bundle bundle = getArguments();
        if (bundle != null) {

            // An empty or missing list leaves lista as the empty list it was created with.
            String videos = bundle.getString("com.renvatro.android.sisecor.videolist", "");

            if (!videos.isEmpty()) {
                loadList(videos);
            }

            newgroup = bundle.getBoolean(KEY_NEW_GROUP);
            // Edit mode without a valid position falls back to new-group mode.
            if (!newgroup) {
                vgPos = bundle.getInt(KEY_VG_POSITION, -1);
                if (vgPos < 0) {
                    newgroup = true;
                } else {
                    // If the position is past the end of vg, nothing is loaded and videoGroup
                    // stays the empty group made in onViewCreated.
                    loadVideoGroup(vgPos);

                    grouptype = videoGroup.getViewType();
                    btnNewGroup.setText(getString(R.string.save));
                    groupName = videoGroup.getGroupName();
                    tietGroupName.setText(groupName);
                }
            } else {
                grouptype = 1;
            }

            setViewType();

        } else {
            // Without arguments there is nothing to edit, so the screen closes.
            finish();
        }
    }

    private void loadListView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    final VideoGroupManagerAdapter vga = new VideoGroupManagerAdapter(getActivity(), lista, checks);

                    vga.setVideoManagerListener(new VideoManagerInterface() {
                        @Override
                        public void onCheckedChange(int pos, boolean isChecked) {

                            // index is the video's position inside the group, or negative when it
                            // is absent; it decides between removal and addition.
                            int index = videoGroup.getVideoIndexById(lista.get(pos).getVideoUid());

                            if ((index >= 0) && (!isChecked)) {
                                videoGroup.getGroup().remove(index);
                                checks.set(pos, 0);
                            } else if ((index < 0) && (isChecked)) {
                                // At MAX_VIDEOS the video is not added, and its flag stays 0 when
                                // the list is refreshed.
                                if (videoGroup.getGroup().size() < VideoGroupManagerAdapter.MAX_VIDEOS) {
                                    videoGroup.getGroup().add(lista.get(pos));
                                    checks.set(pos, 1);
                                }
                            }

                            vga.notifyDataSetChanged();

                            updateUI();

                        }

                        @Override
                        public void onError(int pos, int errorCode) {
                            Log.e(TAG, "Max cams reached");
                            checks.set(pos, 0);
                            vga.notifyDataSetChanged();
                            Toast.makeText(getContext(), R.string.my_cams_txt_hint_add, Toast.LENGTH_SHORT).show();
                        }
                    });
                    listVideos.setAdapter(vga);
                    listVideos.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Gson needs the TypeToken to know the element type of the generic list. The parsed list
     * replaces lista entirely.
     */
    private void loadList(String videoList) {
        Type type = new TypeToken<List<Video>>(){}.getType();
        Gson gson = new Gson();
        lista = gson.fromJson(videoList, type);
    }

    /**
     * Copies the name, videos and view type into a fresh VideoGroup and removes the original from
     * vg. A later save then appends the edited group at the end instead of leaving two entries.
     */
    private void loadVideoGroup(int vgPos) {
        if (vg!=null && vgPos < vg.size()) {
            videoGroup = new VideoGroup();

            videoGroup.setGroupName(vg.get(vgPos).getGroupName());
            videoGroup.setGroup(vg.get(vgPos).getGroup());
            videoGroup.setViewType(vg.get(vgPos).getViewType());

            vg.remove(vgPos);
        }
    }

    /**
     * Hides the soft keyboard first, then closes the host activity after 250 ms. getActivity() is
     * checked again at each step because the fragment can be detached during the delay.
     */
    private void finish() {

        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tietGroupName.getWindowToken(), 0);
        }

        if (getActivity()==null) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity()!=null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }, 250);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateVideoGroups() {
        // Appends to the end, so an edited group, already removed from vg by loadVideoGroup, moves
        // to the last position. The whole list is then written back.
        vg.add(videoGroup);
        VideogroupSharedPreferenceRepository.saveVideoGroups(vg);
    }

    private void updateUI() {
        // Saving needs both a non-empty name and at least one video; only then are the name and
        // view type copied into videoGroup.
        if (!groupName.isEmpty() && !videoGroup.getGroup().isEmpty()) {
            videoGroup.setGroupName(groupName);
            videoGroup.setViewType(grouptype);
            btnNewGroup.setEnabled(true);
        } else {
            btnNewGroup.setEnabled(false);
        }
    }

}
