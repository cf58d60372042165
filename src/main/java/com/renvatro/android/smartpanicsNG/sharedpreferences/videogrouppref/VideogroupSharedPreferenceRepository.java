/*
 * Loads and saves the whole group list through static methods. Each save serializes every group
 * and overwrites the previous value, so callers edit a loaded list and save all of it back. It
 * uses its own preferences file, separate from the app's PREFS.
 */
package com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;

import java.util.ArrayList;

/**
 * Keeps the user's video groups as one JSON array under KEY in the SharedPreferences named PREFS.
 */
public class VideogroupSharedPreferenceRepository {

    public static final String PREFS = "video_groups";
    public static final String KEY = "video_groups";

    private static SharedPreferences prefs() {
        return RenvaTroApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ArrayList<VideoGroup> getVideoGroups() {
        String json = prefs().getString(KEY, null);
        // When no value is stored, this returns an empty, modifiable list rather than null.
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken supplies the element type that ArrayList<VideoGroup> loses at run time;
        // without it Gson would not build VideoGroup objects.
        return new Gson().fromJson(json, new TypeToken<ArrayList<VideoGroup>>(){}.getType());
    }

    public static void saveVideoGroups(ArrayList<VideoGroup> groups) {
        // apply writes in the background, but a following getVideoGroups in this process already
        // reads the new string.
        prefs().edit().putString(KEY, new Gson().toJson(groups)).apply();
    }
}
