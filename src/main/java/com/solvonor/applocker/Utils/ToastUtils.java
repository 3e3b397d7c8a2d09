/*
 * Shows short toasts centred on screen, using the application instance as context so callers need
 * no Activity.
 */
package com.solvonor.applocker.Utils;

import android.view.Gravity;
import android.widget.Toast;

import com.solvonor.applocker.MyApplication;

public class ToastUtils {

	public static void showToast(CharSequence message) {
		Toast mToast = Toast.makeText(MyApplication.getApplicationInstance(), message, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}


	/**
	 * Takes a string resource ID instead of text; Toast.makeText resolves it.
	 */
	public static void showToast(int rId) {
		Toast  mToast = Toast.makeText(MyApplication.getApplicationInstance(), rId, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
