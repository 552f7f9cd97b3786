package y6b.externaldev.dalecarnegieapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;

import y6b.externaldev.dalecarnegieapp.notifications.AlarmInitiatorReceiver;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

/**
 * The main page of the application, from which the user chooses
 * the desired activity
 *
 */
public class MainActivity extends Activity implements View.OnClickListener, NotificationsManager.OnNotificationAddedListener, View.OnTouchListener {
    /**
     * A key for pass the activity key to another activity using intent
     */
	public static final String ACTIVITY_KEY = "main";
	
	/**
	 * Defines whether the splash image is still being shown
	 */
	public static boolean isSplash = true;
	
    /**
     * Image button for about activity button
     */
	private ImageView btnAbout;

    /**
     * Image button for principle activity button
     */
	private ImageView btnPrinciples;
    /**
     * Image button for course activity button
     */
	private ImageView btnPrograms;
    /**
     * Image button for free service activity button
     */
	private ImageView btnFreeServices;
    /**
     * Image button for social media activity button
     */
	private ImageView btnSocialMedia;
    /**
     * Image button for trainers activity button
     */
	private ImageView btnTrainers;
    /**
     * Image button for contact activity button
     */
	private ImageView btnContactUs;

    /**
     * Image button for schedule activity button
     */
	private ImageView btnSchedule;

    /**
     * Image button for quotes activity button
     */
	private ImageView btnQuotes;

    /**
     * Text view for showing the number of the notifications counts
     */
	private TextView txtNotifications;
    /**
     * Image for telling the user that there is a new unread notifications
     */
	private ImageView imgNotifications;

    /**
     * The layouts containing the buttons that open the activities
     */
	private LinearLayout lytAboutBtnContainer,
	lytPrinciplesBtnContainer,
	lytCoursesBtnContainer,
	lytSubscribeBtnContainer,
	lytInstructorsBtnContainer,
	lytScheduledBtnContainer,
	lytMaterialBtnContainer,
	lytSocialBtnContainer,
	lytContactBtnContainer;

    /**
     * The alarm initiator receiver used for scheduling the notifications
     */
    AlarmInitiatorReceiver alarm = new AlarmInitiatorReceiver();

    /**
     * Common typeface used in the application
     */
    public static Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// Get references to each of the buttons from the layout
		btnAbout = (ImageView) findViewById(R.id.btnAbout);
		btnPrinciples = (ImageView) findViewById(R.id.btnPinciples);
		btnPrograms = (ImageView) findViewById(R.id.btnPrograms);
		btnFreeServices = (ImageView) findViewById(R.id.btnFreeServices);
		btnSocialMedia = (ImageView) findViewById(R.id.btnSocialFeed);
		btnTrainers = (ImageView) findViewById(R.id.btnTrainers);
		btnContactUs = (ImageView) findViewById(R.id.btnContact);
		btnSchedule = (ImageView) findViewById(R.id.btnSchedule);
		btnQuotes = (ImageView) findViewById(R.id.btnQuotes);
		txtNotifications = (TextView) findViewById(R.id.txtNotificationsCount);
		imgNotifications = (ImageView) findViewById(R.id.imgNotificationState);
		
		FrameLayout btnShow = (FrameLayout) findViewById(R.id.lytViewNotificationsContainer);
		btnShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, ViewAllNotificationsActivity.class);
				startActivity(intent);
			}
		});
		
		// Set the on-click listeners
		findViewById(R.id.btnPinciples).setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		findViewById(R.id.btnSchedule).setOnClickListener(this);
		findViewById(R.id.btnFreeServices).setOnClickListener(this);
		findViewById(R.id.btnContact).setOnClickListener(this);
		findViewById(R.id.btnPrograms).setOnClickListener(this);
		findViewById(R.id.btnSocialFeed).setOnClickListener(this);
		findViewById(R.id.btnTrainers).setOnClickListener(this);
		findViewById(R.id.btnQuotes).setOnClickListener(this);
		
		findViewById(R.id.btnPinciples).setOnTouchListener(this);
		findViewById(R.id.btnAbout).setOnTouchListener(this);
		findViewById(R.id.btnSchedule).setOnTouchListener(this);
		findViewById(R.id.btnFreeServices).setOnTouchListener(this);
		findViewById(R.id.btnContact).setOnTouchListener(this);
		findViewById(R.id.btnPrograms).setOnTouchListener(this);
		findViewById(R.id.btnSocialFeed).setOnTouchListener(this);
		findViewById(R.id.btnTrainers).setOnTouchListener(this);
		findViewById(R.id.btnQuotes).setOnTouchListener(this);
		
		// The notification alarm is scheduled every time this activity is created.
		alarm.setAlarm(this);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try{

			// isSplash is static, so the splash shows only until the first timer in this process
			// ends. Later starts hide it at once.
			if(isSplash == false) {
				findViewById(R.id.imgSplashView).setVisibility(View.GONE);
			} else {
				// Hide the splash image after a short delay
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// The delay runs on a background thread so the UI thread is never
							// blocked for the 3000 ms.
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Views may only be changed on the UI thread, so hiding the image is
						// posted back to it.
						MainActivity.this.runOnUiThread(new Runnable(){
							
							@Override
							public void run() {
								findViewById(R.id.imgSplashView).setVisibility(View.GONE);
								// The flag is cleared only once the image is hidden, so a restart
								// within the 3 seconds starts another timer.
								isSplash = false;
							}
						});
					}
				}).start();
			}
		} catch(Exception ex) {}

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Every view using this listener must match one of these cases; an unmatched id leaves
		// intent null when it reaches startActivity.
		switch (v.getId()) {
		case R.id.btnFreeServices:
			intent = new Intent(this, FreeServicesActivity.class);
			break;
		case R.id.btnAbout:
			intent = new Intent(this, AboutActivity.class);
			break;
		case R.id.btnPinciples:
			intent = new Intent(this, PrinciplesActivity.class);
			break;
		case R.id.btnPrograms:
			intent = new Intent(this, ProgramsActivity.class);
			break;

		case R.id.btnSocialFeed:
			intent = new Intent(this, SocialFeedActivity.class);
			break;
		case R.id.btnTrainers:
			intent = new Intent(this, TrainersActivity.class);
			break;
		case R.id.btnContact:
			intent = new Intent(this, ContactActivity.class);
			break;
		case R.id.btnSchedule:
			intent = new Intent(this, ScheduleActivity.class);
			break;
		case R.id.btnQuotes:
			intent = new Intent(this, QuotesActivity.class);
			break;
		}
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		NotificationsManager.notificationListeners.remove(this);
		try {
			// deactivateApp here pairs with activateApp in onResume, and the Facebook SDK uses the
			// pair to track app sessions. Failures are only logged, so the pause continues.
			AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
		} catch(Exception ex) {
			Utils.LogExceptionToServer(getClass().toString(), "OnPause", ex);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		} catch(Exception ex) {
			Utils.LogExceptionToServer(getClass().toString(), "OnResume", ex);
		}
		// The badge is refreshed each time this page comes back to the front, and follows the
		// notifications added while it is shown.
		NotificationsManager.notificationListeners.add(this);
		updateNotificationsState();
	}
	
	
	/**
	 * The update is posted to the UI thread, so this callback works whichever thread calls it.
	 */
	@Override
	public void notificationAdded(int location,
			NotificationsManager.Notification notification) {
		try{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The views are bound in onCreate; until then txtNotifications is null and
					// there is nothing to update.
					if(txtNotifications == null)
						return;

					updateNotificationsState();
					
	
				}
			});
		} catch(Exception ex) {
			
		}

	}

	/**
	 * Get the count of notifications and post it on the text view for showing it for the users
	 */
	private void updateNotificationsState() {
		try{
			// For example, 12 unviewed shows "9+", 3 shows "3", and 0 shows empty text with the
			// no-notifications image.
			int notificationsCount = NotificationsManager.getUnViewedNotificationsCount();
			if(notificationsCount > 9)
				txtNotifications.setText("9+");
			else
				txtNotifications.setText(notificationsCount + "");
			// The zero case overwrites the "0" set just above.
			if(notificationsCount == 0) {
				txtNotifications.setText("");
				imgNotifications.setImageResource(R.drawable.has_no_notifications);
			} else
				imgNotifications.setImageResource(R.drawable.has_notifications);
		} catch(Exception ex) {
		}

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		
		// Only ImageViews are registered for this listener, so the casts hold. Every event except
		// ACTION_UP and ACTION_CANCEL shows the pressed image, and returning false leaves the click
		// to onClick.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			btnTouchUp((ImageView) arg0);
		}
		else{
			btnTouchDown((ImageView) arg0);
		}
		return false;
	}

	/**
	 * Restores the normal image for the touched button; ids not listed are left as they are.
	 */
	public void btnTouchUp(ImageView v)
	{
		try{

			switch (v.getId()) {
			case R.id.btnFreeServices:
				v.setImageResource(R.drawable.freeservices);
				break;
			case R.id.btnAbout:
				v.setImageResource(R.drawable.aboutus);
				break;
			case R.id.btnPinciples:
				v.setImageResource(R.drawable.principles);
				break;
			case R.id.btnPrograms:
				v.setImageResource(R.drawable.programs);
				break;
	
			case R.id.btnSocialFeed:
				v.setImageResource(R.drawable.socialmedia);
				break;
			case R.id.btnTrainers:
				v.setImageResource(R.drawable.trainers);
				break;
			case R.id.btnContact:
				v.setImageResource(R.drawable.contactus);
				break;
			case R.id.btnSchedule:
				v.setImageResource(R.drawable.schdule);
				break;
			case R.id.btnQuotes:
				v.setImageResource(R.drawable.quotes);
				break;
	
			default:
				break;
			}
		} catch(Exception ex){
			Utils.LogExceptionToServer(getClass().toString(), "on Touch Up", ex);
		}
	}
	
	/**
	 * Shows the "_click" image for the touched button; ids not listed are left as they are.
	 */
	public void btnTouchDown(ImageView v)
	{
		try {
			switch (v.getId()) {
			case R.id.btnFreeServices:
				v.setImageResource(R.drawable.freeservices_click);
				break;
			case R.id.btnAbout:
				v.setImageResource(R.drawable.aboutus_click);
				break;
			case R.id.btnPinciples:
				v.setImageResource(R.drawable.principles_click);
				break;
			case R.id.btnPrograms:
				v.setImageResource(R.drawable.programs_click);
				break;
	
			case R.id.btnSocialFeed:
				v.setImageResource(R.drawable.socialmedia_click);
				break;
			case R.id.btnTrainers:
				v.setImageResource(R.drawable.trainers_click);
				break;
			case R.id.btnContact:
				v.setImageResource(R.drawable.contactus_click);
				break;
			case R.id.btnSchedule:
				v.setImageResource(R.drawable.schdule_click);
				break;
			case R.id.btnQuotes:
				v.setImageResource(R.drawable.quotes_click);
				break;
	
			default:
				break;
			}
		} catch(Exception ex) {
			Utils.LogExceptionToServer(getClass().toString(), "Om Touch Down", ex);
		}
	}
	
}
