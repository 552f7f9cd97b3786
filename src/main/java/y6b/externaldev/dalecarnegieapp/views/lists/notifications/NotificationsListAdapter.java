/*
 * Feeds a list of notifications to a ListView. The count, each item and each item id come straight
 * from the list held by the adapter, and every row is a NotificationView filled with the
 * notification at that position. The adapter keeps the list reference the caller passed rather
 * than a copy of its own.
 */
package y6b.externaldev.dalecarnegieapp.views.lists.notifications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.views.NotificationView;

/**
 * Shows each notification of the list as a NotificationView.
 */
public class NotificationsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NotificationsManager.Notification> notifications;

	public NotificationsListAdapter(Context context, ArrayList<NotificationsManager.Notification> notifications) {
		this.context = context;
		this.notifications = notifications;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the notification's own id rather than its position, so ids stay the same
		// when the list order changes.
		return notifications.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is already a NotificationView. It is then refilled
		// for the new position, so no earlier content remains.
		NotificationView view = convertView instanceof NotificationView ? (NotificationView) convertView : new NotificationView(context);
		view.setNotification(notifications.get(position));
		return view;
	}
}
