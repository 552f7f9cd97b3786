/*
 * Polls the server for notifications each time the service is started and posts a system
 * notification for each returned item. onHandleIntent loads the stored list held by
 * NotificationsManager and downloads the JSON array for this device id. It hands each element to
 * processNotification and then saves the list back. processNotification adds items it has not
 * seen, builds the tap intent and passes it to sendNotification.
 */
package y6b.externaldev.dalecarnegieapp.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import y6b.externaldev.dalecarnegieapp.R;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class SchedulingService extends IntentService {

	public static final String URL = "http://backend.example/AndroidDev/AndroidAPP1/notifications.php?maker=1&device_id=";
	public static final int NOTIFICATION_ID = 1;

	NotificationCompat.Builder builder;

	public static final String TAG = "Scheduling Demo";
	private NotificationManager mNotificationManager;

	public SchedulingService() {
		super("SchedulingService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Loading first lets containesNotification see ids stored by earlier runs. The save
			// after the loop persists any additions.
			NotificationsManager.loadNotifications(this);
			String link = URL + Utils.android_id;
			String response = null;
			// A failed download leaves response null, so parsing is skipped but the list is still
			// saved.
			try {
				response = Utils.downloadUrl(link);
			} catch (IOException e) {

			}

			if (response != null && !response.equals("0") && !response.equals("") && !response.equals("[]")) {
				JSONTokener tokener = new JSONTokener(response);
				try {
					// A reply that is valid JSON but not an array throws ClassCastException. The
					// outer handler catches it, and the save is skipped.
					JSONArray jNotifications = (JSONArray) tokener.nextValue();
					JSONObject jNotify;
					for (int i = 0; i < jNotifications.length(); i++) {
						jNotify = jNotifications.getJSONObject(i);
						processNotification(jNotify.getLong("id"), jNotify.getString("data"), jNotify.getString("type"), jNotify.getString("title"), i + 1);
					}
				} catch (JSONException e) {
					Utils.LogExceptionToServer(getClass().toString(), "onHandleIntent", e);
				}
			}
			NotificationsManager.saveNotifications(this);
		} catch (Exception e) {
			Utils.LogExceptionToServer(getClass().toString(), "onHandleIntent", e);
		} finally {
			// This sits in finally, so the wake lock taken by AlarmInitiatorReceiver is released
			// on every path.
			AlarmInitiatorReceiver.completeWakefulIntent(intent);
		}
	}

	private void processNotification(long nId, String data, String type, String title, int id) {
		try {
			String nTitle = "Notification Received";
			Intent intent = Utils.createIntent(this, title, type, data);

			NotificationsManager.Notification not = new NotificationsManager.Notification(nId, title, data, type);

			// New ids go in at position 0, so the stored list is newest first. A known id is not
			// added twice, but its system notification is still posted again.
			if (!NotificationsManager.containesNotification(nId)) {
				NotificationsManager.addNotification(0, not);
			}

			intent.putExtra("notification", nId);
			// The server id, cast to int, serves as both the request code and the notification id.
			// Each id therefore gets its own PendingIntent, and a repeat of an id replaces its
			// earlier notification.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			sendNotification(title, nTitle, pendingIntent, (int) nId);
		} catch (Exception e) {
			Utils.LogExceptionToServer(getClass().toString(), "processNotification", e);
		}
	}

	private void sendNotification(String msg, String title, PendingIntent contentIntent, int id) {
		try {
			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// The item's title becomes the text, shown in full by BigTextStyle, under the fixed
			// heading "Notification Received".
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setAutoCancel(true).setSound(soundUri).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);

			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(id, mBuilder.build());
		} catch (Exception e) {
			Utils.LogExceptionToServer(getClass().toString(), "sendNotification", e);
		}
    }

	public static String getNotificationTitle(String type) {
		try {
			// Unknown types fall through to "Title". A null type throws inside the try and also
			// ends with "Title".
			if (type.equals("schedule"))
				return "Course Scheduled";
			else if (type.equals("program"))
				return "Programs Changed";
			else if (type.equals("html"))
				return "New Link";
			else if (type.equals("link"))
				return "Open Link";
			else if (type.equals("pdf"))
				return "View Pdf";
			else if (type.equals("applink"))
				return "View App";
		} catch (Exception e) {
			Utils.LogExceptionToServer("SchedulingService", "getNotificationTitle", e);
		}
		return "Title";
	}
}
