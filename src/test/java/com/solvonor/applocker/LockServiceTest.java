/*
 * Robolectric tests drive SaveMyAppsService from its start command and check which lock screen it
 * opens. front() fakes the foreground app by adding a usage-stats entry with a rising last-used
 * time. poll() advances the main looper's clock so the service's delayed polling runs, then takes
 * the next started activity intent. unlock() builds the lock screen from that intent and types the
 * PIN. Each test changes the front app and the session settings, then checks for a lock screen
 * within a short window, or for none.
 */
package com.solvonor.applocker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import com.solvonor.applocker.Service.SaveMyAppsService;
import com.solvonor.applocker.SessionManager.SessionManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/** SaveMyAppsService as the home screen starts it, polling what usage stats show in front. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvonor.applocker.Service") // its System.currentTimeMillis() follows Robolectric's clock
public class LockServiceTest {
    /**
     * A blocked package, a package never blocked, and a second package that one test adds to the
     * block list.
     */
    static final String WA = "com.whatsapp", CHROME = "com.android.chrome", MAIL = "com.example.mail";
    final Application app = RuntimeEnvironment.getApplication();
    final SessionManager session = new SessionManager(app);
    /**
     * front() increments this counter before each entry, so the package passed last carries the
     * newest last-used time.
     */
    long used;
    ServiceController<SaveMyAppsService> service;

    @Before
    public void startService() {
        // These service fields are static, so they are reset here and earlier tests' values don't
        // leak into this one.
        SaveMyAppsService.previousActivityOnTop = SaveMyAppsService.previousActivityUnlocked = "";
        SaveMyAppsService.prevousTimeStamp = 0L;
        SaveMyAppsService.isServiceRunning = SaveMyAppsService.doHavePermission = false;
        session.setPassword("1234");
        session.setPinCodeRequestMode(false);
        session.setBlockedAppsList(new ArrayList<>(Arrays.asList(WA)));
        // Chrome, which is not blocked, is in front before the service starts, so its first polls
        // have nothing to lock.
        front(CHROME);
        // startCommand(0, 1) passes flags 0 and start id 1; the first test sends start id 2 to
        // start it again.
        service = Robolectric.buildService(SaveMyAppsService.class, new Intent(app, SaveMyAppsService.class))
                .create().startCommand(0, 1);
    }

    void front(String pkg) {
        // The stats window from 0 to Long.MAX_VALUE / 2 contains every time the clock reaches in
        // these tests; only last-used time tells the entries apart.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(++used).build());
    }

    /** Lets the service poll for ms and returns the lock screen it opened, if any. */
    Intent poll(long ms) {
        // Runs every delayed post on the paused main looper that falls due within ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Pops the oldest started intent, so each call consumes at most one; null means nothing
        // was started since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Enters the PIN on the lock screen the service opened and closes it. */
    void unlock(Intent lock) {
        // setup() takes the lock screen through create, start and resume, as if the service's
        // intent had launched it.
        ActivityController<EnterPasswordCopy> c = Robolectric.buildActivity(EnterPasswordCopy.class, lock).setup();
        assertNull(poll(1200)); // no second lock screen over the first
        LockScreensTest.type(c.get(), "1234");
        assertTrue(c.get().isFinishing());
        // Ends the lock screen's lifecycle so it can't affect the polls that follow.
        c.pause().stop().destroy();
    }

    @Test
    public void blockedAppIsLockedAndLetThroughUntilAnotherAppComesToFront() {
        service.startCommand(0, 2); // started again while running
        assertNull(poll(1200));
        front(WA);
        Intent lock = poll(400);
        assertNull(shadowOf(app).getNextStartedActivity()); // one lock screen, not one per start
        assertEquals(EnterPasswordCopy.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("fromService", false));
        // The app's own package comes to front before the PIN is entered, as it would while the
        // lock screen shows.
        front(app.getPackageName()); // the lock screen itself
        unlock(lock);
        assertNull(poll(400)); // the flag stays while this app is in front
        // Returning straight to the unlocked app must start nothing for 2000 ms.
        front(WA);
        assertNull(poll(2000));
        // Bringing another app to front first withdraws the pass, so the next return to WhatsApp
        // locks again.
        front(CHROME);
        assertNull(poll(400));
        front(WA);
        assertNotNull(poll(400));
    }

    @Test
    public void relockDelayLetsTheSameAppBackUntilTheDelayHasPassed() {
        session.setBlockedAppsList(new ArrayList<>(Arrays.asList(WA, MAIL)));
        session.setDelayToLock(true);
        front(WA);
        unlock(poll(400));
        front(CHROME);
        // Five seconds in another app, which this test expects to be within the relock delay.
        poll(5000);
        front(WA);
        assertNull(poll(400)); // back within the delay
        front(CHROME);
        // Waits the whole delay limit; multiplying by 1000L turns seconds into milliseconds in
        // long arithmetic.
        poll(session.getGetDelayTimeLimit() * 1000L);
        front(WA);
        Intent lock = poll(400);
        assertNotNull(lock);
        unlock(lock);
        front(MAIL); // another locked app, straight from the unlocked one
        assertNotNull(poll(400));
    }

    @Test
    public void lockerOffLocksNothingAndPatternModeOpensPatternLock() {
        session.setGloabalLockUnlock(false);
        front(WA);
        assertNull(poll(2000));
        // WhatsApp is still in front, so turning the locker back on in pattern mode opens
        // PatternLock with no further switch of app.
        session.setGloabalLockUnlock(true);
        session.setSecurityModeTypePinOrPattern("pattern");
        Intent lock = poll(400);
        assertEquals(PatternLock.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("fromService", false));
    }
}
