/*
 * Renders a list of text lines passed in through the intent as stacked PrincipleView rows, with an
 * optional title and optional numbering.
 */
package y6b.externaldev.dalecarnegieapp;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import y6b.externaldev.dalecarnegieapp.views.PrincipleView;

public class ViewPrinciplesActivity extends ConnectionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_view_principles);

		// Falls back to "Principles" when the caller sends no title.
		String title = getIntent().getStringExtra("title");
		if (title == null)
			title = "Principles";

		// set the title of the activity
		((TextView) findViewById(R.id.txtActivityTitle)).setText(title);
		findViewById(R.id.lytActivityTitleContainer)
				.setBackgroundResource(R.color.principles_activity_title_background_color);

		LinearLayout container = (LinearLayout) findViewById(R.id.lytPrinciples);
		
		// Callers must supply this extra; the loop below iterates it without a null check.
		String[] principles = getIntent().getStringArrayExtra("principles");
		
		// -1 means the rows are unnumbered; any other value is the first number, and it rises by
		// one per row. For example, a start of 3 with three lines gives "3. ", "4. " and "5. ".
		int numbers = getIntent().getIntExtra("numbers", -1);
		
		for (String htext : principles){
			
			PrincipleView tmp = new PrincipleView(this);
			
			if (numbers == -1)
				tmp.setText(htext);
			else {
			
				tmp.setText((numbers) + ". " + htext);
				numbers ++;
			}
			
			container.addView(tmp);
					
		}
		
		
	}

	
}
