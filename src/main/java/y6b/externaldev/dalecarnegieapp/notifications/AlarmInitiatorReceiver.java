/*
 * Schedules a repeating wake-up alarm whose broadcast comes back to this receiver, which then
 * starts SchedulingService while holding a wake lock. setAlarm arms the alarm and enables the
 * DeviceBootInitiator component, and cancelAlarm cancels the alarm and disables that component
 * again. The only state the two methods share is the AlarmManager and PendingIntent that setAlarm
 * keeps.
 */
package y6b.externaldev.dalecarnegieapp.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Calendar;

import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class AlarmInitiatorReceiver extends WakefulBroadcastReceiver {

    /**
     * 10,000 ms, so the first broadcast comes 10 seconds after setAlarm.
     */
    public static final long ALARM_START_DELAY = 1 * 10 * 1000;
    /**
     * 600,000 ms, so later broadcasts repeat every 10 minutes.
     */
    public static final long ALARM_IDLE_TIME = 10 * 60 * 1000;

    /**
     * Only setAlarm fills this. On an instance that never ran setAlarm, cancelAlarm skips the
     * alarm cancel and only disables the component.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent service = new Intent(context, SchedulingService.class);
            // SchedulingService releases the wake lock taken here by calling completeWakefulIntent
            // when it finishes.
            startWakefulService(context, service);
        } catch (Exception e) {}
    }

    public void setAlarm(Context context) {
        try {
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmInitiatorReceiver.class);
            // Request code 0 with the same intent gives the same PendingIntent each time, so a
            // repeat call to setAlarm replaces the existing alarm instead of adding a second one.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + ALARM_START_DELAY, ALARM_IDLE_TIME, alarmIntent);

            ComponentName receiver = new ComponentName(context, DeviceBootInitiator.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception sx) {
            Utils.LogExceptionToServer(getClass().toString(), "onReceive", sx);
        }
    }

    public void cancelAlarm(Context context) {
        try {
            if (alarmMgr != null) {
                alarmMgr.cancel(alarmIntent);
            }

            ComponentName receiver = new ComponentName(context, DeviceBootInitiator.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception ex) {
            Utils.LogExceptionToServer(getClass().toString(), "cancelAlarm", ex);
        }
    }
}
