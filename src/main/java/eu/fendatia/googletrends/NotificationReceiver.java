/*
 * Posts one fixed notification that reopens MainActivity whenever this receiver gets a broadcast,
 * whatever the intent carries.
 */
package eu.fendatia.googletrends;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationmanager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP means an existing MainActivity in the task has the activities above it
        // finished instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 100 and FLAG_UPDATE_CURRENT, repeated broadcasts update the same
        // pending intent rather than creating new ones.
        PendingIntent pi = PendingIntent.getActivity(context, 100, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_date)
                .setContentIntent(pi)
                .setLargeIcon(icon)
                .setContentTitle("Find trending topics")
                .setContentText("Compare and find new daily trends!")
                .setAutoCancel(true).build();
        // The fixed id 100 makes each new notification replace the previous one instead of adding
        // another.
        notificationmanager.notify(100, notification);
    }
}
