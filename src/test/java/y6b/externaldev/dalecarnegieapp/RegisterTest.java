/*
 * Checks the registration form. The form prefills the phone number and offers the device accounts'
 * email addresses. A valid submit posts a URL-encoded form that the stub backend logs, and the
 * entered values prefill the next visit. An empty name shows an error dialog and posts nothing.
 */
package y6b.externaldev.dalecarnegieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterTest extends AppTest {

	/**
	 * Gives every test a line number and an account, which are the sources the form prefills from.
	 */
	@Before
	public void deviceHasPhoneAndAccount() {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("555-0199");
		shadowOf(AccountManager.get(app())).addAccount(new Account("member@example.com", "com.google"));
	}

	private static String field(RegisterActivity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	@Test
	public void registrationPostsTheFormAndPrefillsTheNextVisit() throws Exception {
		// A unique name lets the test find its own line in the records file shared by all runs.
		String name = "Reg" + System.nanoTime();
		RegisterActivity form = Robolectric.setupActivity(RegisterActivity.class);
		assertEquals("555-0199", field(form, R.id.txtPhone));
		// The email button opens a chooser of account addresses. Item 0 is the only account added
		// here.
		form.findViewById(R.id.btn_registration_myEmails).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("member@example.com", field(form, R.id.txtEmail));

		((EditText) form.findViewById(R.id.txtName)).setText(name);
		((EditText) form.findViewById(R.id.txtCity)).setText("Amman");
		((CheckBox) form.findViewById(R.id.chkCommunication)).setChecked(true);
		form.findViewById(R.id.btnRegister).performClick();
		// The post is sent in the background, so the test waits until the backend has logged
		// exactly one line with this name.
		waitFor(() -> records("forms.log", name).size() == 1);
		List<String> posted = records("forms.log", name);
		// The expected body is URL-encoded, so "@" is sent as %40. The field between city and
		// phone is empty and is sent with an empty value.
		assertTrue(posted.get(0), posted.get(0).startsWith("entry.1912362859=" + name + "&entry.1714759012=Amman&entry.733444693=&entry.68059844=555-0199"
				+ "&entry.799830595=member%40example.com&"));
		// The same key appears four times with only the second value true, matching the single box
		// checked above.
		assertTrue(posted.get(0).contains("&entry.653806311=false&entry.653806311=true&entry.653806311=false&entry.653806311=false&"));
		assertTrue(posted.get(0).endsWith("&submit=Submit"));

		// A new form must show the name and email from the last registration.
		RegisterActivity next = Robolectric.setupActivity(RegisterActivity.class);
		assertEquals(name, field(next, R.id.txtName));
		assertEquals("member@example.com", field(next, R.id.txtEmail));
	}

	@Test
	public void emptyNameShowsTheErrorAndSendsNothing() throws Exception {
		RegisterActivity form = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) form.findViewById(R.id.txtEmail)).setText("empty-name@example.com");
		form.findViewById(R.id.btnRegister).performClick();
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		Thread.sleep(500);
		assertEquals(0, records("forms.log", "empty-name").size());
	}
}
