/*
 * Shows a menu of three image buttons, each opening ViewPrinciplesActivity with its own title, a
 * fixed array of principle texts and an int extra under "numbers". Every button has two listeners:
 * a click listener that builds and starts the Intent, and a touch listener that swaps the button
 * image between a normal and a pressed drawable. The touch listeners return false, so each touch
 * still reaches the view's own handling and the click fires as usual. The title text and title
 * background are set after the layout is inflated, because those views exist only inside it.
 */
package y6b.externaldev.dalecarnegieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class PrinciplesActivity extends ConnectionActivity {

	public final static String ACTIVITY_KEY = "principles";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content is added, so this
		// call must stay ahead of setContentView or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_principles);
		
		((TextView)this.findViewById(R.id.txtActivityTitle)).setText("Principles");
		// Each screen gives the shared title container its own color resource; this one uses the
		// principles color.
		this.findViewById(R.id.lytActivityTitleContainer).setBackgroundResource(R.color.principles_activity_title_background_color);
		
		this.findViewById(R.id.btnPrinciplesBeALeader).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The array order is the order in which the principles are sent; the
						// trailing spaces are part of the strings and travel with them.
						String[] p = {	"Begin with praise and honest appreciation. ",
										"Call attention to people’s mistakes indirectly.",
										"Talk about your own mistakes before criticizing the other person. ",
										"Ask questions instead of giving direct orders. ",
										"Let the other person save face. ",
										"Praise the slightest improvement and praise every improvement. Be “hearty in your approbation and lavish in your praise.” ",
										"Give the other person a fine reputation to live up to. ",
										"Use encouragement. Make the fault seem easy to correct. ",
										"Make the other person happy about doing the thing you suggest."
						};
						// The Intent and the array are built fresh on every click, so nothing is
						// shared between launches of the detail screen.
						Intent intent = new Intent(PrinciplesActivity.this , ViewPrinciplesActivity.class);
						intent.putExtra("title", "Leadership Principles");
						intent.putExtra("principles", p);
						// Each button sends a different fixed int under "numbers": 22 here, 10 for
						// cooperation and 1 for relationships.
						intent.putExtra("numbers", 22);
						PrinciplesActivity.this.startActivity(intent);
					}
				}
		);
		
		// Same pattern as above. The extras are put in a different order, which does not matter
		// because they are read by key.
		this.findViewById(R.id.btnPrinciplesGainCoop).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String[] p = {	"The only way to get the best of an argument is to avoid it. ",
										"Show respect for the other person’s opinion. Never say, “you’re wrong.” ",
										"If you are wrong, admit it quickly and emphatically. ",
										"Begin in a friendly way. ",
										"Get the other person saying, “yes, yes” immediately. ",
										"Let the other person do a great deal of the talking. ",
										"Let the other person feel that the idea is his or hers. ",
										"Try honestly to see things from the other person’s point of view. ",
										"Be sympathetic with the other person’s ideas and desires. ",
										"Appeal to the nobler motives. ",
										"Dramatize your ideas. ", 
										"Throw down a challenge."
						};
						Intent intent = new Intent(PrinciplesActivity.this , ViewPrinciplesActivity.class);
						intent.putExtra("principles", p);
						intent.putExtra("title", "Gain Cooperation Principles");
						intent.putExtra("numbers",10);
						PrinciplesActivity.this.startActivity(intent);
					}
				}
		);
		
		this.findViewById(R.id.btnPrinciplesEnhanceRelation).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String[] p = {	"Don’t criticize, condemn or complain. ",
										"Give honest, sincere appreciation. ",
										"Arouse in the other person an eager want. ",
										"Become genuinely interested in other people. ",
										"Smile. ",
										"Remember that a person’s name is to that person the sweetest and most important sound in any language. ",
										"Be a good listener. Encourage others to talk about themselves.",
										"Talk in terms of the other person’s interests. ",
										"Make the other person feel important – and do it sincerely."
						};
						Intent intent = new Intent(PrinciplesActivity.this , ViewPrinciplesActivity.class);
						intent.putExtra("principles",p);
						intent.putExtra("title", "Enhance Relationships Principles");
						intent.putExtra("numbers", 1);
						PrinciplesActivity.this.startActivity(intent);
					}
				}
		);	
		
		// The touch listeners are added after the click listeners; both coexist on the same view
		// because a view keeps one of each.
		this.findViewById(R.id.btnPrinciplesBeALeader).setOnTouchListener(new View.OnTouchListener() {
			
			// Any event other than ACTION_UP and ACTION_CANCEL (down, move and the rest) shows the
			// pressed image. Lifting the finger, or a cancelled touch, restores the normal image.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					((ImageView)v).setImageResource(R.drawable.bealeader);
				}else{
					((ImageView)v).setImageResource(R.drawable.bealeader_click);
				}
				// Returning false leaves the event unconsumed, so the view's normal handling still
				// runs and the click listener above fires on ACTION_UP. Returning true would swap
				// the image but stop every click.
				return false;
			}
		});
		
		// Same press-image swap for the cooperation button, using its own pair of drawables.
		this.findViewById(R.id.btnPrinciplesGainCoop).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					((ImageView)v).setImageResource(R.drawable.gaincooperation);
				}else{
					((ImageView)v).setImageResource(R.drawable.gaincooperation_click);
				}
				return false;
			}
		});
		
		// Same press-image swap for the relationships button.
		this.findViewById(R.id.btnPrinciplesEnhanceRelation).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					((ImageView)v).setImageResource(R.drawable.enhancerelationship);
				}else{
					((ImageView)v).setImageResource(R.drawable.enhancerelationship_click);
				}
				return false;
			}
		});
	}
}
