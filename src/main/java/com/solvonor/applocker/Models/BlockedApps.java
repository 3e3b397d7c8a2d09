/*
 * Holds one row of the app list, read and written through getters and setters with no checks.
 */
package com.solvonor.applocker.Models;

import android.graphics.drawable.Drawable;

/**
 * One app of the home screen's list: its package, label, icon, whether it is locked, and how many
 * lock taps it has had (for the interstitial cadence).
 */
public class BlockedApps {
    private String packageName;
    private String appName;
    private Drawable appIcon;
    private boolean locked;
    private int showingAddcounter;

    /**
     * Leaves every field at its Java default: null text and icon, unlocked, counter 0.
     */
    public BlockedApps() {
    }

    /**
     * The argument order differs from the field order, with the lock state second; the counter is
     * not set here and starts at 0.
     */
    public BlockedApps(String packageName, boolean locked, String appName, Drawable appIcon) {
        this.packageName = packageName;
        this.locked = locked;
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getShowingAddcounter() {
        return showingAddcounter;
    }

    /**
     * Takes any int as given, with no range check.
     */
    public void setShowingAddcounter(int showingAddcounter) {
        this.showingAddcounter = showingAddcounter;
    }
}
