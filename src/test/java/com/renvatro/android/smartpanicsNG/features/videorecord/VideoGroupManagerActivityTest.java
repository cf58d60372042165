/*
 * Drives the video group editor activity through its intent extras and on-screen controls, then
 * checks what the repository stored. Each test opens the activity with a generated video list,
 * checks rows, types a name and presses a button. Main-looper time is advanced by fixed amounts so
 * that posted work and delayed finishing run before the asserts. Every test starts with empty
 * preferences, so stored groups come only from storeGroups or from the activity.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The h1600dp qualifier gives a screen tall enough to lay out all ten rows; otherwise
 * findViewHolderForAdapterPosition returns null for rows off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoGroupManagerActivityTest {

    /**
     * Front holds uids 1 and 2 with view type 3, and Back holds uid 3 with view type 1; the keys
     * match VideoGroup's field names, which Gson uses.
     */
    private static final String TWO_GROUPS = "[{\"groupName\":\"Front\",\"viewType\":3,\"group\":"
            + "[{\"videoUid\":1,\"name\":\"Door\"},{\"videoUid\":2,\"name\":\"Garage\"}]},"
            + "{\"groupName\":\"Back\",\"viewType\":1,\"group\":[{\"videoUid\":3,\"name\":\"Yard\"}]}]";

    private Activity activity;

    /**
     * videos(3) gives [{"videoUid":1,"name":"Cam 1"},{"videoUid":2,"name":"Cam
     * 2"},{"videoUid":3,"name":"Cam 3"}], so row i holds uid i+1; videos(0) gives [].
     */
    private static String videos(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"videoUid\":").append(i).append(",\"name\":\"Cam ").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    /**
     * A null position leaves KEY_VG_POSITION out of the intent entirely, unlike -1, which is put
     * in.
     */
    private void open(int videoCount, boolean newGroup, Integer position) {
        Intent intent = new Intent().putExtra("com.renvatro.android.sisecor.videolist", videos(videoCount))
                .putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, newGroup);
        if (position != null) {
            intent.putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, position.intValue());
        }
        activity = Robolectric.buildActivity(VideoGroupManagerActivity.class, intent).setup().get();
        // Runs the work posted to the main looper within 300 ms of start-up before any view is
        // read.
        idle(300);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CheckBox row(int position) {
        RecyclerView list = activity.findViewById(R.id.listVideos);
        // Throws a NullPointerException when that row has no bound view holder.
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 20 ms lets work posted by the click handler run.
        idle(20);
    }

    private void check(int position) {
        row(position).performClick();
        // A click toggles the check box and fires the adapter's listener, the same path a user's
        // tap takes.
        idle(20);
    }

    private void typeName(String name) {
        ((TextView) activity.findViewById(R.id.tietGroupName)).setText(name);
    }

    private static void storeGroups(String json) {
        // commit writes synchronously, so the activity opened next already reads these groups;
        // mode 0 is MODE_PRIVATE.
        RenvaTroApplication.getAppContext().getSharedPreferences(VideogroupSharedPreferenceRepository.PREFS, 0)
                .edit().putString(VideogroupSharedPreferenceRepository.KEY, json).commit();
    }

    @Test
    public void newGroupIsAppendedWithItsVideosAndViewType() {
        // Three videos, creating a new group with no position.
        open(3, true, null);
        // Checks rows 0 and 2, so the saved group must hold uids 1 and 3 in list order.
        check(0);
        check(2);
        typeName("Street");
        // ib2Col must select view type 2.
        click(R.id.ib2Col);
        click(R.id.btnNewGroup);

        List<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        // A new group is appended, so it is the last one.
        VideoGroup saved = groups.get(groups.size() - 1);
        assertEquals("Street", saved.getGroupName());
        assertEquals(2, saved.getViewType());
        assertEquals(2, saved.getGroup().size());
        assertEquals(1, saved.getGroup().get(0).getVideoUid());
        assertEquals(3, saved.getGroup().get(1).getVideoUid());
        // The activity is still open right after saving and finishes within the next 250 ms.
        assertFalse(activity.isFinishing());
        idle(250);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editedGroupReplacesTheStoredOne() {
        storeGroups(TWO_GROUPS);
        // Opens stored group 0, Front, whose uids 1 and 2 must come up as checked rows 0 and 1.
        open(3, false, 0);

        assertEquals("Front", ((TextView) activity.findViewById(R.id.tietGroupName)).getText().toString());
        // In edit mode the button reads save instead of new_group.
        assertEquals(activity.getString(R.string.save), ((Button) activity.findViewById(R.id.btnNewGroup)).getText());
        assertTrue(row(0).isChecked());
        assertTrue(row(1).isChecked());
        assertFalse(row(2).isChecked());

        // Unchecking row 1 drops uid 2, so Front keeps one video.
        check(1);
        click(R.id.btnNewGroup);

        List<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        // The edited group replaces the stored one instead of being added, so there are still two
        // groups.
        assertEquals(2, groups.size());
        // The edited group is removed and appended, so Back moves to index 0 and Front to 1,
        // keeping its view type 3.
        assertEquals("Back", groups.get(0).getGroupName());
        assertEquals("Front", groups.get(1).getGroupName());
        assertEquals(3, groups.get(1).getViewType());
        assertEquals(1, groups.get(1).getGroup().size());
    }

    @Test
    public void saveNeedsANameAndAVideo() {
        // The button enables only with both a non-empty name and at least one checked video;
        // unchecking the only video disables it again.
        open(3, true, null);
        Button save = activity.findViewById(R.id.btnNewGroup);
        assertFalse(save.isEnabled());
        check(0);
        assertFalse(save.isEnabled());
        typeName("Street");
        assertTrue(save.isEnabled());
        check(0);
        assertFalse(save.isEnabled());
    }

    @Test
    public void tenthVideoIsRefused() {
        // Ten videos, so the limit of nine can be reached.
        open(10, true, null);
        // Ten clicks: the first nine are accepted, and the tenth hits MAX_VIDEOS, shows the hint
        // toast and is left unchecked.
        for (int i = 0; i < 10; i++) {
            check(i);
        }
        assertEquals(activity.getString(R.string.my_cams_txt_hint_add), ShadowToast.getTextOfLatestToast());
        assertFalse(row(9).isChecked());

        typeName("All");
        click(R.id.btnNewGroup);
        // Only the nine accepted uids are saved.
        assertEquals(9, VideogroupSharedPreferenceRepository.getVideoGroups().get(0).getGroup().size());
    }

    @Test
    public void negativePositionOpensANewGroup() {
        storeGroups(TWO_GROUPS);
        // A position of -1 acts as no position: the button reads new_group, and saving appends a
        // third group after Front and Back.
        open(3, false, -1);

        assertEquals(activity.getString(R.string.new_group), ((Button) activity.findViewById(R.id.btnNewGroup)).getText());
        check(2);
        typeName("Side");
        click(R.id.btnNewGroup);

        List<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        assertEquals(3, groups.size());
        assertEquals("Front", groups.get(0).getGroupName());
        assertEquals("Side", groups.get(2).getGroupName());
    }

    @Test
    public void missingVideoListOpensAnEmptyGroup() {
        // No video list extra at all gives an empty list, so save stays disabled.
        activity = Robolectric.buildActivity(VideoGroupManagerActivity.class, new Intent()).setup().get();
        idle(300);

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.listVideos)).getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.btnNewGroup).isEnabled());
    }

    @Test
    public void cancelStoresNothing() {
        // A checked video and a name would be enough to save, but Cancel is pressed instead.
        open(3, true, null);
        check(0);
        typeName("Street");
        click(R.id.btnCancel);
        idle(250);

        assertTrue(activity.isFinishing());
        // The raw preference is still absent, not even an empty array, so Cancel writes nothing.
        assertNull(RenvaTroApplication.getAppContext().getSharedPreferences(VideogroupSharedPreferenceRepository.PREFS, 0)
                .getString(VideogroupSharedPreferenceRepository.KEY, null));
    }
}
