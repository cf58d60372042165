/*
 * A named, ordered list of videos plus an int view type, kept as JSON by the video group
 * repository. getGroup returns the live list, so changes made through it change the group itself.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

import java.util.ArrayList;
import java.util.List;

public class VideoGroup {

    private String groupName;
    /**
     * Starts as an empty list so that a group built in code can be filled at once.
     */
    private List<Video> group = new ArrayList<>();
    private int viewType;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Video> getGroup() {
        return group;
    }

    public void setGroup(List<Video> group) {
        this.group = group;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The index of the member with this uid, or -1 when none has it.
     */
    public int getVideoIndexById(long uid) {
        // A linear scan by uid; when two members share a uid, the first one's index is returned.
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).getVideoUid() == uid) {
                return i;
            }
        }
        return -1;
    }
}
