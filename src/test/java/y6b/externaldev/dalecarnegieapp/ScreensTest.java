/*
 * Walks through the remaining screens. At startup the fonts and version values are loaded and the
 * splash is hidden after a delay. The main menu opens each screen and swaps button images on
 * touch, and the notification badge caps its count. Further checks cover the about, principles,
 * programs, free services, browser, social feed and contact screens. Each check builds the screen
 * with Robolectric, acts on one of its views and reads back either the next started intent or the
 * view state.
 */
package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import y6b.externaldev.dalecarnegieapp.utils.FontsOverride;
import y6b.externaldev.dalecarnegieapp.utils.NotificationsManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class ScreensTest extends AppTest {

	/**
	 * Returns the resource id the view's drawable was created from, which lets the tests compare
	 * images.
	 */
	private static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Replaces the stored notifications with the given number of unviewed ones, then returns the
	 * badge text of a new main screen.
	 */
	private static String badgeWith(int unviewed) {
		NotificationsManager.notifications.clear();
		for (int i = 0; i < unviewed; i++)
			NotificationsManager.notifications.add(new NotificationsManager.Notification(i, "n" + i, "", "program"));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		return ((TextView) main.findViewById(R.id.txtNotificationsCount)).getText().toString();
	}

	@Test
	public void startLoadsFontsAndVersionHidesSplashAndShowsBadge() throws Exception {
		// The fonts and version values are set when the application starts, before any activity is
		// created.
		assertNotNull(FontsOverride.NormalFont);
		assertNotNull(FontsOverride.BoldItalicFont);
		assertEquals("1.0", Utils.Version_Name);
		assertEquals(1, Utils.Version_Code);

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View splash = main.findViewById(R.id.imgSplashView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// The splash stays up for a while in real time, so the sleep lets that time pass before
		// the test waits for it to be hidden.
		Thread.sleep(3300);
		waitFor(() -> splash.getVisibility() == View.GONE);
		// With no notifications, the state image is the no-notifications drawable.
		assertEquals(R.drawable.has_no_notifications, imageOf(main.findViewById(R.id.imgNotificationState)));

		// Zero shows an empty badge and three shows "3". Anything above nine shows "9+", so twelve
		// shows "9+".
		assertEquals("", badgeWith(0));
		assertEquals("3", badgeWith(3));
		assertEquals("9+", badgeWith(12));
	}

	@Test
	public void mainMenuOpensEachScreenAndSwapsImagesOnTouch() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The buttons and screens arrays are paired by index, so each button's click must start
		// the screen at the same position.
		int[] buttons = {R.id.btnAbout, R.id.btnPinciples, R.id.btnPrograms, R.id.btnFreeServices, R.id.btnSocialFeed,
				R.id.btnTrainers, R.id.btnContact, R.id.btnSchedule, R.id.btnQuotes, R.id.lytViewNotificationsContainer};
		Class<?>[] screens = {AboutActivity.class, PrinciplesActivity.class, ProgramsActivity.class, FreeServicesActivity.class,
				SocialFeedActivity.class, TrainersActivity.class, ContactActivity.class, ScheduleActivity.class,
				QuotesActivity.class, ViewAllNotificationsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}

		View about = main.findViewById(R.id.btnAbout);
		long now = SystemClock.uptimeMillis();
		// Pressing a button swaps in its pressed image, and releasing it puts the normal image
		// back.
		about.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(R.drawable.aboutus_click, imageOf(about));
		about.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(R.drawable.aboutus, imageOf(about));
	}

	@Test
	public void aboutShowsItsTitleAndBackFinishes() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("About Us", ((TextView) about.findViewById(R.id.txtActivityTitle)).getText().toString());
		// The back button finishes the screen rather than starting another one.
		about.findViewById(R.id.btnBackHome).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void principlesOpenNumberedLists() {
		PrinciplesActivity principles = Robolectric.setupActivity(PrinciplesActivity.class);
		// The list intent carries "numbers", the number of the first principle in the list. The
		// list screen then shows 12 rows numbered from 10 through 21, each row starting with its
		// number.
		principles.findViewById(R.id.btnPrinciplesGainCoop).performClick();
		Intent list = nextStarted();
		assertEquals(10, list.getIntExtra("numbers", -1));

		ViewPrinciplesActivity view = Robolectric.buildActivity(ViewPrinciplesActivity.class, list).setup().get();
		LinearLayout rows = view.findViewById(R.id.lytPrinciples);
		assertEquals(12, rows.getChildCount());
		TextView first = rows.getChildAt(0).findViewById(R.id.lblPrincipleViewText);
		TextView last = rows.getChildAt(11).findViewById(R.id.lblPrincipleViewText);
		assertTrue(first.getText().toString().startsWith("10. The only way"));
		assertTrue(last.getText().toString().startsWith("21. Throw down"));
		assertEquals("Gain Cooperation Principles", ((TextView) view.findViewById(R.id.txtActivityTitle)).getText().toString());
	}

	@Test
	public void programsOpenEachProgramScreen() {
		ProgramsActivity programs = Robolectric.setupActivity(ProgramsActivity.class);
		int[] buttons = {R.id.btnProgramsLeader, R.id.btnProgramsHighImpact, R.id.btnProgramsSkills};
		Class<?>[] screens = {ProgramsLeaderActivity.class, ProgramsHighImpactActivity.class, ProgramsSkillsActivity.class};
		String[] titles = {"Leadership Training for Managers", "High Impact Presentation", "Communication Skills"};
		// Each program button is clicked, and the started screen is built from that intent to
		// check its title. asSubclass is needed because the array holds Class<?>.
		for (int i = 0; i < 3; i++) {
			programs.findViewById(buttons[i]).performClick();
			Intent intent = nextStarted();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals(titles[i], ((TextView) screen.findViewById(R.id.txtActivityTitle)).getText().toString());
		}
	}

	@Test
	public void freeServicesOpenTheBrowserAndWhitePages() {
		FreeServicesActivity free = Robolectric.setupActivity(FreeServicesActivity.class);
		// The free services page opens the browser with its own header color and the "fit" flag
		// set. The browser then loads a fixed address.
		free.findViewById(R.id.btnFreeServices).performClick();
		Intent browser = nextStarted();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(R.color.freeservices_activity_title_background_color, browser.getIntExtra("color", 0));
		assertTrue(browser.getBooleanExtra("fit", false));

		BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
		assertEquals("http://bit.ly/1CmXJjO ", shadowOf((WebView) page.findViewById(R.id.webBrowser)).getLastLoadedUrl());

		free.findViewById(R.id.btnWhitePages).performClick();
		assertEquals(WhitePagesActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * Builds the browser with one content extra and an optional title. The title bar is hidden
	 * when no title is given.
	 */
	private static WebView browse(String key, String value, String title) {
		Intent intent = new Intent(app(), BrowserActivity.class).putExtra(key, value);
		if (title != null)
			intent.putExtra("title", title);
		BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		assertEquals(title == null ? View.GONE : View.VISIBLE, page.findViewById(R.id.lytActivityTitleContainer).getVisibility());
		return page.findViewById(R.id.webBrowser);
	}

	@Test
	public void browserLoadsLinkPdfOrHtml() {
		// A link is loaded as it is. A PDF is wrapped in a document viewer address with the PDF
		// address percent-encoded and embedded=true. HTML is loaded as page data rather than as an
		// address.
		assertEquals("http://www.example.com/a", shadowOf(browse("link", "http://www.example.com/a", "Link")).getLastLoadedUrl());
		assertEquals("http://docs.google.com/viewer?url=http%3A%2F%2Fwww.example.com%2Fb.pdf%3Fv%3D2&embedded=true",
				shadowOf(browse("pdf", "http://www.example.com/b.pdf?v=2", null)).getLastLoadedUrl());
		assertEquals("<p>Hi</p>", shadowOf(browse("html", "<p>Hi</p>", "Tip")).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void socialFeedTabsSwapPagesAndImages() {
		// Each tab has its own web view loading a feed page from the app backend.
		SocialFeedActivity feed = Robolectric.setupActivity(SocialFeedActivity.class);
		WebView twitter = feed.findViewById(R.id.webTwitterWidget);
		WebView facebook = feed.findViewById(R.id.webFacebookWidget);
		assertEquals("http://app-backend.example/AndroidDev/AndroidAPP1/twitterfeed.html", shadowOf(twitter).getLastLoadedUrl());
		assertEquals("http://app-backend.example/AndroidDev/AndroidAPP1/facebookfeed.html", shadowOf(facebook).getLastLoadedUrl());

		// Tapping a tab shows its layout, hides the other one and swaps the on and off images of
		// both tab buttons.
		feed.findViewById(R.id.btnSocialFeedFacebook).performClick();
		assertEquals(View.GONE, feed.findViewById(R.id.lytTwitterLayout).getVisibility());
		assertEquals(View.VISIBLE, feed.findViewById(R.id.lytFacebookLayout).getVisibility());
		assertArrayEquals(new int[] {R.drawable.twitter_off, R.drawable.facebook_on},
				new int[] {imageOf(feed.findViewById(R.id.btnSocialFeedTwitter)), imageOf(feed.findViewById(R.id.btnSocialFeedFacebook))});
		feed.findViewById(R.id.btnSocialFeedTwitter).performClick();
		assertEquals(View.VISIBLE, feed.findViewById(R.id.lytTwitterLayout).getVisibility());
		assertEquals(View.GONE, feed.findViewById(R.id.lytFacebookLayout).getVisibility());
		assertEquals(R.drawable.twitter_on, imageOf(feed.findViewById(R.id.btnSocialFeedTwitter)));
	}

	@Test
	public void contactCallsMailsAndOpensPages() {
		ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
		View telephone = contact.findViewById(R.id.btnContactsTelephone);
		// The call button first asks for CALL_PHONE. Only after the grant is passed back does it
		// start ACTION_CALL with a tel: URI built from the button's tag.
		telephone.performClick();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
		ShadowActivity.PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
		shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
		contact.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:" + telephone.getTag()), call.getData());

		View email = contact.findViewById(R.id.btnContactsEmail);
		// The email button starts a chooser wrapping a SENDTO intent addressed to the button's
		// tag.
		email.performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(email.getTag(), mail.getData().getSchemeSpecificPart());

		View site = contact.findViewById(R.id.btnContactsDaleWebSite);
		// The website button opens the address stored in its tag. The button below opens a fixed
		// page address.
		site.performClick();
		assertEquals(Uri.parse(site.getTag().toString()), nextStarted().getData());

		contact.findViewById(R.id.btnContactsFacebook).performClick();
		assertEquals("https://www.facebook.com/ExampleOrgPage", nextStarted().getDataString());
	}
}
