// Stand-in for the analytics service's event logger. The Facebook SDK is served, but its app events
// need the maker's Facebook app id and report to the maker's account, so like the ad and
// crash-report services the service is not rebuilt: events are written to the log only.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d("AppEventsLogger", "logEvent: " + eventName);
    }
}
