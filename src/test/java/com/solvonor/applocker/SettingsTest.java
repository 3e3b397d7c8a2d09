/*
 * Robolectric tests drive the settings screen, the privacy policy screen and GetPackageInfoTask. A
 * test opens ActivityReset, clicks a view found by tag, id or shown text, and takes the intent
 * that click started. It then builds the target activity from that intent and enters codes with
 * LockScreensTest's helpers. The task test installs fake packages in the shadow PackageManager and
 * registers the test on the default EventBus. onEvent then receives the list the task posts.
 * @Before sets the PIN 1234 with PIN-request mode off and a security-question answer.
 */
package com.solvonor.applocker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import com.solvonor.applocker.BackgroundTasks.GetPackageInfoTask;
import com.solvonor.applocker.Models.BlockedApps;
import com.solvonor.applocker.SessionManager.SessionManager;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (ActivityReset), the privacy policy and GetPackageInfoTask. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SessionManager session = new SessionManager(app);
    /**
     * Both fields are volatile because onEvent writes them on whichever thread posted the event,
     * and the test thread reads them after task.get().
     */
    volatile ArrayList<BlockedApps> posted;
    volatile boolean postedOnMain;

    @Before
    public void pinIsSet() {
        session.setPassword("1234");
        session.setPinCodeRequestMode(false);
        session.setSecurityQuestion("blue");
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent starts it
        // with the default one.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens Settings and taps the row with this tag; returns the screen that row opens. */
    Intent settings(String tag) {
        ActivityReset settings = start(ActivityReset.class, null);
        // Finds the row by the tag set on its view and runs its click listener; a missing tag
        // fails with a NullPointerException.
        settings.getWindow().getDecorView().findViewWithTag(tag).performClick();
        return next(settings);
    }

    @Test
    public void changePinTakesTheNewPinTwiceAndOnlyItUnlocks() {
        // The change-PIN row's intent opens the PIN screen, which takes the new PIN twice and then
        // finishes.
        Activity pinScreen = start(EnterPasswordCopy.class, settings("change pin"));
        LockScreensTest.type(pinScreen, "5890");
        LockScreensTest.type(pinScreen, "5890");
        assertTrue(pinScreen.isFinishing());
        // On the launcher's PIN screen the old PIN starts nothing, while the new one opens
        // ActivityHOme.
        Activity launcher = LockScreensTest.launcher();
        LockScreensTest.type(launcher, "1234");
        assertNull(next(launcher));
        LockScreensTest.type(launcher, "5890");
        assertEquals(ActivityHOme.class.getName(), next(launcher).getComponent().getClassName());
    }

    @Test
    public void setPatternTakesItTwiceAndTheLauncherHandsOverToIt() {
        Intent reset = settings("set pattern");
        // The set-pattern row marks its intent with ResetPattern, so PatternLock records a new
        // pattern instead of checking one.
        assertTrue(reset.getBooleanExtra("ResetPattern", false));
        Activity patternScreen = start(PatternLock.class, reset);
        LockScreensTest.draw(patternScreen, "1235");
        LockScreensTest.draw(patternScreen, "1235");
        assertTrue(patternScreen.isFinishing());
        // With a pattern set, the launcher hands over to PatternLock, and its intent starts the
        // screen that checks the pattern.
        Activity unlock = start(PatternLock.class, next(LockScreensTest.launcher()));
        LockScreensTest.draw(unlock, "1235");
        assertEquals(ActivityHOme.class.getName(), next(unlock).getComponent().getClassName());
    }

    @Test
    public void lockAndDelaySwitchesStoreWhatTheServiceReadsTheDrawerFollowsAndCloseFinishes() {
        // ActivityHOme starts first so its static drawer status label exists, and the lock switch
        // below updates that label.
        start(ActivityHOme.class, null);
        ActivityReset settings = start(ActivityReset.class, null);
        View lock = settings.findViewById(R.id.iv_checkbox_lock);
        // The locker starts enabled, so the first click disables it and the second enables it
        // again.
        lock.performClick();
        assertFalse(session.isGloabalLockUnlock());
        assertEquals(app.getString(R.string.App_Locker_is_disable), ActivityHOme.tv_nav_draw_status.getText().toString());
        lock.performClick();
        assertTrue(session.isGloabalLockUnlock());
        assertEquals(app.getString(R.string.App_Locker_is_enable), ActivityHOme.tv_nav_draw_status.getText().toString());
        settings.findViewById(R.id.iv_checkbox_delay).performClick();
        assertTrue(session.isDelayToLock());
        tapClose(settings);
        assertTrue(settings.isFinishing());
    }

    /** Taps the screen's back control, found by the word it shows. */
    static void tapClose(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the word, ignoring case; the
        // first match is clicked.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.close), View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view shows the word, and isShown() makes sure the view clicked is
        // visible.
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
    }

    @Test
    public void privacyPolicyOpensFromTheDrawerShowsItsTextAndCloseFinishesIt() {
        Activity home = start(ActivityHOme.class, null);
        home.findViewById(R.id.nav_menue_item_privacy_policy).performClick();
        Activity policy = start(PrivacyPolicyActivity.class, next(home));
        ArrayList<String> texts = new ArrayList<>();
        // Gathers the texts of the visible views, so the policy text counts only if it is shown.
        AppStartTest.visibleTexts(policy.getWindow().getDecorView(), texts);
        assertTrue(texts.contains(app.getString(R.string.privacy_policy_text)));
        tapClose(policy);
        assertTrue(policy.isFinishing());
    }

    /**
     * EventBus registers methods named onEvent by their parameter type and calls them on the
     * posting thread, so postedOnMain records where the task posted.
     */
    public void onEvent(ArrayList<BlockedApps> apps) {
        posted = apps;
        postedOnMain = Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void getPackageInfoTaskPostsOneEntryPerNameAndDismissesItsDialog() throws Exception {
        // One drawable is shared by both packages, so assertSame can check that the task hands
        // back the manager's icon object itself.
        Drawable icon = new ColorDrawable();
        for (String name : new String[] {"com.whatsapp", "com.android.chrome"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // The label is the text after the last dot, for example "com.whatsapp" gives
            // "whatsapp".
            info.applicationInfo.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(name, icon);
        }
        Activity activity = start(PrivacyPolicyActivity.class, null);
        // Registers before execute so the post can't be missed, and unregisters in finally so
        // later tests' events don't reach this instance.
        EventBus.getDefault().register(this);
        try {
            GetPackageInfoTask task = new GetPackageInfoTask(activity, activity.getPackageManager());
            // com.missing is not installed; the test expects an entry named "NameNOtFound" with a
            // null icon, kept in input order.
            task.execute(new String[] {"com.whatsapp", "com.android.chrome", "com.missing"});
            // The progress dialog is already showing when execute returns.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Waits up to ten seconds for the background work; idling the main looper then runs
            // what the task posted back, which closes the dialog.
            task.get(10, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(postedOnMain);
        // One entry for each name passed in, the missing one included.
        assertEquals(3, posted.size());
        assertEquals("whatsapp", posted.get(0).getAppName());
        assertEquals("chrome", posted.get(1).getAppName());
        assertSame(icon, posted.get(1).getAppIcon());
        assertEquals("NameNOtFound", posted.get(2).getAppName());
        assertNull(posted.get(2).getAppIcon());
    }
}
