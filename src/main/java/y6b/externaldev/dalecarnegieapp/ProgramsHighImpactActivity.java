/*
 * Shows a static program description screen. It inflates its layout, then sets the shared title
 * bar's text and color; it does no loading or input handling.
 */
package y6b.externaldev.dalecarnegieapp;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class ProgramsHighImpactActivity extends ConnectionActivity  {

	
	public final static String ACTIVITY_KEY = "program_impact";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_high_impact_program);

		((TextView)this.findViewById(R.id.txtActivityTitle)).setText("High Impact Presentation");
	    this.findViewById(R.id.lytActivityTitleContainer).setBackgroundResource(R.color.impact_program_activity_color);
		
	}
}
