/*
 * Reads and writes every app setting as a key in one private SharedPreferences file, each getter
 * giving a default when its key is absent. Lists such as the blocked packages are stored as one
 * comma-joined string and split back on read. Each setter commits with apply, so a getter called
 * right after sees the new value at once while the disk write happens later. Any number of
 * instances may exist; they all share the same file.
 */
package com.solvonor.applocker.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvonor.applocker.Utils.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's stored settings, in one SharedPreferences file. A first start asks for a new PIN, with
 * the PIN mode, the locker on and nothing blocked.
 */
public class SessionManager {

    private static final String PREF_NAME = "AppLockerPrefs";
    /**
     * Items must not contain a comma, or they are split into several on read.
     */
    private static final String SEPARATOR = ",";
    /**
     * Returned as is by getGetDelayTimeLimit; no stored value overrides it.
     */
    private static final int DEFAULT_DELAY_TIME_LIMIT = 10; // seconds before a let-through app locks again

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every instance built from any
        // context opens the same file by name.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public ArrayList<String> getBlockedAppsList() {
        return loadArray("BLOCKED_APPS");
    }

    public void setBlockedAppsList(ArrayList<String> blockedApps) {
        // Two packages "a.b" and "c.d" are stored as "a.b,c.d"; an empty list is stored as "".
        pref.edit().putString("BLOCKED_APPS", TextUtils.join(SEPARATOR, blockedApps)).apply();
    }

    public ArrayList<String> loadArray(String arrayName) {
        String joined = pref.getString(arrayName, "");
        // The empty check is needed because "".split(",") gives [""], one empty item; a fresh
        // modifiable list is returned, so callers may add to it and save it back.
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(joined.split(SEPARATOR)));
    }

    public String getPassword() {
        // An empty string stands for no PIN saved yet.
        return pref.getString("PASSWORD", "");
    }

    public void setPassword(String password) {
        pref.edit().putString("PASSWORD", password).apply();
    }

    public String getSecurityPattern() {
        return pref.getString("SECURITY_PATTERN", "");
    }

    public void setSecurityPattern(String pattern) {
        pref.edit().putString("SECURITY_PATTERN", pattern).apply();
    }

    public String getSecurityQuestion() {
        return pref.getString("SECURITY_QUESTION", "");
    }

    public void setSecurityQuestion(String answer) {
        pref.edit().putString("SECURITY_QUESTION", answer).apply();
    }

    public String getSecurityModeTypePinOrPattern() {
        // With no stored mode, the PIN mode is used.
        return pref.getString("SECURITY_MODE", AppConstants.SECURITY_MODE_PIN);
    }

    public void setSecurityModeTypePinOrPattern(String mode) {
        pref.edit().putString("SECURITY_MODE", mode).apply();
    }

    public boolean isPinCodeRequestMode() {
        // Defaults to true, so with nothing stored the PIN screen asks for a new PIN.
        return pref.getBoolean("PIN_CODE_REQUEST_MODE", true);
    }

    public void setPinCodeRequestMode(boolean requestMode) {
        pref.edit().putBoolean("PIN_CODE_REQUEST_MODE", requestMode).apply();
    }

    public boolean isGloabalLockUnlock() {
        // Defaults to true, so the locker is on until turned off.
        return pref.getBoolean("GLOBAL_LOCK", true);
    }

    public void setGloabalLockUnlock(boolean locked) {
        pref.edit().putBoolean("GLOBAL_LOCK", locked).apply();
    }

    public boolean isDelayToLock() {
        // Defaults to false, so locking happens at once until the delay is turned on.
        return pref.getBoolean("DELAY_TO_LOCK", false);
    }

    public void setDelayToLock(boolean delay) {
        pref.edit().putBoolean("DELAY_TO_LOCK", delay).apply();
    }

    public int getGetDelayTimeLimit() {
        // Always 10, whatever is stored.
        return DEFAULT_DELAY_TIME_LIMIT;
    }

    public boolean getFlag() {
        return pref.getBoolean("FLAG", false);
    }

    public void setFlag(boolean flag) {
        pref.edit().putBoolean("FLAG", flag).apply();
    }

    public boolean isAdministrativePermission() {
        return pref.getBoolean(AppConstants.ADMINISTRATIVE_PERMISSION, false);
    }

    public void setAdministrativePermission(boolean active) {
        pref.edit().putBoolean(AppConstants.ADMINISTRATIVE_PERMISSION, active).apply();
    }

    public boolean isPatternVisible() {
        return pref.getBoolean("PATTERN_VISIBLE", true);
    }

    public boolean isRemoveAds() {
        return pref.getBoolean("REMOVE_ADS", false);
    }

    public int getWrongTries() {
        return pref.getInt("WRONG_TRIES", 0);
    }

    public int getPasswordSuccessTries() {
        return pref.getInt("PASSWORD_SUCCESS_TRIES", 0);
    }

    public void setPasswordSuccessTries(int tries) {
        pref.edit().putInt("PASSWORD_SUCCESS_TRIES", tries).apply();
    }

    public int getPatternSuccessTries() {
        return pref.getInt("PATTERN_SUCCESS_TRIES", 0);
    }

    public void setPatternSuccessTries(int tries) {
        pref.edit().putInt("PATTERN_SUCCESS_TRIES", tries).apply();
    }
}
