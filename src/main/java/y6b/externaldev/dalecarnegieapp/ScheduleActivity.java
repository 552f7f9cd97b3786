/*
 * Shows the course schedule as one ScheduleMonthView per month. Courses come from the static
 * DataParser.ScheduledCourses cache or a network request, and are loaded into the shared
 * Utils.ScheduleManager, which groups them by month. An optional "notification" extra marks that
 * notification as viewed. An optional "id" extra opens MonthScheduleActivity for that course once
 * both the window has focus and the course is known. doFocus is called from two places and removes
 * the "id" extra after it acts, so it launches at most once per extra.
 */
package y6b.externaldev.dalecarnegieapp;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y6b.externaldev.dalecarnegieapp.utils.DataParser;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.ScheduleCoursesManager;
import y6b.externaldev.dalecarnegieapp.utils.ScheduledCourse;
import y6b.externaldev.dalecarnegieapp.utils.Utils;
import y6b.externaldev.dalecarnegieapp.views.ScheduleMonthView;

public class ScheduleActivity extends ConnectionActivity {

	public final static String ACTIVITY_KEY = "schedule";
	LinearLayout container;
	ArrayList<View> views = new ArrayList<View>();
	ArrayList<ScheduleMonthView> months = new ArrayList<ScheduleMonthView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_schedule);
		

		((TextView)this.findViewById(R.id.txtActivityTitle)).setText("Schedule");
	    this.findViewById(R.id.lytActivityTitleContainer).setBackgroundResource(R.color.schedule_activity_title_background_color);
		
	    // -1 is the default when the extra is absent. The extra is removed after the notification
	    // is marked viewed and saved, so later reads of this Intent do not repeat the work.
	    long id = getIntent().getLongExtra("notification", -1);
	    if(id != -1){
	    	NotificationsManager.setNotificationViewed(id, true);
	    	NotificationsManager.saveNotifications(getApplicationContext());
	    	getIntent().removeExtra("notification");
	    }
	    
		container = (LinearLayout) this.findViewById(R.id.lytScheduleContent);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A null cache means nothing has been parsed yet. Otherwise the cached array is rendered
		// without a request.
		if (DataParser.ScheduledCourses == null) {
			doConnection("http://dataservice.example/AndroidDev/AndroidAPP1/scheduled_courses.php?device_id="+Utils.android_id+"&vername="+Utils.Version_Name, "Please Wait", "Loading Schedule ...");
		} else {
			onResponseProcessed(DataParser.ScheduledCourses, null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void doFocus() {
		String id = getIntent().getStringExtra("id");
		if(null != id) {
			// Returns nothing while the manager has not been filled yet; the "id" extra then stays
			// in place for the call made after the courses load.
			ScheduledCourse c = Utils.ScheduleManager.getCourse(id);
			if (null != c) {
				// The month string derived from the course's start date tells
				// MonthScheduleActivity which month to show.
				String month = ScheduleCoursesManager.getDateMonth(c.startdate);
				Intent intent = new Intent(this,MonthScheduleActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("month", month);
				// The extra is removed before starting the new screen, so returning here and
				// regaining focus does not open it again.
				getIntent().removeExtra("id");
				this.startActivity(intent);
			}
		}
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns every time this window comes back to the front. doFocus therefore has to
		// remove its trigger after it acts.
		if(hasFocus){
			doFocus();
		}
	}

	@Override
	public Object processResponce(String receivedData, Object tag) {
		 // Parses only when the cache is empty. A later response leaves the existing cache
		 // untouched and returns it.
		 if(DataParser.ScheduledCourses == null)
		 DataParser.parseScheduleJson(receivedData);
		 return DataParser.ScheduledCourses;
	}

	@Override
	public void onError(Exception e, Object tag) {
		handleInternetError(e, tag);
	}

	@Override
	public void onResponseProcessed(Object response, Object tag) {
		
		// Both the container and the views list are cleared so a second render, such as on the
		// next onStart, does not add duplicate month views.
		container.removeAllViews();
		views.clear();
		
		if (null != response) {
			JSONArray jarr = (JSONArray) response;
			JSONObject obj = null;
			
			// The shared manager is emptied before it is refilled, so courses from an earlier
			// render are not counted twice.
			Utils.ScheduleManager.clear();
			ScheduleCoursesManager manager = Utils.ScheduleManager; 
			for (int i = 0; i < jarr.length(); i++) {
				try {
					obj = jarr.getJSONObject(i);
				} catch (JSONException e) {
					// A malformed element is logged and skipped, and a failing addSchedule is
					// logged too, so the remaining courses still load.
					obj = null;
					Utils.LogExceptionToServer(this.getClass().toString(), "On Response Processed", e);
				}
				if (null != obj) {
					try {
						manager.addSchedule(obj);
					} catch (JSONException e) {
						Utils.LogExceptionToServer(this.getClass().toString(), "On Response Processed", e);
					}
				}
			}

			// One month view is added per month the manager reports, in the order it returns them.
			ArrayList<String> months = manager.getMonths(); 
			for (String month : months) {
				ScheduleMonthView view = new ScheduleMonthView(this);
				view.setMonth(month);
				views.add(view);
				container.addView(view);
			}
			// The courses may arrive after the window got focus, so the "id" extra is looked up
			// again once they are known.
			doFocus();
		}
	}
	
    
    /**
     * android.app.DialogFragment and getFragmentManager come from API 11 (Honeycomb), which this
     * annotation marks as the target for the method.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void getSubscriptionNumber(){
   	 	DialogFragment newFragment = new ConfirmDialogFragment(); 
    	newFragment.show(this.getFragmentManager(), "confirm");
    }
	
	
}
