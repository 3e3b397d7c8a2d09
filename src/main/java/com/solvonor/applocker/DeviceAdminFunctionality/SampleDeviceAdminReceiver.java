/*
 * Reacts to the app gaining or losing device admin rights. Each callback clears the
 * security-activity flag, shows a toast, stores the admin state in SessionManager, updates the
 * home screen's static toggle and status views when they exist, and then adds or removes the
 * package installer in the stored blocked list before passing on to the base class. Enabling admin
 * therefore also locks the installer, and disabling it unlocks the installer.
 */
package com.solvonor.applocker.DeviceAdminFunctionality;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvonor.applocker.ActivityHOme;
import com.solvonor.applocker.MyApplication;
import com.solvonor.applocker.R;
import com.solvonor.applocker.SessionManager.SessionManager;
import com.solvonor.applocker.Utils.ToastUtils;

import java.util.ArrayList;

public class SampleDeviceAdminReceiver extends DeviceAdminReceiver {

    SessionManager sessionManager;

    @Override
    public void onDisabled(Context context, Intent intent) {
        // Clears the flag that goToEnterPinOrPattern in SaveMyAppsService checks, so a lock screen
        // can be launched again.
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);

        sessionManager = new SessionManager(context);
        ToastUtils.showToast( "Admin Disabled");
        // update imageview object when admin is turned off
        sessionManager.setAdministrativePermission(false);
        // The home screen views are static and exist only while that screen does; a non-null text
        // view is taken to mean the toggle image is set too.
        if (ActivityHOme.tv_admin_protected_status !=null){
            ActivityHOme.iv_checkbox_device_admin.setBackgroundResource(R.drawable.toggle_off);
            ActivityHOme.tv_admin_protected_status.setText("Not Protected With Admin Authority");
        }
        // The list is read, edited and written back whole, so the stored list changes only by the
        // installer entry.
        ArrayList<String> blockedAppsPackagesList = sessionManager.getBlockedAppsList();

        if (blockedAppsPackagesList.contains("com.android.packageinstaller")){
            blockedAppsPackagesList.remove("com.android.packageinstaller");
        }
        sessionManager.setBlockedAppsList(blockedAppsPackagesList);
        super.onDisabled(context, intent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
        sessionManager = new SessionManager(context);
        ToastUtils.showToast( "Admin Enabled");

        // update imageview object when admin is turned on
        sessionManager.setAdministrativePermission(true);
        if (ActivityHOme.tv_admin_protected_status !=null){
            ActivityHOme.iv_checkbox_device_admin.setBackgroundResource(R.drawable.toggle_on);
            ActivityHOme.tv_admin_protected_status.setText("Protected With Admin Authority");
        }
        ArrayList<String> blockedAppsPackagesList = sessionManager.getBlockedAppsList();

        // The contains check keeps a repeated enable from adding a second copy of the installer
        // entry.
        if (!blockedAppsPackagesList.contains("com.android.packageinstaller")){
            blockedAppsPackagesList.add("com.android.packageinstaller");
        }
        sessionManager.setBlockedAppsList(blockedAppsPackagesList);
        super.onEnabled(context, intent);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return super.onDisableRequested(context, intent);
    }
}
