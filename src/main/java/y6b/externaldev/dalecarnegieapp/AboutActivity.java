/*
 * Shows the about screen without a window title bar, using the layout's shared title strip with a
 * fixed caption and an about-specific background; ConnectionActivity supplies the back-button
 * handling.
 */
package y6b.externaldev.dalecarnegieapp;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutActivity extends ConnectionActivity {
	public final static String ACTIVITY_KEY="about";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		TextView txtActivityTitle=(TextView)findViewById(R.id.txtActivityTitle);
		txtActivityTitle.setText("About Us");
		LinearLayout lytActivityTitleContainer=(LinearLayout) findViewById(R.id.lytActivityTitleContainer);
		lytActivityTitleContainer.setBackgroundResource(R.color.about_activity_title_background_color);
	}
}
