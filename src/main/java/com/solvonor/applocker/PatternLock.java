/*
 * Lock screen that checks a drawn pattern or, in reset mode, records a new one. onCreate reads the
 * stored pattern and a saved count of successful unlocks, sets up banner and interstitial ads,
 * reads the ResetPattern and fromService extras and marks the security screen as running. It then
 * routes each finished pattern to pattenResetting or goToHOmeOrOpenApp. A correct pattern opened
 * from SaveMyAppsService records the unlock and finishes the activity along with those below it in
 * its task; otherwise it opens ActivityHOme. Interstitials may appear on every twentieth success
 * and every sixth miss, and their close callback completes the navigation the ad delayed.
 * onDestroy saves the success count and clears the running flag.
 */
package com.solvonor.applocker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvonor.applocker.Service.SaveMyAppsService;
import com.solvonor.applocker.SessionManager.SessionManager;
import com.solvonor.applocker.Utils.ToastUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.takwolf.android.lock9.Lock9View;

public class PatternLock extends GenericActivity {


    private static final String TAG = "PatternLock";
    Lock9View pattern;
    private String correctPattern;
    Context context;
    private TextView tv_draw_pattern;
    private InterstitialAd interstitialAd;
    private AdRequest interstitialAdrequest;
    /**
     * True when the intent asks to set a new pattern; drawn patterns are then saved instead of
     * checked.
     */
    private boolean patternResetMode = false;
    SessionManager sessionManager;
    /**
     * Counts misses in this activity instance only; it starts at 0 in onCreate and is not saved.
     */
    private int wrongPatternAdCounter;
    private boolean fromService = false;
    private TextView tv_forgot_pattern;
    private boolean ResetPatternFromTvForgotPassword = false;
    /**
     * Loaded from SessionManager in onCreate and written back in onDestroy, so the count carries
     * across launches.
     */
    private int passwordSuccessIntries; // count for success tries of password
    private int patternEnterCounter = 0;
    boolean showAdonCorrectTries = false;
    /**
     * Set when a success interstitial is shown, so onAdClosed knows whether to finish the task or
     * open ActivityHOme.
     */
    boolean successtriesAdShownFinitsh = false;
    boolean successtriesAdShownGotoHome=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);

        context = this ;
        sessionManager = new SessionManager(this);
        pattern = (Lock9View) findViewById(R.id.pattern);
        tv_draw_pattern = (TextView) findViewById(R.id.tv_draw_pattern);
        tv_forgot_pattern = (TextView) findViewById(R.id.tv_forgot_pattern);
        correctPattern = sessionManager.getSecurityPattern();
        passwordSuccessIntries= sessionManager.getPatternSuccessTries();

        wrongPatternAdCounter = 0;
        initAdview();
        initInterstitialAd();
        initializePattenBehaviour();

        // Cleared again in onDestroy; other code reads it through MyApplication.
        MyApplication.getApplicationInstance().setScurityActivityRuning(true);
        pattern.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String SimplePattern) {
                if (patternResetMode) {
                    Log.d(TAG, "onFinish: 11111111");
                    pattenResetting(SimplePattern);
                } else {
                    goToHOmeOrOpenApp(SimplePattern);
                }
            }
        });
    }

    private void pattenResetting(String SimplePattern) {
        Log.d(TAG, "pattenResetting: ");
        // correctPattern holds the first drawing awaiting confirmation, or "" when none is
        // pending. Trace: a first draw "123" differs from "", the counter becomes 1 (odd), so
        // "123" is kept and confirmation is asked. Drawing "123" again matches and is saved.
        // Drawing "456" instead makes the counter 2 (even), which clears the pending pattern so
        // entry starts over.
        if (!SimplePattern.equals(correctPattern)) {
            patternEnterCounter++;
        if (patternEnterCounter % 2 == 0) {
            tv_draw_pattern.setText(R.string.Draw_Pattern);
            correctPattern = "";
        } else {
            tv_draw_pattern.setText(R.string.Draw_Pattern_again_to_confirm);
            correctPattern = SimplePattern;
        }

            Log.d(TAG, "onPatternDetected: patten not matches , correctPattern==>"+correctPattern);
        } else {

            Log.d(TAG, "onPatternDetected: patten  matches");
            sessionManager.setSecurityModeTypePinOrPattern("pattern");
            sessionManager.setSecurityPattern(SimplePattern);
            Log.d(TAG, "onPatternDetected: setSecurityPattern(SimplePattern)==>"+SimplePattern);

            // When this flag is set, saving leads to ActivityHOme; otherwise the screen just
            // closes and returns to the caller.
            if (ResetPatternFromTvForgotPassword) {
                Toast.makeText(PatternLock.this, "Pattern Updated", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(context, ActivityHOme.class));
                finish();
            } else {
                finish();
            }
        }
    }

    private void initializePattenBehaviour() {
        /**
         * pattern can be reset on this activity
         */
        if (getIntent() != null) {
            patternResetMode = getIntent().getBooleanExtra("ResetPattern", false);
        }

        if (getIntent() != null) {
            fromService = getIntent().getBooleanExtra("fromService", false);
            Log.d(TAG, "initializePattenBehaviour: fromService===>" + fromService);
        }

        /**** IN RESET MODE THE PATTERN IS ENTERED ANEW
         *
         */

        if (patternResetMode) {
            // Reset mode blanks the forgot text and empties correctPattern, so the first drawing
            // becomes a new candidate instead of being compared with the old pattern.
            tv_forgot_pattern.setText("");

            correctPattern = "";
        } else {
            if (sessionManager.isPatternVisible()) {
            } else {
            }
        }

        Log.d(TAG, "initializePattenBehaviour: fromService 22===>" + fromService);
    }

    /**
     * IF PATTERN IS CORRECT , SO REDIRECTS TO ACTIVITY HOME
     *
     * @param SimplePattern RECEIVED PATTERN
     */
    private void goToHOmeOrOpenApp(final String SimplePattern) {
        Log.d(TAG, "goToHOmeOrOpenApp: ");
        // Compares against the pattern saved in SessionManager, not the correctPattern field.
        if (SimplePattern.equals(sessionManager.getSecurityPattern())) {

            if (fromService) {
                // Sets the session flag and copies previousActivityOnTop into SaveMyAppsService's
                // static previousActivityUnlocked field, marking that activity as unlocked before
                // this screen closes.
                sessionManager.setFlag(true);

                SaveMyAppsService.previousActivityUnlocked = SaveMyAppsService.previousActivityOnTop;

                // The count rises on every success, whether or not ads are removed.
                passwordSuccessIntries++;
                if (MyApplication.getApplicationInstance().isRemoveAds) {
                    finish();
                    finishAffinity();
                } else {
                    // Example: if the count was loaded as 19, this success makes it 20, and 20 %
                    // 20 is 0. A loaded interstitial is then shown and closing waits for
                    // onAdClosed; if no ad is loaded, the screen closes at once.
                    if (passwordSuccessIntries % SHOW_INTERSTITIAL_ONSUCCESS_TRIES == 0) {
                        if (interstitialAd.isLoaded()) {
                            Log.d(TAG, "goToHOmeOrOpenApp: show interstitial");
                            interstitialAd.show();
                            // Navigation is left to onAdClosed, which reads this flag.
                            successtriesAdShownFinitsh=true;
                        } else {
                            finish();
                            finishAffinity();
                        }
                    } else {
                        finish();
                        finishAffinity();
                    }
                }
            } else {
                // Same counting as the service path, but success leads to ActivityHOme instead of
                // finishing the task.
                passwordSuccessIntries++;
                if (MyApplication.getApplicationInstance().isRemoveAds) {
                    startActivity(new Intent(context, ActivityHOme.class));
                    finish();
                } else {
                    if (passwordSuccessIntries % SHOW_INTERSTITIAL_ONSUCCESS_TRIES == 0) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            successtriesAdShownGotoHome=true;
                        } else {
                            startActivity(new Intent(context, ActivityHOme.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(context, ActivityHOme.class));
                        finish();
                    }
                }
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
            // Each miss bumps the in-memory counter; the sixth, twelfth and later misses may show
            // an interstitial.
            wrongPatternAdCounter++;
            showAdOnWrongPattern(wrongPatternAdCounter);
        }
    }

    public void shwoSecurityQuestionEnteringDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_layout_security_ques);

        Button btn_dialog_ok, btn_dialog_cancel;
        btn_dialog_ok = (Button) dialog.findViewById(R.id.btn_dialog_ok);
        btn_dialog_cancel = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
        final EditText et_dialog_email = (EditText) dialog.findViewById(R.id.et_dialog_email);
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer does nothing and leaves the dialog open.
                if (!et_dialog_email.getText().toString().equals("")) {
                    // Exact, case-sensitive match against the stored answer; a match bypasses the
                    // pattern and opens ActivityHOme.
                    if(et_dialog_email.getText().toString().equals(sessionManager.getSecurityQuestion())){
                        dialog.dismiss();
                        startActivity(new Intent(context, ActivityHOme.class));
                        finish();
                    }else {
                        // A wrong answer closes the dialog and shows a toast, so the user must tap
                        // the forgot text again to retry.
                        dialog.dismiss();
                        et_dialog_email.setText("");
                        ToastUtils.showToast("Answer is incorrect");
                    }
                }
            }
        });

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

    /**
     * Only the forgot pattern text is handled, opening the security question dialog; other views
     * are ignored.
     */
    public void onClickHandle(View v) {
        switch (v.getId()) {
            case R.id.tv_forgot_pattern:
                shwoSecurityQuestionEnteringDialog();
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Runs before sessionManager is set to null below, so this order must be kept.
        sessionManager.setPatternSuccessTries(passwordSuccessIntries);

        if (sessionManager != null) {
            sessionManager = null;
        }

        MyApplication.getApplicationInstance().setScurityActivityRuning(false);
    }


    private void initInterstitialAd() {
        // With ads removed no InterstitialAd is created and interstitialAd stays null;
        // goToHOmeOrOpenApp and showAdOnWrongPattern check isRemoveAds before touching it.
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.adid));
            requestNewInterstitial();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "onAdClosed: ");
                    // A new ad is requested after each close so the next trigger has one ready. If
                    // neither success flag is set, as after a wrong-pattern ad, the lock screen
                    // stays open.
                    requestNewInterstitial();
                    if(successtriesAdShownFinitsh){
                        sessionManager.setFlag(true);
                        finish();
                        finishAffinity();
                    }else if(successtriesAdShownGotoHome){
                        startActivity(new Intent(context, ActivityHOme.class));
                        finish();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "onAdLoaded: ");
                }
            });
        }
    }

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
     * SHOWS AN INTERSTITIAL ON EVERY SIXTH WRONG PATTERN
     * @param showingAdCounter
     */
    private void showAdOnWrongPattern(int showingAdCounter) {

        Log.d(TAG, "showAdOnWrongPattern: ");
        if (!MyApplication.getApplicationInstance().isRemoveAds) {
            // If no ad has loaded yet, the trigger passes with nothing shown while the counter
            // keeps rising.
            if (showingAdCounter % WRONG_PATTERN_TRIES_COUNT == 0) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }

    @Override
    protected void initAdview() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        // Same as the inherited banner setup, with one more test device in the request.
        AdRequest adRequestBuilder = new AdRequest.Builder().addTestDevice("7AD06162143BE4003F6510A542CA077C").addTestDevice("B233CD3C7FC03AC6024F509B2E21116D").addTestDevice("B46E07EEE1B6E63BA57B6E012E403E7A").build();
        adView.loadAd(adRequestBuilder);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (checkInternetConnectivity() && !MyApplication.getApplicationInstance().isRemoveAds) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // REDIRECTS TO HOME SCREEN
        Intent homeIntent = new Intent();
        // Back starts the launcher's home screen as a new task and closes this screen, instead of
        // returning to whatever was underneath.
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();
    }
}
