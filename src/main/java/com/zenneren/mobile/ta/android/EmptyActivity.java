package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of a plain-text notification posted while a screen was open: tapping it brings the app's
 * task to the front, and this screen closes at once to show the screen below. When nothing is
 * below it any more, the notification's extras are handed to the launch flow instead.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            startActivity(new Intent(this, WelcomeActivity.class).putExtras(getIntent()));
        }
        finish();
    }
}
