/*
 * Checks how links and typed payloads are turned into screen intents. Links arrive through
 * ControllerActivity, and payloads go through Utils.createIntent. Each check reads the component
 * class name and the extras of the intent that comes out.
 */
package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class AppLinksTest extends AppTest {

	/**
	 * First confirms that the manifest sends the link to ControllerActivity. It then creates that
	 * activity with the link and returns the next activity it asked to start.
	 */
	private static Intent followLink(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		assertEquals(ControllerActivity.class.getName(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
		Robolectric.buildActivity(ControllerActivity.class, view).create();
		return nextStarted();
	}

	@Test
	public void linkOpensTheNamedScreenOrTheMenu() {
		// The path after the host names the screen. An empty path falls back to the main menu.
		assertEquals(TrainersActivity.class.getName(), followLink("y6bapp://open/trainers").getComponent().getClassName());
		assertEquals(ProgramsActivity.class.getName(), followLink("y6bapp://open/programs").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), followLink("y6bapp://open/").getComponent().getClassName());
	}

	/**
	 * Every call passes the title "Title", so the browser cases can check that the title is
	 * carried through.
	 */
	private static Intent create(String type, String data) {
		return Utils.createIntent(app(), "Title", type, data);
	}

	@Test
	public void createIntentBuildsEachType() {
		// A schedule payload puts its data into the "id" extra, which ScheduleActivity uses to
		// pick the course.
		Intent schedule = create("schedule", "102");
		assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals("102", schedule.getStringExtra("id"));
		assertEquals(ProgramsActivity.class.getName(), create("program", "").getComponent().getClassName());
		// Each browser type stores its data under an extra named after the type itself, and also
		// sets the title and the standard header color. The loop checks all three types the same
		// way.
		String[][] pages = {{"html", "<p>Hi</p>"}, {"link", "http://www.example.com"}, {"pdf", "http://www.example.com/a.pdf"}};
		for (String[] page : pages) {
			Intent browser = create(page[0], page[1]);
			assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
			assertEquals(page[1], browser.getStringExtra(page[0]));
			assertEquals("Title", browser.getStringExtra("title"));
			assertEquals(R.color.stander_activity_header_back_ground, browser.getIntExtra("color", 0));
		}
		// An applink with a plain screen name opens that screen. An unknown type falls back to
		// MainActivity.
		assertEquals(WhitePagesActivity.class.getName(), create("applink", "whitepages").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), create("other", "").getComponent().getClassName());
	}

	@Test
	public void jsonLinksCarryTypedArgs() {
		// In the JSON form, "view" names the screen and each entry in "args" becomes an extra of
		// the stated type. The long value is larger than the int range, so it only passes if it is
		// read as a long.
		Intent intent = create("applink", "{\"view\":\"trainers\",\"args\":[{\"key\":\"ids\",\"type\":\"string\",\"value\":\"1,2\"},"
				+ "{\"key\":\"n\",\"type\":\"integer\",\"value\":3},{\"key\":\"d\",\"type\":\"double\",\"value\":1.5},"
				+ "{\"key\":\"l\",\"type\":\"long\",\"value\":9000000000},{\"key\":\"b\",\"type\":\"boolean\",\"value\":true}]}");
		assertEquals(TrainersActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1,2", intent.getStringExtra("ids"));
		assertEquals(3, intent.getIntExtra("n", 0));
		assertEquals(1.5, intent.getDoubleExtra("d", 0), 0);
		assertEquals(9000000000L, intent.getLongExtra("l", 0));
		assertTrue(intent.getBooleanExtra("b", false));
		// The JSON can itself arrive as a quoted string with escaped quotes, and it must still
		// come out as the id "7".
		assertEquals("7", create("applink", "\"{\\\"view\\\":\\\"schedule\\\",\\\"args\\\":[{\\\"key\\\":\\\"id\\\",\\\"type\\\":\\\"string\\\",\\\"value\\\":\\\"7\\\"}]}\"").getStringExtra("id"));
	}

	@Test
	public void oldLinksCarryTypedArgs() {
		// The older form is "view/key:type:value" with arguments separated by "|". This form also
		// covers float, which the JSON test does not.
		Intent intent = create("applink", "schedule/id:string:103|n:integer:4|f:float:2.5|d:double:0.5|l:long:12|b:boolean:true");
		assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("103", intent.getStringExtra("id"));
		assertEquals(4, intent.getIntExtra("n", 0));
		assertEquals(2.5f, intent.getFloatExtra("f", 0), 0);
		assertEquals(0.5, intent.getDoubleExtra("d", 0), 0);
		assertEquals(12L, intent.getLongExtra("l", 0));
		assertTrue(intent.getBooleanExtra("b", false));
	}
}
