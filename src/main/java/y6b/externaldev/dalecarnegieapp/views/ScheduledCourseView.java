/*
 * Renders one scheduled course as a list row and handles registering for it. setCourse fills the
 * labels and greys out the register button when the course is already subscribed or its id is in
 * the shared Utils.RegisteredCourses set. setActivity must be called before the buttons are used,
 * because the dialogs, the details intent and the wait dialog all go through that activity.
 * Tapping register opens ConfirmDialogFragment. Its onConfirm callback sends the contact details
 * to the server on a background task, and on a "1" reply it disables the button and records the
 * id.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Date;

import y6b.externaldev.dalecarnegieapp.ConfirmDialogFragment;
import y6b.externaldev.dalecarnegieapp.ConnectionActivity;
import y6b.externaldev.dalecarnegieapp.R;
import y6b.externaldev.dalecarnegieapp.utils.ScheduledCourse;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class ScheduledCourseView extends RelativeLayout implements View.OnClickListener,ConfirmDialogFragment.OnConfirmSubscriptionListener, View.OnTouchListener {
	
	private TextView btnRegister;
	private TextView lblName;
	private TextView lblDate;
	private TextView lblTime;
	private TextView lblDays;
	private TextView lblSeparator;
	/**
	 * Copied from course.id in setCourse. It is used in the registration request, the dialog tag
	 * and the shared registered set.
	 */
	private String id;
	/**
	 * Host for fragments, dialogs and intents. onConfirm casts it to ConnectionActivity, so it
	 * must be one.
	 */
	private Activity activity;
	/**
	 * Overlay that postFocusAnimation flashes.
	 */
	private FrameLayout lytCourseAlpha;
	
	public ScheduledCourse course;
	
	
	public ScheduledCourseView(Context context) {
		super(context);
		init();
	}
	
	public ScheduledCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	public ScheduledCourseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	private void init()
	{
		inflate(getContext(), R.layout.view_scheduled_course, this);
		
		lblName = (TextView)findViewById(R.id.lblScheduledProgramName);		
		lblDate = (TextView)findViewById(R.id.lblScheduledDates);
		lblTime = (TextView)findViewById(R.id.lblScheduledTime);
		lblDays = (TextView)findViewById(R.id.lblScheduledDays);
		btnRegister = (TextView)findViewById(R.id.btnRegisterCourse);
		lblSeparator = (TextView)findViewById(R.id.lblSeparator);
		lytCourseAlpha = (FrameLayout)findViewById(R.id.lytCourseAlph);
		
		// Both listeners are attached. onTouch swaps the pressed background and returns false, so
		// the tap still reaches onClick.
		btnRegister.setOnClickListener(this);

		btnRegister.setOnTouchListener(this);
		
		findViewById(R.id.btnCourseDetails).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(course != null)
				{
					// An empty link means there is no details page, so the tap does nothing. A
					// null course is ignored as well.
					if(!course.link.equals(""))
					{
						Intent browser_intent = Utils.createIntent(activity, "","applink",course.link);
						getActivity().startActivity(browser_intent);
					}
				}
			}
		});
		
		findViewById(R.id.btnCourseDetails).setOnTouchListener(this);
	}
	
	public void setCourse(ScheduledCourse course)
	{
		try
		{
			this.course = course;
			id = course.id;
			lblName.setText(course.name);
			lblDate.setText("Dates : " + getFormatedDate(Utils.parseDate(course.startdate), Utils.parseDate(course.enddate)));
			lblTime.setText("Time : " + getFormatedTime(course.fromtime, course.totime));
			lblDays.setText("Days : " + course.days);
			// Either condition marks the row as registered: the server's isSubed value "1", or an
			// id registered earlier while the app has been running.
			if(course.isSubed.equals("1") || Utils.RegisteredCourses.contains(id))
			{
				btnRegister.setBackgroundResource(R.drawable.btn_register_registered);		
				btnRegister.setEnabled(false);
			}
		}catch(Exception e)
		{
			// Any failure, such as an unparsable date, is logged, and the labels already set stay
			// as they are.
			Utils.LogExceptionToServer(this.getClass().toString(),"setCourse", e);
		}
	}
	
	/**
	 * Pairs the i-th start time with the i-th end time when both strings hold ';'-separated lists
	 * of equal length. For example, "09:00;14:00" and "12:00;17:00" give "09:00 - 12:00 ; 14:00 -
	 * 17:00". In every other case, including when only one string has ';' or the counts differ, it
	 * returns the plain "from - to".
	 */
	public String getFormatedTime(String from, String to)
	{
		try
		{
			if(from.contains(";") && to.contains(";"))
			{
				String buffer = "";
				String[] fromTimes = from.split(";");
				String[] toTimes = to.split(";");
				if(fromTimes.length == toTimes.length)
				{
					int i = 0;
					for(String fromTime:fromTimes)
					{
						buffer += fromTime + " - " + toTimes[i];
						// The separator goes only between pairs, never after the last one.
						if(i + 1 < fromTimes.length)
							buffer += " ; ";
						i++;
					}
					return buffer;
				}
			}
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"getFormatedTime", e);
		}
		return from + " - " + to;
	}

	/**
	 * Collapses the month when start and end share the same abbreviated month name. Jun 20 to Jun
	 * 25 gives "Jun 20 - 25", while Jun 28 to Jul 03 gives "Jun 28 - Jul 03". Only the month text
	 * is compared, so the year plays no part. It returns "" if formatting throws.
	 */
	public String getFormatedDate(Date sdate, Date edate)
	{
		String date = "";
		try
		{
			String s_stringMonth = (String) DateFormat.format("MMM",  sdate); //Jun
	        String s_day = (String) DateFormat.format("dd",  sdate); //20	
	        
	        String e_stringMonth = (String) DateFormat.format("MMM",  edate); //Jun
	        String e_day = (String) DateFormat.format("dd",  edate); //20	        
	        
	        if(s_stringMonth.toLowerCase().equals(e_stringMonth.toLowerCase()))
	        {        	
	        	date = s_stringMonth + " " + s_day + " - " + e_day;
	        }else
	        {
	        	date = s_stringMonth + " " + s_day + " - " + e_stringMonth  + " " + e_day;
	        }
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"getFormatedDate", e);
		}
       
        return date;
	}

	
	public void hideSeparator()
	{
		lblSeparator.setVisibility(View.GONE);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	
	/**
	 * Only the register button uses this listener. The fragment tag includes the course id, and
	 * the button's selected state tells the dialog whether to present the course as already
	 * subscribed.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		ConfirmDialogFragment frag = new ConfirmDialogFragment();
		frag.setOnConfirmSubscriptionListener(this);
		frag.setAsSubscribed(v.isSelected());
		frag.show( activity.getFragmentManager(),"ConfirmForId" + id);
	}	
	
	
	
	
	@Override
	public void onConfirm(String phoneNumber, String name, String email)
	{
		try
		{
			// The contact fields are URI-encoded because they are user-typed and go into the query
			// string. The device id and course id are inserted as they are.
			final String url = String.format("https://courses.example/AndroidDev/AndroidAPP1/scheduled_courses.php?device_id=%s&subid=%s&phone=%s&name=%s&email=%s",Utils.android_id, id, Uri.encode(phoneNumber), Uri.encode(name), Uri.encode(email));
			
			new AsyncTask<Void, Void, String>() {
	
				@Override
				protected void onPreExecute() {				
					super.onPreExecute();
					
					((ConnectionActivity)activity).showWaitDialog("Registering","Please Wait ...");
				}
	
				@Override
				protected String doInBackground(Void... params) {
					
					// Stays null when the download throws IOException, and onPostExecute reports
					// that as the error case.
					String result = null;
				
					try {
						result = Utils.downloadUrl(url);
					} catch (IOException e) {
						e.printStackTrace();
					}			
					return result;
				}
				
				protected void onPostExecute(String result) {
					((ConnectionActivity)activity).hideWaitDialog();
					// Any reply other than null, "0" or "1" only closes the wait dialog, with no
					// message and no change of state.
					if(result == null || result.equals("0"))
					{
						showResultDialog("Error", "Unable To Register Course Check Your Internet Connection or You May Have Registered This Course Before.", android.R.drawable.ic_dialog_alert);
					}else if(result.equals("1"))
					{
						showResultDialog("Registerd", "Thank you for registering with us, we\u2019ll contact you soon", android.R.drawable.ic_dialog_info);
						btnRegister.setEnabled(false);
						btnRegister.setBackgroundResource(R.drawable.btn_register_registered);
						// Recording the id lets setCourse show this course as registered when its
						// row is built again.
						Utils.RegisteredCourses.add(id);
					}
				};
				
			}.execute();
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"onConfirm", e);
		}
	}

	/**
	 * The OK button only closes the dialog. Any failure to build or show the dialog is logged.
	 */
	private void showResultDialog(String caption, String message, int icon)
	{
		try
		{			
					 new AlertDialog.Builder(activity)
					.setTitle(caption)
					.setMessage(message)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					})
					.setIcon(icon).show();
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"showResultDialog", e);
		}
	}
	
	
	/**
	 * Flashes the overlay. It fades from transparent to half opacity over 700 ms after a 100 ms
	 * delay, then back to transparent from 800 ms to 1500 ms, and is hidden when the set ends.
	 * AnimationSet(false) lets each fade keep its own interpolator.
	 */
	public void postFocusAnimation()
	{
		try
		{
			AnimationSet anim = new AnimationSet(false);		
			Animation anim1 = new AlphaAnimation(0.0f, 0.5f);
			anim1.setDuration(700);
			anim1.setStartOffset(100);
			
			Animation anim2 = new AlphaAnimation(0.5f, 0.0f);
			anim2.setDuration(700);
			anim2.setStartOffset(800);
			
			anim.addAnimation(anim1);
			anim.addAnimation(anim2);
			
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {				
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					lytCourseAlpha.setVisibility(View.INVISIBLE);
				}
			});
			// Made visible before starting, since the overlay sits invisible between flashes.
			lytCourseAlpha.setVisibility(View.VISIBLE);
			lytCourseAlpha.startAnimation(anim);
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"postFoucsAnimation", e);
		}
	}

	/**
	 * Shared by the register and details buttons, so both take the btn_register drawables while
	 * pressed and after release.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try
		{
			// Only ACTION_UP and ACTION_CANCEL restore the normal background. Every other action
			// shows the pressed one.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				view.setBackgroundResource(R.drawable.btn_register);
	        } else {
				view.setBackgroundResource(R.drawable.btn_register_click);
	        }
			view.invalidate();
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"onTouch", e);
		}
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
	}
}
