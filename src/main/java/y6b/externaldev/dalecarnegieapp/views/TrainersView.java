/*
 * Shows a trainer's name, description and photo. They are filled either from a JSON object by
 * loadFromJson or from plain values by setData. The photo is handled by an embedded
 * WebImageViewer, and isLoaded and getImage expose its bitmap. The view must be created with a
 * ConnectionActivity as its context, because init casts getContext() to that type.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import y6b.externaldev.dalecarnegieapp.ConnectionActivity;
import y6b.externaldev.dalecarnegieapp.R;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class TrainersView extends RelativeLayout {
	
	private TextView lblName;
	private TextView lblDescription;
	private WebImageViewer imgImage;
	private String img;
	private ConnectionActivity activity;
	/**
	 * The last JSON passed to loadFromJson. setData leaves it unchanged.
	 */
	public JSONObject trainer;
	
	public TrainersView(Context context) {
		super(context);
		init();
	}
	
	public TrainersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	public TrainersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	private void init()
	{
		inflate(getContext(), R.layout.view_trainer_info, this);
		
		lblName = (TextView)findViewById(R.id.lblInstructorName);
		lblDescription = (TextView)findViewById(R.id.lblInstructorDescription);
		imgImage = (WebImageViewer)findViewById(R.id.imgInstructor);
		activity = (ConnectionActivity) getContext();
	}	
	
	public void loadFromJson(JSONObject obj) throws JSONException
	{
		try
		{
			trainer = obj;
			lblName.setText(obj.getString("name"));
			lblDescription.setText(obj.getString("desc"));
			// The description falls back through desc, iexp, texp and cexp, taking the first that
			// is not blank. getString throws when a key it reaches is missing. The load stops
			// there, and only the fields already set remain.
			if(lblDescription.getText().toString().trim().equals(""))
				lblDescription.setText(obj.getString("iexp"));
			if(lblDescription.getText().toString().trim().equals(""))
				lblDescription.setText(obj.getString("texp"));
			if(lblDescription.getText().toString().trim().equals(""))
				lblDescription.setText(obj.getString("cexp"));
			img = obj.getString("image");
			// updatever is optional. Without it, the image loads with the viewer's current version
			// string, which setImage passes to the disk cache.
			try
			{
				imgImage.updatever = obj.getString("updatever");
			}catch(Exception e) {}
			
			imgImage.setImage(img);
			
			
		}catch(Exception e)
		{
			Utils.LogExceptionToServer(this.getClass().toString(),"onTouch", e);
		}
	}
	
	public boolean isLoaded()
	{
		return (imgImage.getImage() != null);
	}
	
	public Bitmap getImage()
	{
		
		// Reads the bitmap from the inner ImageView rather than the viewer's stored field, so it
		// reflects what is displayed.
		BitmapDrawable d = (BitmapDrawable)imgImage.webImageView.getDrawable();
		if(d == null)
			return null;
		return d.getBitmap();
	}

	public void setData(String name, String description, String link) {
		
		this.lblDescription.setText(description);
		this.lblName.setText(name);
		this.imgImage.setImage(link);
	}

	public ConnectionActivity getActivity() {
		return activity;
	}

	public void setActivity(ConnectionActivity activity) {
		this.activity = activity;
	}	
		
}
