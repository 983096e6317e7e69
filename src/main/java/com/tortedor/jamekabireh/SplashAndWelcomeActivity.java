/*
 * Splash screen that resets the "current" and "position" preferences to 0, plays fade animations
 * on its layout, and after eight seconds constructs and closes Database before starting
 * SectionActivity. Every delayed step is posted to one Handler, so onDestroy can drop all pending
 * steps with a single call.
 */
package com.tortedor.jamekabireh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SplashAndWelcomeActivity extends Activity {

	Database myDbHelper;
	SharedPreferences sp;
	LinearLayout lin_layout;
	Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		
		sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		sp.edit().putInt("current", 0).commit();
		sp.edit().putInt("position", 0).commit();
		
		lin_layout=findViewById(R.id.lin_layout);
		
		// Timeline from onCreate: fade in at 0 ms, fade out at 2500 ms, background swap and fade
		// in at 3500 ms, hand-off at 8000 ms.
		startAnimation(R.anim.fade_in);
		handler.postDelayed(new Runnable() {
			public void run() {
				startAnimation(R.anim.fade_out);
			}}, 2500);
		handler.postDelayed(new Runnable() {
			public void run() {
				lin_layout.setBackgroundResource(R.drawable.ic_background_start);
				startAnimation(R.anim.fade_in);
			}}, 3500);
		
		splash();
	}
	
	private void startAnimation(int id){
		Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), id);
		lin_layout.startAnimation(animation);
	}
	
	private void splash(){
		handler.postDelayed(new Runnable() {
			public void run() {
				// The helper is only constructed and closed here, before SectionActivity starts.
				myDbHelper=new Database(SplashAndWelcomeActivity.this);
				myDbHelper.close();
			    startActivity(new Intent(getApplicationContext(),SectionActivity.class));
			    finish();
			}}, 8000);
	}
	
	// Back or a rotation ends this splash: its timers go with it.
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
