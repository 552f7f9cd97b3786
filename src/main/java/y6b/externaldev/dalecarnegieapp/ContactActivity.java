package y6b.externaldev.dalecarnegieapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Contact page. Each view opens an outside app when tapped: the dialer, a mail chooser, the
 * browser or a social app. If the social app is missing, its web page opens instead.
 */
public class ContactActivity extends ConnectionActivity {
	/**
     * A key for pass the activity key to another activity using intent
     */
	public static final String ACTIVITY_KEY = "contact";

    /**
     * Text view containing the office phone number
     */
	private TextView txtTelephone;
    /**
     * Text view containing the mobile phone number
     */
	private TextView txtMobile;
    /**
     * Text view containing the email address
     */
	private TextView txtEmail;
    /**
     * Text view containing the web site address
     */
	private TextView txtWebsite;
    /**
     * Image button for Facebook profile link
     */
	private ImageView btnFacebook;
    /**
     * Image button for twitter profile's link
     */
	private ImageView btnTwitter;
    /**
     * Image button for Linkedin profile link
     */
	private ImageView btnLinkedin;
    /**
     * Image button for instagram profile link
     */
	private ImageView btnInstegram;
    /**
     * Text view containing the Google map address
     */
	private TextView txtGoogleMaps;
    /**
     * The call waiting for the CALL_PHONE permission to be granted
     */
	private Intent pendingCall;

    /**
     * On Click listener that places a call to the number stored in the clicked view's tag
     */
	private View.OnClickListener makeCallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The number is read from the view's tag, so every view given this listener needs a
			// tag; without one, getTag() returns null and toString() throws.
			String numberCall = "tel:" + v.getTag().toString();
			// ACTION_CALL places the call directly instead of showing the dialer, so it needs the
			// CALL_PHONE permission when the call starts. From API 23 the permission is asked for
			// first, and the call starts once it is granted.
			final Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(numberCall));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				pendingCall = dialIntent;
				requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 1);
				return;
			}
			startActivity(dialIntent);
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (pendingCall != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			startActivity(pendingCall);
		pendingCall = null;
	}

	/**
	 * The on click listener that opens a chooser for sending an e-mail to the address stored
	 * in the clicked view's tag
	 */
	private View.OnClickListener sendEmailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// fromParts builds "mailto:" plus the address from the tag. ACTION_SENDTO with a
			// mailto URI limits the matching apps to mail clients.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
	                "mailto", v.getTag().toString(), null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
		}
	};  

    /**
     *  A listener for openning the facebook app or in case facebook app not found then
     *  opening the link in the default browser
     */
	private View.OnClickListener openFacebookApp = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			Intent myIntent = new Intent(Intent.ACTION_VIEW);

			myIntent.setData(Uri.parse("fb://page/100000000000001"));
			
		      PackageManager packageManager = getPackageManager();
		      List<ResolveInfo> list = packageManager.queryIntentActivities(myIntent,PackageManager.MATCH_DEFAULT_ONLY);
		      if(list.size() == 0)
		          myIntent.setData(Uri.parse("https://www.facebook.com/ExampleOrgPage" ));
			
			startActivity(myIntent);			
		}
	};
	
    /**
     *  A listener for openning the twitter app or in case twitter app not found then
     *  opening the link in the default browser
     */
	private View.OnClickListener openTwitterApp = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 Intent intent = null;
			 // getPackageInfo throws NameNotFoundException when the Twitter package is not
			 // installed, and the catch then falls back to the web address.
			 try {
			     // get the Twitter app if possible
			     getPackageManager().getPackageInfo("com.twitter.android", 0);
			     intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=100000001"));
			     // NEW_TASK opens the Twitter screen in its own task rather than on top of this
			     // activity's stack.
			     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 } catch (Exception e) {
			     // no Twitter app, revert to browser
			     intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleOrgPage"));
			 }
			 startActivity(intent);
		}
	};
	
    /**
     *  A listener for openning the Instegram app or in case instagram app not found then
     *  opening the link in the default browser
     */
	private View.OnClickListener openInstegramApp = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try {
			    // getPackageInfo either returns the info or throws. setPackage makes only the
			    // Instagram app receive the "_u" profile link.
			    if (getPackageManager().getPackageInfo("com.instagram.android", 0) != null) {
			        intent.setData(Uri.parse("http://instagram.com/_u/exampleorgpage"));
			        intent.setPackage("com.instagram.android");
			    }
			} catch (Exception e) {
			    // No package is set here, so any app that handles http links, usually the browser,
			    // opens the plain profile page.
			    intent.setData(Uri.parse("http://instagram.com/exampleorgpage"));
			}
			startActivity(intent);
		}
	};
	
    /**
     *  A listener for openning the Linkedin app or in case linkedin app not found then
     *  opening the link in the default browser
     */
	private View.OnClickListener openLinkedinApp = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/100000002"));
			List<ResolveInfo> list = getApplicationContext().getPackageManager().
					queryIntentActivities(myIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list.isEmpty())
			     myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/example-org-page"));
			startActivity(myIntent);
		}
	};

    /**
     * A listener for opening any link in the default browser
     */
	private View.OnClickListener openLinkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Used by the web site and map views; the URL to open is the view's tag.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));   
	        startActivity(browserIntent);
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact);
        TextView txtActivityTitle = (TextView) findViewById(R.id.txtActivityTitle);
        txtActivityTitle.setText("Contact Us");
        LinearLayout lytActivityTitle = (LinearLayout) findViewById(R.id.lytActivityTitleContainer);
        lytActivityTitle.setBackgroundResource(R.color.contacts_activity_title_background_color);
        txtTelephone = (TextView) findViewById(R.id.btnContactsTelephone);
        txtMobile = (TextView) findViewById(R.id.btnContactsMobile);
        txtWebsite = (TextView) findViewById(R.id.btnContactsDaleWebSite);
        txtEmail = (TextView) findViewById(R.id.btnContactsEmail);
        // OR-ing the flag underlines the number while keeping the paint flags already set.
        txtTelephone.setPaintFlags(txtTelephone.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        txtMobile.setPaintFlags(txtMobile.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        txtGoogleMaps = (TextView) findViewById(R.id.btnContactsGoogleMaps);
        btnFacebook = (ImageView) findViewById(R.id.btnContactsFacebook);
        btnTwitter = (ImageView) findViewById(R.id.btnContactsTwitter);
        btnLinkedin = (ImageView) findViewById(R.id.btnContactsLinkedIn);
        btnInstegram = (ImageView) findViewById(R.id.btnContactsInstegram);
        
    	txtTelephone.setBackgroundResource(R.drawable.clickable_text_view);
		txtMobile.setBackgroundResource(R.drawable.clickable_text_view);
		txtEmail.setBackgroundResource(R.drawable.clickable_text_view);
		btnFacebook.setBackgroundResource(R.drawable.clickable_text_view);
		btnInstegram.setBackgroundResource(R.drawable.clickable_text_view);
		txtWebsite.setBackgroundResource(R.drawable.clickable_text_view);
		btnTwitter.setBackgroundResource(R.drawable.clickable_text_view);
		btnLinkedin.setBackgroundResource(R.drawable.clickable_text_view);
		txtGoogleMaps.setBackgroundResource(R.drawable.clickable_text_view);
        
        txtTelephone.setOnClickListener(makeCallListener);
        txtMobile.setOnClickListener(makeCallListener);
        
        txtEmail.setOnClickListener(sendEmailListener);
        txtGoogleMaps.setPaintFlags(txtGoogleMaps.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        txtWebsite.setOnClickListener(openLinkListener);
        txtGoogleMaps.setOnClickListener(openLinkListener);
        btnFacebook.setOnClickListener(openFacebookApp);
        btnTwitter.setOnClickListener(openTwitterApp);
        
        btnLinkedin.setOnClickListener(openLinkedinApp);
        
        btnInstegram.setOnClickListener(openInstegramApp);
    }
}
