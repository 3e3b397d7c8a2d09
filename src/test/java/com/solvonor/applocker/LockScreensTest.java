/*
 * Drives the PIN screen EnterPasswordCopy and PatternLock under Robolectric by tapping keys,
 * drawing over the pattern view and answering the security dialog, then checks the stored
 * settings, the prompts and the next started activity. savePin sets the stored state of a finished
 * first start, so a test can begin in unlock mode instead of PIN setup. type, draw and answer feed
 * input the way a user does; nextStarted and allDotsEmpty read back the results.
 */
package com.solvonor.applocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvonor.applocker.SessionManager.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's PIN screen and the pattern screen: first PIN, unlocking, and the forgotten code.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    SessionManager session;

    @Before
    public void setUp() {
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Turning off PIN-request mode makes the screen check a PIN instead of asking for a new one;
     * "blue" is the answer the forgotten-code tests give.
     */
    private void savePin(String pin) {
        session.setPassword(pin);
        session.setPinCodeRequestMode(false);
        session.setSecurityQuestion("blue");
    }

    static EnterPasswordCopy launcher() {
        return Robolectric.buildActivity(EnterPasswordCopy.class).setup().get();
    }

    /** Taps the screen's keys: digits, or "x" for the delete key. */
    static void type(Activity screen, String keys) {
        for (char key : keys.toCharArray()) {
            // Maps each key to the view id the test clicks: 'x' to the delete key, '0' to 11, and
            // digits 1 to 9 to ids 1 to 9, so "2580" clicks ids 2, 5, 8 and 11.
            int id = key == 'x' ? R.id.iv_delete : key == '0' ? 11 : key - '0';
            screen.findViewById(id).performClick();
        }
        // Runs posted and delayed work, such as clearing the dots after a full PIN, before the
        // test checks.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Draws the pattern over the screen's Lock9View, node by node, as a finger would. */
    static void draw(Activity screen, String nodes) {
        View view = screen.findViewById(R.id.pattern);
        // A fixed 300 by 300 layout gives a 3 by 3 grid whose node centres lie at 50, 150 and 250
        // on each axis.
        view.layout(0, 0, 300, 300);
        for (int i = 0; i <= nodes.length(); i++) {
            // Digits '1' to '9' become nodes 0 to 8; the last pass reuses the last node, so the
            // finger lifts where it ended.
            int node = nodes.charAt(Math.min(i, nodes.length() - 1)) - '1';
            // The loop runs once more than there are nodes: "1478" gives DOWN at (50,50), MOVE to
            // (50,150), (50,250) and (150,250), then UP at (150,250).
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    50 + node % 3 * 100, 50 + node / 3 * 100, 0));
        }
    }

    static String nextStarted(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Null when nothing was started; otherwise the started class name, compared against
        // ActivityHOme and others.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean allDotsEmpty(Activity screen) {
        for (int id : new int[]{R.id.iv_circle1, R.id.iv_circle2, R.id.iv_circle3, R.id.iv_circle4}) {
            // The screen has four dots; a dot still showing a filled drawable makes the check
            // false.
            if (shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() != R.drawable.emptycircle) {
                return false;
            }
        }
        return true;
    }

    private static Dialog answer(String text) {
        // Fills the field of the latest dialog and taps OK, returning that dialog so the test can
        // check whether it stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_email)).setText(text);
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        return dialog;
    }

    @Test
    public void firstStartSetsThePinThenTheAnswerThenOpensHome() {
        EnterPasswordCopy screen = launcher();
        type(screen, "2580");
        // The first of the two entries saves nothing.
        assertEquals("", session.getPassword());
        type(screen, "2580");
        assertEquals("2580", session.getPassword());
        assertEquals("mode_pin", session.getSecurityModeTypePinOrPattern());

        Dialog dialog = answer("");
        // An empty answer shows a toast and leaves the dialog open.
        assertEquals("Enter a Sequrity Question", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        answer("blue");
        assertEquals("blue", session.getSecurityQuestion());
        assertEquals(ActivityHOme.class.getName(), nextStarted(screen));
    }

    @Test
    public void cancellingTheAnswerStillOpensHome() {
        EnterPasswordCopy screen = launcher();
        // Eight keys make two four-digit entries, 1111 twice, which sets the PIN and opens the
        // answer dialog.
        type(screen, "11111111");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertEquals("", session.getSecurityQuestion());
        assertEquals(ActivityHOme.class.getName(), nextStarted(screen));
    }

    @Test
    public void aSecondPinThatDiffersStartsThePairAgain() {
        EnterPasswordCopy screen = launcher();
        TextView prompt = (TextView) screen.findViewById(R.id.tv_forgot_password);
        type(screen, "1234");
        assertEquals("Please enter the PIN again", prompt.getText().toString());
        type(screen, "5678");
        assertEquals("Please enter a PIN", prompt.getText().toString());
        assertEquals("", session.getPassword());
        // A second PIN that does not match saves nothing, empties the dots and asks for a first
        // PIN again.
        assertTrue(allDotsEmpty(screen));
        type(screen, "4321");
        assertEquals("Please enter the PIN again", prompt.getText().toString());
        type(screen, "4321");
        assertEquals("4321", session.getPassword());
    }

    @Test
    public void theSavedPinUnlocksAndAWrongOneClearsTheDots() {
        savePin("1234");
        EnterPasswordCopy screen = launcher();
        type(screen, "1243");
        // A wrong PIN empties the dots and starts nothing.
        assertTrue(allDotsEmpty(screen));
        assertFalse(screen.isFinishing());
        assertNull(nextStarted(screen));

        // The delete key removes the 9, so the keys give 1234, which opens home and finishes the
        // screen.
        type(screen, "129x34");
        assertEquals(ActivityHOme.class.getName(), nextStarted(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePatternModeHandsOverToPatternLockWhichTakesTheSavedPattern() {
        savePin("1234");
        session.setSecurityModeTypePinOrPattern("pattern");
        session.setSecurityPattern("1478");
        EnterPasswordCopy launcher = launcher();
        // In pattern mode the PIN screen starts PatternLock at once and finishes; its intent
        // starts the pattern screen below.
        Intent handOver = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PatternLock.class.getName(), handOver.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        PatternLock screen = Robolectric.buildActivity(PatternLock.class, handOver).setup().get();
        // Nodes 1, 4, 7, 5 differ from the stored 1478, so nothing opens.
        draw(screen, "1475");
        assertNull(nextStarted(screen));
        assertFalse(screen.isFinishing());
        draw(screen, "1478");
        assertEquals(ActivityHOme.class.getName(), nextStarted(screen));
    }

    @Test
    public void patternResetModeSavesAPatternDrawnTwiceInARow() {
        PatternLock screen = Robolectric.buildActivity(PatternLock.class,
                new Intent(RuntimeEnvironment.getApplication(), PatternLock.class).putExtra("ResetPattern", true)).setup().get();
        TextView prompt = (TextView) screen.findViewById(R.id.tv_draw_pattern);
        draw(screen, "123");
        assertEquals("Draw pattern again to confirm", prompt.getText().toString());
        draw(screen, "321");
        // A second drawing that does not match starts the pair again.
        assertEquals("Draw Pattern", prompt.getText().toString());
        draw(screen, "321");
        assertEquals("Draw pattern again to confirm", prompt.getText().toString());
        // After one new first drawing nothing is saved yet; the next matching drawing saves it.
        assertEquals("", session.getSecurityPattern());
        draw(screen, "321");
        assertEquals("321", session.getSecurityPattern());
        // Saving a pattern also switches the stored mode to pattern and closes the screen.
        assertEquals("pattern", session.getSecurityModeTypePinOrPattern());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPinIsAnsweredOnThePinScreen() {
        savePin("1234");
        EnterPasswordCopy screen = launcher();
        screen.findViewById(R.id.tv_forgot_password).performClick();
        Dialog dialog = answer("");
        assertTrue(dialog.isShowing());
        answer("red");
        assertFalse(dialog.isShowing());
        // A wrong answer closes the dialog with a toast and opens nothing; the link can be tapped
        // again.
        assertEquals("Answer is Incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));

        screen.findViewById(R.id.tv_forgot_password).performClick();
        answer("blue");
        assertEquals(ActivityHOme.class.getName(), nextStarted(screen));
    }

    @Test
    public void forgottenPatternIsAnsweredOnThePatternScreen() {
        savePin("1234");
        session.setSecurityPattern("1478");
        PatternLock screen = Robolectric.buildActivity(PatternLock.class).setup().get();
        screen.findViewById(R.id.tv_forgot_pattern).performClick();
        Dialog dialog = answer("");
        assertTrue(dialog.isShowing());
        answer("red");
        assertFalse(dialog.isShowing());
        // This screen's toast differs from the PIN screen's in the case of "incorrect".
        assertEquals("Answer is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));

        screen.findViewById(R.id.tv_forgot_pattern).performClick();
        answer("blue");
        assertEquals(ActivityHOme.class.getName(), nextStarted(screen));
    }
}
