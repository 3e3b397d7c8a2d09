package com.solvonor.applocker.Utils;

/**
 * The one lock screen manager of the app.
 */
public class ScreenManager {
    private static final ScreenManager screenManager = new ScreenManager();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        return screenManager;
    }
}
