package com.solvonor.applocker.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class Helper {
    /**
     * Where the cross-promotion images are served from: this machine.
     */
    public static String fileBaseUrl = "http://localhost/";

    // Opens the store page of a package, in the browser when no store app takes market://
    public static void rate(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
