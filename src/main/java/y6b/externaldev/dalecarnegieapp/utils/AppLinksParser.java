/*
 * Turns a link string into an activity class plus a Bundle of extras for opening a screen.
 * fillInfo first tries a JSON form, {"view": key, "args": [{"key", "type", "value"}]}. When the
 * text is not a JSON object, it falls back to old_fillInfo's slash-and-pipe text form. Both forms
 * map the view key through getActivityClass and store typed values through setToBundle or
 * old_setToBundle. The two parseString overloads differ only in whether the extras start empty or
 * come from an existing intent.
 */
package y6b.externaldev.dalecarnegieapp.utils;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import y6b.externaldev.dalecarnegieapp.AboutActivity;
import y6b.externaldev.dalecarnegieapp.BrowserActivity;
import y6b.externaldev.dalecarnegieapp.ContactActivity;
import y6b.externaldev.dalecarnegieapp.MainActivity;
import y6b.externaldev.dalecarnegieapp.PrinciplesActivity;
import y6b.externaldev.dalecarnegieapp.ProgramsActivity;
import y6b.externaldev.dalecarnegieapp.ProgramsHighImpactActivity;
import y6b.externaldev.dalecarnegieapp.ProgramsLeaderActivity;
import y6b.externaldev.dalecarnegieapp.ProgramsSkillsActivity;
import y6b.externaldev.dalecarnegieapp.ScheduleActivity;
import y6b.externaldev.dalecarnegieapp.SocialFeedActivity;
import y6b.externaldev.dalecarnegieapp.TrainersActivity;
import y6b.externaldev.dalecarnegieapp.ViewAllNotificationsActivity;
import y6b.externaldev.dalecarnegieapp.WhitePagesActivity;

public class AppLinksParser {

	public static class LinkInfo {
		public Class<?> activity;
		public Bundle extras = new Bundle(20);
	}

	public static LinkInfo parseString(String link) throws Exception {
		LinkInfo info = new LinkInfo();
		fillInfo(link, info);
		return info;
	}

	public static LinkInfo parseString(String link, Intent intent) throws Exception {
		LinkInfo info = new LinkInfo();
		// Arguments are added to the intent's current extras, and a key in the link overwrites the
		// same key there.
		info.extras = intent.getExtras();

		fillInfo(link, info);

		return info;
	}

	public static void fillInfo(String link, LinkInfo info) throws Exception {
		// A quoted JSON object with escaped inner quotes is unwrapped. For example,
		// "{\"view\":\"about\"}" loses every backslash and its outer quotes, leaving
		// {"view":"about"}.
		if (link.startsWith("\"{")) {
			link = link.replaceAll("\\\\","");
			link = link.substring(1, link.length() - 1);
		}
		JSONObject jApp;
		JSONTokener tokener = new JSONTokener(link);
		try {
			// The link goes to the old format on a parse error. It also does when the text parses
			// to something other than an object, which makes the cast throw.
			jApp = (JSONObject) tokener.nextValue();
		} catch (Exception e) {
			old_fillInfo(link, info);
			return;
		}
		try {
			String act = jApp.getString("view");
			// The activity is set before the arguments are read. A missing "args" array makes
			// getJSONArray throw, but the activity is still usable and the failure is logged.
			info.activity = getActivityClass(act);

			JSONArray jArgs = jApp.getJSONArray("args");
			if (jArgs != null) {
				JSONObject arg;
				for (int i = 0; i < jArgs.length(); i++) {
					arg = jArgs.getJSONObject(i);
					// An argument missing its key or type ends the loop here. Earlier arguments
					// stay in the bundle.
					setToBundle(arg.getString("key"), arg.getString("type"), arg, info.extras);
				}
			}
		} catch (Exception ex) {
			Utils.LogExceptionToServer("LinkParser", "fillInfoJson " + link, ex);
		}
	}

	public static void setToBundle(String key, String type, JSONObject holder, Bundle bundle) throws Exception {
		// A type outside these five adds nothing. There is no "float" case here, unlike
		// old_setToBundle.
		if (type.equals("integer"))
			bundle.putInt(key, holder.getInt("value"));
		else if (type.equals("string"))
			bundle.putString(key, holder.getString("value"));
		else if (type.equals("double"))
			bundle.putDouble(key, holder.getDouble("value"));
		else if (type.equals("long"))
			bundle.putLong(key, holder.getLong("value"));
		else if (type.equals("boolean"))
			bundle.putBoolean(key, holder.getBoolean("value"));
	}

	public static Class<?> getActivityClass(String activityKey) {
		// Any key not listed opens MainActivity.
		if (activityKey.equals("schedule"))
			return ScheduleActivity.class;
		else if (activityKey.equals("about"))
			return AboutActivity.class;
		else if (activityKey.equals("browser"))
			return BrowserActivity.class;
		else if (activityKey.equals("contact"))
			return ContactActivity.class;
		else if (activityKey.equals("principles"))
			return PrinciplesActivity.class;
		else if (activityKey.equals("programs"))
			return ProgramsActivity.class;
		else if (activityKey.equals("feed"))
			return SocialFeedActivity.class;
		else if (activityKey.equals("trainers"))
			return TrainersActivity.class;
		else if (activityKey.equals("notifications"))
			return ViewAllNotificationsActivity.class;
		else if (activityKey.equals("whitepages"))
			return WhitePagesActivity.class;
		else if(activityKey.equals("program_leader"))
			return ProgramsLeaderActivity.class;
		else if(activityKey.equals("program_impact"))
			return ProgramsHighImpactActivity.class;
		else if(activityKey.equals("program_skills"))
			return ProgramsSkillsActivity.class;
		else return MainActivity.class;
	}

	public static void old_fillInfo(String link, LinkInfo info) throws Exception {
		try {
			// The old form is view/key:type:value|key:type:value. For example,
			// schedule/id:string:42|open:boolean:true gives ScheduleActivity with id "42" and open
			// true. With no slash, only the activity is set.
			String[] splits = link.split("/");
			String act = splits[0];
			info.activity = getActivityClass(act);
			if (splits.length > 1) {
				String[] args = splits[1].split("\\|");
				for (int i = 0; i < args.length; i++) {
					String[] arg = args[i].split(":");
					// An argument with fewer than three colon-separated parts throws
					// ArrayIndexOutOfBoundsException. The JSONException handler does not catch it,
					// so it reaches the caller.
					old_setToBundle(arg[0], arg[1], arg[2], info.extras);
				}
			}
		} catch (JSONException ex) {
			Utils.LogExceptionToServer("APpLInksParser", "Fill Info : " + link, ex);
		}
	}

	public static void old_setToBundle(String key, String type, String value, Bundle bundle) throws Exception {
		try {
			// A value that fails to parse is logged and its key is left unset. Other arguments are
			// unaffected.
			if (type.equals("integer"))
				bundle.putInt(key, Integer.parseInt(value));
			else if (type.equals("float"))
				bundle.putFloat(key, Float.parseFloat(value));
			else if (type.equals("string"))
				bundle.putString(key, value);
			else if (type.equals("double"))
				bundle.putDouble(key, Double.parseDouble(value));
			else if (type.equals("long"))
				bundle.putLong(key, Long.parseLong(value));
			else if (type.equals("boolean"))
				bundle.putBoolean(key, Boolean.parseBoolean(value));
		} catch (Exception ex) {
			Utils.LogExceptionToServer("APpLInksParser", "Fill Info : " + key + " ; " + type + " ; " + value, ex);
		}
	}
}
