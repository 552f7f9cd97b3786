/*
 * Row view that shows one notification's title and, when tapped, marks it viewed and opens the
 * screen that Utils.createIntent builds from its title, type and data. setNotification must be
 * called before any tap, because the click handler reads the notification field. Unviewed
 * notifications are shown with their text in the selected state, and a click clears that state.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import y6b.externaldev.dalecarnegieapp.R;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class NotificationView extends RelativeLayout {
    private NotificationsManager.Notification notification;
    private TextView txtNotificationText;

    public NotificationView(Context context) {
        super(context);
        init();
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_single_notification, this);
        txtNotificationText=(TextView)findViewById(R.id.txtNotificationViewText);
        txtNotificationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewed flag is set before the target screen opens.
                notification.setViewed(true);
                Intent i=Utils.createIntent(getContext(),notification.getTitle(),notification.getType(),notification.getData());
                txtNotificationText.setSelected(false);
                getContext().startActivity(i);
            }
        });
    }

    public NotificationsManager.Notification getNotification() {
        return notification;
    }

    /**
     * Sets the shown title. The selected state is only ever set here, never cleared, so only the
     * click handler removes it.
     */
    public void setNotification(NotificationsManager.Notification notification) {
        this.notification = notification;
        txtNotificationText.setText(notification.getTitle());
        if(!notification.isViewed())
            txtNotificationText.setSelected(true);

    }
}
