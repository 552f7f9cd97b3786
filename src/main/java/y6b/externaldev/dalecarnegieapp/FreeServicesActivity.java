/*
 * Shows the free services page with two buttons. One opens BrowserActivity on a fixed link, using
 * this page's title colour. The other opens WhitePagesActivity. Both buttons also share this
 * activity's touch listener, which swaps their background between pressed and normal drawables.
 * Because that listener returns false, their click listeners still handle the tap.
 */
package y6b.externaldev.dalecarnegieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * FreeService Page 
 *
 */
public class FreeServicesActivity extends ConnectionActivity implements View.OnTouchListener {
    /**
     * A key for pass the activity key to another activity using intent
     */
    public static final String ACTIVITY_KEY = "freeservice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since the platform throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_freeservices);
        TextView txtActivityTitle = (TextView) findViewById(R.id.txtActivityTitle);
        txtActivityTitle.setText("Free Services");
        LinearLayout lytActivityTitle = (LinearLayout) findViewById(R.id.lytActivityTitleContainer);
        lytActivityTitle.setBackgroundResource(R.color.freeservices_activity_title_background_color);
        
        TextView btnOpenBrowser = (TextView) findViewById(R.id.btnFreeServices);
        btnOpenBrowser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(FreeServicesActivity.this, BrowserActivity.class);
				// The extras go under the keys color, link and fit. color carries the resource id
				// itself, not a resolved colour value, so the receiving screen has to resolve it.
				browserIntent.putExtra("color", R.color.freeservices_activity_title_background_color);
				browserIntent.putExtra("link", "http://bit.ly/1CmXJjO ");
				browserIntent.putExtra("fit", true);
				startActivity(browserIntent);				
			}
		});
        findViewById(R.id.btnWhitePages).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(FreeServicesActivity.this, WhitePagesActivity.class);
				startActivity(browserIntent);
				
			}
		});
        
        // These touch listeners sit alongside the click listeners set above, and each tap passes
        // through both.
        findViewById(R.id.btnFreeServices).setOnTouchListener(this);
        findViewById(R.id.btnWhitePages).setOnTouchListener(this);
    }

	/**
	 * Every event except ACTION_UP and ACTION_CANCEL shows the pressed background, including DOWN
	 * and MOVE; only UP or CANCEL restores the normal one. Returning false lets the click listener still receive the tap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			v.setBackgroundResource(R.drawable.btn_freeservice);
		else
			v.setBackgroundResource(R.drawable.btn_freeservice_click);
		return false;
	}
}
