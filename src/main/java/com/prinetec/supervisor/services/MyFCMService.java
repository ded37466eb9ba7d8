/*
 * Turns each incoming push data message into a system notification that opens MainActivity when
 * tapped. onMessageReceived reads the barcode and sheet number from the data map and passes them
 * to sendNotification. sendNotification puts them in the tap intent and posts the notification, on
 * its own channel from Android 8.0 on. An exception while reading the message is logged and the
 * message is dropped.
 */
package com.prinetec.supervisor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prinetec.supervisor.R;
import com.prinetec.supervisor.ui.activities.MainActivity;

public class MyFCMService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            super.onMessageReceived(remoteMessage);

            String TransCode = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            // A missing key yields null, and a null Barcode appears in the notification body as
            // the text "null".
            String Barcode = remoteMessage.getData().get("Barcode");
            String SheetNo = remoteMessage.getData().get("SheetNo");

            sendNotification("تعديل طرد", "تم تعديل طرد باركود :" + Barcode, SheetNo, Barcode);

        } catch (Exception e) {
            Log.e("MyFCMService", "push message not shown", e);
        }
    }

    private void sendNotification(String title, String messageBody, String SheetNo, String Barcode) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Notification", messageBody);
        intent.putExtra("SheetNo", SheetNo);
        intent.putExtra("Barcode", Barcode);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Narrowing the millisecond clock keeps its low 32 bits, so the id may be negative. It is
        // used as both notification id and request code, so a new message does not replace an
        // earlier notification or its intent extras.
        int notificationID = (int) System.currentTimeMillis();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "default")
                        .setAutoCancel(true)
                        .setContentTitle("الشركة النموذجية للتوصيل")
                        .setSmallIcon(R.drawable.logo)
                        .setContentText(messageBody)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)

                ;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8.0 a notification needs an existing channel, so the builder's "default" id
        // is replaced by the channel created below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationBuilder.setChannelId("com.prinetec");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Re-creating a channel with an id that already exists does not add a second channel.
            NotificationChannel channel = new NotificationChannel("com.prinetec", "prinetec", NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        }

        notificationManager.notify(notificationID, notificationBuilder.build());

    }
}
