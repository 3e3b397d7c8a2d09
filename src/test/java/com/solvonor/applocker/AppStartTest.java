/*
 * Runs the app's real launcher activity under Robolectric and checks that a first start asks for a
 * PIN. The test finds the activity from the manifest through the package manager, starts it with
 * the launcher intent, walks its view tree for shown texts, prints them and expects the PIN prompt
 * among them.
 */
package com.solvonor.applocker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as the launcher does and prints what its first screen shows (the README's start).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherScreenAsksForANewPin() throws Exception {
        // Limits the query to this app's package, so only its own launcher activity can match;
        // get(0) fails the test if none does.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        // Sets the component on the intent, so the activity receives the same explicit intent a
        // launcher would send.
        launch.setClassName(info.packageName, info.name);
        // Loads the class by its manifest name, so the test follows the manifest rather than a
        // fixed class; setup drives it through create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                .setup().get();
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + " shows: " + texts);
        assertTrue(texts.contains("Please enter a PIN code"));
    }

    /**
     * Collects non-empty texts depth first, in layout order, into the given list.
     */
    static void visibleTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden, so a hidden subtree is skipped
        // at its root.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
