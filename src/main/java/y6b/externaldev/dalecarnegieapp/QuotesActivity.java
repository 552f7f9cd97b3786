/*
 * Lists quotes, one QuoteView per JSON object, in a vertical container. On start it reuses the
 * parsed array cached in DataParser.Quotes, or else requests it over the network. processResponce
 * fills that static cache, so later visits skip the request. onResponseProcessed rebuilds the list
 * from scratch each time and skips entries that fail to parse.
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
import y6b.externaldev.dalecarnegieapp.views.QuoteView;

public class QuotesActivity extends ConnectionActivity {

	public static final String ACTIVITY_KEY = "quotes";
	/**
	 * Filled in onCreate. onStart always runs after onCreate, so the container is set before
	 * onResponseProcessed touches it.
	 */
	LinearLayout container;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quotes);

		((TextView)this.findViewById(R.id.txtActivityTitle)).setText("Quotes");
	    this.findViewById(R.id.lytActivityTitleContainer).setBackgroundResource(R.color.quote_activity_title_background_color);
		
		container = (LinearLayout) this.findViewById(R.id.lytQoutesContainer);
		
	}
	

	@Override
	public void onError(Exception e, Object tag) {
		handleInternetError(e, tag);
	}

	@Override
	public Object processResponce(String receivedData, Object tag) {
		 // Parses on every call and overwrites the static cache, then returns that same array.
		 DataParser.parseQuotesJson(receivedData);
		 return DataParser.Quotes;
	}

	@Override
	public void onResponseProcessed(Object response, Object tag) {
		// Clearing first keeps repeated onStart calls from stacking duplicate quote views.
		container.removeAllViews();
		if(null!=response) {
			JSONArray jarr = (JSONArray) response;
			JSONObject obj = null;
			for (int i = 0; i < jarr.length(); i++) {
				// A bad entry is logged and treated as missing, so one broken element does not
				// stop the rest of the list.
				try {obj = jarr.getJSONObject(i);} catch (JSONException e) {obj = null; Utils.LogExceptionToServer(this.getClass().toString(), "On Respones Procesed", e);}
				if(null!=obj) {
					QuoteView view = new QuoteView(this);
					// If the view cannot load its fields, continue drops it before addView, so
					// half-filled quotes are never shown.
					try {view.loadFromJson(obj); } catch (JSONException e) {Utils.LogExceptionToServer(this.getClass().toString(), "On Respones Procesed", e);continue;}
					container.addView(view);
				}
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			
		// A non-null cache is passed straight in, which is why onResponseProcessed must accept the
		// same JSONArray type that processResponce returns.
		if (DataParser.Quotes != null)
			onResponseProcessed(DataParser.Quotes, null);
		else {
			this.doConnection("http://dataservice.example/AndroidDev/AndroidAPP1/quotes.php?device_id="+Utils.android_id+"&vername="+Utils.Version_Name, "Please Wait", "Loading Quotes ...");
		}
		
	} catch (Exception e) {Utils.LogExceptionToServer(this.getClass().toString(), "onStart", e);} 
		
		
	}
}
