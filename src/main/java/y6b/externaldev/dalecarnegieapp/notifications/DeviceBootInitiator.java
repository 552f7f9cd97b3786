package y6b.externaldev.dalecarnegieapp.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the notifications alarm again after the device boots. AlarmInitiatorReceiver.setAlarm
 * enables this receiver.
 */
public class DeviceBootInitiator extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			new AlarmInitiatorReceiver().setAlarm(context);
	}
}
