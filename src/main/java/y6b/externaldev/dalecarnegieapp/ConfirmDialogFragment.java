/*
 * Collects name, phone and email for a course subscription in a dialog that cannot be cancelled by
 * tapping outside it. The fields are prefilled from Utils, and a spinner offers the device's
 * account emails plus a final entry for typing a new one. The Confirm handler is attached in the
 * show listener, so a failed check returns early and leaves the dialog open. Only valid input
 * reaches the listener and closes the dialog. The accepted name and phone are written back to
 * Utils for later prefilling.
 */
package y6b.externaldev.dalecarnegieapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import y6b.externaldev.dalecarnegieapp.utils.AlertDialogManager;
import y6b.externaldev.dalecarnegieapp.utils.Utils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConfirmDialogFragment extends DialogFragment {
	
	private EditText phone, name,email;
	private Spinner spinner;
	/**
	 * Position last reported by the spinner; Confirm compares it with the last index to choose
	 * between a listed address and the typed one.
	 */
	private int index=0;
	private String[] refEmails;
	private TextView lblAlreadySubscribed;
	/**
	 * Read only while the dialog view is built, so setAsSubscribed must be called before the
	 * dialog is shown.
	 */
	private boolean isSubscribed=false;
	
	public interface OnConfirmSubscriptionListener{
		public void onConfirm(String phone, String name, String email);
	}
	
	private OnConfirmSubscriptionListener onConfirmSubscriptionListener;
	private AlertDialogManager manager;

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_confirm_subscribtion_course, null);
		
		phone=(EditText)view.findViewById(R.id.editEnterPhoneNumber);
		name=(EditText)view.findViewById(R.id.editEnterName);
		email=(EditText)view.findViewById(R.id.editEnterEmail);
		spinner=(Spinner)view.findViewById(R.id.spinChooseEmail);
		lblAlreadySubscribed=(TextView)view.findViewById(R.id.lblAlreadySubscribed);
	
		if(Utils.phoneNumber!=null)phone.setText(Utils.phoneNumber);
		if(Utils.name!=null)name.setText(Utils.name);
		String[] emails=Utils.getEmails(getActivity().getApplicationContext());
		// The array is one slot longer than the account list so "+ NEW" always sits last. With two
		// accounts, positions 0 and 1 hold them and position 2 holds the new-address entry.
		refEmails=new String[emails.length+1];
		System.arraycopy(emails, 0, refEmails, 0, emails.length);
		refEmails[refEmails.length-1]="+ NEW";
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,refEmails);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {		    	
		      index=position;
		      // The last entry lets the user type a new address
		      if(position==refEmails.length-1){
		    	  spinner.setVisibility(View.GONE);
		    	  email.setVisibility(View.VISIBLE);
		    	  email.setFocusable(true);
		    	  email.requestFocus();
		      }
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }

		});
		if(isSubscribed)
			lblAlreadySubscribed.setVisibility(View.VISIBLE);
		else
			lblAlreadySubscribed.setVisibility(View.GONE);
		manager=new AlertDialogManager();
		builder.setView(view)
		// Add action buttons
				.setCancelable(false).setPositiveButton("Confirm", null)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ConfirmDialogFragment.this.getDialog().cancel();
							}
						});
		final AlertDialog dialog=builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

		    @Override
		    public void onShow(DialogInterface dialogInner) {

		        // getButton is called inside onShow because the buttons exist only after the
		        // dialog is shown.
		        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		        b.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View view) {
		   
						// Name is checked before phone, so when both are empty, focus lands on
						// name.
						if (TextUtils.isEmpty(name.getText())||name.getText()==null) {
							name.requestFocus();
							name.selectAll();
							return;
						}if (TextUtils.isEmpty(phone.getText())||phone.getText()==null) {
							phone.requestFocus();
							phone.selectAll();
							return;
						}
						Utils.phoneNumber=phone.getText().toString();
						Utils.name=name.getText().toString();
						
						String selectedEmail = email.getText().toString();
						// With two accounts, index 0 or 1 selects refEmails[index], while index 2
						// (the "+ NEW" entry) falls through to the typed text. Whichever address
						// is chosen must then pass Utils.isValidEmail.
						if(index<refEmails.length-1)
							selectedEmail = refEmails[index];
						if(!Utils.isValidEmail(selectedEmail)){
							email.requestFocus();
							email.selectAll();
							return;
						}
						if (onConfirmSubscriptionListener != null)
							onConfirmSubscriptionListener.onConfirm(phone
									.getText().toString(), name.getText().toString(),selectedEmail);
						dialog.dismiss();
		            }
		        });
		    }
		});
		return dialog;
	}

	public OnConfirmSubscriptionListener getOnConfirmSubscriptionListener() {
		return onConfirmSubscriptionListener;
	}

	public void setOnConfirmSubscriptionListener(
			OnConfirmSubscriptionListener onConfirmSubscriptionListener) {
		this.onConfirmSubscriptionListener = onConfirmSubscriptionListener;
	}
	public void setAsSubscribed(boolean b){
		this.isSubscribed=b;
	}
}
