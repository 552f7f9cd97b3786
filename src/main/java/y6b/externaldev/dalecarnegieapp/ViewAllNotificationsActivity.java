/*
 * Shows the stored notifications in a ListView and writes them back on each resume. onCreate loads
 * the shared NotificationsManager.notifications list and hands it to a NotificationsListAdapter,
 * and onResume saves that same list through the application context.
 */
package y6b.externaldev.dalecarnegieapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.views.lists.notifications.NotificationsListAdapter;

public class ViewAllNotificationsActivity extends ConnectionActivity {

	private LinearLayout container;
	public static final String ACTIVITY_KEY = "notifications";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_view_all_notifications);

		// set the title of the activity
		((TextView) findViewById(R.id.txtActivityTitle))
				.setText("Notifications");
		findViewById(R.id.lytActivityTitleContainer)
				.setBackgroundResource(R.color.stander_activity_header_back_color);
		
		ListView lstNotifications = (ListView) findViewById(R.id.lstNotifications);
		// Must run before the adapter is built, since the adapter takes the static list as it
		// stands at that moment.
		NotificationsManager.loadNotifications(this);
		
		NotificationsListAdapter notificationsAdapter = new NotificationsListAdapter(this,NotificationsManager.notifications);
		lstNotifications.setAdapter(notificationsAdapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so the list is
		// written back even when nothing changed.
		NotificationsManager.saveNotifications(getApplicationContext());
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_view_all_notifications, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed but triggers no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
