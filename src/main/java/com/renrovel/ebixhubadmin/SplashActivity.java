/*
 * Shows a splash screen for one second, then opens the web address saved in shared preferences in
 * a viewer, or the client-code input screen if none is saved. onCreate reads the saved address
 * before it starts the timer, so onFinish always sees the loaded value.
 */
package com.renrovel.ebixhubadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;

public class SplashActivity extends Activity{

	private String urlToOpen="";
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		this.getSharedPreferenceData();
		
		timer = new SplashTimer(1000,1000).start();
		
	}
	
	
    private void getSharedPreferenceData(){
    	
    	// Same preferences file and key that UserInputActivity.saveData writes after a successful
    	// lookup.
    	SharedPreferences preferences=this.getApplicationContext().getSharedPreferences("ebix_hub_admin_uat", Context.MODE_PRIVATE);
    	// The empty default means no address has been saved yet, which is exactly what onFinish
    	// tests for.
    	urlToOpen 	=	preferences.getString("WEB_URL", "");
    	
    }

	@Override
	public void onStop() {
		super.onStop();
		// Finishing on stop means that once the next screen covers the splash, pressing back never
		// returns here.
		finish();
	}

	/**
	 * Cancels the timer, so a splash left within the second opens nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	
	public class SplashTimer extends CountDownTimer
	{

		public SplashTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			
			if(urlToOpen.equals("")){
				
				Intent intent=new Intent(SplashActivity.this,UserInputActivity.class);
				startActivity(intent);
				
			}else {
				// If no installed app can handle the address, startActivity throws
				// ActivityNotFoundException.
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(urlToOpen));
				startActivity(intent);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
		
	}


}
