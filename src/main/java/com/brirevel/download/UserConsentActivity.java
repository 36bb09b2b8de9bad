package com.brirevel.download;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.hwkrbbt.downloadall.R;
import com.brirevel.download.util.ConsentStore;
import com.brirevel.download.util.LayoutUtil;
import com.brirevel.download.view.DxTabHost;

/**
 * An activity for displaying the consent screen to the user. This activity
 * provides content from resources and receives the user's consent.
 */
public class UserConsentActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_consent);

		/*
		 * Set up the Action Bar.
		 */
		if (LayoutUtil.hasActionBar()) {
			// No tabs will be shown in the action bar
			DxTabHost tabHost = (DxTabHost) findViewById(R.id.tabs);
			tabHost.setShowTabs(false);

			// Show the home icon and the title
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
					| ActionBar.DISPLAY_SHOW_TITLE);
		}
	}

	/**
	 * Back is swallowed (true marks it handled), so the screen can only be left through the
	 * consent button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Disable the back button
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	public void onUserHasGivenConsent(View button) {
		// Consent is stored before finishing, so it is recorded even if the activity is then
		// destroyed.
		ConsentStore.setConsentGiven(this);
		finish();
	}
}
