package com.solvonor.applocker;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen, so that each one has the support action bar.
 */
public class ParrentActivity extends AppCompatActivity {
}
