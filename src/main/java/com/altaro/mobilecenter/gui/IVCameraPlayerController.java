/*
 * Controls one camera cell's player view: taps from whichever grid layout is active are routed to
 * close, mute, play/pause, snapshot and stretch actions on the cell's CameraStream, and the
 * stream's frame, fps, error and configuration callbacks come back here. setCellData must run
 * before the stream actions take effect, because it binds the LayoutCell, the layout codes and
 * grid size, refreshes icons from the cell's saved state and attaches this controller as stream
 * listener. Frames reach onVideoFrameReceived, which paints the IVImageView and, on the first
 * frame of each run, notifies the CameraPlayerListener and enables snapshot and stretch. Play,
 * mute and first-frame flags are shared by click handlers, callbacks and start/stop methods.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.cameraio.CameraStream;
import com.altaro.mobilecenter.cameraio.CameraStreamListener;
import com.altaro.mobilecenter.camera.CameraPlayerListener;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.LayoutCell;

import java.util.Timer;

/**
 * One instance serves one CameraPlayerView; it is both the OnClickListener for that view's buttons
 * and the CameraStreamListener the cell's stream reports to, so button state and stream state meet
 * in the fields below.
 */
public class IVCameraPlayerController implements View.OnClickListener,
		CameraStreamListener {
	private static final String LOG_TAG = "IVCameraPlayerController";

	/**
	 * These four are static, so a single value is shared by every controller instance rather than
	 * kept per camera view.
	 */
	static int aTiltValue = 0;
	static int aPanValue = 0;
	static int aTime = 0;
	static int aZoom = 0;

	/**
	 * Stretch choice passed as the last argument of every updateSize call and to the
	 * snapshot/stretch enable helpers; set by setCellData and toggled by strech_btn_1 in the
	 * one-by-one layout.
	 */
	private boolean _isViewStreched;
	/**
	 * False until the first frame of a playback run arrives; stopCamera and
	 * cameraStreamVideoPlaybackFailed reset it so the next run again fires onVideoStreamStarted,
	 * and performStrechUnstrech only resizes the stream once it is true.
	 */
	private boolean _isFirstFrameReceived;
	boolean _isFullScreen;
	/**
	 * Records that this controller has already enabled the snapshot and stretch buttons, so
	 * onVideoFrameReceived enables them once per run instead of on every frame;
	 * disableSnapshotAndStrechButton clears it.
	 */
	private boolean _isSnapShotEnabled;
	/**
	 * The task and its Timer are created and cancelled together by startAutoHideTimerTask and
	 * _cancelAutoHideTimerTask; both are null when nothing is pending.
	 */
	private CameraRefreshTask _autoHideComponentsTimerTask;
	private Timer _autoHideComponentsTimer;

	/**
	 * An R.layout id, consulted only when _layoutStyle is 13, to pick which custom-grid handler
	 * receives a click.
	 */
	private int _customLayoutStyle;

	/**
	 * Pixel size of the area the stream renders into; set from the full-screen size or the cell
	 * size in setCellData and from resetGridParams, then reused by performStrechUnstrech.
	 */
	int _gridWidth;
	int _gridHeight;

	/**
	 * 1 means muted and 0 means audio on; startAudio and stopAudio write these values, setCellData
	 * seeds it from the cell's getViewType, and cameraStreamAudioPlaybackFailed forces 1.
	 */
	private int _muteStatus;
	/**
	 * 1 while video is playing and 0 when stopped; startVideo sets 1, stopCamera and video failure
	 * set 0, and setCellData seeds it from the cell's getPlayStatus.
	 */
	private int _isPlayerVideoOn;
	/**
	 * Last fps value shown; starting at -1 means the first real report always differs and is
	 * displayed.
	 */
	private int oldfpsValue;

	LayoutCell _ivLayoutCell;
	/**
	 * Single listener slot; every notification below checks it for null, so events are silently
	 * dropped while nothing is registered.
	 */
	CameraPlayerListener _listener;
	CameraPlayerView _cameraView;

	/**
	 * Delay before the auto-hide task runs: 5 * 1000 = 5000 milliseconds.
	 */
	private long AUTO_HIDE_DURATION = 5 * 1000;
	String _dateTimeFormat;

	private boolean _isDebugModeOn;
	
	AlertDialog _sendEmailConfirmationDialog = null;
	/**
	 * Built during field initialisation with this controller, so it exists before the constructor
	 * body runs.
	 */
	DialogInterface.OnClickListener dialogButtonClickListener = new ControllerDismissListener(this);

	int surfaceViewId;
	/**
	 * Numeric layout code chosen by setCellData; onClick switches on it to find the
	 * button-to-camera mapping. The constructor's default of 3 routes clicks as the two-by-two
	 * grid until setCellData runs.
	 */
	private int _layoutStyle;

	public GestureDetector _gestureDetector;
	public ScaleGestureDetector _scaleGestureDetector;

	private View.OnTouchListener gestureListener;

	/**
	 * Sets defaults only; no cell or stream is attached until setCellData. The gesture detectors
	 * are built with the application context and each receives this controller so their callbacks
	 * can act on it.
	 */
	public IVCameraPlayerController(CameraPlayerView cameraView) {

		_layoutStyle = 3;
		_isFirstFrameReceived = false;
		_isFullScreen = false;
		// The -1 sentinel makes the first onFPSUpdate call always refresh the text.
		oldfpsValue = -1;
		_dateTimeFormat = "MMM dd, yyyy h:mm:ss AA zzzz";

		_cameraView = cameraView;

		_gestureDetector = new GestureDetector(MobileCenterApplication.appContext, new CameraViewGestureListener(this));
		_scaleGestureDetector = new ScaleGestureDetector(MobileCenterApplication.appContext, new CameraScaleListener(this));
		gestureListener = new CameraTouchListener(this);
		
		_muteStatus = 0;
	}

	/**
	 * Cancels the pending task first and then the Timer; a cancelled java.util.Timer cannot
	 * schedule again, so both references are nulled and startAutoHideTimerTask makes fresh ones.
	 */
	private void _cancelAutoHideTimerTask() {

		if (_autoHideComponentsTimerTask != null) {
			_autoHideComponentsTimerTask.cancel();
			_autoHideComponentsTimerTask = null;
		}

		if (_autoHideComponentsTimer != null) {
			_autoHideComponentsTimer.cancel();
			_autoHideComponentsTimer = null;
		}
	}

	/**
	 * Tears down the cell's stream and tells the listener the view was closed. Any close button in
	 * any layout lands here, and it always acts on this controller's own cell.
	 */
	private void closeButtonClicked() {

		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				// The progress bar is hidden first so it does not stay on screen after the stream
				// is gone.
				showHideProgressBar(false);

				// The listener is cleared before release so this controller is no longer attached
				// to the stream while it shuts down; the image is blanked and the cell's stream
				// reference dropped only afterwards.
				cameraStream.clearListener();
				cameraStream.release();

				IVImageView ivImageView = _cameraView.getSurfaceView();
				if (ivImageView != null)
					ivImageView.setBitmap(null, 0.0f, 0.0f);

				_ivLayoutCell.clearStream();
			}
		}

		// Reached even when there is no cell or stream, so the view can still be closed after a
		// failed or already-released stream.
		if (_listener != null)
			_listener.onCloseButtonClicked(_cameraView);
	}

	/**
	 * Turns both buttons off in the view and clears _isSnapShotEnabled, which lets the next
	 * received frame enable them again.
	 */
	private void disableSnapshotAndStrechButton() {

		_cameraView.setSnapshotAndStrechButtonEnabled(false, _isViewStreched);
		_isSnapShotEnabled = false;
	}

	// maps a velocity to a step of 1..5, one step per 400 units
	final int getPanValueForVelocity(final float velocity) {
		int limit;
		// Thresholds are 400, 800, 1200 and 1600, compared with <=: a velocity of 400 gives 1, 401
		// gives 2, 1600 gives 4 and 1601 gives 5. Zero or negative velocities satisfy the first
		// test and give 1.
		for (int i = 1; i <= 4; i++) {
			limit = i * 400;

			if (velocity <= limit) {
				return i;
			}

		}

		return 5;
	}

	/**
	 * Used for layout code 13: the stored R.layout id selects a grid-specific handler, and an id
	 * not listed here makes the click do nothing in this switch.
	 */
	private void handleCustomLayoutStyle(int viewId) {
		switch (_customLayoutStyle) {
		case R.layout.one_x_one:
			handleOnexOneStyle(viewId);
			break;
		case R.layout.one_x_two:
			handleOnexTwoStyle(viewId);
			break;
		case R.layout.two_x_one:
			handleTwoxOneStyle(viewId);
			break;
		case R.layout.two_x_two:
			handleTwoxTwoStyle(viewId);
			break;
		case R.layout.one_x_three:
			handleOnexThreeStyle(viewId);
			break;
		case R.layout.two_x_three:
			handleTwoxThreeStyle(viewId);
			break;
		case R.layout.three_x_one:
			handleThreexOneStyle(viewId);
			break;
		case R.layout.three_x_two:
			handleThreexTwoStyle(viewId);
			break;
		case R.layout.three_x_three:
			handleThreexThreeStyle(viewId);
			break;
		case R.layout.one_x_four:
			handleOnexFourStyle(viewId);
			break;
		case R.layout.two_x_four:
			handleTwoxFourStyle(viewId);
			break;
		case R.layout.three_x_four:
			handleThreexFourStyle(viewId);
			break;
		case R.layout.four_x_four:
			handleFourxFourStyle(viewId);
			break;
		case R.layout.four_x_one:
			handleFourxOneStyle(viewId);
			break;
		case R.layout.four_x_two:
			handleFourxTwoStyle(viewId);
			break;
		case R.layout.four_x_three:
			handleFourxThreeStyle(viewId);
			break;
		default:
			break;
		}
	}

	/**
	 * Four-by-four grid: any of close_btn_1 to 16 closes this cell and any snapshot button takes a
	 * snapshot, while each sound and pause button is paired with its own four_x_four camera view
	 * id. The button ids are shared across layouts, which is why the active layout decides which
	 * camera id goes with them.
	 */
	private void handleFourxFourStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
		case R.id.close_btn_7:
		case R.id.close_btn_8:
		case R.id.close_btn_9:
		case R.id.close_btn_11:
		case R.id.close_btn_10:
		case R.id.close_btn_12:
		case R.id.close_btn_13:
		case R.id.close_btn_14:
		case R.id.close_btn_15:
		case R.id.close_btn_16:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.four_x_four_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.four_x_four_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.four_x_four_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.four_x_four_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.four_x_four_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.four_x_four_camera6, R.id.sound_btn_6);
			break;
		case R.id.sound_btn_7:
			soundButtonClicked(R.id.four_x_four_camera7, R.id.sound_btn_7);
			break;
		case R.id.sound_btn_8:
			soundButtonClicked(R.id.four_x_four_camera8, R.id.sound_btn_8);
			break;
		case R.id.sound_btn_9:
			soundButtonClicked(R.id.four_x_four_camera9, R.id.sound_btn_9);
			break;
		case R.id.sound_btn_10:
			soundButtonClicked(R.id.four_x_four_camera10, R.id.sound_btn_10);
			break;
		case R.id.sound_btn_11:
			soundButtonClicked(R.id.four_x_four_camera11, R.id.sound_btn_11);
			break;
		case R.id.sound_btn_12:
			soundButtonClicked(R.id.four_x_four_camera12, R.id.sound_btn_12);
			break;
		case R.id.sound_btn_13:
			soundButtonClicked(R.id.four_x_four_camera13, R.id.sound_btn_13);
			break;
		case R.id.sound_btn_14:
			soundButtonClicked(R.id.four_x_four_camera14, R.id.sound_btn_14);
			break;
		case R.id.sound_btn_15:
			soundButtonClicked(R.id.four_x_four_camera15, R.id.sound_btn_15);
			break;
		case R.id.sound_btn_16:
			soundButtonClicked(R.id.four_x_four_camera16, R.id.sound_btn_16);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
		case R.id.snapshot_btn_7:
		case R.id.snapshot_btn_8:
		case R.id.snapshot_btn_9:
		case R.id.snapshot_btn_10:
		case R.id.snapshot_btn_11:
		case R.id.snapshot_btn_12:
		case R.id.snapshot_btn_13:
		case R.id.snapshot_btn_14:
		case R.id.snapshot_btn_15:
		case R.id.snapshot_btn_16:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.four_x_four_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.four_x_four_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.four_x_four_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.four_x_four_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.four_x_four_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.four_x_four_camera6, R.id.pause_btn_6);
			break;
		case R.id.pause_btn_7:
			pauseButtonClicked(R.id.four_x_four_camera7, R.id.pause_btn_7);
			break;
		case R.id.pause_btn_8:
			pauseButtonClicked(R.id.four_x_four_camera8, R.id.pause_btn_8);
			break;
		case R.id.pause_btn_9:
			pauseButtonClicked(R.id.four_x_four_camera9, R.id.pause_btn_9);
			break;
		case R.id.pause_btn_10:
			pauseButtonClicked(R.id.four_x_four_camera10, R.id.pause_btn_10);
			break;
		case R.id.pause_btn_11:
			pauseButtonClicked(R.id.four_x_four_camera11, R.id.pause_btn_11);
			break;
		case R.id.pause_btn_12:
			pauseButtonClicked(R.id.four_x_four_camera12, R.id.pause_btn_12);
			break;
		case R.id.pause_btn_13:
			pauseButtonClicked(R.id.four_x_four_camera13, R.id.pause_btn_13);
			break;
		case R.id.pause_btn_14:
			pauseButtonClicked(R.id.four_x_four_camera14, R.id.pause_btn_14);
			break;
		case R.id.pause_btn_15:
			pauseButtonClicked(R.id.four_x_four_camera15, R.id.pause_btn_15);
			break;
		case R.id.pause_btn_16:
			pauseButtonClicked(R.id.four_x_four_camera16, R.id.pause_btn_16);
			break;
		}

	}

	/**
	 * Four-by-one grid with four cells; close and snapshot buttons act on this controller alone,
	 * sound and pause pass the matching four_x_one camera id.
	 */
	private void handleFourxOneStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_4:
		case R.id.close_btn_3:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.four_x_one_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.four_x_one_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.four_x_one_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.four_x_one_camera4, R.id.sound_btn_4);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.four_x_one_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.four_x_one_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.four_x_one_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.four_x_one_camera4, R.id.pause_btn_4);
			break;
		}

	}

	/**
	 * Four-by-three grid: twelve of each button kind, mapped to four_x_three_camera1 to 12.
	 */
	private void handleFourxThreeStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
		case R.id.close_btn_7:
		case R.id.close_btn_8:
		case R.id.close_btn_9:
		case R.id.close_btn_10:
		case R.id.close_btn_11:
		case R.id.close_btn_12:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.four_x_three_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.four_x_three_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.four_x_three_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.four_x_three_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.four_x_three_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.four_x_three_camera6, R.id.sound_btn_6);
			break;
		case R.id.sound_btn_7:
			soundButtonClicked(R.id.four_x_three_camera7, R.id.sound_btn_7);
			break;
		case R.id.sound_btn_8:
			soundButtonClicked(R.id.four_x_three_camera8, R.id.sound_btn_8);
			break;
		case R.id.sound_btn_9:
			soundButtonClicked(R.id.four_x_three_camera9, R.id.sound_btn_9);
			break;
		case R.id.sound_btn_10:
			soundButtonClicked(R.id.four_x_three_camera10, R.id.sound_btn_10);
			break;
		case R.id.sound_btn_11:
			soundButtonClicked(R.id.four_x_three_camera11, R.id.sound_btn_11);
			break;
		case R.id.sound_btn_12:
			soundButtonClicked(R.id.four_x_three_camera12, R.id.sound_btn_12);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
		case R.id.snapshot_btn_7:
		case R.id.snapshot_btn_8:
		case R.id.snapshot_btn_9:
		case R.id.snapshot_btn_10:
		case R.id.snapshot_btn_11:
		case R.id.snapshot_btn_12:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.four_x_three_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.four_x_three_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.four_x_three_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.four_x_three_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.four_x_three_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.four_x_three_camera6, R.id.pause_btn_6);
			break;
		case R.id.pause_btn_7:
			pauseButtonClicked(R.id.four_x_three_camera7, R.id.pause_btn_7);
			break;
		case R.id.pause_btn_8:
			pauseButtonClicked(R.id.four_x_three_camera8, R.id.pause_btn_8);
			break;
		case R.id.pause_btn_9:
			pauseButtonClicked(R.id.four_x_three_camera9, R.id.pause_btn_9);
			break;
		case R.id.pause_btn_10:
			pauseButtonClicked(R.id.four_x_three_camera10, R.id.pause_btn_10);
			break;
		case R.id.pause_btn_11:
			pauseButtonClicked(R.id.four_x_three_camera11, R.id.pause_btn_11);
			break;
		case R.id.pause_btn_12:
			pauseButtonClicked(R.id.four_x_three_camera12, R.id.pause_btn_12);
			break;
		}

	}

	/**
	 * Four-by-two grid: eight of each button kind, mapped to four_x_two_camera1 to 8.
	 */
	private void handleFourxTwoStyle(int viewId) {

		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
		case R.id.close_btn_7:
		case R.id.close_btn_8:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.four_x_two_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.four_x_two_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.four_x_two_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.four_x_two_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.four_x_two_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.four_x_two_camera6, R.id.sound_btn_6);
			break;
		case R.id.sound_btn_7:
			soundButtonClicked(R.id.four_x_two_camera7, R.id.sound_btn_7);
			break;
		case R.id.sound_btn_8:
			soundButtonClicked(R.id.four_x_two_camera8, R.id.sound_btn_8);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
		case R.id.snapshot_btn_7:
		case R.id.snapshot_btn_8:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.four_x_two_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.four_x_two_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.four_x_two_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.four_x_two_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.four_x_two_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.four_x_two_camera6, R.id.pause_btn_6);
			break;
		case R.id.pause_btn_7:
			pauseButtonClicked(R.id.four_x_two_camera7, R.id.pause_btn_7);
			break;
		case R.id.pause_btn_8:
			pauseButtonClicked(R.id.four_x_two_camera8, R.id.pause_btn_8);
			break;

		}
	}

	/**
	 * One-by-four grid: four of each button kind, mapped to one_x_four_camera1 to 4.
	 */
	private void handleOnexFourStyle(int viewId) {

		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_4:
		case R.id.close_btn_3:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.one_x_four_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.one_x_four_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.one_x_four_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.one_x_four_camera4, R.id.sound_btn_4);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.one_x_four_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.one_x_four_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.one_x_four_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.one_x_four_camera4, R.id.pause_btn_4);
			break;
		}

	}

	/**
	 * The only custom handler that restarts the auto-hide timer, and it does so for every tap in
	 * this layout, including ids it does not match below.
	 */
	private void handleOnexOneStyle(int viewId) {

		startAutoHideTimerTask();

		switch (viewId) {
		// Stretch toggle: performStrechUnstrech stores the new value and resizes the stream if a
		// frame has arrived, then the full-screen stretch icon is refreshed from the stored flag.
		case R.id.strech_btn_1:
			if (_isViewStreched) {
				performStrechUnstrech(false);
				_isViewStreched = false;
				_cameraView.setFullScreenStrechButtonImageResource(_isViewStreched);
			} else {
				performStrechUnstrech(true);
				_isViewStreched = true;
				_cameraView.setFullScreenStrechButtonImageResource(_isViewStreched);
			}
			break;
		case R.id.close_btn_1:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.one_x_one_camera1, R.id.sound_btn_1);
			break;
		case R.id.snapshot_btn_1:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.one_x_one_camera1, R.id.pause_btn_1);
			break;
		}
	}

	/**
	 * One-by-three grid: three of each button kind, mapped to one_x_three_camera1 to 3.
	 */
	private void handleOnexThreeStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.one_x_three_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.one_x_three_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.one_x_three_camera3, R.id.sound_btn_3);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.one_x_three_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.one_x_three_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.one_x_three_camera3, R.id.pause_btn_3);
			break;
		}

	}

	/**
	 * One-by-two grid: two of each button kind, mapped to one_x_two_camera1 and 2.
	 */
	private void handleOnexTwoStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.one_x_two_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.one_x_two_camera2, R.id.sound_btn_2);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.one_x_two_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.one_x_two_camera2, R.id.pause_btn_2);
			break;
		}
	}

	/**
	 * Three-by-four grid: twelve of each button kind, mapped to three_x_four_camera1 to 12.
	 */
	private void handleThreexFourStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
		case R.id.close_btn_7:
		case R.id.close_btn_8:
		case R.id.close_btn_9:
		case R.id.close_btn_10:
		case R.id.close_btn_11:
		case R.id.close_btn_12:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.three_x_four_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.three_x_four_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.three_x_four_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.three_x_four_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.three_x_four_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.three_x_four_camera6, R.id.sound_btn_6);
			break;
		case R.id.sound_btn_7:
			soundButtonClicked(R.id.three_x_four_camera7, R.id.sound_btn_7);
			break;
		case R.id.sound_btn_8:
			soundButtonClicked(R.id.three_x_four_camera8, R.id.sound_btn_8);
			break;
		case R.id.sound_btn_9:
			soundButtonClicked(R.id.three_x_four_camera9, R.id.sound_btn_9);
			break;
		case R.id.sound_btn_10:
			soundButtonClicked(R.id.three_x_four_camera10, R.id.sound_btn_10);
			break;
		case R.id.sound_btn_11:
			soundButtonClicked(R.id.three_x_four_camera11, R.id.sound_btn_11);
			break;
		case R.id.sound_btn_12:
			soundButtonClicked(R.id.three_x_four_camera12, R.id.sound_btn_12);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
		case R.id.snapshot_btn_7:
		case R.id.snapshot_btn_8:
		case R.id.snapshot_btn_9:
		case R.id.snapshot_btn_10:
		case R.id.snapshot_btn_11:
		case R.id.snapshot_btn_12:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.three_x_four_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.three_x_four_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.three_x_four_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.three_x_four_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.three_x_four_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.three_x_four_camera6, R.id.pause_btn_6);
			break;
		case R.id.pause_btn_7:
			pauseButtonClicked(R.id.three_x_four_camera7, R.id.pause_btn_7);
			break;
		case R.id.pause_btn_8:
			pauseButtonClicked(R.id.three_x_four_camera8, R.id.pause_btn_8);
			break;
		case R.id.pause_btn_9:
			pauseButtonClicked(R.id.three_x_four_camera9, R.id.pause_btn_9);
			break;
		case R.id.pause_btn_10:
			pauseButtonClicked(R.id.three_x_four_camera10, R.id.pause_btn_10);
			break;
		case R.id.pause_btn_11:
			pauseButtonClicked(R.id.three_x_four_camera11, R.id.pause_btn_11);
			break;
		case R.id.pause_btn_12:
			pauseButtonClicked(R.id.three_x_four_camera12, R.id.pause_btn_12);
			break;
		}

	}

	/**
	 * Three-by-one grid: three of each button kind, mapped to three_x_one_camera1 to 3.
	 */
	private void handleThreexOneStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.three_x_one_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.three_x_one_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.three_x_one_camera3, R.id.sound_btn_3);
			break;

		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.three_x_one_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.three_x_one_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.three_x_one_camera3, R.id.pause_btn_3);
			break;
		}

	}

	/**
	 * Three-by-three grid: nine of each button kind, mapped to three_x_three_camera1 to 9.
	 */
	private void handleThreexThreeStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
		case R.id.close_btn_7:
		case R.id.close_btn_8:
		case R.id.close_btn_9:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.three_x_three_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.three_x_three_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.three_x_three_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.three_x_three_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.three_x_three_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.three_x_three_camera6, R.id.sound_btn_6);
			break;
		case R.id.sound_btn_7:
			soundButtonClicked(R.id.three_x_three_camera7, R.id.sound_btn_7);
			break;
		case R.id.sound_btn_8:
			soundButtonClicked(R.id.three_x_three_camera8, R.id.sound_btn_8);
			break;
		case R.id.sound_btn_9:
			soundButtonClicked(R.id.three_x_three_camera9, R.id.sound_btn_9);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
		case R.id.snapshot_btn_7:
		case R.id.snapshot_btn_8:
		case R.id.snapshot_btn_9:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.three_x_three_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.three_x_three_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.three_x_three_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.three_x_three_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.three_x_three_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.three_x_three_camera6, R.id.pause_btn_6);
			break;
		case R.id.pause_btn_7:
			pauseButtonClicked(R.id.three_x_three_camera7, R.id.pause_btn_7);
			break;
		case R.id.pause_btn_8:
			pauseButtonClicked(R.id.three_x_three_camera8, R.id.pause_btn_8);
			break;
		case R.id.pause_btn_9:
			pauseButtonClicked(R.id.three_x_three_camera9, R.id.pause_btn_9);
			break;
		}

	}

	/**
	 * Three-by-two grid: six of each button kind, mapped to three_x_two_camera1 to 6.
	 */
	private void handleThreexTwoStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.three_x_two_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.three_x_two_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.three_x_two_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.three_x_two_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.three_x_two_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.three_x_two_camera6, R.id.sound_btn_6);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.three_x_two_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.three_x_two_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.three_x_two_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.three_x_two_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.three_x_two_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.three_x_two_camera6, R.id.pause_btn_6);
			break;
		}

	}

	/**
	 * Two-by-four grid: eight of each button kind, mapped to two_x_four_camera1 to 8.
	 */
	private void handleTwoxFourStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
		case R.id.close_btn_7:
		case R.id.close_btn_8:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.two_x_four_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.two_x_four_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.two_x_four_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.two_x_four_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.two_x_four_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.two_x_four_camera6, R.id.sound_btn_6);
			break;
		case R.id.sound_btn_7:
			soundButtonClicked(R.id.two_x_four_camera7, R.id.sound_btn_7);
			break;
		case R.id.sound_btn_8:
			soundButtonClicked(R.id.two_x_four_camera8, R.id.sound_btn_8);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
		case R.id.snapshot_btn_7:
		case R.id.snapshot_btn_8:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.two_x_four_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.two_x_four_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.two_x_four_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.two_x_four_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.two_x_four_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.two_x_four_camera6, R.id.pause_btn_6);
			break;
		case R.id.pause_btn_7:
			pauseButtonClicked(R.id.two_x_four_camera7, R.id.pause_btn_7);
			break;
		case R.id.pause_btn_8:
			pauseButtonClicked(R.id.two_x_four_camera8, R.id.pause_btn_8);
			break;
		}

	}

	/**
	 * Two-by-one grid: two of each button kind, mapped to two_x_one_camera1 and 2.
	 */
	private void handleTwoxOneStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.two_x_one_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.two_x_one_camera2, R.id.sound_btn_2);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.two_x_one_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.two_x_one_camera2, R.id.pause_btn_2);
			break;
		}

	}

	/**
	 * Two-by-three grid: six of each button kind, mapped to two_x_three_camera1 to 6.
	 */
	private void handleTwoxThreeStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
		case R.id.close_btn_5:
		case R.id.close_btn_6:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.two_x_three_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.two_x_three_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.two_x_three_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.two_x_three_camera4, R.id.sound_btn_4);
			break;
		case R.id.sound_btn_5:
			soundButtonClicked(R.id.two_x_three_camera5, R.id.sound_btn_5);
			break;
		case R.id.sound_btn_6:
			soundButtonClicked(R.id.two_x_three_camera6, R.id.sound_btn_6);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
		case R.id.snapshot_btn_5:
		case R.id.snapshot_btn_6:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.two_x_three_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.two_x_three_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.two_x_three_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.two_x_three_camera4, R.id.pause_btn_4);
			break;
		case R.id.pause_btn_5:
			pauseButtonClicked(R.id.two_x_three_camera5, R.id.pause_btn_5);
			break;
		case R.id.pause_btn_6:
			pauseButtonClicked(R.id.two_x_three_camera6, R.id.pause_btn_6);
			break;
		}

	}

	/**
	 * Two-by-two grid, also used for layout code 3: four of each button kind, mapped to
	 * two_x_two_camera1 to 4.
	 */
	private void handleTwoxTwoStyle(int viewId) {
		switch (viewId) {
		case R.id.close_btn_1:
		case R.id.close_btn_2:
		case R.id.close_btn_3:
		case R.id.close_btn_4:
			closeButtonClicked();
			break;
		case R.id.sound_btn_1:
			soundButtonClicked(R.id.two_x_two_camera1, R.id.sound_btn_1);
			break;
		case R.id.sound_btn_2:
			soundButtonClicked(R.id.two_x_two_camera2, R.id.sound_btn_2);
			break;
		case R.id.sound_btn_3:
			soundButtonClicked(R.id.two_x_two_camera3, R.id.sound_btn_3);
			break;
		case R.id.sound_btn_4:
			soundButtonClicked(R.id.two_x_two_camera4, R.id.sound_btn_4);
			break;
		case R.id.snapshot_btn_1:
		case R.id.snapshot_btn_2:
		case R.id.snapshot_btn_3:
		case R.id.snapshot_btn_4:
			getSnapshot();
			break;
		case R.id.pause_btn_1:
			pauseButtonClicked(R.id.two_x_two_camera1, R.id.pause_btn_1);
			break;
		case R.id.pause_btn_2:
			pauseButtonClicked(R.id.two_x_two_camera2, R.id.pause_btn_2);
			break;
		case R.id.pause_btn_3:
			pauseButtonClicked(R.id.two_x_two_camera3, R.id.pause_btn_3);
			break;
		case R.id.pause_btn_4:
			pauseButtonClicked(R.id.two_x_two_camera4, R.id.pause_btn_4);
			break;
		}

	}

	/**
	 * Any _muteStatus other than 0 shows the muted icon here, whereas soundButtonClicked and
	 * getAudioPlayingStatus compare against 1.
	 */
	private void initResourceForAudioState() {
		_cameraView.setMuteUnmuteBtnImageResource(_muteStatus != 0);
	}

	/**
	 * Passes true when video is stopped (0), so the button shows the state matching the cell's
	 * saved play status.
	 */
	private void initResourceForVideoState() {
		_cameraView.setPlayPauseBtnImageResource(_isPlayerVideoOn == 0);
	}

	/**
	 * Toggles playback from _isPlayerVideoOn: 0 starts the stream, anything else stops it. Both
	 * ids are passed through from the layout handlers, but the action runs on this controller's
	 * own cell and view.
	 */
	private void pauseButtonClicked(int cameraViewId, int buttonId) {

		if (_isPlayerVideoOn == 0) {
			startVideo();
		} else {
			stopCamera();
		}

		// The listener hears about the change even if startVideo or stopCamera found no stream and
		// changed nothing.
		if (_listener != null)
			_listener.onVideoStateChanged(_cameraView);
	}

	/**
	 * Label is the camera name, plus a second line with the stream's configuration when the cell
	 * has a stream; if the cell has no camera the view's current label is left untouched.
	 */
	private void setCameraNameText() {
		String cameraName = "";

		if (_ivLayoutCell != null) {

			Camera camera = _ivLayoutCell.getCamera();
			CameraStream stream = _ivLayoutCell.peekStream();
			if (camera != null && stream != null) {
				cameraName = camera.getCameraName() + "\n"
						+ stream.getStreamConfig();
				_cameraView.setCameraName(cameraName);
			} else if (camera != null) {
				cameraName = camera.getCameraName();
				_cameraView.setCameraName(cameraName);
			}

		}
	}

	/**
	 * Toggles audio: only a value of exactly 1 counts as muted and starts audio, any other value
	 * stops it, and the listener is then told the audio state changed.
	 */
	private void soundButtonClicked(int cameraViewId, int buttonId) {

		// 1 means muted
		if (_muteStatus == 1) {
			startAudio();
		} else {
			stopAudio();
		}

		if (_listener != null)
			_listener.onAudioStateChanged(_cameraView);
	}

	/**
	 * Flips the bottom and top bars independently, each looked up by id in the camera view and
	 * skipped when absent. INVISIBLE rather than GONE keeps their space in the layout. The top bar
	 * drives the timer and the fps text, so the two stay opposite.
	 */
	final void togglePlayControlsVisibility(int layoutId, int relativeLayoutId) {
		LinearLayout bottomLayout = (LinearLayout) _cameraView
				.findViewById(layoutId);
		RelativeLayout topLayout = (RelativeLayout) _cameraView
				.findViewById(relativeLayoutId);
		TextView fpsTextView = _cameraView.getFpsTextView();
		if (bottomLayout != null) {
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				bottomLayout.setVisibility(View.INVISIBLE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}

		if (topLayout != null) {
			if (topLayout.getVisibility() == View.VISIBLE) {
				topLayout.setVisibility(View.INVISIBLE);
				// Once the controls are hidden there is nothing left to auto-hide, so the pending
				// task is dropped.
				_cancelAutoHideTimerTask();

				// controls hidden: show the fps text again in debug mode
				if (fpsTextView != null) {
					// The fps text returns only if showFPS last stored true; it shares the screen
					// spot logic with the controls, so it is visible exactly when they are not.
					if (_isDebugModeOn)
						fpsTextView.setVisibility(View.VISIBLE);
				}

			} else {
				topLayout.setVisibility(View.VISIBLE);

				// Showing the controls re-arms the five-second task, and a visible fps text is
				// hidden while they are up.
				startAutoHideTimerTask();

				if (fpsTextView != null) {
					if (fpsTextView.getVisibility() == View.VISIBLE)
						fpsTextView.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	/**
	 * Posts an FpsTextUpdater to the activity's UI thread, since view text may only change there;
	 * when the view has no activity the value is dropped, though onFPSUpdate has already stored it
	 * as shown.
	 */
	private void updateFPS(final Integer fps) {
		Activity activity = _cameraView.getActivity();

		if (activity != null) {
			activity.runOnUiThread(new FpsTextUpdater(this, fps));
		}

	}

	/**
	 * Records the stream as muted and shows the muted icon, so the next sound tap calls startAudio
	 * to retry.
	 */
	public void cameraStreamAudioPlaybackFailed() {
		_muteStatus = 1;
		_cameraView.setMuteUnmuteBtnImageResource(true);
	}

	/**
	 * Resets the play and first-frame flags, then releases audio, detaches this listener and
	 * releases the stream before blanking the image and dropping the cell's stream, so a later
	 * setCellData or startVideo works from a clean cell.
	 */
	public void cameraStreamVideoPlaybackFailed() {
		_isPlayerVideoOn = 0;
		_isFirstFrameReceived = false;

		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				cameraStream.releaseAudio();
				cameraStream.clearListener();
				cameraStream.release();

				IVImageView ivImageView = _cameraView.getSurfaceView();
				if (ivImageView != null)
					ivImageView.setBitmap(null, 0.0f, 0.0f);

				_ivLayoutCell.clearStream();
			}
		}
	}

	/**
	 * Blanks the image and disables snapshot and stretch, but only when the view has an image
	 * view; otherwise the buttons keep their state.
	 */
	public void clearStreamBitmap() {

		IVImageView ivImageView = _cameraView.getSurfaceView();
		if (ivImageView != null) {
			ivImageView.setBitmap(null, 0.0f, 0.0f);

			disableSnapshotAndStrechButton();
		}

	}

	/**
	 * Enables both buttons only when the view reports both as disabled, so repeated calls do not
	 * reapply the state.
	 */
	public void enableSnapshotAndStrechButton() {
		if (!_cameraView.isSnapshotEnabled() && !_cameraView.isStretchEnabled()) {
			_cameraView.setSnapshotAndStrechButtonEnabled(true, _isViewStreched);
		}
	}

	/**
	 * True for any value except 1, the muted marker.
	 */
	public boolean getAudioPlayingStatus() {
		return _muteStatus != 1;
	}

	public Camera getCamera() {
		return (_ivLayoutCell != null) ? _ivLayoutCell.getCamera() : null;
	}

	/**
	 * Requires the image view's drawable to be a BitmapDrawable; any other drawable type makes the
	 * cast throw, and an empty view returns null.
	 */
	public Bitmap getCurrentBitmap() {

		IVImageView ivImageView = _cameraView.getSurfaceView();
		if (ivImageView != null && ivImageView.getDrawable() != null)
			return ((BitmapDrawable) ivImageView.getDrawable()).getBitmap();
		else
			return null;
	}

	public GestureDetector getGestureDetector() {
		return _gestureDetector;
	}

	public View.OnTouchListener getGestureListener() {
		return gestureListener;
	}

	/**
	 * Each request creates a new SnapshotTask bound to this controller and starts it with execute,
	 * so several taps start several tasks.
	 */
	public void getSnapshot() {
		SnapshotTask snapShotTask = new SnapshotTask(this);
		snapShotTask.execute();
	}

	/**
	 * True only for the exact value 1 that startVideo writes.
	 */
	public boolean getVideoPlayingStatus() {
		return _isPlayerVideoOn == 1;
	}

	/**
	 * Reads the preference on every call rather than the _isDebugModeOn field, which only tracks
	 * the value last passed to showFPS.
	 */
	public boolean isDebugModeOn() {

		return AppPreferences.isDebuggable();
	}

	@Override
	public void onClick(View view) {

		// The first switch maps the tapped id to a camera slot for the active layout code; codes
		// with no case here (such as 5, 7 or 10) skip it. The second switch below runs for every
		// tap regardless.
		switch (_layoutStyle) {

		case 0:
			handleOnexOneStyle(view.getId());
			break;
		case 1:
			handleOnexTwoStyle(view.getId());
			break;
		case 2:
			handleTwoxOneStyle(view.getId());
			break;
		case 3:
			handleTwoxTwoStyle(view.getId());
			break;
		case 4:
			// Codes 4, 6, 8, 9, 11 and 12 keep their button-to-camera tables inline; each follows
			// the grid handlers' pattern, with close and snapshot acting on this cell and sound or
			// pause carrying the matching hot-spot camera id.
			switch (view.getId()) {
			case R.id.close_btn_1:
			case R.id.close_btn_2:
			case R.id.close_btn_3:
				closeButtonClicked();
				break;
			case R.id.sound_btn_1:
				soundButtonClicked(R.id.left_hot_spot_two_camera1,
						R.id.sound_btn_1);
				break;
			case R.id.sound_btn_2:
				soundButtonClicked(R.id.left_hot_spot_two_camera2,
						R.id.sound_btn_2);
				break;
			case R.id.sound_btn_3:
				soundButtonClicked(R.id.left_hot_spot_two_camera3,
						R.id.sound_btn_3);
				break;
			case R.id.snapshot_btn_1:
			case R.id.snapshot_btn_2:
			case R.id.snapshot_btn_3:
				getSnapshot();
				break;
			case R.id.pause_btn_1:
				pauseButtonClicked(R.id.left_hot_spot_two_camera1,
						R.id.pause_btn_1);
				break;
			case R.id.pause_btn_2:
				pauseButtonClicked(R.id.left_hot_spot_two_camera2,
						R.id.pause_btn_2);
				break;
			case R.id.pause_btn_3:
				pauseButtonClicked(R.id.left_hot_spot_two_camera3,
						R.id.pause_btn_3);
				break;
			}
			break;

		case 6:
			switch (view.getId()) {

			case R.id.close_btn_1:
			case R.id.close_btn_2:
			case R.id.close_btn_3:
				closeButtonClicked();
				break;
			case R.id.sound_btn_1:
				soundButtonClicked(R.id.top_hot_spot_two_camera1,
						R.id.sound_btn_1);
				break;
			case R.id.sound_btn_2:
				soundButtonClicked(R.id.top_hot_spot_two_camera2,
						R.id.sound_btn_2);
				break;
			case R.id.sound_btn_3:
				soundButtonClicked(R.id.top_hot_spot_two_camera3,
						R.id.sound_btn_3);
				break;
			case R.id.snapshot_btn_1:
			case R.id.snapshot_btn_2:
			case R.id.snapshot_btn_3:
				getSnapshot();
				break;
			case R.id.pause_btn_1:
				pauseButtonClicked(R.id.top_hot_spot_two_camera1,
						R.id.pause_btn_1);
				break;
			case R.id.pause_btn_2:
				pauseButtonClicked(R.id.top_hot_spot_two_camera2,
						R.id.pause_btn_2);
				break;
			case R.id.pause_btn_3:
				pauseButtonClicked(R.id.top_hot_spot_two_camera3,
						R.id.pause_btn_3);
				break;

			}
			break;

		case 8:
			switch (view.getId()) {

			case R.id.close_btn_1:
			case R.id.close_btn_2:
			case R.id.close_btn_3:
			case R.id.close_btn_4:
			case R.id.close_btn_5:
			case R.id.close_btn_6:
				closeButtonClicked();
				break;
			case R.id.sound_btn_1:
				soundButtonClicked(R.id.hot_spot_five_camera1, R.id.sound_btn_1);
				break;
			case R.id.sound_btn_2:
				soundButtonClicked(R.id.hot_spot_five_camera2, R.id.sound_btn_2);
				break;
			case R.id.sound_btn_3:
				soundButtonClicked(R.id.hot_spot_five_camera3, R.id.sound_btn_3);
				break;
			case R.id.sound_btn_4:
				soundButtonClicked(R.id.hot_spot_five_camera4, R.id.sound_btn_4);
				break;
			case R.id.sound_btn_5:
				soundButtonClicked(R.id.hot_spot_five_camera5, R.id.sound_btn_5);
				break;
			case R.id.sound_btn_6:
				soundButtonClicked(R.id.hot_spot_five_camera6, R.id.sound_btn_6);
				break;
			case R.id.snapshot_btn_1:
			case R.id.snapshot_btn_2:
			case R.id.snapshot_btn_3:
			case R.id.snapshot_btn_4:
			case R.id.snapshot_btn_5:
			case R.id.snapshot_btn_6:
				getSnapshot();
				break;
			case R.id.pause_btn_1:
				pauseButtonClicked(R.id.hot_spot_five_camera1, R.id.pause_btn_1);
				break;
			case R.id.pause_btn_2:
				pauseButtonClicked(R.id.hot_spot_five_camera2, R.id.pause_btn_2);
				break;
			case R.id.pause_btn_3:
				pauseButtonClicked(R.id.hot_spot_five_camera3, R.id.pause_btn_3);
				break;
			case R.id.pause_btn_4:
				pauseButtonClicked(R.id.hot_spot_five_camera4, R.id.pause_btn_4);
				break;
			case R.id.pause_btn_5:
				pauseButtonClicked(R.id.hot_spot_five_camera5, R.id.pause_btn_5);
				break;
			case R.id.pause_btn_6:
				pauseButtonClicked(R.id.hot_spot_five_camera6, R.id.pause_btn_6);
				break;

			}

			break;

		case 9:

			switch (view.getId()) {

			case R.id.close_btn_1:
			case R.id.close_btn_2:
			case R.id.close_btn_3:
			case R.id.close_btn_4:
			case R.id.close_btn_5:
			case R.id.close_btn_6:
			case R.id.close_btn_7:
			case R.id.close_btn_8:
				closeButtonClicked();
				break;
			case R.id.sound_btn_1:
				soundButtonClicked(R.id.hot_spot_seven_camera1, R.id.sound_btn_1);
				break;
			case R.id.sound_btn_2:
				soundButtonClicked(R.id.hot_spot_seven_camera2, R.id.sound_btn_2);
				break;
			case R.id.sound_btn_3:
				soundButtonClicked(R.id.hot_spot_seven_camera3, R.id.sound_btn_3);
				break;
			case R.id.sound_btn_4:
				soundButtonClicked(R.id.hot_spot_seven_camera4, R.id.sound_btn_4);
				break;
			case R.id.sound_btn_5:
				soundButtonClicked(R.id.hot_spot_seven_camera5, R.id.sound_btn_5);
				break;
			case R.id.sound_btn_6:
				soundButtonClicked(R.id.hot_spot_seven_camera6, R.id.sound_btn_6);
				break;
			case R.id.sound_btn_7:
				soundButtonClicked(R.id.hot_spot_seven_camera7, R.id.sound_btn_7);
				break;
			case R.id.sound_btn_8:
				soundButtonClicked(R.id.hot_spot_seven_camera8, R.id.sound_btn_8);
				break;

			case R.id.snapshot_btn_1:
			case R.id.snapshot_btn_2:
			case R.id.snapshot_btn_3:
			case R.id.snapshot_btn_4:
			case R.id.snapshot_btn_5:
			case R.id.snapshot_btn_6:
			case R.id.snapshot_btn_7:
			case R.id.snapshot_btn_8:
				getSnapshot();
				break;
			case R.id.pause_btn_1:
				pauseButtonClicked(R.id.hot_spot_seven_camera1,
						R.id.pause_btn_1);
				break;
			case R.id.pause_btn_2:
				pauseButtonClicked(R.id.hot_spot_seven_camera2,
						R.id.pause_btn_2);
				break;
			case R.id.pause_btn_3:
				pauseButtonClicked(R.id.hot_spot_seven_camera3,
						R.id.pause_btn_3);
				break;
			case R.id.pause_btn_4:
				pauseButtonClicked(R.id.hot_spot_seven_camera4,
						R.id.pause_btn_4);
				break;
			case R.id.pause_btn_5:
				pauseButtonClicked(R.id.hot_spot_seven_camera5,
						R.id.pause_btn_5);
				break;
			case R.id.pause_btn_6:
				pauseButtonClicked(R.id.hot_spot_seven_camera6,
						R.id.pause_btn_6);
				break;
			case R.id.pause_btn_7:
				pauseButtonClicked(R.id.hot_spot_seven_camera7,
						R.id.pause_btn_7);
				break;
			case R.id.pause_btn_8:
				pauseButtonClicked(R.id.hot_spot_seven_camera8,
						R.id.pause_btn_8);
				break;

			}
			break;

		case 11:

			switch (view.getId()) {

			case R.id.close_btn_1:
			case R.id.close_btn_2:
			case R.id.close_btn_3:
			case R.id.close_btn_4:
			case R.id.close_btn_5:
			case R.id.close_btn_6:
			case R.id.close_btn_7:
			case R.id.close_btn_8:
			case R.id.close_btn_9:
				closeButtonClicked();
				break;
			case R.id.sound_btn_1:
				soundButtonClicked(R.id.hot_spot_eight_camera1,
						R.id.sound_btn_1);
				break;
			case R.id.sound_btn_2:
				soundButtonClicked(R.id.hot_spot_eight_camera2,
						R.id.sound_btn_2);
				break;
			case R.id.sound_btn_3:
				soundButtonClicked(R.id.hot_spot_eight_camera3,
						R.id.sound_btn_3);
				break;
			case R.id.sound_btn_4:
				soundButtonClicked(R.id.hot_spot_eight_camera4,
						R.id.sound_btn_4);
				break;
			case R.id.sound_btn_5:
				soundButtonClicked(R.id.hot_spot_eight_camera5,
						R.id.sound_btn_5);
				break;
			case R.id.sound_btn_6:
				soundButtonClicked(R.id.hot_spot_eight_camera6,
						R.id.sound_btn_6);
				break;
			case R.id.sound_btn_7:
				soundButtonClicked(R.id.hot_spot_eight_camera7,
						R.id.sound_btn_7);
				break;
			case R.id.sound_btn_8:
				soundButtonClicked(R.id.hot_spot_eight_camera8,
						R.id.sound_btn_8);
				break;
			case R.id.sound_btn_9:
				soundButtonClicked(R.id.hot_spot_eight_camera9,
						R.id.sound_btn_9);
				break;
			case R.id.snapshot_btn_1:
			case R.id.snapshot_btn_2:
			case R.id.snapshot_btn_3:
			case R.id.snapshot_btn_4:
			case R.id.snapshot_btn_5:
			case R.id.snapshot_btn_6:
			case R.id.snapshot_btn_7:
			case R.id.snapshot_btn_8:
			case R.id.snapshot_btn_9:
				getSnapshot();
				break;
			case R.id.pause_btn_1:
				pauseButtonClicked(R.id.hot_spot_eight_camera1,
						R.id.pause_btn_1);
				break;
			case R.id.pause_btn_2:
				pauseButtonClicked(R.id.hot_spot_eight_camera2,
						R.id.pause_btn_2);
				break;
			case R.id.pause_btn_3:
				pauseButtonClicked(R.id.hot_spot_eight_camera3,
						R.id.pause_btn_3);
				break;
			case R.id.pause_btn_4:
				pauseButtonClicked(R.id.hot_spot_eight_camera4,
						R.id.pause_btn_4);
				break;
			case R.id.pause_btn_5:
				pauseButtonClicked(R.id.hot_spot_eight_camera5,
						R.id.pause_btn_5);
				break;
			case R.id.pause_btn_6:
				pauseButtonClicked(R.id.hot_spot_eight_camera6,
						R.id.pause_btn_6);
				break;
			case R.id.pause_btn_7:
				pauseButtonClicked(R.id.hot_spot_eight_camera7,
						R.id.pause_btn_7);
				break;
			case R.id.pause_btn_8:
				pauseButtonClicked(R.id.hot_spot_eight_camera8,
						R.id.pause_btn_8);
				break;
			case R.id.pause_btn_9:
				pauseButtonClicked(R.id.hot_spot_eight_camera9,
						R.id.pause_btn_9);
				break;

			}
			break;

		case 12:

			switch (view.getId()) {

			case R.id.close_btn_1:
			case R.id.close_btn_2:
			case R.id.close_btn_3:
			case R.id.close_btn_4:
			case R.id.close_btn_5:
			case R.id.close_btn_6:
			case R.id.close_btn_7:
			case R.id.close_btn_8:
			case R.id.close_btn_9:
			case R.id.close_btn_10:
			case R.id.close_btn_11:
			case R.id.close_btn_12:
			case R.id.close_btn_13:
				closeButtonClicked();
				break;
			case R.id.sound_btn_1:
				soundButtonClicked(R.id.hot_spot_twelve_camera1,
						R.id.sound_btn_1);
				break;
			case R.id.sound_btn_2:
				soundButtonClicked(R.id.hot_spot_twelve_camera2,
						R.id.sound_btn_2);
				break;
			case R.id.sound_btn_3:
				soundButtonClicked(R.id.hot_spot_twelve_camera3,
						R.id.sound_btn_3);
				break;
			case R.id.sound_btn_4:
				soundButtonClicked(R.id.hot_spot_twelve_camera4,
						R.id.sound_btn_4);
				break;
			case R.id.sound_btn_5:
				soundButtonClicked(R.id.hot_spot_twelve_camera5,
						R.id.sound_btn_5);
				break;
			case R.id.sound_btn_6:
				soundButtonClicked(R.id.hot_spot_twelve_camera6,
						R.id.sound_btn_6);
				break;
			case R.id.sound_btn_7:
				soundButtonClicked(R.id.hot_spot_twelve_camera7,
						R.id.sound_btn_7);
				break;
			case R.id.sound_btn_8:
				soundButtonClicked(R.id.hot_spot_twelve_camera8,
						R.id.sound_btn_8);
				break;
			case R.id.sound_btn_9:
				soundButtonClicked(R.id.hot_spot_twelve_camera9,
						R.id.sound_btn_9);
				break;
			case R.id.sound_btn_10:
				soundButtonClicked(R.id.hot_spot_twelve_camera10,
						R.id.sound_btn_10);
				break;
			case R.id.sound_btn_11:
				soundButtonClicked(R.id.hot_spot_twelve_camera11,
						R.id.sound_btn_11);
				break;
			case R.id.sound_btn_12:
				soundButtonClicked(R.id.hot_spot_twelve_camera12,
						R.id.sound_btn_12);
				break;
			case R.id.sound_btn_13:
				soundButtonClicked(R.id.hot_spot_twelve_camera13,
						R.id.sound_btn_13);
				break;
			case R.id.snapshot_btn_1:
			case R.id.snapshot_btn_2:
			case R.id.snapshot_btn_3:
			case R.id.snapshot_btn_4:
			case R.id.snapshot_btn_5:
			case R.id.snapshot_btn_6:
			case R.id.snapshot_btn_7:
			case R.id.snapshot_btn_8:
			case R.id.snapshot_btn_9:
			case R.id.snapshot_btn_10:
			case R.id.snapshot_btn_11:
			case R.id.snapshot_btn_12:
			case R.id.snapshot_btn_13:
				getSnapshot();
				break;
			case R.id.pause_btn_1:
				pauseButtonClicked(R.id.hot_spot_twelve_camera1,
						R.id.pause_btn_1);
				break;
			case R.id.pause_btn_2:
				pauseButtonClicked(R.id.hot_spot_twelve_camera2,
						R.id.pause_btn_2);
				break;
			case R.id.pause_btn_3:
				pauseButtonClicked(R.id.hot_spot_twelve_camera3,
						R.id.pause_btn_3);
				break;
			case R.id.pause_btn_4:
				pauseButtonClicked(R.id.hot_spot_twelve_camera4,
						R.id.pause_btn_4);
				break;
			case R.id.pause_btn_5:
				pauseButtonClicked(R.id.hot_spot_twelve_camera5,
						R.id.pause_btn_5);
				break;
			case R.id.pause_btn_6:
				pauseButtonClicked(R.id.hot_spot_twelve_camera6,
						R.id.pause_btn_6);
				break;
			case R.id.pause_btn_7:
				pauseButtonClicked(R.id.hot_spot_twelve_camera7,
						R.id.pause_btn_7);
				break;
			case R.id.pause_btn_8:
				pauseButtonClicked(R.id.hot_spot_twelve_camera8,
						R.id.pause_btn_8);
				break;
			case R.id.pause_btn_9:
				pauseButtonClicked(R.id.hot_spot_twelve_camera9,
						R.id.pause_btn_9);
				break;
			case R.id.pause_btn_10:
				pauseButtonClicked(R.id.hot_spot_twelve_camera10,
						R.id.pause_btn_10);
				break;
			case R.id.pause_btn_11:
				pauseButtonClicked(R.id.hot_spot_twelve_camera11,
						R.id.pause_btn_11);
				break;
			case R.id.pause_btn_12:
				pauseButtonClicked(R.id.hot_spot_twelve_camera12,
						R.id.pause_btn_12);
				break;
			case R.id.pause_btn_13:
				pauseButtonClicked(R.id.hot_spot_twelve_camera13,
						R.id.pause_btn_13);
				break;

			}
			break;

		// Code 13 defers to the R.layout id stored in _customLayoutStyle.
		case 13:
			handleCustomLayoutStyle(view.getId());
			break;
		}

		// Full-screen controls share this controller, so their ids are checked after the layout
		// switch; most of these taps also restart the auto-hide timer.
		switch (view.getId()) {

		case R.id.full_scr_pause_btn:

			startAutoHideTimerTask();

			// Icon and state are switched here directly: the pause icon is shown before
			// startVideo, and the flag is set afterwards as well, so it flips even when the cell
			// has no stream and startVideo did nothing.
			if (_isPlayerVideoOn == 0) {
				_cameraView.showPauseButton(R.id.fullScreenPlayerView,
						R.id.full_scr_pause_btn);
				startVideo();

				_isPlayerVideoOn = 1;
			} else {
				_cameraView.showPlayButton(R.id.fullScreenPlayerView,
						R.id.full_scr_pause_btn);
				stopCamera();

				_isPlayerVideoOn = 0;
			}

			break;

		case R.id.full_scr_snapshot_btn:

			this.getSnapshot();
			startAutoHideTimerTask();

			break;

		case R.id.full_scr_sound_btn:

			soundButtonClicked(R.id.fullScreenPlayerView, R.id.full_scr_sound_btn);

			startAutoHideTimerTask();

			break;

		case R.id.full_scr_strech_btn:

			// Alternates between the maximum size and the original size depending on whether the
			// surface already matches its container.
			if (!_cameraView.isSurfaceSizeMatched())
				_cameraView.setVideoSizeToMax();
			else
				_cameraView.setVideoSizeToOriginal();

			startAutoHideTimerTask();

			break;

		// A tap on the bottom bar only keeps the controls up by re-arming the five-second task.
		case R.id.full_scr_bottom_layout:
			startAutoHideTimerTask();
			break;

		}
	}

	@Override
	public void onError(final int errorId) {

		// Errors are forwarded with this view and the stream's id unchanged; without a listener
		// they are dropped.
		if (_listener != null) {

			_listener.onErrorReceived(_cameraView, errorId);
		}

	}

	@Override
	public void onFPSUpdate(final int fpsValue) {

		// Only changed values reach the UI: reports of 15, 15, 14 cause two updates, not three.
		if (this.oldfpsValue != fpsValue) {
			this.oldfpsValue = fpsValue;
			// update the fps

			updateFPS(fpsValue);
		}

	}

	@Override
	public void onStreamConfigurationChanged(String streamConfig) {
		// The argument is not used; the label is rebuilt from the cell's stream, which carries the
		// current configuration.
		setCameraNameText();
	}

	@Override
	public void onVideoFrameReceived(Bitmap bitmap, float startX, float startY) {

		// Every frame is painted with its start offsets; the steps below run only once per
		// playback run thanks to the two flags.
		IVImageView ivImageView = _cameraView.getSurfaceView();
		if (ivImageView != null)
			ivImageView.setBitmap(bitmap, startX, startY);

		// show the FPS also only after the first frame got received.
		if (!_isFirstFrameReceived) {
			_isFirstFrameReceived = true;
			if (_listener != null) {
				_listener.onVideoStreamStarted(_cameraView);
			}

			// Exceptions from showFPS are printed and swallowed so they cannot stop frame
			// delivery.
			try {
				this.showFPS(AppPreferences.isDebuggable());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The first frame after a stop or clear enables snapshot and stretch, because only then is
		// there an image to capture.
		if (!_isSnapShotEnabled) {
			this.enableSnapshotAndStrechButton();
			_isSnapShotEnabled = true;
		}

	}

	/**
	 * Always stores the new stretch flag, but resizes the stream only after the first frame;
	 * before that, the stored flag is applied by the next setCellData or resetGridParams.
	 */
	public void performStrechUnstrech(boolean stretchEnabled) {

		if (_ivLayoutCell != null) {
			_isViewStreched = stretchEnabled;

			CameraStream cameraStream = _ivLayoutCell.getStream();

			if (cameraStream != null && _isFirstFrameReceived)
				cameraStream.updateSize(_gridWidth, _gridHeight, stretchEnabled);
		}
	}

	public void registerListener(CameraPlayerListener listener) {
		_listener = listener;
	}

	/**
	 * Sizes are truncated to int, so 320.9 by 240.5 becomes 320 by 240; the call is ignored
	 * entirely when no cell is bound, and the stored sizes feed later stretch toggles.
	 */
	public void resetGridParams(float width, float height) {
		if (_ivLayoutCell != null) {
			_gridWidth = (int) width;
			_gridHeight = (int) height;

			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				if (_isPlayerVideoOn == 1)
					cameraStream.updateSize(_gridWidth, _gridHeight,
							_isViewStreched);
				else
					cameraStream.updateSize(_gridWidth, _gridHeight,
							_isViewStreched);
			}
		}
	}

	/**
	 * Binds this controller to a cell; a null cell is ignored and every field keeps its previous
	 * value. The order matters: state is copied first, icons and the label are built from it, and
	 * only then is the stream told about this listener and the grid size.
	 */
	public void setCellData(LayoutCell ivLayoutCell, int layoutType,
			int customLayoutStyle, boolean isFullScreen,
			boolean isStrechedClicked) {

		if (ivLayoutCell != null) {

			_ivLayoutCell = ivLayoutCell;
			_layoutStyle = layoutType;
			// Saved cell state becomes the live flags, so a cell that was paused or muted comes
			// back with matching icons.
			_isPlayerVideoOn = ivLayoutCell.getPlayStatus();
			_muteStatus = ivLayoutCell.getViewType();
			_customLayoutStyle = customLayoutStyle;
			_isViewStreched = isStrechedClicked;
			_isFullScreen = isFullScreen;

			// Full-screen uses the application-wide screen size, otherwise the cell's own size;
			// both are truncated to int.
			if (isFullScreen) {
				_gridWidth = (int) MobileCenterApplication.getFullScreenWidth();
				_gridHeight = (int) MobileCenterApplication.getFullScreenHeight();

			} else {
				_gridWidth = (int) ivLayoutCell.getWidth();
				_gridHeight = (int) ivLayoutCell.getHeight();
			}

			initResourceForVideoState();
			initResourceForAudioState();

			// Fps text layout is adjusted only in debug mode on non-tablet layouts; failures are
			// printed and skipped so binding continues.
			try {
				if (isDebugModeOn() && !MobileCenterApplication.isTabletLayout)
					_cameraView.setFPSTextViewParams(isFullScreen);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setCameraNameText();

			if (_ivLayoutCell != null) {
				CameraStream cameraStream = _ivLayoutCell.getStream();
				if (cameraStream != null) {
					// Registering here means frames and callbacks for an already-running stream
					// flow to this view; stretch and size are pushed at once so the first frame
					// fits.
					cameraStream.setListener(this);

					cameraStream.updateSize(_gridWidth, _gridHeight,
							_isViewStreched);

					// In full screen the snapshot and stretch buttons are enabled without waiting
					// for a frame, and the view is reset.
					if (isFullScreen) {
						this.enableSnapshotAndStrechButton();
						_cameraView.resetView();
					}

				}

			}

		}
	}

	/**
	 * The view resize is posted to the UI thread while the stream gets the new size right away on
	 * the calling thread; _gridWidth and _gridHeight are not changed, so a later stretch toggle
	 * uses the older size.
	 */
	public void setNewGridParams(final int containerWidth,
			final int containerHeight) {

		_cameraView.getActivity().runOnUiThread(new CameraViewResizer(this, containerHeight, containerWidth));

		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				cameraStream.updateSize(containerWidth, containerHeight,
						_isViewStreched);
			}
		}
	}

	/**
	 * Stores the flag for togglePlayControlsVisibility and posts the visibility change to the UI
	 * thread; with no activity only the flag changes.
	 */
	public void showFPS(boolean isdebugModeOn) {

		_isDebugModeOn = isdebugModeOn;

		Activity activity = _cameraView.getActivity();

		if (activity != null) {
			activity.runOnUiThread(new CameraVisibilityUpdater(this, isdebugModeOn));
		}

	}

	public void showHideProgressBar(boolean show) {

		_cameraView.setProgressBarVisible(show);
	}

	/**
	 * Audio state and icon change only when a stream exists, so with no cell or stream the mute
	 * flag keeps its old value.
	 */
	public void startAudio() {
		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				cameraStream.startAudioStream();

				_muteStatus = 0;
				_cameraView.setMuteUnmuteBtnImageResource(false);
			}
		}

	}

	/**
	 * Cancelling first keeps at most one pending task; a fresh Timer is needed because a cancelled
	 * one cannot be reused. The task runs once after AUTO_HIDE_DURATION on the Timer's own thread,
	 * not the UI thread.
	 */
	public void startAutoHideTimerTask() {

		_cancelAutoHideTimerTask();

		_autoHideComponentsTimerTask = new CameraRefreshTask(this);
		_autoHideComponentsTimer = new Timer();
		_autoHideComponentsTimer.schedule(_autoHideComponentsTimerTask,
				this.AUTO_HIDE_DURATION);
	}

	/**
	 * Shows the progress bar, reattaches this controller as listener, since close and failure
	 * paths clear it, and starts the stream; the flag and pause icon change only when a stream
	 * exists.
	 */
	public void startVideo() {
		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				showHideProgressBar(true);

				cameraStream.setListener(this);
				cameraStream.startStream();

				_isPlayerVideoOn = 1;
				_cameraView.setPlayPauseBtnImageResource(false);
			}
		}

	}

	/**
	 * Mirror of startAudio: stops the audio stream, marks the controller muted with 1 and shows
	 * the muted icon, only when a stream exists.
	 */
	public void stopAudio() {
		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				cameraStream.stopAudioStream();

				_muteStatus = 1;
				_cameraView.setMuteUnmuteBtnImageResource(true);
			}
		}
	}

	/**
	 * Releases the stream's audio without touching _muteStatus or the icon, so the button still
	 * shows the earlier state.
	 */
	public void stopAudioTrack() {
		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null)
				cameraStream.releaseAudio();
		}
	}

	/**
	 * Stops video and posts the bitmap clearing to the UI thread, then resets the flags so the
	 * next frame counts as a first frame, shows the play icon and disables snapshot and stretch.
	 */
	public void stopCamera() {
		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null) {
				cameraStream.stopVideoStream();
				_cameraView.getActivity().runOnUiThread(new ClearBitmapRunnable(this));
				_isPlayerVideoOn = 0;
				_isFirstFrameReceived = false;

				_cameraView.setPlayPauseBtnImageResource(true);

				disableSnapshotAndStrechButton();
			}
		}
	}

	/**
	 * The argument is not compared; whatever listener is registered is cleared.
	 */
	public void unregisterListener(CameraPlayerListener listener) {
		_listener = null;
	}

	/**
	 * Asks the stream to deliver a frame, which arrives through onVideoFrameReceived; does nothing
	 * without a cell or stream.
	 */
	public void updateBitmap() {
		if (_ivLayoutCell != null) {
			CameraStream cameraStream = _ivLayoutCell.getStream();
			if (cameraStream != null)
				cameraStream.deliverFrame();
		}
	}
}
