/*
 * Exit prompt screen: its Exit button and a second BACK press within two seconds both close it and
 * bring up the home screen, while Cancel only closes it. onCreate also configures RateThisApp and
 * lets it show its rating dialog when due.
 */
package com.valvovel.bjpphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.kobakei.ratethisapp.RateThisApp;

public class MoreApps extends Activity {

	Button exitButton, cancelButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	@Override
	public void onBackPressed(){
		// A second press inside the window finishes and starts the home activity in a new task.
		// Example: presses at 0 ms and 1500 ms exit; a press at 2500 ms counts as a first press
		// again.
		if(exitPending){
			super.onBackPressed();
			finish();
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory( Intent.CATEGORY_HOME );
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		}else{
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit",
	                Toast.LENGTH_SHORT).show();
			 // The Handler is made on the main thread, so the reset runs there too and exitPending
			 // needs no locking.
			 new Handler().postDelayed(new Runnable() {

	                @Override
	                public void run() {
	                	exitPending = false;
	                }
	            }, 2000);
		}
		
	}
	boolean exitPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_apps);
		exitButton = (Button)findViewById(R.id.exit);
		cancelButton = (Button)findViewById(R.id.cancel);
		exitButton.setOnClickListener(new ExitClickListener());
		cancelButton.setOnClickListener(new CancelClickListener());
		prefs = getSharedPreferences("Rate_Preferences", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Config(7, 5) sets how many days since install and how many launches the library waits
		// for before its dialog is due.
		final RateThisApp.Config config = new RateThisApp.Config(7, 5);
		config.setTitle(R.string.my_own_title);
		config.setMessage(R.string.my_own_message);
		RateThisApp.init(config);
		RateThisApp.setCallback(new RateThisApp.Callback() {
			@Override
			public void onYesClicked() {
			}
			@Override
			public void onNoClicked() {
			}
			@Override
			public void onCancelClicked() {
			}
		});
		// onCreate records this launch before showRateDialogIfNeeded checks the thresholds.
		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this, R.style.MyAlertDialogStyle2);
	}
	
	class ExitClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
			Intent homeIntent = new Intent( Intent.ACTION_MAIN);
			homeIntent.addCategory( Intent.CATEGORY_HOME );
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		}
		
	}
	
	class CancelClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
}
