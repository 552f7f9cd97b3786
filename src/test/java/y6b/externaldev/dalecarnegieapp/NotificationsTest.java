/*
 * Drives notifications end to end. The alarm that MainActivity schedules starts SchedulingService,
 * which polls the stub backend, stores the results, posts them to the system and updates the
 * badge. The other tests cover the boot receiver putting the alarm back, a notification added from
 * a background thread reaching the badge, and the list screen marking a tapped notification as
 * viewed.
 */
package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import y6b.externaldev.dalecarnegieapp.notifications.DeviceBootInitiator;
import y6b.externaldev.dalecarnegieapp.notifications.SchedulingService;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;

public class NotificationsTest extends AppTest {

	/**
	 * Shadow of the system alarm manager, used to read and fire the alarms the app has scheduled.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	private static String badge(MainActivity main) {
		return ((TextView) main.findViewById(R.id.txtNotificationsCount)).getText().toString();
	}

	/**
	 * The intent a posted notification would start when tapped, read from its content
	 * PendingIntent.
	 */
	private static Intent opened(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void alarmPollsAndPostsEachNotificationOnce() throws Exception {
		// Uses a fresh device id so this test's poll sees the backend's notifications as new.
		newDevice();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Firing the operation only queues the broadcast, so the main looper must run before the
		// service start can be seen.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(SchedulingService.class.getName(), service.getComponent().getClassName());

		// handleIntent runs the service's work synchronously. The idle that follows lets updates
		// posted to the main thread reach the badge.
		Robolectric.buildIntentService(SchedulingService.class, service).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, NotificationsManager.notifications.size());
		assertEquals("6", badge(main));
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(6, shadowOf(manager).size());

		// getNotification looks a notification up by its id, not by its position. Notification 3
		// carries HTML, and notification 6 is a link whose args set "ids".
		Intent html = opened(shadowOf(manager).getNotification(3));
		assertEquals(BrowserActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("<p>Smile.</p>", html.getStringExtra("html"));
		assertEquals("1", opened(shadowOf(manager).getNotification(6)).getStringExtra("ids"));

		// A second poll against the same device must add nothing. The list is reloaded from
		// storage to show that the saved count is still 6.
		Robolectric.buildIntentService(SchedulingService.class, service).create().handleIntent();
		NotificationsManager.loadNotifications(app());
		assertEquals(6, NotificationsManager.notifications.size());

		Intent schedule = opened(shadowOf(manager).getNotification(1));
		assertEquals("102", schedule.getStringExtra("id"));
		// Opening the schedule screen with the intent of notification 1 marks it as viewed, which
		// is saved. The reloaded unviewed count therefore drops from 6 to 5.
		Robolectric.buildActivity(ScheduleActivity.class, schedule).create();
		NotificationsManager.loadNotifications(app());
		assertEquals(5, NotificationsManager.getUnViewedNotificationsCount());
	}

	@Test
	public void bootSchedulesTheAlarmAgain() {
		ComponentName boot = new ComponentName(app(), DeviceBootInitiator.class);
		// Starting MainActivity is what enables the boot receiver and schedules the first alarm.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(boot));
		AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// The alarm is cancelled so that the boot broadcast is the only thing that can schedule it
		// again.
		manager.cancel(alarms().getNextScheduledAlarm().operation);
		assertNull(alarms().getNextScheduledAlarm());

		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void badgeFollowsAnAddedNotification() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("", badge(main));
		// The notification is added off the main thread. The badge only changes once the main
		// looper has run the posted update.
		Thread poll = new Thread(() -> NotificationsManager.addNotification(0, new NotificationsManager.Notification(7, "New", "", "program")));
		poll.start();
		poll.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", badge(main));
	}

	@Test
	public void listShowsUnviewedSelectedAndATapOpensAndMarksViewed() {
		// One unviewed and one viewed notification are saved before the activity reads them. The
		// trailing true argument marks the second one as viewed.
		NotificationsManager.notifications.add(new NotificationsManager.Notification(1, "Programs updated", null, "program"));
		NotificationsManager.notifications.add(new NotificationsManager.Notification(2, "Old tip", "<p>Hi</p>", "html", true));
		NotificationsManager.saveNotifications(app());

		ActivityController<ViewAllNotificationsActivity> controller = Robolectric.buildActivity(ViewAllNotificationsActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.lstNotifications);
		// Forces the ListView to create its rows, because nothing is laid out in the test.
		shadowOf(list).populateItems();
		TextView first = list.getChildAt(0).findViewById(R.id.txtNotificationViewText);
		TextView second = list.getChildAt(1).findViewById(R.id.txtNotificationViewText);
		assertEquals("Programs updated", first.getText().toString());
		// An unviewed row shows as selected, and a viewed row does not.
		assertTrue(first.isSelected());
		assertFalse(second.isSelected());

		// Tapping opens the screen for the "program" type and clears the selection. After pause
		// and resume, the reloaded list and a new MainActivity both show that nothing is left
		// unviewed.
		first.performClick();
		assertEquals(ProgramsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(first.isSelected());
		controller.pause().resume();
		NotificationsManager.loadNotifications(app());
		assertEquals(0, NotificationsManager.getUnViewedNotificationsCount());
		assertEquals("", badge(Robolectric.setupActivity(MainActivity.class)));
	}
}
