/*
 * Shows a two-tab social feed in which each tab holds a WebView that loads a remote HTML page.
 * onCreate binds the views, wires the two tab buttons and enables script on both WebViews through
 * SetupTwitter and SetupFacebook. Those setup calls must run before onStart, which uses the
 * twitter and facebook fields to load the pages. Because onStart runs each time the activity
 * becomes visible, both pages reload whenever the user returns to this screen.
 */
package y6b.externaldev.dalecarnegieapp;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SocialFeedActivity extends ConnectionActivity {

	WebView twitter, facebook;
	ImageView btnTwitter, btnFacebook;

	public static final String ACTIVITY_KEY = "feed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_social_feed);

		// set the title of the activity
		((TextView) findViewById(R.id.txtActivityTitle)).setText("Social Feed");
		findViewById(R.id.lytActivityTitleContainer)
				.setBackgroundResource(R.color.social_feed_activity_title_background_color);

		final LinearLayout twitterLayout = (LinearLayout) findViewById(R.id.lytTwitterLayout);
		final LinearLayout facebookLayout = (LinearLayout) findViewById(R.id.lytFacebookLayout);

		btnTwitter = (ImageView) findViewById(R.id.btnSocialFeedTwitter);
		btnFacebook = (ImageView) findViewById(R.id.btnSocialFeedFacebook);

		// Shows the Twitter layout, hides the Facebook layout and swaps the button images, so only
		// the selected tab shows its "on" drawable.
		btnTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				twitterLayout.setVisibility(LinearLayout.VISIBLE);
				btnTwitter.setImageResource(R.drawable.twitter_on);
				btnFacebook.setImageResource(R.drawable.facebook_off);
				facebookLayout.setVisibility(LinearLayout.GONE);
			}
		});

		// Mirrors the Twitter handler: the Facebook layout becomes visible and the Twitter layout
		// becomes GONE, so it takes no space.
		btnFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				facebookLayout.setVisibility(LinearLayout.VISIBLE);
				btnTwitter.setImageResource(R.drawable.twitter_off);
				btnFacebook.setImageResource(R.drawable.facebook_on);
				twitterLayout.setVisibility(LinearLayout.GONE);

			}
		});

		SetupTwitter();
		SetupFacebook();
	}



	/**
	 * Binds the field that onStart later loads and enables script, including script-opened
	 * windows, for the page it will show.
	 */
	private void SetupTwitter() {
		twitter = (WebView) findViewById(R.id.webTwitterWidget);
		twitter.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		twitter.getSettings().setJavaScriptEnabled(true);
	}

	private void SetupFacebook() {
		facebook = (WebView) findViewById(R.id.webFacebookWidget);
		facebook.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		facebook.getSettings().setJavaScriptEnabled(true);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onStart() {
		super.onStart();

		try {
			
			// Forces a measure pass on the Twitter view before its page loads; the Facebook view
			// gets no such call.
			twitter.measure(View.MEASURED_SIZE_MASK, View.MEASURED_SIZE_MASK); 
			
			// Any exception from measuring or loading is caught here, so the activity keeps
			// running with a blank feed.
			twitter.loadUrl("http://app-backend.example/AndroidDev/AndroidAPP1/twitterfeed.html");
			facebook.loadUrl("http://app-backend.example/AndroidDev/AndroidAPP1/facebookfeed.html");
		} catch (Exception e) {

		}

	}

}
