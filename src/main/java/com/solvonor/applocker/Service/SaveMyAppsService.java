/*
 * Polls which app is in the foreground every 400 ms and, when it is on the stored blocked list,
 * launches a PIN or pattern screen on top of it. onStartCommand loads settings from SessionManager
 * and starts a Handler loop whose Runnable calls checkRunningApps while the global lock is on.
 * getForegroundApp picks the most recently used package from usage stats, and
 * goToEnterPinOrPattern records that package and the time before starting the chosen screen.
 * Public static fields hold the last locked and unlocked package and the launch time, and a
 * SessionManager flag lets an unlocked app stay open until another unblocked app is shown. The
 * loop runs until onDestroy removes the callback.
 */
package com.solvonor.applocker.Service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.solvonor.applocker.EnterPasswordCopy;
import com.solvonor.applocker.MyApplication;
import com.solvonor.applocker.PatternLock;
import com.solvonor.applocker.SessionManager.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SaveMyAppsService extends Service {
    public static  final  String TAG = "SaveMyAppsService";
    private ArrayList<String> lockedAppsList;
    private SessionManager sessionManager;

  /**
   * The package for which a lock screen was last started; it is compared with the next foreground
   * package to apply the delay-to-lock rule.
   */
  public static    String previousActivityOnTop = "";
  /**
   * Compared with the foreground package to recognise an app already unlocked; inside this class
   * it is only read and cleared to empty.
   */
  public static    String previousActivityUnlocked = "";
    public static  boolean isServiceRunning = false;
    /**
     * Set on each start so the static stop() can reach the running service.
     */
    public static SaveMyAppsService instance;
    public static final String ServieCompleteName = "com.umbrellaapps.chat.Service.SaveMyAppsService.class";
    String CURRENT_PACKAGE_NAME = "";
    boolean previousAppUnlocked = false;
    /**
     * Taken once per start and read by getForegroundApp, so usage access granted later takes
     * effect only after the next start.
     */
    public static boolean doHavePermission = false;
    public boolean globalLockUnlock;
    /**
     * Time of the last lock screen launch, used to measure the delay-to-lock interval.
     */
    public static Long prevousTimeStamp = 0L;

    Handler h ;
    int delay;   // polling interval in ms
    Runnable runnable;
    private String securityModeType = "mode_pin";



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // isServiceRunning becomes true only once onStartCommand runs.
        isServiceRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        isServiceRunning = true;

        sessionManager = new SessionManager(SaveMyAppsService.this);
        CURRENT_PACKAGE_NAME = getApplicationContext().getPackageName();
        doHavePermission = doIHavePermission();
        globalLockUnlock  = sessionManager.isGloabalLockUnlock();
        securityModeType = sessionManager.getSecurityModeTypePinOrPattern();
        // A further start replaces the running check rather than adding a second one.
        if (h != null) h.removeCallbacks(runnable);
        h = new Handler();
        delay = 400;

        runnable = new Runnable() {
            public void run() {
                // The setting is read on every tick instead of the cached globalLockUnlock, so
                // toggling it takes effect without restarting the service.
                if(sessionManager.isGloabalLockUnlock()){
                    checkRunningApps();
                }


               // Reposting from inside run keeps the loop going whether or not the check ran.
               h.postDelayed(this, delay);
            }
        };

        scheduleMethod();


        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method does not use.
        return START_STICKY;
    }
    // starts the periodic foreground app check
    private void scheduleMethod() {
        h.postDelayed(runnable, delay);
    }



    public void checkRunningApps() {
        // Re-read on every tick so list changes apply within one poll.
        lockedAppsList = sessionManager.getBlockedAppsList();
        final String activityOnTop = getForegroundApp();




        // Once set, the flag lets the unlocked app through until some other unblocked app, other
        // than this package, comes to the front and clears it. Other blocked apps stay locked.
        if (lockedAppsList.contains(activityOnTop) && !(sessionManager.getFlag() && activityOnTop.equals(previousActivityUnlocked))) {

            // Whole seconds since the last lock screen launch, truncated; for example 2500 ms
            // gives 2. Zero means less than a second has passed.
            long durationInSeconds = (System.currentTimeMillis()- prevousTimeStamp ) / 1000;

// if current activity and previous activity is same
            if (activityOnTop.equals(previousActivityOnTop)){

              // with delay to lock on, lock again only after the delay has passed
                if (sessionManager.isDelayToLock()){

                   // Relocks only when strictly more seconds than the stored limit have passed:
                   // with a limit of 5, 6 seconds relocks but 5 does not, and 0 never does.
                   if (durationInSeconds != 0 && durationInSeconds > sessionManager.getGetDelayTimeLimit()){
                       Log.d(TAG, "checkRunningApps: 3************");
                       goToEnterPinOrPattern(activityOnTop);
                       previousActivityUnlocked = "";
                   }
                    // hide lock pattern and pin when it is unlocked once
                    else if (previousActivityUnlocked.equals(activityOnTop)){
                        // Setting the flag makes the outer condition skip this package on later
                        // ticks.
                        sessionManager.setFlag(true);
                    }else {

                       Log.d(TAG, "checkRunningApps: zzzzzzzzzzhhhhhhhhhhhhh");
                        goToEnterPinOrPattern(activityOnTop);
                        previousActivityUnlocked = "";
                    }
                }else{
                    Log.d(TAG, "checkRunningApps: 4*********************");
                    // Without the delay setting, the same package coming back to the front is
                    // locked at once.
                    goToEnterPinOrPattern(activityOnTop);
                    previousActivityUnlocked = "";
                }
            }else{
                Log.d(TAG, "checkRunningApps: 5************");
                // A different blocked package is locked at once, whatever the delay setting.
                goToEnterPinOrPattern(activityOnTop);
                previousActivityUnlocked = "";

            }

        } else if (!lockedAppsList.contains(activityOnTop) && !activityOnTop.equals(CURRENT_PACKAGE_NAME)) {
            // Cleared only when an unblocked app other than this one is in front, so this app's
            // own lock screen coming forward does not clear it.
            if (sessionManager.getFlag()) {
                sessionManager.setFlag(false);
            }
        }
    }


    private void goToEnterPinOrPattern(String previousAppOnTop) {
        // Package and time are stored before the launch check, so even a skipped launch restarts
        // the delay timer.
        previousActivityOnTop = previousAppOnTop;
        prevousTimeStamp = System.currentTimeMillis();

        Intent intent;
        // The mode is read fresh rather than from the cached securityModeType; "mode_pin" picks
        // the PIN screen and any other value the pattern screen.
        if (sessionManager.getSecurityModeTypePinOrPattern().equals("mode_pin")){
            intent = new Intent(SaveMyAppsService.this, EnterPasswordCopy.class);

        }else{
            intent = new Intent(SaveMyAppsService.this, PatternLock.class);

        }
          // No second lock screen is started while the flag says one is running;
          // SampleDeviceAdminReceiver and getForegroundApp clear it.
          if (MyApplication.getApplicationInstance().isSecurityActivityRuning) {
              Log.d(TAG, "goToEnterPinOrPattern: 3333333333333333");
          }else{
                  Log.d(TAG, "goToEnterPinOrPattern: 4444444444444444");
                  intent.putExtra("fromService",true);
                  // NEW_TASK is required to start an activity from a service context.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(intent);
          }

    }


    public boolean doIHavePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            // Permission is inferred from whether any usage stats come back, since without usage
            // access the query returns an empty list.
            List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());

            return !statsList.isEmpty();
        }else{
            // Below Lollipop this reports no permission; getForegroundApp's older path does not
            // use it.
            return false;
        }
    }

    public static void stop() {

        if (instance != null) {
            instance.stopSelf();
        }
    }

    public String getForegroundApp() {
        // Returned when no usage data is found; it then fails the blocked-list check unless that
        // exact string was stored there.
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (doHavePermission) {

                UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // Looks back 1,000,000 ms, about 16.7 minutes, of daily usage stats.
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                if (appList != null && appList.size() > 0) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : appList) {
                        // Keyed by last-used time, so the largest key is the most recently used
                        // package; entries with the same timestamp overwrite one another.
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                }
            }
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            // The older path takes the first running process name that ActivityManager reports.
            currentApp = tasks.get(0).processName;
        }

        Log.d(TAG, "getForegroundApp: current app===========>"+currentApp);
        // check is scurity activity is running
        if(currentApp.equals("com.sec.android.app.launcher") && MyApplication.getApplicationInstance().isScurityActivityRuning()){
            Toast.makeText(getApplicationContext(),"setScurityActivityRuning(false)",Toast.LENGTH_SHORT).show();
            MyApplication.getApplicationInstance().setScurityActivityRuning(false);
        }



        return currentApp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without removing the callback, the Runnable would keep reposting itself after the
        // service is gone.
        h.removeCallbacks(runnable); // stop polling
        isServiceRunning = false;
    }
}
