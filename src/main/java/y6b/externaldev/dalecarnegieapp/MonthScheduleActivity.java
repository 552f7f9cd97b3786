/*
 * Lists one month's scheduled courses, named by the month extra, as ScheduledCourseView rows. It
 * then scrolls to and animates the course named by the id extra. fillCourses builds the rows
 * during onCreate and records them in views. doFocus reads their positions once the window has
 * focus, when layout has placed them.
 */
package y6b.externaldev.dalecarnegieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import y6b.externaldev.dalecarnegieapp.utils.ScheduledCourse;
import y6b.externaldev.dalecarnegieapp.utils.Utils;
import y6b.externaldev.dalecarnegieapp.views.ScheduledCourseView;

public class MonthScheduleActivity extends ConnectionActivity {

	private LinearLayout container;
	/**
	 * This list holds the course views in the order they were added, so doFocus can find one by
	 * course id.
	 */
	private ArrayList<ScheduledCourseView> views = new ArrayList<ScheduledCourseView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.activity_month_schedule);
		container = (LinearLayout) findViewById(R.id.lytMonthScheduleContent);
		Intent intent = getIntent();
		String monthKey = intent.getStringExtra("month");
		// Without a month extra no rows are built, and the title falls back to "Schedule".
		if(monthKey != null)
			fillCourses(monthKey);
		TextView txtActivityTitle = (TextView) findViewById(R.id.txtActivityTitle);
		txtActivityTitle.setText(monthKey != null ? monthKey:"Schedule");
	    LinearLayout lytActivityTitle = (LinearLayout) findViewById(R.id.lytActivityTitleContainer);
	    lytActivityTitle.setBackgroundResource(R.color.schedule_activity_title_background_color);
	}

	private void fillCourses(String monthKey) {
		try{
			views.clear();
			// An exception while loading or building stops the loop. Rows already added stay, and
			// the error goes to Utils.LogExceptionToServer.
			ArrayList<ScheduledCourse> courses = Utils.ScheduleManager.getCourses(monthKey);
			for(ScheduledCourse course : courses) {
				ScheduledCourseView view = new ScheduledCourseView(this);
				view.setCourse(course);
				view.setActivity(this);
				container.addView(view);
				views.add(view);
			}
		}catch(Exception ex){
			Utils.LogExceptionToServer(getClass().toString(), "Fill Courses : " + monthKey, ex);
		}
	}
	
	/**
	 * Scrolls to and highlights the course whose id was passed in the intent
	 */
	private void doFocus() {
		String id = "";
		try{
			int y = 0;
			id = getIntent().getStringExtra("id");
			if(id == null)
				return;
			ScheduledCourseView focus = null;
			for(ScheduledCourseView scrView : views) {
				if(id != null && scrView.course.id.equals(id)) {
					focus = scrView;
					// y is the row's vertical middle within the container: a row with top 400 and
					// bottom 600 gives 400 + 200 / 2 = 500.
					y = scrView.getTop() + (scrView.getBottom() - scrView.getTop()) / 2;
					break;
				}
			}
			if(focus != null) {
				((ScrollView) container.getParent()).smoothScrollTo(0, y);
				focus.postFocusAnimation();
			}
			// With the id removed, later focus gains, such as returning from another screen, stop
			// at the null check and do not scroll again.
			getIntent().removeExtra("id");
		} catch(Exception ex) {
			Utils.LogExceptionToServer(getClass().toString(), "Do Foucs : " + id, ex);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Before layout, getTop and getBottom are still 0, so focusing waits for window focus
		// instead of running in onCreate.
		if(hasFocus)
			doFocus();
	}
}
