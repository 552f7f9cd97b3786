/*
 * Shows one trainer's details, reading each field from the intent extras that TrainersActivity set
 * and the photo from Utils.Current_Trainer_Image. Each field pairs a label view with a value view.
 * setValue fills in the value view or, when the field is null or blank, hides both views so the
 * empty section takes no space.
 */
package y6b.externaldev.dalecarnegieapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import y6b.externaldev.dalecarnegieapp.utils.Utils;

public class ViewTrainerActivity extends Activity {
	
	/**
	 * Label and value views come in pairs per field; name and dpos have no separate label.
	 */
	private TextView txtName,txtDpos,
	lblPos, txtPos,
	lblCert, txtCert,
	lblTexp, txtTexp,
	lblCexp, txtCexp,
	lblIexp, txtIexp ,
	lblExp, txtExp,
	lblEdu, txtEdu,
	lblLang, txtLang;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainer_info);
		
		txtName = (TextView) findViewById(R.id.txtTrainerName);
		
		txtDpos = (TextView) findViewById(R.id.txtTrainerDpos);
		
		lblPos = (TextView) findViewById(R.id.lblTrainerPos);
		txtPos = (TextView) findViewById(R.id.txtTrainerPos);
		
		lblCert = (TextView) findViewById(R.id.lblTrainerCert);
		txtCert = (TextView) findViewById(R.id.txtTrainerCert);
		
		lblTexp = (TextView) findViewById(R.id.lblTrainerTexp);
		txtTexp = (TextView) findViewById(R.id.txtTrainerTexp);
		
		lblCexp = (TextView) findViewById(R.id.lblTrainerCexp);
		txtCexp = (TextView) findViewById(R.id.txtTrainerCexp);
		
		lblIexp = (TextView) findViewById(R.id.lblTrainerIexp);
		txtIexp = (TextView) findViewById(R.id.txtTrainerIexp);
		
		lblExp = (TextView) findViewById(R.id.lblTrainerExp);
		txtExp = (TextView) findViewById(R.id.txtTrainerExp);
		
		lblEdu = (TextView) findViewById(R.id.lblTrainerEdu);
		txtEdu = (TextView) findViewById(R.id.txtTrainerEdu);
		
		lblLang = (TextView) findViewById(R.id.lblTrainerLang);
		txtLang = (TextView) findViewById(R.id.txtTrainerLang);

		// Name and dpos pass the same view as both label and value, so a blank value hides only
		// that one view.
		setValue(getIntent().getStringExtra("name"), txtName, txtName);
		setValue(getIntent().getStringExtra("dpos"), txtDpos, txtDpos);
		setValue(getIntent().getStringExtra("pos"), lblPos, txtPos);
		setValue(getIntent().getStringExtra("cert"), lblCert, txtCert);
		setValue(getIntent().getStringExtra("texp"), lblTexp, txtTexp);
		setValue(getIntent().getStringExtra("cexp"), lblCexp, txtCexp);
		setValue(getIntent().getStringExtra("iexp"), lblIexp, txtIexp);
		setValue(getIntent().getStringExtra("exp"), lblExp, txtExp);
		setValue(getIntent().getStringExtra("edu"), lblEdu, txtEdu);
		setValue(getIntent().getStringExtra("lang"), lblLang, txtLang);
		
		((ImageView) findViewById(R.id.imgTrainer)).setImageBitmap(Utils.Current_Trainer_Image);
	}
	
	
	
	/**
	 * A value that is blank after trimming, such as "  ", hides both views; otherwise only the
	 * value view's text changes and the label keeps its layout text. Exceptions are caught, so one
	 * bad field does not stop the remaining fields from loading.
	 */
	private void setValue(String value ,TextView label , TextView txtValue){
		
		try{
			Log.d("devlogs", label.getText().toString());
			Log.d("devlogs", "Value : " + (value == null ? "NULL" : value));
		if (value == null || value.trim().equals("")){
			label.setVisibility(TextView.GONE);
			txtValue.setVisibility(TextView.GONE);
		} else
			txtValue.setText(value);
		} catch (Exception ex){
			
		}
	}
}
