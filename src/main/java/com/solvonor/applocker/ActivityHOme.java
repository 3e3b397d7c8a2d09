/*
 * Shows every launchable app with a lock toggle and keeps the set of locked package names in
 * SessionManager. onCreate builds the toolbar, drawer and ads, then GetInstalledAppsTask loads the
 * apps on a worker thread and installs the adapter. Each click handler first reloads the package
 * list from the session, changes it, and writes the whole list back. Each resume starts
 * CheckUsageStatsPermissionTask, which sets startService. onPause reads that flag to decide
 * whether to start SaveMyAppsService. Interstitial ads are counted per toggle and shown only when
 * the remove-ads flag is off and an ad has loaded.
 */
package com.solvonor.applocker;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.solvonor.applocker.Adapters.Apps_List_Adapter;
import com.solvonor.applocker.Models.BlockedApps;
import com.solvonor.applocker.Promotions.Promotions;
import com.solvonor.applocker.Service.SaveMyAppsService;
import com.solvonor.applocker.SessionManager.SessionManager;
import com.solvonor.applocker.Utils.AppConstants;
import com.solvonor.applocker.Utils.Helper;
import com.solvonor.applocker.Widgets.ExTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHOme extends GenericActivity {

    Context context;
    RecyclerView recyclerView;
    Apps_List_Adapter apps_list_adapter;
    private static final String TAG = "HomeActivity....";
    DrawerLayout drawerLayout;
    /**
     * Set in onCreate and set to null in onDestroy, so anything reading this static field after
     * the screen is destroyed gets null.
     */
    public static SessionManager sessionManager;
    /**
     * Package names of locked apps. Each click handler reloads this from the session before
     * changing it and then saves the whole list.
     */
    ArrayList<String> blockedAppsPackagesList;
    /**
     * Public and static, so it can be reached without an instance. Each onCreate overwrites it
     * with the newest screen's view.
     */
    public static ImageView iv_checkbox_device_admin;
    ImageView iv_checkbox_play_store;
    ImageView iv_checkbox_setting;
    ImageView iv_whatsapp_lock;
    ImageView iv_play_lock;
    ImageView iv_Setting_lock;
    public static TextView tv_nav_draw_status;
    Dialog d;
    /**
     * Written by CheckUsageStatsPermissionTask on a worker thread and read in onPause on the main
     * thread.
     */
    private boolean startService = false;
    Toolbar toolbar;
    /**
     * Rows shown by the adapter. It stays null until GetInstalledAppsTask delivers its result, and
     * a row's index here is the position carried in the row view's tag.
     */
    ArrayList<BlockedApps> blockedAppsList;

    /**
     * Created in GetInstalledAppsTask.onPreExecute, which runs inside execute() in onCreate, so it
     * exists for the rest of the activity's life.
     */
    ProgressDialog pb;
    GetInstalledAppsTask getInstalledAppsTask;
    CheckUsageStatsPermissionTask checkUsageStatsPermissionTask;

    PackageManager pm;
    /**
     * Set when the custom interstitial dialog is built and read later by the image response
     * listener, so a promoted app that is already installed is never advertised.
     */
    boolean isInstalled = false;

    /**
     * Raised by the settings drawer item and read in onDrawerClosed. It is cleared in onPause, so
     * only the drawer close that directly follows the tap opens ActivityReset.
     */
    boolean goToSettingActivity = false;
    public static TextView tv_admin_protected_status;
    AdView adView;

    // Admob ad
    InterstitialAd interstitialAd;
    AdRequest interstitialAdrequest;
    AdRequest nativeAdRequest;
    NativeExpressAdView native_ad_view;


    /**
     * One tap counter per toggle row, so for example three taps on settings show an ad even if the
     * other rows were never tapped.
     */
    int settingAdCounter, playStoreAdCounter, deviceAdminAdCounter;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int PERMISSIONS_CODE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Init tool bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);

        // The session must exist before the blocked list is read. context must be set before
        // initInterstitialAd, which reads resources through it.
        sessionManager = new SessionManager(this);
        context = this;

        // Loaded once here. getBlockStatus uses this copy while building rows, and onResume uses
        // it to draw the toggles.
        blockedAppsPackagesList = sessionManager.getBlockedAppsList();
        iv_checkbox_device_admin = (ImageView) findViewById(R.id.iv_checkbox_device_admin);
        iv_checkbox_play_store = (ImageView) findViewById(R.id.iv_checkbox_play_store);
        iv_checkbox_setting = (ImageView) findViewById(R.id.iv_checkbox_setting);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        initAdview();
        initInterstitialAd();
        // Each counter starts at zero, so the first ad for a row appears on its third tap.
        settingAdCounter = playStoreAdCounter = deviceAdminAdCounter = 0;
        initNavigationDrawer();
        // The task runs its onPreExecute at once on the main thread, so the progress dialog is
        // visible before the app scan starts.
        getInstalledAppsTask = new GetInstalledAppsTask();
        getInstalledAppsTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on every resume, as in onActivityResult, onBackPressed and onDestroy.
        // handleViewClick sets it to true around the device-admin change.
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
        // A new task is needed on every resume because an AsyncTask instance can be executed only
        // once. The three string arguments are ignored by doInBackground.
        checkUsageStatsPermissionTask = new CheckUsageStatsPermissionTask();
        checkUsageStatsPermissionTask.execute("", "", "");
        // Uses the field, which the click handlers keep in step with the session, so the toggles
        // match the last saved state.
        initializeToggleStates(blockedAppsPackagesList);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // init toggle button states
    private void initializeToggleStates(ArrayList<String> blockedAppsPackagesList) {

        // Looked up again on each call and stored in a static field, so the static always points
        // at this screen's view after a resume.
        tv_admin_protected_status = (TextView) findViewById(R.id.tv_admin_protected_status);
        if (sessionManager.isAdministrativePermission()) {
            tv_admin_protected_status.setText(R.string.Protected_With_Admin_Authority);
            iv_checkbox_device_admin.setBackgroundResource(R.drawable.toggle_on);
        } else {
            tv_admin_protected_status.setText("Not Protected With Admin Authority");
            iv_checkbox_device_admin.setBackgroundResource(R.drawable.toggle_off);
        }

        // Matching is by exact package name. Only these two fixed packages drive the two system
        // toggles.
        if (blockedAppsPackagesList.contains("com.android.vending")) {
            iv_checkbox_play_store.setBackgroundResource(R.drawable.toggle_on);
        } else {
            iv_checkbox_play_store.setBackgroundResource(R.drawable.toggle_off);
        }
        if (blockedAppsPackagesList.contains("com.android.settings")) {
            iv_checkbox_setting.setBackgroundResource(R.drawable.toggle_on);
        } else {
            iv_checkbox_setting.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    // Fetch installed apps
    private ArrayList<BlockedApps> getApplications() {

        ArrayList<BlockedApps> appsArrayList = new ArrayList<>();
        PackageManager pm = getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns one entry per launcher activity, so a package with two launcher activities
        // produces two rows.
        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo app : pkgAppsList) {
            BlockedApps blockedApp = new BlockedApps();
            // skip this app itself and the phone app
            if (!app.activityInfo.packageName.equals(getApplicationContext().getPackageName()) && !app.loadLabel(pm).toString().equals("Phone")) {
                blockedApp.setPackageName(app.activityInfo.packageName);
                blockedApp.setAppIcon(app.loadIcon(pm));
                // Runs on the worker thread and checks against the list loaded in onCreate.
                boolean checkLockStatus = getBlockStatus(app.activityInfo.packageName);
                blockedApp.setLocked(checkLockStatus);// app_lock_status
                blockedApp.setAppName(app.loadLabel(pm).toString());
                appsArrayList.add(blockedApp);
            }
        }
        return appsArrayList;
    }

    // get blocked status
    private boolean getBlockStatus(String packageName) {
        // A null list means nothing counts as locked, so every row starts unlocked.
        if (blockedAppsPackagesList != null) {
            if (blockedAppsPackagesList.contains(packageName)) {
                return true;
            }
        }

        return false;
    }

    // get app title via package name
    private String getAppTitle(PackageManager packageManager, int position) {
        ApplicationInfo applicationInfo = null;
        try {
            // Looks up the package at the given index of AppConstants.appsList. An index outside
            // that array throws instead of being caught.
            applicationInfo = packageManager.getApplicationInfo(AppConstants.appsList[position], 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // Falls back to the literal "NameNOtFound" when the package is not installed.
        final String title = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "NameNOtFound");
        return title;

    }

    // fetch app icon
    private Drawable getAppIcon(String packageName, PackageManager pm, int position) {
        Drawable icon = null;
        try {
            // On a missing package it shows a toast with the exception text and returns null, so
            // callers must accept a null icon.
            icon = pm.getApplicationIcon(AppConstants.appsList[position]);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "Exception=" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        return icon;
    }


    // show uasge stat permission dialog
    private void showDialogUsageStatsPermission() {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.permission_dialog_laout);
        // Dismissing the dialog only closes it. If access is still missing, the next resume checks
        // again and shows the dialog again.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button btn_dialog_submit = (Button) dialog.findViewById(R.id.btn_dialog_submit);
        btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                dialog.dismiss();
                // Opens the system usage-access screen. The permission is checked again by
                // CheckUsageStatsPermissionTask on the next resume.
                startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));

            }

        });


        dialog.show();

    }

    // Check app is having uasge access permission or not
    public boolean doIHaveUsageStatisticsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            // Asks for daily stats from the epoch to now. An empty result is read as no access,
            // which is also what a device with no recorded usage returns.
            List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            return !queryUsageStats.isEmpty();
        }
        // Below Lollipop it reports no permission, but CheckUsageStatsPermissionTask never calls
        // it on those versions.
        return false;
    }

    // Init navigation drawer
    public void initNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View navigaitionView_Header = findViewById(R.id.header);


        tv_nav_draw_status = (TextView) navigaitionView_Header.findViewById(R.id.tv_nav_draw_status);
        // The header text reflects the global lock flag only at creation. This method does not
        // update it afterwards.
        if (sessionManager.isGloabalLockUnlock()) {
            tv_nav_draw_status.setText(R.string.App_Locker_is_enable);
        } else {
            tv_nav_draw_status.setText(R.string.App_Locker_is_disable);
        }


        View nav_menue_item_home = findViewById(R.id.nav_menue_item_home);
        nav_menue_item_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        View nav_menue_item_settings = findViewById(R.id.nav_menue_item_settings);
        nav_menue_item_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                // Only raises the flag. The activity is started in onDrawerClosed, so it opens
                // after the drawer has finished closing.
                goToSettingActivity = true;

            }
        });
        View nav_menue_item_more_apps = findViewById(R.id.nav_menue_item_more_apps);
        nav_menue_item_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market scheme first. If no app handles it, the catch
                    // opens the same search in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
            }
        });

        View nav_menue_item_rate_us = findViewById(R.id.nav_menue_item_rate_us);
        nav_menue_item_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookAnayticsEvent("rate_us");
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Same fallback pattern for this app's own store page: market scheme first,
                    // then the web page on ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));

                }
            }
        });


        View nav_menue_item_privacy_policy = findViewById(R.id.nav_menue_item_privacy_policy);
        nav_menue_item_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHOme.this, PrivacyPolicyActivity.class));
            }
        });


        //////////////////////////////////// set menue items/////////////////////////////
        setMenueItem(nav_menue_item_home, R.drawable.ic_nav_drawer_home, getResources().getString(R.string.menue_item_HOME));
        // Each menu item view must contain the iv_nav_menue and tv_nav_menu_item children that
        // setMenueItem looks up.
        setMenueItem(nav_menue_item_settings, R.drawable.ic_nav_drawer_settings, getResources().getString(R.string.menue_item_Setting));
        setMenueItem(nav_menue_item_more_apps, R.drawable.ic_nav_drawer_more_apps, getResources().getString(R.string.menue_item_More_Apps));
        setMenueItem(nav_menue_item_rate_us, R.drawable.ic_nav_drawer_rate_us, getResources().getString(R.string.menue_item_Rate_Us));
        setMenueItem(nav_menue_item_privacy_policy, R.drawable.ic_nav_drawer_privacy, getResources().getString(R.string.privacy_policy));

        //  init Drawer Listener
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawer) {
                super.onDrawerClosed(drawer);

                // open ActivityReset once the drawer has closed after a settings tap
                if (goToSettingActivity) {
                    // The flag is not cleared here. onPause clears it when ActivityReset comes to
                    // the front, so later drawer closes do not launch it again.
                    Intent i = new Intent(context, ActivityReset.class);
                    startActivity(i);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Draws the toolbar's drawer icon in the state that matches the drawer.
        actionBarDrawerToggle.syncState();
    }


    // Set Nav drawer items
    private void setMenueItem(View nav_menue_item_home, int drawable, String text) {
        ImageView iv_nav_menue = (ImageView) nav_menue_item_home.findViewById(R.id.iv_nav_menue);
        ExTextView tv_nav_menu_item = (ExTextView) nav_menue_item_home.findViewById(R.id.tv_nav_menu_item);
        iv_nav_menue.setImageResource(drawable);
        tv_nav_menu_item.setText(text);
    }

    // Check is pakage install or not
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Success means the package exists. NameNotFoundException is turned into false, so the
            // method never throws for an unknown name.
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // App lock unlock handler
    public void appLockUnloackHandle(View v) {
        blockedAppsPackagesList = sessionManager.getBlockedAppsList(); // the receiver may have changed it
        // The row view's tag must be the row index as a string. Any other tag makes parseInt
        // throw.
        int position = Integer.parseInt(v.getTag().toString());

        // Flips the row's lock state. Only the unlock branch counts toward an interstitial ad.
        if (blockedAppsList.get(position).isLocked()) {
            blockedAppsList.get(position).setLocked(false);


            // Show interstitial ad at every 4th click on lock unlock
            showIntersstitialAdOnLockUnlock(position);

            apps_list_adapter.notifyDataSetChanged();
            // Removes the package only if present. List.remove(Object) drops the first match.
            if (blockedAppsPackagesList.contains(blockedAppsList.get(position).getPackageName())) {
                blockedAppsPackagesList.remove(blockedAppsList.get(position).getPackageName());

            }
        } else {
            blockedAppsList.get(position).setLocked(true);
            apps_list_adapter.notifyDataSetChanged();

            // The contains check keeps each package in the list at most once.
            if (!blockedAppsPackagesList.contains(blockedAppsList.get(position).getPackageName())) {
                blockedAppsPackagesList.add(blockedAppsList.get(position).getPackageName());

            }
        }

        // Saved after every tap, so the session holds the latest state even if the activity is
        // killed.
        sessionManager.setBlockedAppsList(blockedAppsPackagesList);
    }

    // Show interstitial ad at every 4th click on lockunlock
    private void showIntersstitialAdOnLockUnlock(int position) {

        // The counter is wrapped back to zero past 10000 before the increment. For example, 10001
        // becomes 0 and then 1.
        if (blockedAppsList.get(position).getShowingAddcounter() > 10000) {
            blockedAppsList.get(position).setShowingAddcounter(0);
        }

        blockedAppsList.get(position).setShowingAddcounter(blockedAppsList.get(position).getShowingAddcounter() + 1);
        // The counter lives in the row's BlockedApps object, so each app counts on its own and the
        // counts restart when a new list is loaded.
        if (blockedAppsList.get(position).getShowingAddcounter() % LOCK_UNLOCK_TRIES == 0) {
            if (!MyApplication.getApplicationInstance().isRemoveAds) {
                // If no ad has loaded yet, this tap simply shows nothing. A new load is requested
                // only after an ad closes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }

    }

    // Home activity click handler
    public void handleViewClick(View v) {
        blockedAppsPackagesList = sessionManager.getBlockedAppsList(); // the receiver may have changed it
        // The tag must be exactly "setting", "play store" or "device admin". Any other tag only
        // re-saves the list unchanged.
        String tag = v.getTag().toString();
        if (tag.equals("setting")) {
            // The counter is raised before the toggle, so the third, sixth and later taps on this
            // row show an ad.
            settingAdCounter = settingAdCounter + 1;
            showAdOnHandleViewClick(settingAdCounter);
            if (blockedAppsPackagesList.contains("com.android.settings")) {
                blockedAppsPackagesList.remove("com.android.settings");
                iv_checkbox_setting.setBackgroundResource(R.drawable.toggle_off);
            } else {
                blockedAppsPackagesList.add("com.android.settings");
                iv_checkbox_setting.setBackgroundResource(R.drawable.toggle_on);
            }

        } else if (tag.equals("play store")) {
            playStoreAdCounter = playStoreAdCounter + 1;
            showAdOnHandleViewClick(playStoreAdCounter);
            if (blockedAppsPackagesList.contains("com.android.vending")) {
                blockedAppsPackagesList.remove("com.android.vending");
                iv_checkbox_play_store.setBackgroundResource(R.drawable.toggle_off);
            } else {
                blockedAppsPackagesList.add("com.android.vending");
                iv_checkbox_play_store.setBackgroundResource(R.drawable.toggle_on);
            }
        } else if (tag.equals("device admin")) {
            deviceAdminAdCounter = deviceAdminAdCounter + 1;
            showAdOnHandleViewClick(deviceAdminAdCounter);
            // This branch does not touch the package list, but the list is still written back at
            // the end. The flag is set to true on both paths and cleared again on resume or when
            // an activity result arrives.
            if (policyManager.isAdminActive()) {
                disAbleDeviceAdmin();
                MyApplication.getApplicationInstance().setScurityActivityRuning(true);
            } else {
                MyApplication.getApplicationInstance().setScurityActivityRuning(true);
                enableDeviceAdmin();
            }
        }
        sessionManager.setBlockedAppsList(blockedAppsPackagesList);
    }

    // Show ad on clicking any tab item in homepage for every 3rd tap
    private void showAdOnHandleViewClick(int showingAdCounter) {

        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            if (interstitialAd != null) {
                // Shows on every third tap, for example counts 3, 6 and 9. interstitialAd is null
                // when ads were off at creation, hence the null check.
                if (showingAdCounter % 3 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        }
    }


    // Initialize interstitial ads for Devices
    private void initInterstitialAd() {
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.adid));
            // The first load starts before the listener is attached. The listener only reacts to
            // later events.
            requestNewInterstitial();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "onAdClosed: ");
                    // Requests a fresh ad each time one closes, so the next trigger has one ready.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    // request for Ads
    public void requestNewInterstitial() {
        if (!MyApplication.getApplicationInstance().isRemoveAds)

        {
            // The listed device IDs get test ads instead of live ones.
            interstitialAdrequest = new AdRequest.Builder().addTestDevice("7AD06162143BE4003F6510A542CA077C").addTestDevice("B233CD3C7FC03AC6024F509B2E21116D").addTestDevice("B46E07EEE1B6E63BA57B6E012E403E7A").build();
            interstitialAd.loadAd(interstitialAdrequest);
        }
    }


    ///  init native Ads  ////////////////////////


    public void initNativieAds() {
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            nativeAdRequest = new AdRequest.Builder().addTestDevice("7AD06162143BE4003F6510A542CA077C").
                    addTestDevice("B233CD3C7FC03AC6024F509B2E21116D").
                    addTestDevice("7AD06162143BE4003F6510A542CA077C")
                    .build();
            native_ad_view = (NativeExpressAdView) findViewById(R.id.native_ad_view);
            // The view is made visible only from onAdLoaded, and only if ads are still on and
            // connectivity is present.
            native_ad_view.loadAd(nativeAdRequest);
            native_ad_view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()

                {
                    super.onAdLoaded();
                    if (!MyApplication.getApplicationInstance().isRemoveAds) {
                        if (checkInternetConnectivity()) {
                            native_ad_view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }


    // Reset list adapter on installed app update
    private void updateDisplay(ArrayList<BlockedApps> result) {
        // Replaces both the rows and the adapter. From here on, the view tags index into this
        // list.
        blockedAppsList = result;
        apps_list_adapter = new Apps_List_Adapter(this, blockedAppsList);
        recyclerView.setAdapter(apps_list_adapter);

    }

    // Handling Dangerous permission for Marshmallow
    private void checkPermissions() {

        // Both storage permissions are requested together if either one is missing.
        if (!isPermissionAllowed()) {
            //If permission is not enabled asking.
            requestPermissions();
        }
    }

    private boolean isPermissionAllowed() {
        //Getting the permission status
        int resultReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        //If permission is granted returning true
        if (resultReadExternalStorage == PackageManager.PERMISSION_GRANTED &&
                resultWriteExternalStorage == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }


    //Requesting permission
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
    }


    //After permission is granted or declined
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_CODE) {
            // Only the first result, read storage, decides the outcome. On a grant with
            // connectivity, custom promotions are shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkInternetConnectivity()) {
                    showAds();
                }
                Toast.makeText(this, "Permissions granted",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Oops you just denied the permission",
                        Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any started activity clears the flag.
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
        // finish is called after the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static reference so it does not outlive this screen.
        if (sessionManager != null) {
            sessionManager = null;
        }
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
        // A list still loading, e.g. when the screen is turned, must not finish on this dead screen.
        getInstalledAppsTask.cancel(true);
        // pb is non-null here because onPreExecute created it in onCreate.
        pb.dismiss();
    }

    private class GetInstalledAppsTask extends AsyncTask<String, String, ArrayList<BlockedApps>> {

        @Override
        protected void onPreExecute() {
            pb = new ProgressDialog(context);
            pb.setIndeterminate(true);
            pb.show();
        }

        @Override
        protected ArrayList<BlockedApps> doInBackground(String... params) {
            // Loads labels and icons for every launcher activity off the main thread.
            return getApplications();
        }

        @Override
        protected void onPostExecute(ArrayList<BlockedApps>
                                             result) {

            // If the task was cancelled, onPostExecute is not called, so a destroyed screen never
            // gets a new adapter.
            pb.hide();
            pb.dismiss();
            updateDisplay(result);


        }
    }

    // Evenet for on Pause overniden
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any pending settings launch from the drawer.
        goToSettingActivity = false;
        // SaveMyAppsService is started only when it is not already running and
        // CheckUsageStatsPermissionTask has set startService. That task runs from onResume, so the
        // value seen here comes from the most recent resume and may still be false if the task has
        // not finished.
        if (!SaveMyAppsService.isServiceRunning && startService) {
            startService(new Intent(ActivityHOme.this, SaveMyAppsService.class));
        }
        checkUsageStatsPermissionTask.cancel(true); // onResume checks again


        // Logs the current locked-package list each time the screen pauses.
        Log.d(TAG, "onPause: blocked apps list=====>" + blockedAppsPackagesList.toString());
    }

    public void showAds() {
        Promotions promotions = new Promotions(this);
        // Shows a custom promotion only when there is connectivity and Promotions allows it.
        if (checkInternetConnectivity() && promotions.getCustomInterstitialAds()) {
            //custom
            final ArrayList<String> customInterstitial = sessionManager
                    .loadArray("CUSTOM_INTERSTITIAL");
            if (customInterstitial.size() > 0) {
                showCustomInterstitialDialog(customInterstitial);
            }
        }
    }

    private void showCustomInterstitialDialog(final ArrayList<String> customInterstitial) {
        d = new Dialog(this, R.style.Theme_Dialog);
        d.setContentView(R.layout.interstitial_dialog);
        d.setCancelable(true);

        // Checked before the image loads, so the response listener sees a fixed value.
        isInstalled = isPackageInstalled(customInterstitial.get(0), pm);

        final ImageView ivInterstitial = (ImageView) d.findViewById(R.id.ivInterstitial);

        Button btnClose = (Button) d.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        String imageUrl = Helper.fileBaseUrl + customInterstitial.get(1);
        // A fresh queue is created for this single request and stopped in either callback.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        // Passing 0 and 0 as maximum width and height asks Volley not to downscale the image.
        ImageRequest ir = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                mRequestQueue.stop(); // its one request is done; its threads end
                if (!MyApplication.getApplicationInstance().isRemoveAds) {

                    // The dialog appears only with a bitmap, a non-empty package name and the
                    // package not installed. Otherwise nothing is shown.
                    if (response != null && !customInterstitial.get(0).equals("") && !isInstalled) {
                        ivInterstitial.setImageBitmap(response);
                        ivInterstitial.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the image passes the promoted package to Helper.rate.
                                Helper.rate(ActivityHOme.this, customInterstitial.get(0));
                            }
                        });
                        // Shown only after the image arrives, so a failed download leaves the user
                        // with no dialog.
                        d.show();
                    }
                }
            }
        }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mRequestQueue.stop();
                        error.printStackTrace();
                    }
                });

        mRequestQueue.add(ir);
    }

    /**
     * Checks usage access off the main thread and publishes the result through startService and
     * SaveMyAppsService.doHavePermission.
     */
    private class CheckUsageStatsPermissionTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {


            // Before Lollipop, no usage-access check is made and the service is allowed to start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (doIHaveUsageStatisticsPermission()) {
                    startService = true;
                    SaveMyAppsService.doHavePermission = true;
                } else {
                    SaveMyAppsService.doHavePermission = false;
                    startService = false;
                    // The dialog must be built on the main thread. isCancelled stops it from
                    // appearing after onPause has cancelled this run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) showDialogUsageStatsPermission();
                        }
                    });
                }


            } else {
                startService = true;


            }


            // The return value is unused. The task has no onPostExecute and acts only through the
            // shared flags.
            return "";
        }
    }

}
