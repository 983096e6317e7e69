/*
 * Shows the activity_about layout without a title bar; the feature is requested before
 * setContentView, which Android requires.
 */
package com.tortedor.jamekabireh;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
    }
}
