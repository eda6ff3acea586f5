/*
 * Starts the app the way the launcher would: it reads the package's launch intent, loads the
 * activity class that the intent names, and builds that activity with the same intent. It then
 * walks the content view tree depth first. For each view it prints the class, the id name, any
 * trimmed text and a hidden mark, indenting two more spaces per level.
 */
package com.ralvator.androidinvader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the launcher activity that its manifest names, under
 * Robolectric (its host here), and prints what opened. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.media();
        // The launch intent's component gives the launcher class, and the intent is also passed to
        // the activity it starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before printing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + activity.getClass().getSimpleName() + " ("
                + activity.getTitle() + "), showing:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views with no id skip the name lookup, which has no entry to find for NO_ID.
        if (view.getId() != View.NO_ID) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText().toString().trim() + "\"";
        }
        // isShown is false when the view or any ancestor is not visible.
        System.out.println(line + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
        // All of a flipper's children are printed above, so this line tells which one is on
        // screen.
        if (view instanceof ViewFlipper) {
            System.out.println(indent + "  (showing child " + ((ViewFlipper) view).getDisplayedChild() + ")");
        }
    }
}
