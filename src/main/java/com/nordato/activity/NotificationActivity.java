/*
 * Shows a notification's title and text, which arrive as the "title" and "text" intent extras,
 * after cancelling the notification with id 0.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.uento.R;

public class NotificationActivity extends Activity{

    String title,text;
    TextView titleView;
    TextView textView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationview);
        NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Cancels only id 0; a notification posted under any other id stays in the status bar.
        nm.cancel(0);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent.
        title = intent.getStringExtra("title");
        text = intent.getStringExtra("text");
        titleView = (TextView) findViewById(R.id.title);
        textView = (TextView) findViewById(R.id.text);

        titleView.setText(title);
        textView.setText(text);
    }




}
