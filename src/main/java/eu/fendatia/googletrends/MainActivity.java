package eu.fendatia.googletrends;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import eu.fendatia.googletrends.fragments.FragmentCompareTrends;
import eu.fendatia.googletrends.fragments.FragmentGoogleTrends;
import eu.fendatia.googletrends.fragments.FragmentYoutubeTrends;

/**
 * Shows the daily trends, the trending videos and the comparison as pages of one ViewPager, and
 * schedules the daily reminder.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // This adapter calls setUserVisibleHint on each page shown, where the fragments reapply
        // the saved country.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new FragmentGoogleTrends();
                }
                // Every position other than 0 and 1 gets the comparison page, so getCount has to
                // stay 3 to keep one page per type.
                return position == 1 ? new FragmentYoutubeTrends() : new FragmentCompareTrends();
            }

            @Override
            public int getCount() {
                // Must match the branches of getItem; a larger count would add more comparison
                // pages.
                return 3;
            }
        });
        scheduleReminder();
    }

    /**
     * Sends the broadcast to NotificationReceiver about once a day; rescheduling on each start
     * replaces the earlier alarm.
     */
    private void scheduleReminder() {
        // The same request code and intent give back the same PendingIntent, so setting the alarm
        // on every start replaces the one already set instead of adding another.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first firing is a day after this start, so each launch pushes the reminder a day
        // further. Delivery is inexact, and RTC_WAKEUP wakes the device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
    }
}
