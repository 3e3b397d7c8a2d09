/*
 * Shows the settings screen and turns each tapped row into a stored settings change through
 * SessionManager. handleResetClick tells rows apart by their view tag: two rows open the PIN or
 * pattern screen, and two flip a stored flag. After every tap, both toggle images are redrawn from
 * the stored values, so they follow the preferences rather than their own earlier look.
 */
package com.solvonor.applocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvonor.applocker.SessionManager.SessionManager;

/**
 * Settings: change the PIN, set a pattern, turn the locker on or off and the relock delay on or off.
 */
public class ActivityReset extends GenericActivity {

    /**
     * Reads and writes the same preference file as every other SessionManager, so changes made
     * here are seen by the other screens.
     */
    SessionManager sessionManager;
    ImageView iv_checkbox_lock;
    ImageView iv_checkbox_delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        sessionManager = new SessionManager(this);
        iv_checkbox_lock = (ImageView) findViewById(R.id.iv_checkbox_lock);
        iv_checkbox_delay = (ImageView) findViewById(R.id.iv_checkbox_delay);
        // Runs after both image views are found, so the toggles show what is already stored when
        // the screen opens.
        initializeToggleStates();
    }

    // Settings click handler
    public void handleResetClick(View v) {
        // The tag text must match one of the four strings exactly; any other tag changes nothing
        // and only redraws the toggles.
        String tag = v.getTag().toString();
        if (tag.equals("change pin")) {
            // The PIN screen takes the new PIN twice while PIN-request mode is on
            sessionManager.setPinCodeRequestMode(true);
            startActivity(new Intent(this, EnterPasswordCopy.class));
        } else if (tag.equals("set pattern")) {
            Intent intent = new Intent(this, PatternLock.class);
            intent.putExtra("ResetPattern", true);
            startActivity(intent);
        } else if (tag.equals("lock")) {
            // Reads the stored flag and writes its inverse, so each tap flips it.
            sessionManager.setGloabalLockUnlock(!sessionManager.isGloabalLockUnlock());
            // The home screen's status line is a static view, so it is changed here only when it
            // has been set.
            if (ActivityHOme.tv_nav_draw_status != null) {
                ActivityHOme.tv_nav_draw_status.setText(sessionManager.isGloabalLockUnlock()
                        ? R.string.App_Locker_is_enable : R.string.App_Locker_is_disable);
            }
        } else if (tag.equals("delay")) {
            sessionManager.setDelayToLock(!sessionManager.isDelayToLock());
        }
        // Runs for every branch, including the two that only open another screen.
        initializeToggleStates();
    }

    private void initializeToggleStates() {
        iv_checkbox_lock.setBackgroundResource(sessionManager.isGloabalLockUnlock() ? R.drawable.toggle_on : R.drawable.toggle_off);
        iv_checkbox_delay.setBackgroundResource(sessionManager.isDelayToLock() ? R.drawable.toggle_on : R.drawable.toggle_off);
    }
}
