/*
 * Lists trainers as tappable rows, either every trainer or only those named by an "ids" intent
 * extra. onStart either reuses the full list cached in DataParser.Instructors or calls
 * doConnection. The response then passes through processResponce, which parses it, and then
 * through onResponseProcessed, which rebuilds one TrainersView per JSON object. Tapping a row
 * opens ViewTrainerActivity with the trainer's fields as intent extras and the photo in the shared
 * static Utils.Current_Trainer_Image.
 */
package y6b.externaldev.dalecarnegieapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y6b.externaldev.dalecarnegieapp.utils.DataParser;
import y6b.externaldev.dalecarnegieapp.utils.Utils;
import y6b.externaldev.dalecarnegieapp.views.TrainersView;

public class TrainersActivity extends ConnectionActivity implements
		OnClickListener {

	private LinearLayout container;
	private ArrayList<TrainersView> views = new ArrayList<TrainersView>();
	/**
	 * Raw value of the "ids" extra, passed unchanged as the ids query parameter of the filtered
	 * request.
	 */
	private String ids;
	public static final String ACTIVITY_KEY = "trainers";

	/**
	 * True when no "ids" extra was given; only this mode reads or fills the shared
	 * DataParser.Instructors cache.
	 */
	private boolean getAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_trainers);

		// set the title of the activity
		((TextView) findViewById(R.id.txtActivityTitle)).setText("Trainers");
		findViewById(R.id.lytActivityTitleContainer)
				.setBackgroundResource(R.color.trainers_activity_title_background_color);

		ids = getIntent().getStringExtra("ids");
		getAll = ids == null;

		container = (LinearLayout) findViewById(R.id.lytInstructorsContainer);
	}

	@Override
	public Object processResponce(String data, Object tag) {
		// The first full-list response is parsed and stored, and later full responses return that
		// cache without reparsing; filtered lists are parsed fresh every time and never cached.
		if (getAll) {

			if (DataParser.Instructors == null)
				DataParser.Instructors = DataParser.parseInstructors(data);

			return DataParser.Instructors;
		} else
			return DataParser.parseInstructors(data);

	}

	@Override
	public void onResponseProcessed(Object response, Object tag) {

		// Clears the old rows first, because onStart runs again on every return to the screen and
		// would otherwise stack duplicates.
		container.removeAllViews();
		views.clear();

		// Any response that is not a JSONArray, such as null from a failed parse, leaves the list
		// empty.
		if (response != null && response instanceof JSONArray) {

			JSONArray information = (JSONArray) response;
			JSONObject info = null;

			// A bad element is logged and skipped while the others still show; for example, three
			// elements whose second is not an object give two rows.
			for (int i = 0; i < information.length(); i++) {
				
				try {
					info = information.getJSONObject(i);
					
				}catch (JSONException e) {
					info = null;
					Utils.LogExceptionToServer(getClass().toString(), "onResponseProcessed", e);
				}

				if (info != null) {

					TrainersView tmp = new TrainersView(this);
					tmp.setOnClickListener(this);
					try {
						tmp.loadFromJson(info);
					} catch (JSONException e) {
						Utils.LogExceptionToServer(getClass().toString(), "onResponseProcessed", e);
						// Skips adding a row whose fields failed to load, so views and container
						// only hold fully loaded rows.
						continue;
					}
					views.add(tmp);
					container.addView(tmp);
				}

			}

		}

	}

	@Override
	public void onError(Exception e, Object tag) {
		handleInternetError(e, tag);
	}

	@Override
	protected void onStart() {

		super.onStart();
		Log.d("DevLogs", "Load Instructors");
		// The cache is reused only in full-list mode, with a null tag; a filtered screen always
		// goes to the network.
		if (DataParser.Instructors != null && getAll) {
			Log.d("DevLogs", "Reload Instructors");
			onResponseProcessed(DataParser.Instructors, null);
		} else {

			Log.d("DevLogs", "Get ALl Is " + getAll);
			// The two requests differ only by the ids parameter.
			if (getAll)
				doConnection(
						"http://app-backend.example/AndroidDev/AndroidAPP1/instructors.php?device_id="
								+ Utils.android_id + "&vername="+ Utils.Version_Name,  "Loading Trainers", "Please wait .....");
			else
				doConnection(
						"http://app-backend.example/AndroidDev/AndroidAPP1/instructors.php?device_id="
								+ Utils.android_id + "&ids=" + ids+ "&vername="+ Utils.Version_Name,
						"Loading Trainers", "Please wait .....");
		}
	}

	@Override
	public void onClick(View v) {
		TrainersView tmp = (TrainersView) v;

		// A row whose getImage returns null opens nothing when tapped.
		if (tmp.getImage() != null) {

			Intent trainerinfo = new Intent(TrainersActivity.this,
					ViewTrainerActivity.class);
			JSONObject trainerData = tmp.trainer;

			try {
				// Only "name" uses getString, so a missing name throws before any extra is set,
				// yet the details screen still starts. The rest use optString, which gives "" when
				// the key is absent, and ViewTrainerActivity hides fields that are blank.
				trainerinfo.putExtra("name", trainerData.getString("name"));
				trainerinfo.putExtra("dpos", trainerData.optString("dpos"));
				trainerinfo.putExtra("pos", trainerData.optString("pos"));
				trainerinfo.putExtra("cert", trainerData.optString("cert"));
				trainerinfo.putExtra("texp", trainerData.optString("texp"));
				trainerinfo.putExtra("cexp", trainerData.optString("cexp"));
				trainerinfo.putExtra("iexp", trainerData.optString("iexp"));
				// The JSON key "desc" travels under the extra key "exp".
				trainerinfo.putExtra("exp", trainerData.optString("desc"));
				trainerinfo.putExtra("edu", trainerData.optString("edu"));
				trainerinfo.putExtra("lang", trainerData.optString("lang"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The bitmap goes through a static field, not the intent, and must be set before
			// startActivity because ViewTrainerActivity reads it in onCreate.
			Utils.Current_Trainer_Image = tmp.getImage();
			this.startActivity(trainerinfo);
		}
	}

}
