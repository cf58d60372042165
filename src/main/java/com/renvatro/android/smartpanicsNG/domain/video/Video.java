/*
 * Data holder for one video's uid and display name; it has no setters, so only Gson fills its
 * fields.
 */
package com.renvatro.android.smartpanicsNG.domain.video;

public class Video {

    private long videoUid;
    private String name;

    public long getVideoUid() {
        return videoUid;
    }

    public String getName() {
        return name;
    }
}
