/*
 * Runs once when the app process starts, before any activity does. It fills static fields in
 * FontsOverride and Utils that screens read later: four typefaces from assets, the device id, the
 * account emails, version name and code, and stored notifications.
 */
package y6b.externaldev.dalecarnegieapp;

import android.app.Application;
import android.graphics.Typeface;
import android.provider.Settings;

import y6b.externaldev.dalecarnegieapp.utils.FontsOverride;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class ApplicationInitializer extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		//Initialize fonts.
		FontsOverride.NormalFont=Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.ttf");
		FontsOverride.BoldFont=Typeface.createFromAsset(getAssets(), "fonts/GOTHICB.ttf");
		FontsOverride.ItalicFont=Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.ttf");
		FontsOverride.BoldItalicFont=Typeface.createFromAsset(getAssets(), "fonts/GOTHICBI.ttf");
		Utils.android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
		// Each address is appended with a trailing semicolon, so accounts a and b add "a;b;" to
		// whatever Utils.Emails already held.
		for(String mail : Utils.getEmails(this))
			Utils.Emails+= mail + ";";
		Utils.Version_Name=getApplicationContext().getResources().getString(R.string.app_version_name);
		Utils.Version_Code=getApplicationContext().getResources().getInteger(R.integer.app_version_code);
		NotificationsManager.loadNotifications(getApplicationContext());
	}
}
