/*
 * Follows the chain of started activities. Each activity is built and taken through its full
 * start-up, and the next intent it started decides the next step, until an activity starts none.
 * The first activity, or else the last one that did not finish, is then reported, and its view
 * tree is printed depth first.
 */
package com.renvatro.android.smartpanicsNG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, with Robolectric as its host: the manifest's launcher activity,
 * then each activity that the app asks for; prints the screen it ends on and any dialog shown.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // An intent without a component, such as an implicit camera intent, ends the chain because
        // there is no class to build.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            // The first activity is always kept so that something can be printed; after that, only
            // activities that are not finishing replace it, so a splash that finishes right away
            // gives way to the screen it opened.
            if (activity == null || !started.isFinishing()) {
                activity = started;
            }
            // Robolectric records started activities instead of launching them; null here ends the
            // loop.
            intent = shadowOf(started).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        // Only the most recent dialog is examined, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws NotFoundException for an id that has no resource entry.
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made at run time has no name
            }
        }
        // Buttons and EditTexts are TextView subclasses, so their text is printed too.
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented two spaces more than its parent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
