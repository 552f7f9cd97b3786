/*
 * Displays one titled link as underlined text that opens the link in another app when tapped.
 * loadFromJson sets both the title and the target. Until it runs, the click has no link to open.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import y6b.externaldev.dalecarnegieapp.R;

public class WhitePageView extends LinearLayout {

	private TextView txtName;
	private String link;
	
	public WhitePageView(Context context) {
		super(context);
		init(null, 0);
	}
	
	public WhitePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public WhitePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
	
	private void init(AttributeSet attrs, int defStyle)
	{
		inflate(getContext(), R.layout.view_white_pages, this);
		
		txtName = (TextView)findViewById(R.id.txtWhitePage);
		// OR-ing in the flag keeps the existing paint flags and adds underlining.
		txtName.setPaintFlags(txtName.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
		txtName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        try{
		        	getContext().startActivity(i);
		        }catch(ActivityNotFoundException e)
		        {
		        	// no app available to open the link
		        }
				
			}
		});
	}
	
	

    /**
     * Reads title and link with getString, which throws JSONException to the caller when a key is
     * missing. If title is present but link is missing, the new title is shown with the previous
     * link.
     */
    public void loadFromJson(JSONObject obj) throws JSONException
	{
    	txtName.setText(obj.getString("title"));
    	link = obj.getString("link");
	}
}
