/*
 * Checks that starting MainActivity sets up the three pager pages and an inexact daily alarm aimed
 * at NotificationReceiver, and that firing that alarm posts the reminder notification, which opens
 * MainActivity again.
 */
package eu.fendatia.googletrends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import eu.fendatia.googletrends.fragments.FragmentCompareTrends;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.FragmentYoutubeTrends;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class MainActivityTest extends AppTest {

    private ShadowAlarmManager.ScheduledAlarm reminder() {
        // Peeks without removing the alarm, so both assertions below read the same scheduled
        // alarm.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void startShowsThreePagesAndSchedulesTheDailyReminder() throws Exception {
        assertEquals(3, pager.getAdapter().getCount());
        page(FragmentGoogleTrends.class);
        page(FragmentYoutubeTrends.class);
        // The compare page is created only when the pager moves to it.
        pager.setCurrentItem(2);
        AppHost.idleUntil(() -> page(FragmentCompareTrends.class).getView() != null);

        assertEquals(AlarmManager.INTERVAL_DAY, reminder().getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(reminder().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderPostsTheNotificationThatOpensMainActivity() throws Exception {
        // Sends the alarm's PendingIntent directly instead of advancing a day, which delivers the
        // broadcast to NotificationReceiver.
        reminder().operation.send();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 100 is the notification id the receiver posts under, as this test expects.
        AppHost.idleUntil(() -> shadowOf(notifications).getNotification(100) != null);

        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("Find trending topics", shadowOf(notification).getContentTitle());
        assertEquals("Compare and find new daily trends!", shadowOf(notification).getContentText());
        // Tapping the notification must start MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
