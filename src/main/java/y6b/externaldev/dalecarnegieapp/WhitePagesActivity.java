/*
 * Shows the white pages entries as WhitePageView rows and fetches them from the backend only once
 * per process. onStart reuses DataParser.WhitePages if it is already filled and otherwise calls
 * doConnection. processResponce relies on parseWhitePagesJson to fill that static field and
 * ignores its return value. onResponseProcessed then rebuilds one row per JSON object.
 */
package y6b.externaldev.dalecarnegieapp;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y6b.externaldev.dalecarnegieapp.utils.DataParser;
import y6b.externaldev.dalecarnegieapp.utils.Utils;
import y6b.externaldev.dalecarnegieapp.views.WhitePageView;

public class WhitePagesActivity extends ConnectionActivity{

	LinearLayout container;
	public static final String ACTIVITY_KEY = "whitepages";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_white_pages);

		// set the title of the activity
		((TextView) findViewById(R.id.txtActivityTitle))
				.setText("White Pages");
		
		findViewById(R.id.lytActivityTitleContainer)
				.setBackgroundResource(R.color.freeservices_activity_title_background_color);
		
		
		container = (LinearLayout) findViewById(R.id.lytWhitePagesContainer);
	}
	
	
	@Override
	public void onError(Exception e, Object tag) {
		handleInternetError(e, tag);
	}
	@Override
	public Object processResponce(String receivedData, Object tag) {
		DataParser.parseWhitePagesJson(receivedData);
		
		// Returns the shared static, so a parse that leaves it null gives the next step a null
		// response.
		return DataParser.WhitePages;
	}
	
	@Override
	public void onResponseProcessed(Object response, Object tag) {
		// Clears the old rows because onStart runs again on each return to this screen.
		container.removeAllViews();
		
		if (response != null) {
			
			// Any non-null response must be a JSONArray, since it is cast without a type check.
			JSONArray information = (JSONArray) response;
			JSONObject info = null;

			// A bad element is logged and skipped while the rest are still shown; a row whose
			// fields fail to load is not added.
			for (int i = 0; i < information.length(); i++) {
				
				try {
					info = information.getJSONObject(i);
					
				}catch (JSONException e) {
					info = null;
					Utils.LogExceptionToServer(getClass().toString(), "onResponseProcessed", e);
				}

				if (info != null) {

					WhitePageView tmp = new WhitePageView(this);
					
					try {
						tmp.loadFromJson(info);
					} catch (JSONException e) {
						Utils.LogExceptionToServer(getClass().toString(), "onResponseProcessed", e);
						continue;
					}
					container.addView(tmp);
				}

			}

		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			// Once the cache is filled, later visits render from it with a null tag and make no
			// request.
			if (DataParser.WhitePages != null)
				onResponseProcessed(DataParser.WhitePages, null);
			else
				doConnection("http://app-backend.example/AndroidDev/AndroidAPP1/whitepages.php?device_id="+Utils.android_id +
						"&vername="+ Utils.Version_Name,"Please Wait","Loading White Pages ...");
			
		} catch (Exception e) {
			// Exceptions from rendering or starting the request are logged, and the screen stays
			// up.
			Utils.LogExceptionToServer(getClass().toString(), "onStart", e);
		}
	}
	
}
