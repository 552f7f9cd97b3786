/*
 * Receives an incoming link and opens a page chosen by the text after the link's last slash,
 * falling back to MainActivity when that text is empty.
 */
package y6b.externaldev.dalecarnegieapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class ControllerActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri data = intent.getData();
		int lastIndex = data.toString().lastIndexOf("/");
		
		// Redirect to the target named by the last path segment of the link
		if(lastIndex != -1){
			// For a link ending in "/contact", lastIndex points at that slash and the result is
			// "contact". A link ending in a slash gives an empty string, which takes the else
			// branch.
			String redirect = data.toString().substring(lastIndex + 1);
			if(redirect != null && redirect.length() != 0)
			{
				// The segment and two fixed strings go to Utils.createIntent, which decides the
				// target.
				Intent it = Utils.createIntent(this, "tt", "applink", redirect);
				startActivity(it);
			}
			else
			{
				
				Intent it = new Intent(this, MainActivity.class);
				startActivity(it);
			}
		}
	}

}
