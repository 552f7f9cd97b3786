/*
 * Collects registration details in a form and posts them as named fields to a form-response URL.
 * Name and email are pre-filled from a private SharedPreferences file, and the email can also be
 * picked from a dialog listing the device's emails. On Register, name and email must be non-blank.
 * They are saved back to preferences, and all fields plus four checkbox flags are sent with
 * doPostConnection as MyNameValuePair entries. The response is only logged.
 */
package y6b.externaldev.dalecarnegieapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import y6b.externaldev.dalecarnegieapp.utils.AlertDialogManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class RegisterActivity extends ConnectionActivity {

	AlertDialogManager alert = new AlertDialogManager();
	EditText txtAge,txtName, txtEmail , txtCity, txtMobileNumber,txtIndustry , txtCompany , txtPosition ;
	Button btnShowEmails , btnRegister;
	CheckBox chkLeadership , chkCustomer , chkCommunication ,chkImpact;
	/**
	 * The file name and keys used to remember the registered name and email between launches; the
	 * region and phone keys are not written here.
	 */
	public final static String SHARED_NAME = "Registration_info";
	public final static String SHARED_KEY_NAME = "name";
	public final static String SHARED_KEY_EMAIL = "email";
	public final static String SHARED_KEY_REGION = "region";
	public final static String SHARED_KEY_PHONE = "phone";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ignore_activity_register);
	    
			
			txtName = (EditText) findViewById(R.id.txtName);
			txtEmail = (EditText) findViewById(R.id.txtEmail);
			txtCity = (EditText) findViewById(R.id.txtCity);
			txtAge = (EditText) findViewById(R.id.txtAge);
			txtMobileNumber  = (EditText) findViewById(R.id.txtPhone);
			txtIndustry = (EditText) findViewById(R.id.txtIndustry);
			txtCompany = (EditText) findViewById(R.id.txtCompany);
			txtPosition =  (EditText) findViewById(R.id.txtPosition);
			
			chkLeadership = (CheckBox) findViewById(R.id.chkLeadship);
			chkCommunication =(CheckBox) findViewById(R.id.chkCommunication);
			chkCustomer = (CheckBox) findViewById(R.id.chkCustomer);
			chkImpact = (CheckBox) findViewById(R.id.chkHighImpact);
			
			
			btnRegister = (Button) findViewById(R.id.btnRegister);
			btnShowEmails = (Button) findViewById(R.id.btn_registration_myEmails);
			
			// The phone field is pre-filled from the device; the user can still edit it before
			// sending.
			txtMobileNumber.setText(Utils.getPhoneNumber(this));
			
			// This is final so the dialog listener below can index it with the tapped position.
			final String emails[] = Utils.getEmails(this);
	
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The builder is made once here, and each tap on the emails button creates and shows a new
		// dialog from it.
		builder.setTitle("Registering").setItems(emails, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, final int which) {
						final EditText email = (EditText) findViewById(R.id.txtEmail);
						RegisterActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// which is the tapped row's index into the same emails array that
								// filled the dialog, so it maps straight back to the chosen
								// address.
								email.setText(emails[which]);
							}
						});
					}
		});
		
		btnShowEmails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});
			
			
		SharedPreferences shared = getSharedPreferences(RegisterActivity.SHARED_NAME, Context.MODE_PRIVATE);
		
		
		// contains is checked first so a missing key leaves the field's layout default in place
		// rather than overwriting it with an empty string.
		if(shared.contains(RegisterActivity.SHARED_KEY_NAME)){
			txtName.setText(shared.getString(RegisterActivity.SHARED_KEY_NAME, ""));
		}
		
		if(shared.contains(RegisterActivity.SHARED_KEY_EMAIL)){
			txtEmail.setText(shared.getString(RegisterActivity.SHARED_KEY_EMAIL, ""));
		}
		
		if(shared.contains(RegisterActivity.SHARED_KEY_NAME) && shared.contains(RegisterActivity.SHARED_KEY_EMAIL)){
			
		}
		
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.d("applogs", "CLICKED");
				
				String name = txtName.getText().toString();
				String email = txtEmail.getText().toString();
				String city = txtCity.getText().toString();
				String phone = txtMobileNumber.getText().toString();
				String age = txtAge.getText().toString();
				String industry = txtIndustry.getText().toString();
				String company = txtCompany.getText().toString();
				String position = txtPosition.getText().toString() ;
				// Concatenating a boolean with "" yields "true" or "false", which is what gets
				// sent for each checkbox.
				String lead = chkLeadership.isChecked()+"";
				String comm = chkCommunication.isChecked()+"";
				String cust = chkCustomer.isChecked() +"";
				String impact = chkImpact.isChecked()+"";
				
				// Only name and email are required. Whitespace-only input fails the trim check,
				// and every other field may be empty.
				if((name.trim().length()>0) && (email.trim().length()>0)){
					
					String params =String.format("name=%s&email=%s&age=%s&city=%s&phone=%s&industry=%s&company=%s&poision=%s&lead=%s&comm=%s&cust=%s&impact=%s",
							name,email,age, city,phone,industry, company,position,lead, comm, cust,impact);
					
					Log.d("applogs", params);
					
					// Sized for the twelve user fields. The four fixed fields added after them
					// make the list grow beyond that.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(12);
					nameValuePairs.add(new MyNameValuePair("entry.1912362859", name));
					nameValuePairs.add(new MyNameValuePair("entry.1714759012", city));
					nameValuePairs.add(new MyNameValuePair("entry.733444693", age));
					nameValuePairs.add(new MyNameValuePair("entry.68059844", phone));
					nameValuePairs.add(new MyNameValuePair("entry.799830595", email));
					nameValuePairs.add(new MyNameValuePair("entry.1863804734", industry));
					nameValuePairs.add(new MyNameValuePair("entry.1390310513", company));
					nameValuePairs.add(new MyNameValuePair("entry.1783343987", position));
					
					// All four checkbox values use the same field name, so they are sent as
					// repeated fields in the order lead, comm, cust, impact.
					nameValuePairs.add(new MyNameValuePair("entry.653806311", lead));
					nameValuePairs.add(new MyNameValuePair("entry.653806311", comm));
					nameValuePairs.add(new MyNameValuePair("entry.653806311", cust));
					nameValuePairs.add(new MyNameValuePair("entry.653806311", impact));
					
					// Fixed values sent unchanged with every submission.
					nameValuePairs.add(new MyNameValuePair("draftResponse","[,,&quot;8918401937124050049&quot;]"));
					nameValuePairs.add(new MyNameValuePair("pageHistory","0"));
					nameValuePairs.add(new MyNameValuePair("fbzx","8918401937124050049"));
					nameValuePairs.add(new MyNameValuePair("submit","Submit"));
				
					// commit writes synchronously, so the name and email are stored before the
					// post starts, whether or not the post then succeeds.
					getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit().putString(SHARED_KEY_NAME, name).putString(SHARED_KEY_EMAIL, email).commit();
					doPostConnection("https://docs.google.com/forms/d/FORM_ID_PLACEHOLDER/formResponse", 
							"Processing", "Sending Your Info Wait!!!", 
							nameValuePairs);
					
				} else {
					// Shown when name or email is blank; nothing is saved or sent in that case.
					alert.showAlertDialogWithoutKillActivity(RegisterActivity.this, "Error", "Enable to register",false);		
				}
				
			}
		});
	}

	
	
	// Always reports a connection; the scan over the networks does not affect the result.
	@SuppressWarnings("unused")
	public static boolean isConnectingToInternet(Context _context){
	        ConnectivityManager connectivity = (ConnectivityManager) _context
	                  .getSystemService(Context.CONNECTIVITY_SERVICE);
	          if (connectivity != null)
	          {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo();
	              if (info != null)
	                  for (int i = 0; i < info.length; i++)
	                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                      {
	                          break;
	                      }
	 
	          }
	          return true;
	    }
	
	
	
	 /**
	  * Loads the platform fade-in animation, stretches it to 3000 ms and starts it on the
	  * registration view through runOnUiThread.
	  */
	 private void doFadeoutAnimation(){
		 final View l = this.findViewById(R.id.registerView);
		 final Animation a = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		 a.setDuration(3000);			
		 this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			 l.startAnimation(a);
				}
		 });
		 
		 
		
	}


	@Override
	public void onResponseProcessed(Object response, Object tag) {
		// The post result is only logged; no field is cleared and the screen stays open.
		Log.d("AppLogs", "We Received Post : "+response);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}
	
	
	/**
	 * Minimal NameValuePair holding a name and value. The constructor is private, but the
	 * enclosing activity can still call it because this is a nested class.
	 */
	public static class MyNameValuePair implements NameValuePair{
		
		private MyNameValuePair(String name, String value) {
			this.name = name;
			this.value = value;
		}
		
		private String name = null;
		private String value = null;
		
		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return value;
		}
		
	}
}
