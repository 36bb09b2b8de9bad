/*
 * Shows a single download, either the running one or a fallback, in a progress view with title,
 * host, byte and time-left texts and a bottom bar of pause, resume and open buttons. The hosting
 * activity must implement DownloadFragmentListener, and button clicks are forwarded to it.
 * currentDownload is set either by loadCurrentDownload from the DAO or by updateFromIntent merging
 * an intent into it, and updateViews then draws it according to its status. The layout holds two
 * progress views; updateProgressView makes one of them activeProgress according to the
 * "visualization" setting, and updateViews and onClick write only to that one.
 */
package com.brirevel.download;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwkrbbt.downloadall.R;
import com.brirevel.download.data.DownloadDao;
import com.brirevel.download.data.DownloadItem;
import com.brirevel.download.data.DownloadStatus;
import com.brirevel.download.logging.Logger;
import com.brirevel.download.util.DisplayFormat;
import com.brirevel.download.util.DownloadIntents;
import com.brirevel.download.util.DownloadPaths;
import com.brirevel.download.util.IconLoader;
import com.brirevel.download.util.NetworkUtils;
import com.brirevel.download.util.TimeEstimator;
import com.brirevel.download.view.ProgressView;

public class DownloadFragment extends Fragment implements View.OnClickListener {
	
	private ProgressView circleProgress;
	
	private ProgressView squareProgress;
	
	/**
	 * Whichever of the two progress views is visible. It is null until updateProgressView first
	 * runs from onCreateView.
	 */
	private ProgressView activeProgress;
	
	private ImageView iconImage;
	
	private TextView titleText;
	
	private TextView urlText;
	
	private TextView bytesText;
	
	private TextView timeLeftText;
	
	private View bottomBar;
	
	private View bottomBarSeparator;
	
	private Button pauseButton;
	
	private Button resumeButton;
	
	private Button openButton;
	
	private IconLoader iconLoader;
	
	/**
	 * Null when nothing is to be shown. onClick dereferences it for resume and open, and
	 * updateViews shows those buttons only for a non-null download.
	 */
	private DownloadItem currentDownload;
	
	/**
	 * Indexed by the network type from NetworkUtils.getNetworkType and read only when a pending
	 * download is drawn. When it is null, -1 is used as the speed.
	 */
	private long[] speedsByNetwork;
	
	private DownloadFragmentListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time with a message naming the activity, rather than later
			// on the first click.
			listener = (DownloadFragmentListener)activity; 
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement DownloadFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_fragment, container, false);
		circleProgress = (ProgressView)view.findViewById(R.id.progressCircle);
		squareProgress = (ProgressView)view.findViewById(R.id.progressSquare);

		iconImage = (ImageView)view.findViewById(R.id.iconImage);
		titleText = (TextView)view.findViewById(R.id.titleText);
		urlText = (TextView)view.findViewById(R.id.urlText);
		bytesText = (TextView)view.findViewById(R.id.bytesText);
		timeLeftText = (TextView)view.findViewById(R.id.timeLeftText);
		bottomBar = view.findViewById(R.id.bottomBar);
		bottomBarSeparator = view.findViewById(R.id.bottomBarSeparator);
		resumeButton = (Button)view.findViewById(R.id.resumeButton);
		pauseButton = (Button)view.findViewById(R.id.pauseButton);
		openButton = (Button)view.findViewById(R.id.openButton);
		// Chooses the progress view now so that activeProgress is non-null before updateViews or
		// onClick use it.
		updateProgressView(); 
		return view; 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners are attached after the views exist, since onCreateView runs before this.
		pauseButton.setOnClickListener(this);
		resumeButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.resumeButton: {
				// Restores the enabled look at once, without waiting for the service to report the
				// new state. The primary text is left as it was.
				activeProgress.setEnabled(true);
				activeProgress.setSecondaryText(null);
				bytesText.setTextColor(getResources().getColor(R.color.download_text));
				timeLeftText.setTextColor(getResources().getColor(R.color.download_text));
				listener.onResumeDownload(currentDownload.rowId);
				break;
			}
			case R.id.pauseButton: {
				// Only greys out the view and texts. The buttons stay as they are until
				// updateViews runs again.
				activeProgress.setEnabled(false);
				bytesText.setTextColor(getResources().getColor(R.color.download_text_disabled));
				timeLeftText.setTextColor(getResources().getColor(R.color.download_text_disabled));
				listener.onPauseDownload();
				break;
			}
			case R.id.openButton: {
				listener.onOpenFile(currentDownload.file);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		Logger.debug("DownloadFragment.onResume");
		super.onResume();
		// Applies the visualization setting again so that a change made elsewhere takes effect
		// when the fragment returns.
		updateProgressView(); 
	}

	public void setIconLoader(IconLoader iconLoader) {
		this.iconLoader = iconLoader;
	}

	public void showAd(View ad) {
		// Needs the fragment's view to exist. Whatever the container held is removed first, so
		// passing null just empties it.
		ViewGroup container = (ViewGroup)getView().findViewById(R.id.adContainer);
		container.removeAllViews();
		if (ad != null) {
			container.addView(ad);
		}
	}

	public void updateFromIntent(Intent intent) {
		// The current item may be null here, and DownloadIntents decides how the intent's data
		// fills it. The views are then redrawn from the result.
		currentDownload = DownloadIntents.updateItem(currentDownload, intent);
		updateViews();
	}
	
	// Picks the running download, otherwise the most recently modified of the pending and last successful one.
	public void loadCurrentDownload() {
		ContentResolver resolver = getActivity().getContentResolver();
		DownloadItem currentDownload = DownloadDao.getCurrentDownload(resolver);
		if (currentDownload != null) {
			this.currentDownload = currentDownload;
		} else {
			DownloadItem pendingDownload = DownloadDao.getPendingDownload(resolver);
			DownloadItem lastSuccessDownload = DownloadDao.getLastSuccessfulDownload(resolver);
			// A missing item counts as time -1 so that the other one wins. On equal times the
			// pending download is preferred because it is tested first. Example: pending at 500
			// and success at 500 picks pending, while no pending and success at 300 compares -1
			// with 300 and picks success.
			long pendingMtime = pendingDownload != null ? pendingDownload.lastModified : -1;
			long lastSuccessMtime = lastSuccessDownload != null ? lastSuccessDownload.lastModified : -1;
			if (pendingDownload != null && pendingMtime >= lastSuccessMtime) {
				this.currentDownload = pendingDownload;
			} else if (lastSuccessDownload != null && lastSuccessMtime >= pendingMtime) {
				this.currentDownload = lastSuccessDownload;
			} else {
				// Reached when neither comparison matched, for example when both items are null.
				this.currentDownload = null;
			}
		}
	}

	public void updateViews() { 
		Resources res = getResources();
		DownloadItem d = currentDownload;
		// With no download, the bottom bar is hidden, which takes the buttons with it. The icon is
		// left as it was.
		if (d == null) {
			currentDownload = null;
			activeProgress.setEnabled(false);
			activeProgress.setMax(100);
			activeProgress.setProgress(0);
			activeProgress.setPrimaryText("No downloads");
			activeProgress.setSecondaryText(null);
			titleText.setText(null);
			urlText.setText(null);
			bytesText.setTextColor(getResources().getColor(R.color.download_text_disabled));
			bytesText.setText(null);
			timeLeftText.setText(null);
			bottomBar.setVisibility(View.GONE);
			bottomBarSeparator.setVisibility(View.GONE);
		} else if (d.status == DownloadStatus.RUNNING) {
			activeProgress.setEnabled(true);
			activeProgress.setMax(d.totalBytes);
			activeProgress.setProgress(d.downloadedBytes);
			// Rounding is on only when totalBytes / speed is at most 20. Example: 1000 bytes at
			// speed 100 gives 10, so rounding is on, while speed 0 turns it off before the
			// division can run.
			activeProgress.setProgressRounding(d.speed > 0 && d.totalBytes / d.speed <= 20);
			activeProgress.setPrimaryText(null);
			activeProgress.setSecondaryText(DisplayFormat.formatSpeed(res, d.speed));
			String fileType = DownloadPaths.getFileType(d.file);
			// iconLoader is used unchecked, so setIconLoader must be called before any non-null
			// download is drawn.
			Drawable icon = iconLoader.getIcon(fileType);
			iconImage.setImageDrawable(icon);
			titleText.setText(d.file.getName());
			// Only the host of the URL is shown, e.g. a file URL under a site's domain shows just
			// that domain.
			urlText.setText(Uri.parse(d.url).getHost());
			bytesText.setTextColor(res.getColor(R.color.download_text));
			bytesText.setText(DisplayFormat.formatProgress(res, d.downloadedBytes, d.totalBytes));
			timeLeftText.setTextColor(res.getColor(R.color.download_text));
			timeLeftText.setText(DisplayFormat.formatTimeLeft(res, d.timeLeft));
			bottomBar.setVisibility(View.VISIBLE);
			bottomBarSeparator.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.VISIBLE); 
			resumeButton.setVisibility(View.GONE); 
			openButton.setVisibility(View.GONE);
		} else if (d.status == DownloadStatus.WAITING) {
			activeProgress.setEnabled(true);
			activeProgress.setMax(d.totalBytes);
			activeProgress.setProgress(d.downloadedBytes);
			activeProgress.setProgressRounding(false);
			activeProgress.setPrimaryText(res.getString(R.string.status_waiting));
			// For a waiting download the time left is shown inside the progress view rather than
			// in timeLeftText, which is cleared.
			activeProgress.setSecondaryText(DisplayFormat.formatTimeLeft(res, d.timeLeft));
			String fileType = DownloadPaths.getFileType(d.file);
			Drawable icon = iconLoader.getIcon(fileType);
			iconImage.setImageDrawable(icon);
			titleText.setText(d.file.getName());
			urlText.setText(Uri.parse(d.url).getHost());
			bytesText.setTextColor(res.getColor(R.color.download_text));
			bytesText.setText(DisplayFormat.formatProgress(res, d.downloadedBytes, d.totalBytes));
			timeLeftText.setTextColor(res.getColor(R.color.download_text));
			timeLeftText.setText(null);
			bottomBar.setVisibility(View.VISIBLE);
			bottomBarSeparator.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.VISIBLE); 
			resumeButton.setVisibility(View.GONE); 
			openButton.setVisibility(View.GONE);
		} else if (d.status == DownloadStatus.PENDING) {
			// A pending download is drawn disabled. Its time left is estimated from the remaining
			// bytes and the speed measured for the current network type, not taken from
			// d.timeLeft.
			activeProgress.setEnabled(false);
			activeProgress.setMax(d.totalBytes);
			activeProgress.setProgress(d.downloadedBytes);
			activeProgress.setPrimaryText(d.status.getLabel(res));
			activeProgress.setSecondaryText(null);
			String fileType = DownloadPaths.getFileType(d.file);
			Drawable icon = iconLoader.getIcon(fileType);
			iconImage.setImageDrawable(icon);
			titleText.setText(d.file.getName());
			urlText.setText(Uri.parse(d.url).getHost());
			bytesText.setTextColor(res.getColor(R.color.download_text_disabled));
			bytesText.setText(DisplayFormat.formatProgress(res, d.downloadedBytes, d.totalBytes));
			int networkType = NetworkUtils.getNetworkType(getActivity());
			long actualSpeed = speedsByNetwork != null ? speedsByNetwork[networkType] : -1;
			// Example: 10000 total bytes with 4000 downloaded passes 6000 remaining bytes,
			// together with the speed for the current network or -1.
			long timeLeft = TimeEstimator.estimateTimeLeft(d.totalBytes - d.downloadedBytes, actualSpeed);
			timeLeftText.setTextColor(res.getColor(R.color.download_text_disabled));
			timeLeftText.setText(DisplayFormat.formatTimeLeft(res, timeLeft));
			bottomBar.setVisibility(View.VISIBLE);
			bottomBarSeparator.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE); 
			resumeButton.setVisibility(View.VISIBLE);
			// Any downloaded bytes mean a partial file exists, so the label reads resume; 0 bytes
			// shows start instead.
			resumeButton.setText(d.downloadedBytes > 0 ? R.string.button_resume_single : R.string.button_start_single);
			openButton.setVisibility(View.GONE);
		} else if (d.status == DownloadStatus.SUCCESS) {
			activeProgress.setEnabled(true);
			activeProgress.setMax(d.totalBytes);
			activeProgress.setProgress(d.downloadedBytes);
			activeProgress.setPrimaryText(d.status.getLabel(res));
			activeProgress.setSecondaryText(null);
			String fileType = DownloadPaths.getFileType(d.file);
			Drawable icon = iconLoader.getIcon(fileType);
			iconImage.setImageDrawable(icon);
			titleText.setText(d.file.getName());
			urlText.setText(Uri.parse(d.url).getHost());
			bytesText.setTextColor(res.getColor(R.color.download_text));
			// A finished download shows its total size rather than a progress fraction, and only
			// the open button is offered.
			bytesText.setText(DisplayFormat.formatSize(res, d.totalBytes));
			timeLeftText.setText(null);
			bottomBar.setVisibility(View.VISIBLE);
			bottomBarSeparator.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE); 
			resumeButton.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
		} else {
			// Every other status shows its label and description, and the bottom bar is hidden so
			// that no action is offered.
			activeProgress.setEnabled(false);
			activeProgress.setMax(d.totalBytes);
			activeProgress.setProgress(d.downloadedBytes);
			activeProgress.setPrimaryText(d.status.getLabel(res));
			activeProgress.setSecondaryText(d.status.getDescription(res));
			String fileType = DownloadPaths.getFileType(d.file);
			Drawable icon = iconLoader.getIcon(fileType);
			iconImage.setImageDrawable(icon);
			titleText.setText(d.file.getName());
			urlText.setText(Uri.parse(d.url).getHost());
			bytesText.setTextColor(getResources().getColor(R.color.download_text_disabled));
			bytesText.setText(DisplayFormat.formatProgress(res, d.downloadedBytes, d.totalBytes));
			timeLeftText.setText(null);
			bottomBar.setVisibility(View.GONE);
			bottomBarSeparator.setVisibility(View.GONE); 
		}
	}

	public void setSpeedsByNetwork(long[] speedsByNetwork) {
		// The array is kept by reference, so later changes to it show up in the next drawing of a
		// pending download.
		this.speedsByNetwork = speedsByNetwork;
	}

	// Shows the progress view chosen in the settings and carries the state over from the previous one.
	public void updateProgressView() {
		ProgressView progressView = circleProgress;
		// Any value other than "square", including the default "circle" used when the setting is
		// missing, selects the circle view.
		boolean useSquareProgress = getActivity()
			.getSharedPreferences("settings", Context.MODE_PRIVATE)
			.getString("visualization", "circle")
			.equals("square");
		if (useSquareProgress) {
			progressView = squareProgress;
		}
		// Nothing changes when the chosen view is already the active one.
		if (activeProgress != progressView) {
			if (activeProgress != null) {
				// The state is read from the old view before the swap, so the new view shows the
				// same progress and texts without waiting for updateViews.
				boolean enabled = activeProgress.isEnabled();
				long max = activeProgress.getMax();
				long progress = activeProgress.getProgress();
				boolean rounding = activeProgress.getProgressRounding();
				CharSequence first = activeProgress.getPrimaryText();
				CharSequence second = activeProgress.getSecondaryText();
				circleProgress.setVisibility(View.GONE);
				squareProgress.setVisibility(View.GONE);
				activeProgress = progressView;
				activeProgress.setVisibility(View.VISIBLE);
				activeProgress.setEnabled(enabled);
				activeProgress.setMax(max);
				activeProgress.setProgress(progress);
				activeProgress.setProgressRounding(rounding);
				activeProgress.setPrimaryText(first);
				activeProgress.setSecondaryText(second);
			} else {
				// On the first call there is no state to carry over, so both views are hidden and
				// then only the chosen one is shown.
				circleProgress.setVisibility(View.GONE);
				squareProgress.setVisibility(View.GONE);
				activeProgress = progressView;
				activeProgress.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
