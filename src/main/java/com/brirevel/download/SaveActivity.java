/*
 * Lets the user add a link by typing or pasting it (ADD_LINK), or confirm a link handed over by
 * another app (SAVE_LINK), and then records it as a download. onCreate picks the mode from the
 * intent action. The SAVE_LINK path starts a LinkQueryTask and an ad view at once, while ADD_LINK
 * pre-fills the URL field and waits for onAddLinkButtonClick to run the same query and switch
 * modes. updateTabs shows one container and bar pair according to mode. onSaveLinkButtonClick
 * builds a DownloadItem from the form and either inserts it and starts the download service, or
 * enqueues it and opens the main screen.
 */
package com.brirevel.download;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.hwkrbbt.downloadall.R;
import com.brirevel.download.ads.AdProviders;
import com.brirevel.download.ads.view.AdView;
import com.brirevel.download.data.DownloadDao;
import com.brirevel.download.data.DownloadItem;
import com.brirevel.download.data.DownloadStatus;
import com.brirevel.download.util.DisplayFormat;
import com.brirevel.download.util.DownloadIntents;
import com.brirevel.download.util.DownloadPaths;
import com.brirevel.download.util.LayoutUtil;
import com.brirevel.download.util.NetworkUtils;
import com.brirevel.download.util.TimeEstimator;
import com.brirevel.download.view.DxTabHost;

import java.io.File;

public class SaveActivity extends Activity {
	/**
	 * Copied unchanged into the DownloadItem on save; it stays 0 unless assigned from outside this
	 * class, since it is package-visible like the view fields below.
	 */
	long startOffset;
	/**
	 * mode moves from ADD_LINK to SAVE_LINK once a typed link passes validation; initialMode keeps
	 * the mode chosen in onCreate.
	 */
	SaveMode mode;
	SaveMode initialMode;
	Spinner folderSpinner;
	EditText fileNameEdit;
	TextView fileSizeView;
	CheckBox queueCheckBox;
	Button saveButton;

	private String linkUrl;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read data passed with the intent
		Intent incomingIntent = getIntent();
		// ACTION_VIEW carries the link as intent data, and ACTION_SEND carries text from which
		// findUrl picks the link. Any other action opens the empty add-link form.
		String action = incomingIntent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			mode = SaveMode.SAVE_LINK;
			initialMode = mode;
			linkUrl = incomingIntent.getData().toString();
		} else if (Intent.ACTION_SEND.equals(action)) {
			mode = SaveMode.SAVE_LINK;
			initialMode = mode;
			linkUrl = DisplayFormat.findUrl(incomingIntent
					.getStringExtra(Intent.EXTRA_TEXT));
		} else {
			mode = SaveMode.ADD_LINK;
			initialMode = mode;
		}

		// The layout must be inflated before any of the findViewById calls below.
		setContentView(R.layout.save);
		TimeEstimator.init(this);

		if (mode == SaveMode.ADD_LINK) {
			EditText urlEdit = (EditText) findViewById(R.id.urlEditText);
			String clipboardUrl = DisplayFormat.findUrl(NetworkUtils
					.getClipboardText(this));
			if (clipboardUrl != null) {
				urlEdit.setText(clipboardUrl);
				urlEdit.setSelection(clipboardUrl.length());
			} else {
				urlEdit.setText("http://");
				urlEdit.setSelection(7);
			}
		} else {
			// A link from another app is fatal here if invalid, while the same check in
			// onAddLinkButtonClick only shows a message so the user can retype. Returning early
			// skips all the view setup below.
			if (!TimeEstimator.isValidUrl(linkUrl)) {
				NetworkUtils.showFatalMessage(this,
						R.string.title_query_file, R.string.msg_url_invalid);
				return;
			}

			LinkQueryTask queryTask = new LinkQueryTask(this, linkUrl);
			queryTask.execute();

			// adView is created only on this path, so it stays null in ADD_LINK mode and after the
			// early return above; the lifecycle methods null-check it for that reason.
			adView = new AdView(this);
			adView.setProviders(AdProviders.getAll());
			adView.start();
			setAdView(adView);
		}

		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter
				.createFromResource(this, R.array.directories,
						android.R.layout.simple_spinner_item);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		folderSpinner = (Spinner) findViewById(R.id.folderNameSpinner);
		folderSpinner.setAdapter(spinnerAdapter);
		// The folder choice, file name field and save button all start disabled, and nothing in
		// this class enables them.
		folderSpinner.setEnabled(false);

		fileNameEdit = (EditText) findViewById(R.id.fileNameEditText);
		fileNameEdit.setEnabled(false);
		fileSizeView = (TextView) findViewById(R.id.fileSizeTextView);
		queueCheckBox = (CheckBox) findViewById(R.id.queueCheckBox);
		saveButton = (Button) findViewById(R.id.buttonSaveLink);
		saveButton.setEnabled(false);

		// Must run after mode is final, because it reads mode to choose which panels are visible.
		updateTabs();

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

	@Override
	protected void onDestroy() {
		// For example, a launch with an invalid shared link returns before adView is set, so
		// destroy is skipped.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	/** Set the adView to be displayed in the place of ads. */
	public void setAdView(View adView) {
		ViewGroup container = (ViewGroup) findViewById(R.id.adContainer);
		// Clearing first makes repeated calls replace the ad instead of stacking views; passing
		// null just empties the container.
		container.removeAllViews();

		if (adView != null) {
			container.addView(adView);
		}
	}

	public void onAddLinkButtonClick(View button) {
		EditText urlEdit = (EditText) findViewById(R.id.urlEditText);
		// The typed text replaces linkUrl, which onSaveLinkButtonClick later stores as the item
		// URL.
		linkUrl = urlEdit.getText().toString();
		if (!TimeEstimator.isValidUrl(linkUrl)) {
			NetworkUtils.showMessage(this,
					R.string.title_query_file, R.string.msg_url_invalid);
			return;
		}

		LinkQueryTask queryTask = new LinkQueryTask(this, linkUrl);
		queryTask.execute();

		// The mode is switched only after validation, then updateTabs hides the add panel and
		// shows the save panel. No ad view is created on this path.
		mode = SaveMode.SAVE_LINK;

		updateTabs();
	}

	public void onSaveLinkButtonClick(View button) {
		String fileName = fileNameEdit.getText().toString();
		// A blank name leaves the item unsaved; instead it focuses the field and raises the
		// keyboard.
		if (DisplayFormat.isBlank(fileName)) {
			fileNameEdit.requestFocus();
			NetworkUtils.showKeyboard(this, fileNameEdit);
			return;
		}

		// The spinner position is mapped to a directory by DownloadPaths.getDirectory.
		String folderPath = DownloadPaths.getDirectory(
				folderSpinner.getSelectedItemPosition()).toString();

		DownloadItem downloadItem = new DownloadItem();
		downloadItem.url = linkUrl;
		downloadItem.file = new File(folderPath, fileName);
		downloadItem.storageType = DownloadPaths.getStorageType();
		downloadItem.status = DownloadStatus.PENDING;
		downloadItem.startOffset = startOffset;
		// A checked queue box means enqueue instead of starting now.
		boolean startOnSave = !queueCheckBox.isChecked();

		// Start the download right away unless the user chose to queue it.
		if (startOnSave) {
			// The returned row id is what the service intent identifies the download by.
			long downloadId = DownloadDao.insert(getContentResolver(),
					downloadItem);

			// Start the download
			Intent startIntent = DownloadIntents.createServiceIntent(this, downloadId);
			startService(startIntent);

			finish();
		} else {
			DownloadDao.enqueue(getContentResolver(), downloadItem);

			Intent goHistoryIntent = DownloadIntents.createMainIntent(this,
					false);
			startActivity(goHistoryIntent);
			finish();
		}
	}

	public void onCancelButtonClick(View button) {
		finish();
	}

	/**
	 * Exactly one container and bar pair is visible per mode. The title goes to the action bar
	 * when one exists, otherwise it becomes the single tab label.
	 */
	protected void updateTabs() {
		DxTabHost tabHost = (DxTabHost) findViewById(R.id.tabs);

		View addLinkContainer = findViewById(R.id.addLinkContainer);
		View saveLinkContainer = findViewById(R.id.saveLinkContainer);
		View addLinkBar = findViewById(R.id.addLinkBar);
		View saveLinkBar = findViewById(R.id.saveLinkBar);

		if (mode == SaveMode.ADD_LINK) {
			if (LayoutUtil.hasActionBar()) {
				getActionBar().setTitle(R.string.title_add_link);
			} else {
				tabHost.setLabels(new String[] { getResources().getString(
						R.string.title_add_link) });
			}

			addLinkContainer.setVisibility(View.VISIBLE);
			addLinkBar.setVisibility(View.VISIBLE);
			saveLinkContainer.setVisibility(View.GONE);
			saveLinkBar.setVisibility(View.GONE);

		} else {
			if (LayoutUtil.hasActionBar()) {
				getActionBar().setTitle(R.string.title_save_link);
			} else {
				tabHost.setLabels(new String[] { getResources().getString(
						R.string.title_save_link) });
			}

			saveLinkContainer.setVisibility(View.VISIBLE);
			saveLinkBar.setVisibility(View.VISIBLE);
			addLinkContainer.setVisibility(View.GONE);
			addLinkBar.setVisibility(View.GONE);
		}
	}
}
