package y6b.externaldev.dalecarnegieapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogManager {

	/**
	 * Shows an alert with an OK button that only closes the alert, so the activity stays open.
	 * status picks the icon: true for success, false for failure, null for none.
	 */
	public void showAlertDialogWithoutKillActivity(Activity activity, String title, String message, Boolean status) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			if (status != null)
				builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
			builder.show();
		} catch (Exception ex) {
			Utils.LogExceptionToServer("AlertDialogManager", "showAlertDialogWithoutKillActivity", ex);
		}
	}
}
