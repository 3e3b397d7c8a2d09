/*
 * String constants: package names of ten messaging and social apps, system and store package
 * names, and fixed key and mode values.
 */
package com.solvonor.applocker.Utils;

public class AppConstants {
    /**
     * Package names of individual messaging and social apps; each one also appears as a literal in
     * appsList.
     */
    public static final String DEVICE_MESSAGIN_APP = "com.android.mms";
    public static final String FACBOOK = "com.facebook.katana";
    public static final String FACBOOK_MASSENGER = "com.facebook.orca";
    public static final String IMO = "com.imo.android.imoim";
    public static final String LINE_MESSAGES = "jp.naver.line.android";
    public static final String NIMBUZZ = "com.nimbuzz";
    public static final String VIBER_MESSENGER = "com.viber.voip";
    public static final String WECHAT = "com.tencent.mm";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String SKYPE = "com.skype.raider";

    public static final String ADMINISTRATIVE_PERMISSION = "administrative_permission";
    public static final String ANDRIOD_PACKAGE_INSTALLER = "com.android.packageinstaller";
    /**
     * The two security mode values, one per lock type; they share no naming pattern, so compare
     * stored modes against these constants rather than retyped strings.
     */
    public static final String SECURITY_MODE_PIN = "mode_pin";
    public static final String SETTING_UNINSTALL = "com.android.settings";
    public static final String SECURITY_MODE_PATTERN = "pattern";
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    /**
     * Repeats the ten package literals above instead of referencing the constants, so changing one
     * constant does not update this array.
     */
    public final static String [] appsList = {"com.whatsapp","com.skype.raider","com.nimbuzz","com.tencent.mm",
            "jp.naver.line.android","com.imo.android.imoim","com.facebook.katana","com.facebook.orca",
            "com.viber.voip","com.android.mms"};
}
