/*
 * Wraps the system's DevicePolicyManager for the app's one admin component, so callers can check,
 * name or drop the admin without building the component themselves.
 */
package com.solvonor.applocker.DeviceAdminFunctionality;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The app's device admin, SampleDeviceAdminReceiver, as the system's DevicePolicyManager sees it.
 */
public class PolicyManager {
    private final DevicePolicyManager devicePolicyManager;
    private final ComponentName adminComponent;

    public PolicyManager(Context context) {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, SampleDeviceAdminReceiver.class);
    }

    /**
     * True only while the system lists SampleDeviceAdminReceiver as an active admin.
     */
    public boolean isAdminActive() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    public ComponentName getAdminComponent() {
        return adminComponent;
    }

    /**
     * Asks the system to drop the admin; the change reaches the app later as a disable broadcast
     * to the receiver.
     */
    public void disableAdmin() {
        devicePolicyManager.removeActiveAdmin(adminComponent);
    }
}
