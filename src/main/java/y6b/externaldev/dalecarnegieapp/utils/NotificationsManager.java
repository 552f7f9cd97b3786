/*
 * Keeps the notification history in a static list. The list is saved to and loaded from a private
 * file as a JSON array of objects with id, title, type, data and viewed. Callers load before
 * checking or adding and save afterward, as SchedulingService does. The list changes only in
 * memory until saveNotifications runs. Either addNotification call tells every registered listener
 * the position and item, while loading fills the list silently. Lookups by id are linear scans,
 * and Notification equality rests on id alone.
 */
package y6b.externaldev.dalecarnegieapp.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class NotificationsManager {

    public static final String FILE_NAME = "notifis_data.txt";
    /**
     * Shared by every caller in the process. loadNotifications replaces its contents.
     */
    public static ArrayList<Notification> notifications = new ArrayList<Notification>();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void saveNotifications(Context context) {
        FileOutputStream outputStream;
        try {
            // MODE_PRIVATE without append replaces the whole file, so each save writes the full
            // current list.
            outputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream));
            writer.beginArray();

            for (Notification notification : notifications) {
                writer.beginObject();
                writer.name("id").value(notification.id);
                writer.name("title").value(notification.title);
                writer.name("type").value(notification.type);
                writer.name("data").value(notification.data);
                writer.name("viewed").value(notification.isViewed);
                writer.endObject();
            }
            writer.endArray();
            writer.flush();
            writer.close();
            outputStream.close();
        } catch (Exception e) {
            Utils.LogExceptionToServer("NotificationsManager", "Save Notifications ", e);
            Log.d("YazanLogs", "AN ERROR " + e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadNotifications(Context context) {
        FileInputStream inputStream;
        JsonReader reader = null;
        // Cleared before reading, so a missing or unreadable file leaves at most the entries read
        // before the failure.
        notifications.clear();

        try {
            inputStream = context.openFileInput(FILE_NAME);
            reader = new JsonReader(new InputStreamReader(inputStream));

            reader.beginArray();
            while (reader.hasNext()) {
                // Create a new Notification object from the data read from the stream
                long id = -1;
                String title = null;
                String data = null;
                String type = null;
                // Stays null when "viewed" is absent. The five-argument constructor then unboxes
                // it and throws NullPointerException, which ends the load with only the entries
                // already added.
                Boolean isViewed = null;

                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A null title, data or type is saved as JSON null and stays null.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else if (name.equals("id")) {
                        id = reader.nextLong();
                    } else if (name.equals("title")) {
                        title = reader.nextString();
                    } else if (name.equals("data")) {
                        data = reader.nextString();
                    } else if (name.equals("type")) {
                        type = reader.nextString();
                    } else if (name.equals("viewed")) {
                        isViewed = reader.nextBoolean();
                    } else {
                        // Unknown names are skipped, so extra fields in the file do not stop
                        // reading.
                        reader.skipValue();
                    }
                }
                Notification msg = new Notification(id, title, data, type, isViewed);
                notifications.add(msg);
                reader.endObject();
            }
            reader.endArray();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.LogExceptionToServer("NotificationsManager", "Load Notifications ", e);
            // On a first run there is no file yet, and saving the just-cleared list creates it as
            // an empty array.
            if (e instanceof FileNotFoundException && context != null)
                saveNotifications(context);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
            }
        }
    }

    public static void addNotification(Notification not) {
        notifications.add(not);
        for(OnNotificationAddedListener listener : notificationListeners){
            // Listeners get the new last index, for example 4 after a fifth item is added.
            listener.notificationAdded(notifications.size() - 1, not);
        }
    }

    public static void addNotification(int pos, Notification not) {
        // Inserting at pos shifts later items up by one. pos must lie between 0 and the list size,
        // or add throws IndexOutOfBoundsException before any listener is called.
        notifications.add(pos, not);
        for(OnNotificationAddedListener listener : notificationListeners){
            listener.notificationAdded(pos, not);
        }
    }

    public static boolean containesNotification(long id) {
        for (Notification notification : notifications) {
            if (id == notification.getId())
                return true;
        }
        return false;
    }

    /**
     * Marks only the first entry with this id and does nothing if none matches. The file keeps the
     * old state until saveNotifications runs.
     */
    public static void setNotificationViewed(long id, boolean isViewed){
        Notification toView = null;
        for(Notification not : notifications){
            if(id == not.getId()){
                toView = not;
                break;
            }
        }
        if(toView != null)
            toView.setViewed(isViewed);
    }

    /**
     * Listeners stay registered until a caller removes them from this list. Neither loading nor
     * setNotificationViewed calls them.
     */
    public static ArrayList<OnNotificationAddedListener> notificationListeners = new ArrayList<>();

    public interface OnNotificationAddedListener{
        public void notificationAdded(int pos, Notification not);
    }

    /**
     * Items built with the four-argument constructor keep isViewed false, so they count here until
     * setNotificationViewed marks them.
     */
    public static int getUnViewedNotificationsCount(){
        int count = 0;
        for(Notification not : notifications){
            if(!not.isViewed)
                count++;
        }
        return count;
    }

    public static class Notification {
        private long id;
        private String title;
        private String data;
        private String type;
        private boolean isViewed;

        public Notification(long id, String title, String data, String type) {
            this.id = id;
            this.title = title;
            this.data = data;
            this.type = type;
        }

        public Notification(long id, String title, String data, String type, boolean isViewed){
            this.id = id;
            this.title = title;
            this.data = data;
            this.type = type;
            this.isViewed = isViewed;
        }

        public boolean isViewed(){
            return isViewed;
        }

        public void setViewed(boolean isViewed){
            this.isViewed = isViewed;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            // Two notifications are equal when their ids match, whatever their title, data, type
            // or viewed state.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Notification that = (Notification) o;

            if (id != that.id) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return "Notification{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", data='" + data + '\'' +
                    ", type='" + type + '\'' +
                    ", isViewed=" + isViewed +
                    '}';
        }
    }


}
