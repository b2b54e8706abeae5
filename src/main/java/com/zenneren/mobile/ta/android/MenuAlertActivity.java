/*
 * Shows the menu alert layout as a plain screen, with no behavior beyond inflating that layout.
 */
package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MenuAlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_alert);
    }
}
