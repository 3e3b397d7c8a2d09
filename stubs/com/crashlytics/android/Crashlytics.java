// Stand-in for the crash-report service's kit (Crashlytics is not served here): it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
