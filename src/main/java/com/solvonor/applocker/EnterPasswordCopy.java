/*
 * Shows a four-digit PIN pad that either sets a new PIN or checks the stored one, and shows
 * interstitial ads after certain counts of right or wrong entries. onCreate reads the stored PIN,
 * the try counters and the mode from SessionManager, and sends pattern users to PatternLock when
 * no PIN is being set. It then builds the keypad with initGridLayout before init wires up the
 * circles, the label and the ads. Each keypad press goes through click, which fills circles and,
 * at the fourth digit, either saves a confirmed PIN or compares the entry with the stored one.
 * When an ad is shown after a correct PIN, two flags hand the final navigation to the
 * interstitial's close callback.
 */
package com.solvonor.applocker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvonor.applocker.Service.SaveMyAppsService;
import com.solvonor.applocker.SessionManager.SessionManager;
import com.solvonor.applocker.Utils.ToastUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Implements View.OnClickListener so the forgot-password label routes its clicks to onClick; the
 * keypad buttons use their own listeners, which call click directly.
 */
public class EnterPasswordCopy extends GenericActivity implements View.OnClickListener {
    private static final String TAG="EnterPasswordCopy";
    TextView tv_forgot_password;
    Context context;
    /**
     * Number of digits entered so far, 0 to 4 while input is in progress; counter - 1 is also the
     * index of the circle to fill or empty.
     */
    int counter = 0;
    /**
     * Digits typed so far, appended in press order; once four are in, it is compared as a string
     * with the stored PIN.
     */
    String passCode = "";
    SessionManager sessionManager;
    String savedPasscode = "";
    /**
     * First entry of a new PIN in reset mode; a later four-digit entry equal to it gets saved. It
     * starts empty, so the very first entry never matches.
     */
    String temproryPasscode = "";
    /**
     * True when the screen is used to set a PIN rather than to unlock; onCreate forces it to false
     * for launches from the service.
     */
    boolean pinCodeResetMode = true;
    boolean fromService = false;
    ImageView iv_circle1, iv_circle2, iv_circle3, iv_circle4;
    ImageView[] pinCodeCirclesArray;
    LinearLayout ll_pin;
    boolean isPinRandom = false;
    Animation shake;
    /**
     * Only its parity is used, to alternate the prompt between asking for the PIN again and asking
     * for a new one.
     */
    int unseccessTry = 0;
    Integer[] pinButtonArray = new Integer[]{};
    AdRequest nativeAdRequest;
    NativeExpressAdView native_ad_view;
    InterstitialAd interstitialAd;
    private AdRequest interstitialAdrequest;
    private int wrongTries = 0;
    private int passwordSuccessIntries;
    /**
     * Set when an interstitial is shown after a correct PIN, so onAdClosed performs the exit that
     * click skipped; there is one flag per exit path.
     */
    boolean successtriesAdShownFinitsh=false;
    boolean successtriesAdShownGotoHome=false;

    LinearLayout ll_parent, ll_row_1, ll_row_2, ll_row_3, ll_row_4;
    LinearLayout[] ll_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password_copy);
        context = this;

        sessionManager = new SessionManager(this);
        savedPasscode = sessionManager.getPassword();

        // Both try counters start from the values stored in the session rather than from zero, so
        // the ad thresholds in click build on earlier counts.
        wrongTries = sessionManager.getWrongTries();
        passwordSuccessIntries = sessionManager.getPasswordSuccessTries();
        Log.d(TAG, "onCreate: passwordSuccessIntries======>"+passwordSuccessIntries);
        if (getIntent() != null) {
            fromService = getIntent().getBooleanExtra("fromService", false);
        }

        // A launch from the service always checks the PIN, whatever the stored request flag says;
        // otherwise the session decides whether a new PIN is being set.
        if (fromService) {
            pinCodeResetMode = false;
            Log.d(TAG, "onCreate: from service");
        } else {
            pinCodeResetMode = sessionManager.isPinCodeRequestMode();
        }
        Log.d(TAG, "onCreate: pinCodeResetMode=" + pinCodeResetMode);

        // With pattern security stored, unlocking moves to PatternLock, while reset mode keeps the
        // PIN pad. finish() does not return from onCreate, so the keypad and ads below are still
        // set up before the activity closes.
        if(sessionManager.getSecurityModeTypePinOrPattern().equals("pattern")){
            if(!pinCodeResetMode) {
                Log.d(TAG, "onCreate: security mode=" + sessionManager.getSecurityModeTypePinOrPattern());
                finish();
                startActivity(new Intent(this, PatternLock.class));
            }

        }

        // The keypad is built first; init then looks up the circles and the label, which click
        // needs before any press.
        initGridLayout();
        init();

        // onDestroy clears this flag again.
        MyApplication.getApplicationInstance().setScurityActivityRuning(true);

    }

    private void init() {


        iv_circle1 = (ImageView) findViewById(R.id.iv_circle1);
        iv_circle2 = (ImageView) findViewById(R.id.iv_circle2);
        iv_circle3 = (ImageView) findViewById(R.id.iv_circle3);
        iv_circle4 = (ImageView) findViewById(R.id.iv_circle4);

        // Circles in display order; click and clearWrongPinCode index this array from 0 to 3.
        pinCodeCirclesArray = new ImageView[]{iv_circle1, iv_circle2, iv_circle3, iv_circle4};

        ll_pin = (LinearLayout) findViewById(R.id.ll_pin);

        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        // setOnClickListener makes the view clickable, so setClickable has to come after it for
        // the reset-mode disable to hold.
        tv_forgot_password.setOnClickListener(this);
        if (pinCodeResetMode) {
            tv_forgot_password.setClickable(false);
        } else {
            tv_forgot_password.setClickable(true);
        }


        initNativieAds();
        initInterstitialAd();

        // Reset mode reuses the forgot-password label as the prompt; click later switches its text
        // between the two enter-PIN strings.
        if (pinCodeResetMode) {
            tv_forgot_password.setText(R.string.Plz_enter_a_pin_code);
        } else {
            tv_forgot_password.setText(R.string.tv_text_forgot_password);
        }

        shake = AnimationUtils.loadAnimation(this, R.anim.pin_shake_animation);

    }

    /**
     * Numbers the buttons 1 to 12 row by row, three per row: 1-3, 4-6, 7-9 and then 10-12. In the
     * last row setPinButton turns 11 into the 0 key and leaves 10 and 12 out of the layout.
     */
    private void initGridLayout() {
        int rowCount = 4;
        int columnsCount = 3;
        int buttonNumber = 0;

        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_row_1 = (LinearLayout) findViewById(R.id.ll_row_1);
        ll_row_2 = (LinearLayout) findViewById(R.id.ll_row_2);
        ll_row_3 = (LinearLayout) findViewById(R.id.ll_row_3);
        ll_row_4 = (LinearLayout) findViewById(R.id.ll_row_4);
        ll_array = new LinearLayout[]{ll_row_1, ll_row_2, ll_row_3, ll_row_4};

        for (int row = 0; row < rowCount; row++) {
            LinearLayout ll_layout = ll_array[row];

            for (int column = 0; column < columnsCount; column++) {
                buttonNumber++;
                setPinButton(buttonNumber, ll_layout);

            }

        }
    }


    /**
     * Copies the array into a HashSet and checks membership; with the default empty pinButtonArray
     * it returns false for every key.
     */
    public boolean contains(final Integer[] pinButtonArray, final int key) {
        final List<Integer> list = Arrays.asList(pinButtonArray);
        final Set<Integer> set = new HashSet<Integer>(list);
        return set.contains(key);
    }

    private int generateRandomNumber() {
        Random r = new Random();
        int Low = 1;
        int High = 12;
        // nextInt(12) gives 0 to 11, so the result is 1 to 12, the same range as the button
        // numbers from initGridLayout.
        int Result = r.nextInt(High) + Low;
        return Result;
    }

    private void setPinButton(int buttonNumber, LinearLayout ll_layout) {

        Button btn_pin = new Button(this);
        btn_pin.setBackgroundResource(R.drawable.button_background);
        // The tag carries the digit that click appends; the id is the grid position, 1 to 12.
        btn_pin.setTag(buttonNumber);
        btn_pin.setId(buttonNumber);
        btn_pin.setTypeface(nirmala_UI_Bold);
        // Position 10 gets no text, no background and no clickability.
        if (buttonNumber == 10) {
            btn_pin.setText("");
            btn_pin.setBackgroundResource(0);
            btn_pin.setClickable(false);
        } else {

            btn_pin.setText(buttonNumber + "");

        }

        // Position 11 shows and types 0: its tag is replaced so click appends "0" instead of "11".
        if (buttonNumber == 11) {
            btn_pin.setText("0");
            btn_pin.setTag(0);
        }

        btn_pin.setTextColor(Color.parseColor("#ffffff"));
        btn_pin.setTextSize(30);

        btn_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v);
            }
        });

        // Each button sits in its own wrapper with zero width and weight 1, so the wrappers added
        // to a row share its width equally.
        LinearLayout ll_pin_btn_parent = new LinearLayout(context);
        ll_pin_btn_parent.setOrientation(LinearLayout.HORIZONTAL);
        ll_pin_btn_parent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params_ll_pin_btn_parent = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ll_pin_btn_parent.setLayoutParams(params_ll_pin_btn_parent);

        LinearLayout.LayoutParams btn_pin_params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.sixzero), getResources().getDimensionPixelSize(R.dimen.sixzero));
        btn_pin.setLayoutParams(btn_pin_params);
        btn_pin.setGravity(Gravity.CENTER);
        btn_pin.getLayoutParams();
        btn_pin.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        btn_pin.setWidth(btn_pin.getHeight());
        btn_pin.setPadding(0, 0, 0, 5);
        btn_pin.requestLayout();
        // The wrapper is built for every position, even those not added to the row below.
        ll_pin_btn_parent.addView(btn_pin);

        // Buttons 10 and 12 are not shown in the grid
        if (buttonNumber != 10 && buttonNumber != 12) {
            ll_layout.addView(ll_pin_btn_parent);
        }

    }

    /**
     * Handles every keypad press. A digit tag increments counter first, so on the third digit
     * counter becomes 3 and circle index 2 is filled. A "delete" tag does not increment counter,
     * so the delete branch works on the current count.
     */
    private void click(View button) {

        // Digit tags are boxed Integers, so toString yields "0" to "9" for the appended character.
        String tag = button.getTag().toString();
        if (!tag.equals("delete")) {
            counter++;
        }

        // Only counters from 1 to 4 touch the circles, which keeps the array index between 0 and
        // 3.
        if (counter > 0 && counter < 5) {
            if (tag.equals("delete")) {

                // Example: after digits 1 and 2, counter is 2; delete empties circle index 1,
                // passCode goes from "12" to "1" and counter drops to 1. With counter at 0, delete
                // does nothing.
                if (counter > 0 && counter <= 4) {
                    //make empty circle
                    pinCodeCirclesArray[counter - 1].setImageResource(R.drawable.emptycircle);
                    passCode = removeStringLastCaracter(passCode);
                    counter--;
                }

            } else {
                passCode += tag;
                //set filled circle
                pinCodeCirclesArray[counter - 1].setImageResource(R.drawable.filledcircle);
            }

        }
        // Reached on the press that brings counter to 4; every mismatch branch below calls
        // clearWrongPinCode, so entry starts again at zero.
        if (counter == 4) {

            // Example: entering 1234 stores it as temproryPasscode and asks for the PIN again;
            // entering 5678 next replaces it and asks for a PIN; entering 5678 once more matches
            // and saves it.
            if (pinCodeResetMode) {

                // The new pin is saved once it has been entered twice in a row
                if (temproryPasscode.equals(passCode)) {
                    // Saving also ends reset mode and records the security type; a security
                    // question is asked for only if none is stored yet.
                    sessionManager.setPassword(passCode);
                    sessionManager.setPinCodeRequestMode(false);
                    sessionManager.setSecurityModeTypePinOrPattern("mode_pin");
                    if (sessionManager.getSecurityQuestion().equals("")) {
                        showSecurityQuestionSettingDialog();
                    } else {
                        finish();
                    }

                } else {
                    // A mismatch restarts confirmation with the latest entry as the new first
                    // entry, instead of going back to empty.
                    temproryPasscode = passCode;
                    if (unseccessTry % 2 == 0) {
                        tv_forgot_password.setText(R.string.Plz_enter_pin_again);
                        unseccessTry++;
                    } else {
                        tv_forgot_password.setText(R.string.Plz_enter_a_pin);
                        unseccessTry++;
                    }

                    clearWrongPinCode();
                }

            } else {


                // Unlocking a locked app from the service, or opening the home screen
                if (fromService) {
                    // After a correct PIN from the service, setFlag(true) and copying
                    // previousActivityOnTop into previousActivityUnlocked record the unlock in
                    // shared state before this activity closes.
                    if (passCode.equals(savedPasscode)) {

                        sessionManager.setFlag(true);

                        SaveMyAppsService.previousActivityUnlocked = SaveMyAppsService.previousActivityOnTop;
                        Log.d(TAG, "click: previousActivityOnTop===>" + SaveMyAppsService.previousActivityOnTop);


                        // Example: if SHOW_INTERSTITIAL_ONSUCCESS_TRIES were 5, the fifth, tenth
                        // and later multiples show the ad when one is loaded; otherwise the screen
                        // closes at once. isRemoveAds is tested first, so isLoaded is never called
                        // on the interstitial that initInterstitialAd leaves unset when ads are
                        // removed.
                        passwordSuccessIntries++;
                        if (!MyApplication.getApplicationInstance().isRemoveAds && (passwordSuccessIntries % SHOW_INTERSTITIAL_ONSUCCESS_TRIES) == 0 && interstitialAd.isLoaded()) {
                            Log.d(TAG, "click: showinterstitial 111111");
                            interstitialAd.show();
                            // Closing is left to onAdClosed, which finishes when this flag is set.
                            successtriesAdShownFinitsh=true;
                        }else{
                            // finishAffinity also finishes the activities below this one in the
                            // task that share its affinity.
                            finish();
                            finishAffinity();
                        }

                    } else {
                        // A wrong PIN shakes the dots, resets the entry and counts toward the
                        // wrong-tries ad.
                        ll_pin.startAnimation(shake);

                        clearWrongPinCode();
                        checkToShowInterstitialOnWrongTries();

                    }
                } else {

                    // Outside a service launch, a correct PIN leads to ActivityHOme, either
                    // directly or once the interstitial closes.
                    if (passCode.equals(savedPasscode)) {
                        passwordSuccessIntries++;
                        if (!MyApplication.getApplicationInstance().isRemoveAds && (passwordSuccessIntries % SHOW_INTERSTITIAL_ONSUCCESS_TRIES) == 0 && interstitialAd.isLoaded()) {
                            Log.d(TAG, "click: showinterstitial 222222");
                            interstitialAd.show();
                            successtriesAdShownGotoHome=true;
                        } else {
                            gotoHOmeActivity();
                            finish();
                        }

                    } else {
                        checkToShowInterstitialOnWrongTries();
                        ll_pin.startAnimation(shake);

                        clearWrongPinCode();
                    }
                }

            }

        }


        Log.d(TAG, "click: passCode length=" + passCode.length());
    }

    /**
     * Counts each wrong four-digit entry and shows the interstitial on every multiple of
     * WRONG_TRIES_COUNT; if it were 3, that would be the third and sixth wrong entries, provided
     * ads are on and one is loaded. The isRemoveAds test comes before isLoaded for the same reason
     * as in click.
     */
    private void checkToShowInterstitialOnWrongTries() {
        wrongTries++;
        Log.d(TAG, "checkToShowInterstitialOnWrongTries: wrongTries=======>" + wrongTries);
        if (!MyApplication.getApplicationInstance().isRemoveAds && wrongTries % WRONG_TRIES_COUNT == 0 && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Starts ActivityHOme and closes this screen.
     */
    private void gotoHOmeActivity() {
        Intent intent = new Intent(this, ActivityHOme.class);
        startActivity(intent);
        finish();
    }

    /**
     * Entry state resets at once, so the next press counts as digit one. The circles are emptied
     * 100 ms later through a Handler, which leaves the fourth filled circle visible briefly.
     */
    private void clearWrongPinCode() {
        counter = 0;
        passCode = "";
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
                for (int j = 0; j <= 3; j++) {
                    pinCodeCirclesArray[j].setImageResource(R.drawable.emptycircle);
                }
            }
        }, 100);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reset mode lasts only while the screen is in front: pausing clears the request flag, so
        // the next non-service onCreate starts in unlock mode unless the flag is set again.
        if (sessionManager.isPinCodeRequestMode()) {

            sessionManager.setPinCodeRequestMode(false);
        }

        // Only the success count is saved here.
        sessionManager.setPasswordSuccessTries(passwordSuccessIntries);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the SessionManager reference, then clears the running flag that onCreate set.
        if (sessionManager != null) {
            sessionManager = null;
        }
        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
        Log.d(TAG, "onDestroy: called");
    }

    /**
     * Shown after a new PIN is saved and no security question is stored. Non-empty text is stored
     * as the question and the user goes home; empty text only shows a toast and keeps the dialog
     * open. Cancel goes home without storing anything, while dismissing by back or an outside
     * touch runs neither listener and leaves this activity open.
     */
    public void showSecurityQuestionSettingDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_layout_security_ques);
        Button btn_dialog_ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

        final EditText et_dialog_email = (EditText) dialog.findViewById(R.id.et_dialog_email);
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                                 if (!et_dialog_email.getText().toString().equals("")) {
                                                     sessionManager.setSecurityQuestion(et_dialog_email.getText().toString());
                                                     dialog.hide();
                                                     dialog.dismiss();
                                                     gotoHOmeActivity();
                                                     Toast.makeText(getApplicationContext(), "Security Question Updated", Toast.LENGTH_LONG).show();
                                                 } else {

                                                     ToastUtils.showToast("Enter a Sequrity Question");

                                                 }
                                             }
                                         }
        );

        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.hide();
                dialog.dismiss();
                gotoHOmeActivity();
            }
        });


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Opened from the forgot-password label. The typed text must equal the stored security
     * question exactly, case included, to reach ActivityHOme. A wrong answer clears the field,
     * closes the dialog and shows a toast; empty input does nothing.
     */
    public void shwoSecurityQuestionEnteringDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_layout_security_ques);
        Button btn_dialog_ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
        Button btn_dialog_cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);

        final EditText et_dialog_email = (EditText) dialog.findViewById(R.id.et_dialog_email);

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                                 if (!et_dialog_email.getText().toString().equals("")) {
                                                     if (et_dialog_email.getText().toString().equals(sessionManager.getSecurityQuestion())) {
                                                         dialog.dismiss();
                                                         startActivity(new Intent(context, ActivityHOme.class));
                                                         finish();
                                                     } else {
                                                         et_dialog_email.setText("");
                                                         dialog.dismiss();
                                                         ToastUtils.showToast("Answer is Incorrect");
                                                     }
                                                 }
                                             }
                                         }
        );

        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                dialog.dismiss();
            }
        });


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Handles only the label and iv_delete ids; iv_delete is forwarded to click, which acts on
        // the view's tag.
        switch (v.getId()) {
            case R.id.tv_forgot_password:
                shwoSecurityQuestionEnteringDialog();
                break;
            case R.id.iv_delete:
                click(v);
                break;
            default:
                break;
        }

    }

    /**
     * Loads a banner with the listed devices registered as test devices; the view becomes visible
     * only when an ad arrives, the device is online and ads are not removed.
     */
    private void initAdviewEnterPasswordCopy() {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequestBuilder = new AdRequest.Builder()
                .addTestDevice("7AD06162143BE4003F6510A542CA077C")
                .addTestDevice("B233CD3C7FC03AC6024F509B2E21116D")
                .addTestDevice("B46E07EEE1B6E63BA57B6E012E403E7A")
                .build();
        adView.loadAd(adRequestBuilder);
        adView.setAdListener(new AdListener() {
                                 @Override
                                 public void onAdLoaded() {
                                     super.onAdLoaded();
                                     if (checkInternetConnectivity() && !MyApplication.getApplicationInstance().isRemoveAds) {
                                         adView.setVisibility(View.VISIBLE);
                                     }
                                 }
                             }

        );
    }


    /**
     * Nothing is created when ads are removed, which leaves interstitialAd null; every show site
     * checks isRemoveAds before touching it.
     */
    private void initInterstitialAd() {
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.adid));

            requestNewInterstitial();
            Log.d(TAG, "showInterStitialAd: 1 *******");
            interstitialAd.setAdListener(new AdListener() {
                                             @Override
                                             public void onAdClosed() {
                                                 super.onAdClosed();


                                                 Log.d(TAG, "onAdClosed: ");
                                                 // Finishes the navigation that click deferred when
                                                 // it showed the ad after a correct PIN; after a
                                                 // wrong-tries ad neither flag is set and the screen
                                                 // stays. A new ad is then requested, so the next
                                                 // threshold has one ready.
                                                 if (successtriesAdShownFinitsh) {
                                                     finish();
                                                     finishAffinity();
                                                 }else if (successtriesAdShownGotoHome) {
                                                     gotoHOmeActivity();
                                                     finish();
                                                 }
                                                 requestNewInterstitial();

                                             }

                                             @Override
                                             public void onAdLoaded() {
                                                 super.onAdLoaded();

                                                 Log.d(TAG, "onAdLoaded: ");
                                             }
                                         }
            );
        }

    }

    /**
     * Each request loads into the same InterstitialAd; it is called once during setup and again
     * after every close.
     */
    private void requestNewInterstitial() {
        Log.d(TAG, "requestNewInterstitial: ");
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            interstitialAdrequest = new AdRequest.Builder()
                    .addTestDevice("7AD06162143BE4003F6510A542CA077C")
                    .addTestDevice("B233CD3C7FC03AC6024F509B2E21116D")
                    .addTestDevice("B46E07EEE1B6E63BA57B6E012E403E7A")
                    .build();

            interstitialAd.loadAd(interstitialAdrequest);
        }
    }


    /**
     * Loads the native ad only when ads are on; the view becomes visible once an ad has loaded and
     * the device is online.
     */
    public void initNativieAds() {
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            nativeAdRequest = new AdRequest.Builder()
                    .addTestDevice("7AD06162143BE4003F6510A542CA077C")
                    .addTestDevice("B233CD3C7FC03AC6024F509B2E21116D")
                    .addTestDevice("7AD06162143BE4003F6510A542CA077C")
                    .build();
            native_ad_view = (NativeExpressAdView) findViewById(R.id.native_ad_view);
            native_ad_view.loadAd(nativeAdRequest);
            native_ad_view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    Log.d(TAG, "native_ad_view onAdLoaded: ");
                    if (!MyApplication.getApplicationInstance().isRemoveAds && checkInternetConnectivity()) {
                        native_ad_view.setVisibility(View.VISIBLE);
                    }

                }
            });

        }

    }

    /**
     * Back starts the launcher as a new task and finishes this screen, instead of returning to the
     * previous activity.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();
    }


}
