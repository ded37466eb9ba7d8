/*
 * Shows one notification as a popup, filling the title and details views from the "Title" and
 * "Details" string extras of the intent that started it.
 */
package com.prinetec.supervisor.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.supervisor.R;

public class NotificationPopup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_popup);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("Title"));
        ((TextView) findViewById(R.id.tvDetails)).setText(getIntent().getStringExtra("Details"));
    }
}
