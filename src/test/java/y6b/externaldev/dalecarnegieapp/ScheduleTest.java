/*
 * Covers the course schedule. The schedule screen lists the months from the stub backend in
 * calendar order and opens a month's screen. A month screen lists its courses with formatted
 * dates, times and days, and highlights the course named by the id extra. Signing up through the
 * course dialog validates the fields in order, posts to the backend and disables the register
 * button.
 */
package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import y6b.externaldev.dalecarnegieapp.utils.Utils;
import y6b.externaldev.dalecarnegieapp.views.ScheduleMonthView;
import y6b.externaldev.dalecarnegieapp.views.ScheduledCourseView;

public class ScheduleTest extends AppTest {

	/**
	 * The sign-up dialog's email spinner is filled from the device accounts, so each test gets one
	 * account.
	 */
	@Before
	public void addAccount() {
		shadowOf(AccountManager.get(app())).addAccount(new Account("member@example.com", "com.google"));
	}

	/**
	 * Schedule data loads in the background, so this waits until both months from the stub data
	 * have been added.
	 */
	private static LinearLayout loadedMonths(Intent intent) throws Exception {
		ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
		LinearLayout months = schedule.findViewById(R.id.lytScheduleContent);
		waitFor(() -> months.getChildCount() == 2);
		return months;
	}

	/**
	 * The schedule is loaded first so that the course data is in memory before the month screen is
	 * opened by name.
	 */
	private static MonthScheduleActivity month(String name) throws Exception {
		loadedMonths(new Intent(app(), ScheduleActivity.class));
		Intent intent = new Intent(app(), MonthScheduleActivity.class).putExtra("month", name);
		return Robolectric.buildActivity(MonthScheduleActivity.class, intent).setup().get();
	}

	/**
	 * Finds a course row by its id and fails with that id if there is none.
	 */
	private static ScheduledCourseView course(MonthScheduleActivity month, String id) {
		LinearLayout courses = month.findViewById(R.id.lytMonthScheduleContent);
		for (int i = 0; i < courses.getChildCount(); i++)
			if (((ScheduledCourseView) courses.getChildAt(i)).course.id.equals(id))
				return (ScheduledCourseView) courses.getChildAt(i);
		throw new AssertionError("no course " + id);
	}

	/**
	 * The looper runs so that the dialog opened by the click is showing before it is returned.
	 */
	private static AlertDialog openSignUp(ScheduledCourseView course) {
		course.findViewById(R.id.btnRegisterCourse).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills in name and phone and presses the positive button. Validation runs on that press, and
	 * the dialog stays open when a field fails.
	 */
	private static void confirm(AlertDialog dialog, String name, String phone) {
		((EditText) dialog.findViewById(R.id.editEnterName)).setText(name);
		((EditText) dialog.findViewById(R.id.editEnterPhoneNumber)).setText(phone);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void scheduleShowsMonthsInCalendarOrderAndOpensAMonth() throws Exception {
		// The months come back in calendar order, and clicking one passes its name to the month
		// screen.
		LinearLayout months = loadedMonths(new Intent(app(), ScheduleActivity.class));
		assertEquals("June", ((TextView) months.getChildAt(0).findViewById(R.id.btnScheduleMonth)).getText().toString());
		assertEquals("July", ((TextView) months.getChildAt(1).findViewById(R.id.btnScheduleMonth)).getText().toString());
		((ScheduleMonthView) months.getChildAt(1)).findViewById(R.id.btnScheduleMonth).performClick();
		Intent month = nextStarted();
		assertEquals(MonthScheduleActivity.class.getName(), month.getComponent().getClassName());
		assertEquals("July", month.getStringExtra("month"));
	}

	@Test
	public void monthListsItsCoursesAndFocusesTheOneNamedById() throws Exception {
		// With an id extra, the schedule screen goes straight to the month holding that course and
		// passes the id on.
		loadedMonths(new Intent(app(), ScheduleActivity.class).putExtra("id", "103"));
		Intent intent = nextStarted();
		assertEquals("June", intent.getStringExtra("month"));
		assertEquals("103", intent.getStringExtra("id"));

		MonthScheduleActivity month = Robolectric.buildActivity(MonthScheduleActivity.class, intent).setup().get();
		// The second course spans a month boundary, so its dates label shows both month names.
		assertEquals(2, ((LinearLayout) month.findViewById(R.id.lytMonthScheduleContent)).getChildCount());
		ScheduledCourseView leader = course(month, "102");
		assertEquals("Dates : Jun 20 - 25", ((TextView) leader.findViewById(R.id.lblScheduledDates)).getText().toString());
		assertEquals("Time : 9:00 - 12:00 ; 14:00 - 17:00", ((TextView) leader.findViewById(R.id.lblScheduledTime)).getText().toString());
		assertEquals("Days : Sun - Thu", ((TextView) leader.findViewById(R.id.lblScheduledDays)).getText().toString());
		assertEquals("Dates : Jun 28 - Jul 02", ((TextView) course(month, "103").findViewById(R.id.lblScheduledDates)).getText().toString());

		// The highlight starts on window focus. Only the named course's overlay becomes visible
		// with an AnimationSet, and the id extra is cleared once it has been used.
		month.onWindowFocusChanged(true);
		View flash = course(month, "103").findViewById(R.id.lytCourseAlph);
		assertEquals(View.VISIBLE, flash.getVisibility());
		assertTrue(flash.getAnimation() instanceof AnimationSet);
		assertEquals(View.INVISIBLE, leader.findViewById(R.id.lytCourseAlph).getVisibility());
		assertNull(month.getIntent().getStringExtra("id"));

		// The details button opens the trainers screen with the course's trainer ids.
		leader.findViewById(R.id.btnCourseDetails).performClick();
		Intent details = nextStarted();
		assertEquals(TrainersActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1,2", details.getStringExtra("ids"));
	}

	@Test
	public void signUpThanksAndKeepsRegisterDisabled() throws Exception {
		// A fresh device id keeps this test's sign-up separate in the backend's records.
		String device = newDevice();
		ScheduledCourseView leader = course(month("June"), "102");
		AlertDialog dialog = openSignUp(leader);
		Spinner emails = dialog.findViewById(R.id.spinChooseEmail);
		// The spinner lists the account emails followed by a "+ NEW" entry for typing another
		// address.
		assertEquals("member@example.com", emails.getItemAtPosition(0));
		assertEquals("+ NEW", emails.getItemAtPosition(1));
		confirm(dialog, "Alex Member", "555-0100");
		// Sign-up runs in the background, and the register button is disabled once it succeeds.
		// The backend logs a tab-separated line ending with the course id, name, phone and email.
		waitFor(() -> !leader.findViewById(R.id.btnRegisterCourse).isEnabled());
		assertEquals("Registerd", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, records("signups.log", device).size());
		assertTrue(records("signups.log", device).get(0).endsWith("102\tAlex Member\t555-0100\tmember@example.com"));

		// The disabled state has to survive clearing the in-memory registered courses and schedule
		// data, so it is restored from outside those fields.
		assertFalse(course(month("June"), "102").findViewById(R.id.btnRegisterCourse).isEnabled());
		Utils.RegisteredCourses.clear();
		Utils.ScheduleManager.clear();
		y6b.externaldev.dalecarnegieapp.utils.DataParser.ScheduledCourses = null;
		assertFalse(course(month("June"), "102").findViewById(R.id.btnRegisterCourse).isEnabled());
	}

	@Test
	public void repeatedSignUpShowsTheErrorDialog() throws Exception {
		String device = newDevice();
		// The first sign-up is logged. Clearing RegisteredCourses then re-enables the button for a
		// second attempt.
		confirm(openSignUp(course(month("July"), "101")), "Alex Member", "555-0100");
		waitFor(() -> records("signups.log", device).size() == 1);
		Utils.RegisteredCourses.clear();

		ScheduledCourseView again = course(month("July"), "101");
		assertTrue(again.findViewById(R.id.btnRegisterCourse).isEnabled());
		confirm(openSignUp(again), "Alex Member", "555-0100");
		// The backend rejects the repeated sign-up, so the test expects the "Error" dialog and the
		// button to stay enabled.
		waitFor(() -> "Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertTrue(again.findViewById(R.id.btnRegisterCourse).isEnabled());
	}

	@Test
	public void signUpDialogKeepsOpenOnTheFirstBadField() throws Exception {
		String device = newDevice();
		AlertDialog dialog = openSignUp(course(month("June"), "103"));
		EditText name = dialog.findViewById(R.id.editEnterName);
		EditText phone = dialog.findViewById(R.id.editEnterPhoneNumber);
		EditText email = dialog.findViewById(R.id.editEnterEmail);

		confirm(dialog, "", "555-0100");
		assertTrue(dialog.isShowing());
		assertTrue(name.hasFocus());
		confirm(dialog, "Alex Member", "");
		assertTrue(phone.hasFocus());

		Spinner emails = dialog.findViewById(R.id.spinChooseEmail);
		// Choosing the "+ NEW" entry reveals the email field once the looper has run the selection
		// callback.
		emails.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, email.getVisibility());
		email.setText("not-an-address");
		confirm(dialog, "Alex Member", "555-0100");
		assertTrue(email.hasFocus());
		assertTrue(dialog.isShowing());
		// The short sleep gives any stray post time to arrive before the test checks that nothing
		// was logged.
		Thread.sleep(300);
		assertEquals(0, records("signups.log", device).size());
	}
}
