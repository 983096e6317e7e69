/*
 * Settings screen that reads and writes the default shared preferences: two seek bars set text
 * sizes for the main and translation text, three check boxes store on/off flags, and two radio
 * groups pick asset font files. Each control writes its key at once with commit, while two sample
 * text views show the chosen size and typeface. onCreate must find the sample views before
 * initFont runs, because initFont sets their typefaces. Leaving through Save or Back reopens
 * SectionActivity with the incoming "id" unless the screen was started with "main" set.
 */
package com.tortedor.jamekabireh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class SettingActivity extends Activity {
	
	/**
	 * Default shared preferences, the same store SplashAndWelcomeActivity writes to; every change
	 * here uses commit, so the value is stored before the call returns.
	 */
	private SharedPreferences sp;
	Typeface tf;
	private TextView txt_sample;
	private TextView txt_sample_translate;
	/**
	 * Read from the "main" extra and false when it is absent; when true, Save and Back only close
	 * this screen instead of reopening SectionActivity.
	 */
	private boolean isMain;
	private SeekBar seekbar;
	private SeekBar seekbar_translate;
	private CheckBox chb_translate;
	private CheckBox chb_turn;
	private CheckBox chb_text_ditector;
	/**
	 * Preference keys and asset font file names; renaming a key string leaves values already
	 * stored under the old key unread.
	 */
	private static final String FONT = "font";
	private static final String BYEKAN = "BYEKAN.TTF";
	private static final String BTitrBd = "BTitrBd.ttf";
	private static final String QuranTaha = "QuranTaha.ttf";
	private static final String SIZE = "size";
	private static final String SIZE_TRANSLATTE ="sizetranslate";
	private static final String NASIM = "Nassim.ttf";
	private static final String BZAR = "BZar.ttf";
	
	private static final String TRANSLATE = "translate";
	private static final String Turn = "turn";
	private static final String FONT_TRANSLATTE = "fonttranslate";
	private static final String BMITRA = "BMitra.ttf";
	private static final String TEXT_DITECTOR = "text_ditector";
	
	/**
	 * Section id from the launching intent, 0 when absent, handed back to SectionActivity when
	 * leaving.
	 */
	int id;
	
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{  
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_setting);
			
			id=getIntent().getIntExtra("id", 0);
			sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
			isMain=getIntent().getBooleanExtra("main", false);
			
			seekbar=findViewById(R.id.seekBar1);
			// Both bars run from 0 to 50, and the stored value (default 20) is used directly as
			// the text size, so a progress of 0 gives size 0 text.
			seekbar.setMax(50);
			seekbar.setProgress(sp.getInt(SIZE, 20));
			
			seekbar_translate=findViewById(R.id.SeekBar01);
			seekbar_translate.setMax(50);
			seekbar_translate.setProgress(sp.getInt(SIZE_TRANSLATTE, 20));
			
	        txt_sample=findViewById(R.id.txt);
	        txt_sample.setTextSize(sp.getInt(SIZE, 20));
	        
		    txt_sample_translate=findViewById(R.id.TextView01);
		    txt_sample_translate.setTextSize(sp.getInt(SIZE_TRANSLATTE, 20));
	        
	        // This typeface is replaced in initFont, which reads the main font with BYEKAN as
	        // fallback and loads the translation font separately.
	        tf=Typeface.createFromAsset(getAssets(), sp.getString(FONT, BZAR));
	        txt_sample.setTypeface(tf);
	        txt_sample_translate.setTypeface(tf);
	        
	        chb_translate=findViewById(R.id.checkBox1);
	        chb_turn=findViewById(R.id.CheckBox01);
	        chb_text_ditector=findViewById(R.id.checkBox2);

	        chb_translate.setChecked(sp.getBoolean(TRANSLATE, true));
	        chb_turn.setChecked(sp.getBoolean(Turn, true));
	        chb_text_ditector.setChecked(sp.getBoolean(TEXT_DITECTOR, true));
	        
	        initFont();
	        
	        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					// Runs for each reported progress change, not only on release, so a drag that
					// reports 21, 22 and 23 commits each value in turn.
					txt_sample.setTextSize(progress);
					sp.edit().putInt(SIZE, progress).commit();
				}
			});
	        
	        seekbar_translate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					txt_sample_translate.setTextSize(progress);
					sp.edit().putInt(SIZE_TRANSLATTE, progress).commit();
				}
			});
		}
		
		/**
		 * Checks the radio button for each stored font and applies that font to its sample; a
		 * stored name matching none of the listed files still loads that file but leaves every
		 * button in its group unchecked.
		 */
		private void initFont() {
			String font=sp.getString(FONT, BYEKAN);
			 tf=Typeface.createFromAsset(getAssets(), font);
		        txt_sample.setTypeface(tf);
		        
		        RadioButton rd;
		        
		        if(font.equals(BYEKAN)){
		        	rd=findViewById(R.id.radio1);
		        	rd.setChecked(true);
		        }else if(font.equals(BTitrBd)){
		        	rd=findViewById(R.id.radio2);
		        	rd.setChecked(true);
		        	
		        }else if(font.equals(QuranTaha)){
		        	rd=findViewById(R.id.radio3);
		        	rd.setChecked(true);
		        }
		        
		        font=sp.getString(FONT_TRANSLATTE, BZAR);
				 tf=Typeface.createFromAsset(getAssets(), font);
				 txt_sample_translate.setTypeface(tf);
				
				if(font.equals(BZAR)){
					 rd=findViewById(R.id.RadioButton03);
					 rd.setChecked(true);
				}else if(font.equals(BMITRA)){
					 rd=findViewById(R.id.RadioButton02);
					 rd.setChecked(true);
				}else if(font.equals(NASIM)){
					 rd=findViewById(R.id.RadioButton01);
					 rd.setChecked(true);
				}
		}

		public void onTranslateClick(View v){
			sp.edit().putBoolean(TRANSLATE, chb_translate.isChecked()).commit();
	   }
		
		public void onTurnDisplayClick(View v){
			sp.edit().putBoolean(Turn, chb_turn.isChecked()).commit();
	   }
		
		public void onTextEditorClick(View v){
			sp.edit().putBoolean(TEXT_DITECTOR, chb_text_ditector.isChecked()).commit();
	   }
		
		public void onFontClick(View v){
		// Assumes the clicked view is a direct child of its RadioGroup and reads the group's
		// checked id rather than the id of v.
		RadioGroup	rg=(RadioGroup)v.getParent();
			switch(rg.getCheckedRadioButtonId()){
				case R.id.radio3:
					sp.edit().putString(FONT, QuranTaha).commit();
					break;
				case R.id.radio1:
					sp.edit().putString(FONT, BYEKAN).commit();
					break;
				case R.id.radio2:
					sp.edit().putString(FONT, BTitrBd).commit();
					break;
				// With no button checked the id is -1, which falls back to BYEKAN.
				default:
					sp.edit().putString(FONT, BYEKAN).commit();
					break;
			}
			   // Reads the value just committed back from preferences to reload the sample's
			   // typeface.
			   tf=Typeface.createFromAsset(getAssets(), sp.getString(FONT, BYEKAN));
		       txt_sample.setTypeface(tf);
		}
		
		public void onFontTranslateClick(View v){
			RadioGroup	rg=(RadioGroup)v.getParent();
			switch(rg.getCheckedRadioButtonId()){
				// Same pattern as onFontClick for the translation group, with BZAR as the fallback
				// when nothing is checked.
				case R.id.RadioButton03:
					sp.edit().putString(FONT_TRANSLATTE,BZAR).commit();
					break;
				case R.id.RadioButton02:
					sp.edit().putString(FONT_TRANSLATTE,BMITRA).commit();
					break;
				case R.id.RadioButton01:
					sp.edit().putString(FONT_TRANSLATTE,NASIM).commit();
					break;
				default:
					sp.edit().putString(FONT_TRANSLATTE,BZAR).commit();
					break;
			}
			 tf=Typeface.createFromAsset(getAssets(), sp.getString(FONT_TRANSLATTE,BZAR));
	         txt_sample_translate.setTypeface(tf);
		}
		
		public void onAboutClick(View v){
			// Passes the extra "item" with value 3 to AboutActivity.
			startActivity(new Intent(getApplicationContext(),AboutActivity.class).putExtra("item", 3));
		}
		
		public void onSaveClick(View v){
			// The toast reports the changes as saved in both cases; they already are, since each
			// control committed its value as it changed.
			if(!isMain)
			startActivity(new Intent(getApplicationContext(),SectionActivity.class).putExtra("id", id));
			Toast.makeText(getApplicationContext(), "تغییرات اعمال شده ذخیره شد", Toast.LENGTH_LONG).show();
			finish();
		}
		
		public void onShareAPKClick(View v){
			try
	        {
	             PackageManager pm = getPackageManager();
	             ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
	             // publicSourceDir is the path of the installed APK; it is offered as a file URI
	             // with the package-archive MIME type through a chooser.
	             File srcFile = new File(ai.publicSourceDir);
	             Intent share = new Intent();
	             share.setAction(Intent.ACTION_SEND);
	             share.setType("application/vnd.android.package-archive");
	             share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));
	             startActivity(Intent.createChooser(share, "اشتراک گذاری فایل برنامه زیارت عاشورا"));
	           }catch(Exception e){
	             Log.e("ShareApp",e.getMessage());
	             Toast.makeText(getApplicationContext(), "اشتراک گذاری فایل برنامه انجام نشد", Toast.LENGTH_LONG).show();
	         }
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // When not opened from the main screen, Back reopens SectionActivity and finishes;
			 // the key is still passed on to the superclass afterwards.
			 if(keyCode==KeyEvent.KEYCODE_BACK && !isMain){
			     startActivity(new Intent(getApplicationContext(),SectionActivity.class).putExtra("id", id));
				 Toast.makeText(getApplicationContext(), "تغییرات اعمال شده ذخیره شد", Toast.LENGTH_LONG).show();
			     finish();
			 }
			return super.onKeyDown(keyCode, event);
		}
}
