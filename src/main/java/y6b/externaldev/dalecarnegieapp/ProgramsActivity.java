/*
 * Builds the programs menu screen under a title bar with its own text and background color, and
 * starts the program screen that matches whichever of its three buttons is clicked. The activity
 * itself is the click listener for all three buttons, so onClick tells them apart by view id.
 */
package y6b.externaldev.dalecarnegieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The programs menu: one button for each program's screen.
 */
public class ProgramsActivity extends ConnectionActivity implements View.OnClickListener {

	public final static String ACTIVITY_KEY = "programs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_programs);

		((TextView)this.findViewById(R.id.txtActivityTitle)).setText("Programs");
		this.findViewById(R.id.lytActivityTitleContainer).setBackgroundResource(R.color.programs_activity_title_background_color);

		// All three buttons share this one listener, so a new program button needs its own id
		// branch in onClick as well as a line here.
		findViewById(R.id.btnProgramsLeader).setOnClickListener(this);
		findViewById(R.id.btnProgramsHighImpact).setOnClickListener(this);
		findViewById(R.id.btnProgramsSkills).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The leader screen is the default, so it also handles btnProgramsLeader itself: any id
		// other than the two checked below ends up here.
		Class<?> program = ProgramsLeaderActivity.class;
		if (v.getId() == R.id.btnProgramsHighImpact)
			program = ProgramsHighImpactActivity.class;
		else if (v.getId() == R.id.btnProgramsSkills)
			program = ProgramsSkillsActivity.class;
		startActivity(new Intent(this, program));
	}
}
