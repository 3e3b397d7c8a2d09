/*
 * Turns an array of package names into BlockedApps entries off the main thread while a
 * non-cancelable progress dialog covers the screen. onPreExecute shows the dialog, doInBackground
 * looks up each package's icon and label through the PackageManager and posts the finished list on
 * the default EventBus, and onPostExecute dismisses the dialog. Results therefore reach listeners
 * through the bus, from the worker thread, as well as through the task's return value.
 */
package com.solvonor.applocker.BackgroundTasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.solvonor.applocker.Models.BlockedApps;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GetPackageInfoTask extends AsyncTask<String[], String[], ArrayList<BlockedApps>> {
    public static final String TAG = "GetPackageInfoTask";
    PackageManager packageManager;
    private ProgressDialog dialog;
    Context context;
    private Activity activity;
    private EventBus bus = EventBus.getDefault();
    private ArrayList<BlockedApps> blockedAppsArrayList = new ArrayList<>();



    public GetPackageInfoTask(Context context, PackageManager pm) {
        packageManager = pm;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built from the constructor's context, which must be able to show windows,
        // such as an Activity.
        dialog=new ProgressDialog(context);
        dialog.setMessage("Loading please wait");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected ArrayList<BlockedApps> doInBackground(String[]... params) {
        Log.d(TAG, "doInBackground: response=");

        // Only the first array passed to execute is read; each name yields one entry, in the same
        // order.
        String[] appslist = params[0];
        for (int i=0;i<params[0].length;i++){
            Drawable icon = null;
            try {
                // A package that cannot be found leaves the icon null rather than ending the loop.
                icon =  packageManager.getApplicationIcon(appslist[i]);
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "doInBackground: " + e);
            }
            ApplicationInfo applicationInfo = null;
            try {
                 applicationInfo =  packageManager.getApplicationInfo(appslist[i], 0);
            } catch (PackageManager.NameNotFoundException e) {
                // missing package falls back to the placeholder title below
            }

            // getApplicationLabel returns a CharSequence that is cast to String; a missing package
            // gets the fixed placeholder title instead.
            final String title = (String) (applicationInfo != null ?  packageManager.getApplicationLabel(applicationInfo) : "NameNOtFound");


            // Every entry starts unlocked (false); no stored lock state is looked up here.
            blockedAppsArrayList.add(new BlockedApps(appslist[i],false,title,icon));
        }

        // The post happens on the worker thread before onPostExecute runs, so subscribers get the
        // list while the dialog may still be showing.
        bus.post(blockedAppsArrayList);

        return blockedAppsArrayList;
    }
    @Override
    protected void onPostExecute(ArrayList<BlockedApps> blockedAppsArrayList) {
        super.onPostExecute(blockedAppsArrayList);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
