/*
 * Drives the real home screen under Robolectric through its views and checks what it stores in
 * SessionManager and which intents it starts. installApps adds three launcher apps before each
 * test; home builds the screen and settle waits for its background loading, so rows exist before
 * they are looked up. Helpers click views and read back drawable resource ids, the next started
 * activity or service, and frames lets drawer animations finish. Stored preferences, the shadowed
 * package manager and device policy state are what the tests set up and then check.
 */
package com.solvonor.applocker;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvonor.applocker.DeviceAdminFunctionality.SampleDeviceAdminReceiver;
import com.solvonor.applocker.Service.SaveMyAppsService;
import com.solvonor.applocker.SessionManager.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (list, toggles, device admin, usage access, drawer), used through its views. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The SessionManager is built on the same application as the screen, so it reads what the
     * screen writes.
     */
    Application app = RuntimeEnvironment.getApplication();
    SessionManager session = new SessionManager(app);
    ActivityController<ActivityHOme> controller;

    @Before
    public void installApps() {
        // A static flag lives outside any one screen, so it is reset to give each test the same
        // start.
        SaveMyAppsService.isServiceRunning = false;
        for (String label : new String[]{"Mail", "Phone", "Maps"}) {
            // Package names come from the lower-cased labels, such as com.example.mail.
            ComponentName c = new ComponentName("com.example." + label.toLowerCase(), "Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = label;
            // Only activities with a MAIN/LAUNCHER filter count as launcher apps, so each added
            // one gets that filter.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        }
    }

    static IntentFilter filter(String action, String category) {
        IntentFilter f = new IntentFilter(action);
        f.addCategory(category);
        return f;
    }

    /**
     * Keeps the controller in a field so tests can later pause, resume or recreate the same
     * screen.
     */
    ActivityHOme home() throws InterruptedException {
        controller = Robolectric.buildActivity(ActivityHOme.class).setup();
        settle();
        return controller.get();
    }

    /** Waits for the screen's AsyncTasks (run one after another) and runs what they post. */
    static void settle() throws InterruptedException {
        // The latch's countdown is queued behind every task already on the serial executor, so it
        // runs only once they have finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test instead of waiting forever if a task never ends.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs what the finished tasks posted to the main thread, such as filling the list.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    static Intent tap(ActivityHOme h, int id) {
        h.findViewById(id).performClick();
        return shadowOf(h).getNextStartedActivity();
    }

    static int res(android.graphics.drawable.Drawable d) {
        // The drawable's source resource id, as Robolectric records it, so it can be compared with
        // R.drawable values.
        return shadowOf(d).getCreatedFromResId();
    }

    static ImageView lockIcon(ActivityHOme h, int row) {
        // Runs pending main-thread work first, so rows redrawn after a click are bound again
        // before their icon is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) h.findViewById(R.id.recyclerView);
        return (ImageView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_play_lock);
    }

    @Test
    public void listShowsLauncherAppsButThisAndPhoneAndTheLockIconLocks() throws Exception {
        // Stores Maps as blocked before the screen opens, so its row starts locked.
        session.setBlockedAppsList(new ArrayList<>(Arrays.asList("com.example.maps")));
        ActivityHOme h = home();
        RecyclerView list = (RecyclerView) h.findViewById(R.id.recyclerView);
        // Of the three added apps the list expects only Mail and Maps; Phone and this app itself
        // do not appear.
        assertEquals(2, list.getAdapter().getItemCount());
        View mail = list.findViewHolderForAdapterPosition(0).itemView, maps = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mail", ((TextView) mail.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Maps", ((TextView) maps.findViewById(R.id.tv_app_name)).getText().toString());
        assertNotNull(((ImageView) mail.findViewById(R.id.iv_playstore)).getDrawable());
        assertEquals(R.drawable.lock_disable, res(lockIcon(h, 0).getDrawable()));
        assertEquals(R.drawable.lock_enable, res(lockIcon(h, 1).getDrawable()));

        lockIcon(h, 0).performClick();
        assertEquals(R.drawable.lock_enable, res(lockIcon(h, 0).getDrawable()));
        // The newly locked package is added after the one already stored, so the order is Maps,
        // then Mail.
        assertEquals(Arrays.asList("com.example.maps", "com.example.mail"), session.getBlockedAppsList());
    }

    @Test
    public void turningTheScreenWhileTheListLoadsLeavesTheOldScreenAlone() throws Exception {
        // A task queued first on the serial executor holds it, so the screen's own loading cannot
        // start until the latch is released.
        CountDownLatch loading = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { loading.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
        });
        controller = Robolectric.buildActivity(ActivityHOme.class).setup();
        ActivityHOme old = controller.get();
        try {
            controller.recreate();
            // After recreation, the old screen's progress dialog is not showing.
            assertFalse(old.pb.isShowing());
        } finally {
            loading.countDown();
        }
        settle();
        // The loading that finished late did not fill the old screen's list; only the new screen
        // got an adapter.
        assertNull(((RecyclerView) old.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(2, ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // only the new screen asks for usage access
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void lockThenUnlockOfTheSameRow() throws Exception {
        ActivityHOme h = home();
        lockIcon(h, 1).performClick();
        assertTrue(session.getBlockedAppsList().contains("com.example.maps"));
        lockIcon(h, 1).performClick();
        assertEquals(R.drawable.lock_disable, res(lockIcon(h, 1).getDrawable()));
        // Unlocking removes the package again, leaving an empty stored list.
        assertTrue(session.getBlockedAppsList().isEmpty());
    }

    @Test
    public void settingsAndPlayStoreTogglesLockAndUnlockAndShowOnReopen() throws Exception {
        ActivityHOme h = home();
        h.findViewById(R.id.iv_checkbox_setting).performClick();
        h.findViewById(R.id.iv_checkbox_play_store).performClick();
        // The two system packages are stored in the order they were tapped.
        assertEquals(Arrays.asList("com.android.settings", "com.android.vending"), session.getBlockedAppsList());
        assertEquals(R.drawable.toggle_on, res(h.findViewById(R.id.iv_checkbox_setting).getBackground()));
        assertEquals(R.drawable.toggle_on, res(h.findViewById(R.id.iv_checkbox_play_store).getBackground()));

        // A second screen reads the toggles back from the stored list.
        h = home();
        assertEquals(R.drawable.toggle_on, res(h.findViewById(R.id.iv_checkbox_setting).getBackground()));
        assertEquals(R.drawable.toggle_on, res(h.findViewById(R.id.iv_checkbox_play_store).getBackground()));
        h.findViewById(R.id.iv_checkbox_setting).performClick();
        h.findViewById(R.id.iv_checkbox_play_store).performClick();
        assertEquals(R.drawable.toggle_off, res(h.findViewById(R.id.iv_checkbox_setting).getBackground()));
        assertEquals(R.drawable.toggle_off, res(h.findViewById(R.id.iv_checkbox_play_store).getBackground()));
        assertTrue(session.getBlockedAppsList().isEmpty());
    }

    @Test
    public void deviceAdminToggleAsksTheSystemAndTheReceiverFollowsIt() throws Exception {
        ActivityHOme h = home();
        View toggle = h.findViewById(R.id.iv_checkbox_device_admin);
        TextView status = (TextView) h.findViewById(R.id.tv_admin_protected_status);
        ComponentName admin = new ComponentName(app, SampleDeviceAdminReceiver.class);
        // The tap sends the system request to add the app's receiver as admin instead of changing
        // anything itself.
        Intent request = tap(h, R.id.iv_checkbox_device_admin);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The system grant is done by hand here, then the enable broadcast is sent to the receiver
        // as the system would.
        shadowOf(dpm).setActiveAdmin(admin);
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        shadowOf(getMainLooper()).idle();
        assertTrue(session.isAdministrativePermission());
        assertEquals("Protected With Admin Authority", status.getText().toString());
        assertEquals(R.drawable.toggle_on, res(toggle.getBackground()));
        lockIcon(h, 0).performClick(); // later taps keep what the receiver changed
        // The receiver's enable handling added com.android.packageinstaller to the list, and the
        // row tap appends Mail after it.
        assertEquals(Arrays.asList("com.android.packageinstaller", "com.example.mail"), session.getBlockedAppsList());

        toggle.performClick();
        // With the admin active, a tap removes it; the disable broadcast is then sent by hand.
        assertFalse(dpm.isAdminActive(admin));
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        shadowOf(getMainLooper()).idle();
        assertFalse(session.isAdministrativePermission());
        assertEquals("Not Protected With Admin Authority", status.getText().toString());
        assertEquals(R.drawable.toggle_off, res(toggle.getBackground()));
        h.findViewById(R.id.iv_checkbox_setting).performClick();
        // The disable handling took com.android.packageinstaller out again, so only Mail remains
        // before Settings is added.
        assertEquals(Arrays.asList("com.example.mail", "com.android.settings"), session.getBlockedAppsList());
    }

    @Test
    public void usageAccessDialogOpensSettingsAndOnceGrantedLeavingStartsTheService() throws Exception {
        ActivityHOme h = home();
        // With no usage access yet, the screen shows its dialog as soon as it opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_submit).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(h).getNextStartedActivity().getAction());
        controller.pause();
        // While access is not granted, leaving the screen starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // One usage record is added, so the screen finds access granted when it checks again.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.example.mail").setFirstTimeStamp(1).setLastTimeStamp(2).build());
        controller.resume();
        settle();
        // The same dialog is dismissed on resume; no new one is shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        controller.pause();
        assertEquals(new ComponentName(app, SaveMyAppsService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    /** Lets the drawer animate: frames pass and the window is drawn, as the device does. */
    static void frames(ActivityHOme h) {
        // A 320 by 480 bitmap gives the decor view a real canvas to draw on each frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            // 40 frames of 16 ms move the clock about 640 ms, long enough for the drawer animation
            // to finish.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            h.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerItemsAndHeader() throws Exception {
        ActivityHOme h = home();
        DrawerLayout drawer = (DrawerLayout) h.findViewById(R.id.drawer);
        assertEquals("App Locker is enabled", ((TextView) h.findViewById(R.id.tv_nav_draw_status)).getText().toString());
        drawer.openDrawer(Gravity.START);
        frames(h);
        // Home starts nothing; it only closes the drawer.
        assertNull(tap(h, R.id.nav_menue_item_home));
        frames(h);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        assertNull(shadowOf(h).getNextStartedActivity());

        drawer.openDrawer(Gravity.START);
        frames(h);
        // Settings starts nothing at the tap itself; ActivityReset starts only after the drawer
        // has closed.
        assertNull(tap(h, R.id.nav_menue_item_settings));
        frames(h);
        assertEquals(ActivityReset.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        assertEquals(PrivacyPolicyActivity.class.getName(), tap(h, R.id.nav_menue_item_privacy_policy).getComponent().getClassName());
        assertEquals("market://search?q=pub:Sample+Studio", tap(h, R.id.nav_menue_item_more_apps).getDataString());
        assertEquals("market://details?id=com.solvonor.applocker", tap(h, R.id.nav_menue_item_rate_us).getDataString());

        // no store app takes market://, a browser takes the web address
        ComponentName browser = new ComponentName("com.example.browser", "Main");
        // A browser now handles http and https, and checkActivities makes startActivity fail when
        // nothing resolves, so market links fall back to web addresses.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", tap(h, R.id.nav_menue_item_more_apps).getDataString());
        // The rate fallback uses http, while the more-apps fallback uses https.
        assertEquals("http://play.google.com/store/apps/details?id=com.solvonor.applocker", tap(h, R.id.nav_menue_item_rate_us).getDataString());

        // Turning the locker off in the stored settings changes the status text on a freshly
        // opened screen.
        session.setGloabalLockUnlock(false);
        assertEquals("App Locker is disabled", ((TextView) home().findViewById(R.id.tv_nav_draw_status)).getText().toString());
    }
}
