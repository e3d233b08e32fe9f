/*
 * Screen with a static layout only; it keeps no state and reads nothing from the intent that
 * starts it.
 */
package com.ralvevan.moviemagnet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened from the listing's Donate menu; shows a short note.
 */
public class DonateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
    }
}
