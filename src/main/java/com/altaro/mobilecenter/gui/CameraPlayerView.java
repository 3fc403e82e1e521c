/*
 * Builds a camera player tile in code. The tile has a frame that holds the image surface and a
 * centred progress bar, a top bar with camera details and a close button, an fps label, and a
 * bottom bar with stretch, snapshot, play/pause and sound buttons. The constructor creates every
 * child and names them through setIdsForCamera from the player's own id. It then sends all button
 * clicks, and the surface's clicks and touches, to one IVCameraPlayerController before it lays the
 * children out. Most public setters post a small runnable through the hosting Activity instead of
 * changing views themselves, so the context must be an Activity. The full-screen helpers find
 * children by the full_scr ids, so they only work on the player whose id is fullScreenPlayerView.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.camera.CameraPlayerListener;
import com.altaro.mobilecenter.layout.LayoutCell;

public class CameraPlayerView extends RelativeLayout {

	TextView cameraDetails;
	TextView fpsText;
	ProgressBar progressBar;
	ImageView stretchButton;
	ImageView snapshotButton;
	ImageView pauseButton;
	ImageView soundButton;
	RelativeLayout topLayout;
	LinearLayout bottomLayout;
	private IVImageView surfaceView;
	/**
	 * Value put in place of each "$" in the fps string resource by initFpsText. Nothing here
	 * changes it, so the label starts at 0.
	 */
	private Integer fpsValue = 0;
	private Context context;
	private final String cameraName = "";
	private FrameLayout surfaceViewLayout;
	/**
	 * One handler for every button click and for the surface's clicks and touch gestures. It is
	 * built with this view, so it can call back into it.
	 */
	IVCameraPlayerController controller;
	private ImageView closeButton;

	/**
	 * Order matters here. The progress bar must exist before the surface, because IVImageView
	 * receives it. The children must exist before setIdsForCamera names them. Layout params must
	 * be set before addView, so the children keep those params and do not get defaults.
	 */
	public CameraPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		closeButton = new LabelledImageView(context);
		fpsText = new TextView(context);
		cameraDetails = new TextView(context);
		progressBar = new ProgressBar(context);
		// The bar starts hidden. setProgressBarVisible toggles it later through a posted runnable.
		progressBar.setVisibility(RelativeLayout.GONE);
		surfaceView = new IVImageView(context, progressBar);
		pauseButton = new LabelledImageView(context);
		stretchButton = new LabelledImageView(context);
		snapshotButton = new LabelledImageView(context);
		soundButton = new LabelledImageView(context);

		topLayout = new RelativeLayout(context);
		bottomLayout = new LinearLayout(context);

		// Resource id 0 clears any background, so nothing is drawn behind the frames.
		surfaceView.setBackgroundResource(0);
		controller = new IVCameraPlayerController(this);
		// getId() already holds the id from the inflation attributes handled by super(context,
		// attrs). A player with no matching id leaves its children without ids, and the id lookups
		// in the full-screen helpers then find nothing.
		setIdsForCamera(getId());

		closeButton.setOnClickListener(controller);
		surfaceView.setOnTouchListener(controller.getGestureListener());
		surfaceView.setOnClickListener(controller);
		pauseButton.setOnClickListener(controller);
		stretchButton.setOnClickListener(controller);
		snapshotButton.setOnClickListener(controller);
		soundButton.setOnClickListener(controller);

		cameraDetails.setText("");
		cameraDetails.setTextColor(context.getResources().getColor(
				android.R.color.white));

		// Tablet layouts use larger text: 22 for both labels, against 12 for details and 14 for
		// fps on phones.
		if (MobileCenterApplication.isTabletLayout) {
			cameraDetails.setTextSize(22);
			fpsText.setTextSize(22);
		} else {
			cameraDetails.setTextSize(12);
			fpsText.setTextSize(14);
		}

		cameraDetails.setGravity(Gravity.LEFT);
		// Details may wrap to two lines, and any text past the second line is cut with an ellipsis
		// at the end.
		cameraDetails.setSingleLine(false);
		cameraDetails.setMaxLines(2);
		cameraDetails.setEllipsize(TextUtils.TruncateAt.END);

		closeButton.setBackgroundResource(R.drawable.close);
		closeButton.setContentDescription(context.getText(R.string.lbl_close));
		pauseButton.setContentDescription(context.getText(R.string.lbl_video));
		stretchButton.setContentDescription(context.getText(R.string.lbl_stretch_button));
		snapshotButton.setContentDescription(context.getText(R.string.lbl_snapshot));
		soundButton.setContentDescription(context.getText(R.string.lbl_sound));

		initFpsText();

		pauseButton.setImageResource(R.drawable.play);
		stretchButton.setImageResource(R.drawable.strech_selector);
		// The stretch button starts GONE, so it takes no width in the weighted bottom bar.
		stretchButton.setVisibility(RelativeLayout.GONE);
		snapshotButton.setImageResource(R.drawable.snapshot_selector);
		soundButton.setImageResource(R.drawable.mute);
		topLayout.setBackgroundResource(R.drawable.patch);
		// INVISIBLE keeps the bar's space in the layout while hiding it. The bottom bar and the
		// fps label start the same way.
		topLayout.setVisibility(RelativeLayout.INVISIBLE);
		topLayout.addView(cameraDetails);
		topLayout.addView(closeButton);

		surfaceViewLayout = new FrameLayout(context);
		surfaceViewLayout.addView(surfaceView);
		surfaceViewLayout.addView(progressBar);
		surfaceViewLayout.setId(R.id.surfaceViewLayout);

		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.BOTTOM);
		bottomLayout.setBackgroundResource(R.drawable.patch);
		bottomLayout.setVisibility(RelativeLayout.INVISIBLE);
		bottomLayout.addView(stretchButton);
		bottomLayout.addView(snapshotButton);
		bottomLayout.addView(pauseButton);
		bottomLayout.addView(soundButton);

		// The params must be in place before the addView calls below. addView(child, index) keeps
		// a child's existing params and only generates defaults when the child has none.
		applyLayoutParams(context);

		// Inserting at an index shifts later children. Surface goes at 0, top at 1, then fps at 1
		// pushes top to 2, then bottom at 2 pushes top to 3. The final order is surface, fps,
		// bottom, top, so the top bar draws last, over the rest.
		addView(surfaceViewLayout, 0);
		addView(topLayout, 1);
		addView(fpsText, 1);
		addView(bottomLayout, 2);

		// Both controls start disabled. If the constructor runs on the UI thread, runOnUiThread
		// runs this at once; otherwise it is queued.
		setSnapshotAndStrechButtonEnabled(false, false);
	}

	// Gives the child views ids that depend on the layout cell this player occupies.
	private void setIdsForCamera(int playerViewId) {
		// Ids are grouped by slot number, not by layout. Every layout's cell N gets the same
		// suffix-N ids. For example, two_x_two_camera3 and hot_spot_five_camera3 both get
		// camera_details_3 through sound_btn_3. A four_x_four cell appears under every slot from 1
		// to 16, while the one-by-one cell appears only under slot 1.
		switch (playerViewId) {
		// Only this branch hands out the full_scr ids. showPauseButton, showPlayButton,
		// isSurfaceSizeMatched and the setVideoSize methods look these ids up.
		case R.id.fullScreenPlayerView:
			cameraDetails.setId(R.id.full_scr_camera_details);
			surfaceView.setId(R.id.full_scr_surface_view);
			pauseButton.setId(R.id.full_scr_pause_btn);
			snapshotButton.setId(R.id.full_scr_snapshot_btn);
			stretchButton.setId(R.id.full_scr_strech_btn);
			topLayout.setId(R.id.full_scr_top_layout);
			bottomLayout.setId(R.id.full_scr_bottom_layout);
			closeButton.setId(R.id.full_scr_close_btn);
			soundButton.setId(R.id.full_scr_sound_btn);
			break;

		case R.id.one_x_one_camera1:
		case R.id.one_x_two_camera1:
		case R.id.one_x_three_camera1:
		case R.id.one_x_four_camera1:

		case R.id.two_x_one_camera1:
		case R.id.two_x_two_camera1:
		case R.id.two_x_three_camera1:
		case R.id.two_x_four_camera1:

		case R.id.three_x_one_camera1:
		case R.id.three_x_two_camera1:
		case R.id.three_x_three_camera1:
		case R.id.three_x_four_camera1:

		case R.id.four_x_one_camera1:
		case R.id.four_x_two_camera1:
		case R.id.four_x_three_camera1:
		case R.id.four_x_four_camera1:

		case R.id.left_hot_spot_two_camera1:
		case R.id.top_hot_spot_two_camera1:
		case R.id.hot_spot_five_camera1:
		case R.id.hot_spot_seven_camera1:
		case R.id.hot_spot_eight_camera1:
		case R.id.hot_spot_twelve_camera1:

			cameraDetails.setId(R.id.camera_details_1);
			closeButton.setId(R.id.close_btn_1);
			surfaceView.setId(R.id.surfaceview1);
			pauseButton.setId(R.id.pause_btn_1);
			snapshotButton.setId(R.id.snapshot_btn_1);
			stretchButton.setId(R.id.strech_btn_1);
			topLayout.setId(R.id.top_layout_1);
			bottomLayout.setId(R.id.bottom_layout_1);
			soundButton.setId(R.id.sound_btn_1);
			break;

		case R.id.one_x_two_camera2:
		case R.id.one_x_three_camera2:
		case R.id.one_x_four_camera2:

		case R.id.two_x_one_camera2:
		case R.id.two_x_two_camera2:
		case R.id.two_x_three_camera2:
		case R.id.two_x_four_camera2:

		case R.id.three_x_one_camera2:
		case R.id.three_x_two_camera2:
		case R.id.three_x_three_camera2:
		case R.id.three_x_four_camera2:

		case R.id.four_x_one_camera2:
		case R.id.four_x_two_camera2:
		case R.id.four_x_three_camera2:
		case R.id.four_x_four_camera2:

		case R.id.left_hot_spot_two_camera2:
		case R.id.top_hot_spot_two_camera2:
		case R.id.hot_spot_five_camera2:
		case R.id.hot_spot_seven_camera2:
		case R.id.hot_spot_eight_camera2:
		case R.id.hot_spot_twelve_camera2:

			cameraDetails.setId(R.id.camera_details_2);
			closeButton.setId(R.id.close_btn_2);
			surfaceView.setId(R.id.surfaceview2);
			pauseButton.setId(R.id.pause_btn_2);
			snapshotButton.setId(R.id.snapshot_btn_2);
			stretchButton.setId(R.id.strech_btn_2);
			topLayout.setId(R.id.top_layout_2);
			bottomLayout.setId(R.id.bottom_layout_2);
			soundButton.setId(R.id.sound_btn_2);
			break;

		case R.id.one_x_three_camera3:
		case R.id.one_x_four_camera3:

		case R.id.two_x_two_camera3:
		case R.id.two_x_three_camera3:
		case R.id.two_x_four_camera3:

		case R.id.three_x_one_camera3:
		case R.id.three_x_two_camera3:
		case R.id.three_x_three_camera3:
		case R.id.three_x_four_camera3:

		case R.id.four_x_one_camera3:
		case R.id.four_x_two_camera3:
		case R.id.four_x_three_camera3:
		case R.id.four_x_four_camera3:

		case R.id.left_hot_spot_two_camera3:
		case R.id.top_hot_spot_two_camera3:
		case R.id.hot_spot_five_camera3:
		case R.id.hot_spot_seven_camera3:
		case R.id.hot_spot_eight_camera3:
		case R.id.hot_spot_twelve_camera3:

			cameraDetails.setId(R.id.camera_details_3);
			closeButton.setId(R.id.close_btn_3);
			surfaceView.setId(R.id.surfaceview3);
			pauseButton.setId(R.id.pause_btn_3);
			snapshotButton.setId(R.id.snapshot_btn_3);
			stretchButton.setId(R.id.strech_btn_3);
			topLayout.setId(R.id.top_layout_3);
			bottomLayout.setId(R.id.bottom_layout_3);
			soundButton.setId(R.id.sound_btn_3);
			break;

		case R.id.one_x_four_camera4:
		case R.id.two_x_four_camera4:
		case R.id.three_x_four_camera4:
		case R.id.four_x_four_camera4:

		case R.id.two_x_three_camera4:

		case R.id.three_x_three_camera4:

		case R.id.four_x_three_camera4:

		case R.id.four_x_one_camera4:

		case R.id.hot_spot_five_camera4:
		case R.id.hot_spot_seven_camera4:
		case R.id.hot_spot_eight_camera4:
		case R.id.hot_spot_twelve_camera4:

		case R.id.two_x_two_camera4:
		case R.id.three_x_two_camera4:
		case R.id.four_x_two_camera4:

			cameraDetails.setId(R.id.camera_details_4);
			closeButton.setId(R.id.close_btn_4);
			surfaceView.setId(R.id.surfaceview4);
			pauseButton.setId(R.id.pause_btn_4);
			snapshotButton.setId(R.id.snapshot_btn_4);
			stretchButton.setId(R.id.strech_btn_4);
			topLayout.setId(R.id.top_layout_4);
			bottomLayout.setId(R.id.bottom_layout_4);
			soundButton.setId(R.id.sound_btn_4);
			break;

		case R.id.two_x_three_camera5:
		case R.id.three_x_three_camera5:
		case R.id.four_x_three_camera5:

		case R.id.two_x_four_camera5:
		case R.id.three_x_four_camera5:
		case R.id.four_x_four_camera5:

		case R.id.hot_spot_five_camera5:
		case R.id.hot_spot_seven_camera5:
		case R.id.hot_spot_eight_camera5:
		case R.id.hot_spot_twelve_camera5:

		case R.id.three_x_two_camera5:
		case R.id.four_x_two_camera5:

			cameraDetails.setId(R.id.camera_details_5);
			closeButton.setId(R.id.close_btn_5);
			surfaceView.setId(R.id.surfaceview5);
			pauseButton.setId(R.id.pause_btn_5);
			snapshotButton.setId(R.id.snapshot_btn_5);
			stretchButton.setId(R.id.strech_btn_5);
			topLayout.setId(R.id.top_layout_5);
			bottomLayout.setId(R.id.bottom_layout_5);
			soundButton.setId(R.id.sound_btn_5);
			break;

		case R.id.two_x_three_camera6:
		case R.id.three_x_three_camera6:
		case R.id.four_x_three_camera6:

		case R.id.two_x_four_camera6:
		case R.id.three_x_four_camera6:
		case R.id.four_x_four_camera6:

		case R.id.hot_spot_five_camera6:
		case R.id.hot_spot_seven_camera6:
		case R.id.hot_spot_eight_camera6:
		case R.id.hot_spot_twelve_camera6:

		case R.id.three_x_two_camera6:
		case R.id.four_x_two_camera6:

			cameraDetails.setId(R.id.camera_details_6);
			closeButton.setId(R.id.close_btn_6);
			surfaceView.setId(R.id.surfaceview6);
			pauseButton.setId(R.id.pause_btn_6);
			snapshotButton.setId(R.id.snapshot_btn_6);
			stretchButton.setId(R.id.strech_btn_6);
			topLayout.setId(R.id.top_layout_6);
			bottomLayout.setId(R.id.bottom_layout_6);
			soundButton.setId(R.id.sound_btn_6);
			break;

		case R.id.two_x_four_camera7:
		case R.id.three_x_four_camera7:
		case R.id.four_x_four_camera7:

		case R.id.four_x_three_camera7:

		case R.id.three_x_three_camera7:

		case R.id.hot_spot_seven_camera7:
		case R.id.hot_spot_eight_camera7:
		case R.id.hot_spot_twelve_camera7:

		case R.id.four_x_two_camera7:

			cameraDetails.setId(R.id.camera_details_7);
			closeButton.setId(R.id.close_btn_7);
			surfaceView.setId(R.id.surfaceview7);
			pauseButton.setId(R.id.pause_btn_7);
			snapshotButton.setId(R.id.snapshot_btn_7);
			stretchButton.setId(R.id.strech_btn_7);
			topLayout.setId(R.id.top_layout_7);
			bottomLayout.setId(R.id.bottom_layout_7);
			soundButton.setId(R.id.sound_btn_7);
			break;

		case R.id.two_x_four_camera8:
		case R.id.three_x_four_camera8:
		case R.id.four_x_four_camera8:

		case R.id.four_x_three_camera8:

		case R.id.three_x_three_camera8:

		case R.id.hot_spot_seven_camera8:
		case R.id.hot_spot_eight_camera8:
		case R.id.hot_spot_twelve_camera8:

		case R.id.four_x_two_camera8:

			cameraDetails.setId(R.id.camera_details_8);
			closeButton.setId(R.id.close_btn_8);
			surfaceView.setId(R.id.surfaceview8);
			pauseButton.setId(R.id.pause_btn_8);
			snapshotButton.setId(R.id.snapshot_btn_8);
			stretchButton.setId(R.id.strech_btn_8);
			topLayout.setId(R.id.top_layout_8);
			bottomLayout.setId(R.id.bottom_layout_8);
			soundButton.setId(R.id.sound_btn_8);
			break;

		case R.id.four_x_three_camera9:
		case R.id.three_x_three_camera9:

		case R.id.three_x_four_camera9:
		case R.id.four_x_four_camera9:

		case R.id.hot_spot_eight_camera9:
		case R.id.hot_spot_twelve_camera9:

			cameraDetails.setId(R.id.camera_details_9);
			closeButton.setId(R.id.close_btn_9);
			surfaceView.setId(R.id.surfaceview9);
			pauseButton.setId(R.id.pause_btn_9);
			snapshotButton.setId(R.id.snapshot_btn_9);
			stretchButton.setId(R.id.strech_btn_9);
			topLayout.setId(R.id.top_layout_9);
			bottomLayout.setId(R.id.bottom_layout_9);
			soundButton.setId(R.id.sound_btn_9);
			break;

		case R.id.four_x_three_camera10:
		case R.id.three_x_four_camera10:
		case R.id.four_x_four_camera10:

		case R.id.hot_spot_twelve_camera10:

			cameraDetails.setId(R.id.camera_details_10);
			closeButton.setId(R.id.close_btn_10);
			surfaceView.setId(R.id.surfaceview10);
			pauseButton.setId(R.id.pause_btn_10);
			snapshotButton.setId(R.id.snapshot_btn_10);
			stretchButton.setId(R.id.strech_btn_10);
			topLayout.setId(R.id.top_layout_10);
			bottomLayout.setId(R.id.bottom_layout_10);
			soundButton.setId(R.id.sound_btn_10);
			break;

		case R.id.four_x_three_camera11:
		case R.id.three_x_four_camera11:
		case R.id.four_x_four_camera11:
		case R.id.hot_spot_twelve_camera11:

			cameraDetails.setId(R.id.camera_details_11);
			closeButton.setId(R.id.close_btn_11);
			surfaceView.setId(R.id.surfaceview11);
			pauseButton.setId(R.id.pause_btn_11);
			snapshotButton.setId(R.id.snapshot_btn_11);
			stretchButton.setId(R.id.strech_btn_11);
			topLayout.setId(R.id.top_layout_11);
			bottomLayout.setId(R.id.bottom_layout_11);
			soundButton.setId(R.id.sound_btn_11);
			break;

		case R.id.four_x_three_camera12:
		case R.id.three_x_four_camera12:
		case R.id.four_x_four_camera12:
		case R.id.hot_spot_twelve_camera12:

			cameraDetails.setId(R.id.camera_details_12);
			closeButton.setId(R.id.close_btn_12);
			surfaceView.setId(R.id.surfaceview12);
			pauseButton.setId(R.id.pause_btn_12);
			snapshotButton.setId(R.id.snapshot_btn_12);
			stretchButton.setId(R.id.strech_btn_12);
			topLayout.setId(R.id.top_layout_12);
			bottomLayout.setId(R.id.bottom_layout_12);
			soundButton.setId(R.id.sound_btn_12);
			break;

		case R.id.four_x_four_camera13:
		case R.id.hot_spot_twelve_camera13:

			cameraDetails.setId(R.id.camera_details_13);
			closeButton.setId(R.id.close_btn_13);
			surfaceView.setId(R.id.surfaceview13);
			pauseButton.setId(R.id.pause_btn_13);
			snapshotButton.setId(R.id.snapshot_btn_13);
			stretchButton.setId(R.id.strech_btn_13);
			topLayout.setId(R.id.top_layout_13);
			bottomLayout.setId(R.id.bottom_layout_13);
			soundButton.setId(R.id.sound_btn_13);
			break;

		case R.id.four_x_four_camera14:

			cameraDetails.setId(R.id.camera_details_14);
			closeButton.setId(R.id.close_btn_14);
			surfaceView.setId(R.id.surfaceview14);
			pauseButton.setId(R.id.pause_btn_14);
			snapshotButton.setId(R.id.snapshot_btn_14);
			stretchButton.setId(R.id.strech_btn_14);
			topLayout.setId(R.id.top_layout_14);
			bottomLayout.setId(R.id.bottom_layout_14);
			soundButton.setId(R.id.sound_btn_14);
			break;

		case R.id.four_x_four_camera15:

			cameraDetails.setId(R.id.camera_details_15);
			closeButton.setId(R.id.close_btn_15);
			surfaceView.setId(R.id.surfaceview15);
			pauseButton.setId(R.id.pause_btn_15);
			snapshotButton.setId(R.id.snapshot_btn_15);
			stretchButton.setId(R.id.strech_btn_15);
			topLayout.setId(R.id.top_layout_15);
			bottomLayout.setId(R.id.bottom_layout_15);
			soundButton.setId(R.id.sound_btn_15);
			break;

		case R.id.four_x_four_camera16:

			cameraDetails.setId(R.id.camera_details_16);
			closeButton.setId(R.id.close_btn_16);
			surfaceView.setId(R.id.surfaceview16);
			pauseButton.setId(R.id.pause_btn_16);
			snapshotButton.setId(R.id.snapshot_btn_16);
			stretchButton.setId(R.id.strech_btn_16);
			topLayout.setId(R.id.top_layout_16);
			bottomLayout.setId(R.id.bottom_layout_16);
			soundButton.setId(R.id.sound_btn_16);
			break;
		}
	}

	/**
	 * All LayoutParams without a prefix here are RelativeLayout params, because this class extends
	 * RelativeLayout. Every margin and padding is in raw pixels, not dp, so the same numbers look
	 * smaller on denser screens.
	 */
	private void applyLayoutParams(Context context) {

		LayoutParams layoutParams = null;
		int orientation = context.getResources().getConfiguration().orientation;

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The close button sits at the right edge of the top bar, centred vertically, with 10 px
		// of space on its left to keep it apart from the details text.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 8;
		layoutParams.leftMargin = 10;
		closeButton.setLayoutParams(layoutParams);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.topMargin = 10;
		layoutParams.leftMargin = 5;
		cameraDetails.setLayoutParams(layoutParams);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The fps label is pinned to the player's top-right corner, in the same area the top bar
		// covers. Because the top bar is added after it, the top bar draws over it when both are
		// visible. setFPSTextViewParams replaces these params later.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.rightMargin = 0;
		fpsText.setLayoutParams(layoutParams);
		if (MobileCenterApplication.isTabletLayout) {
			fpsText.setGravity(Gravity.CENTER);
		}
		fpsText.setPadding(3, 5, 5, 3);

		// The frame fills the whole player, and the top and bottom bars overlay it rather than
		// pushing it aside.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceViewLayout.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The surface starts by filling the frame. setVideoSizeToMax and setVideoSizeToOriginal
		// later replace these params with fixed pixel sizes.
		surfaceView.setLayoutParams(frameParams);

		frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Gravity CENTER keeps the progress bar in the middle of the surface, whatever size the
		// surface has.
		frameParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(frameParams);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLayout.setLayoutParams(layoutParams);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(layoutParams);

		// One params object is shared by all four buttons. With weight 1 each, the visible buttons
		// split the bar's width equally. A GONE button takes no share, so with stretch hidden each
		// of the other three gets a third. Changing this object changes all four buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(5, 5, 5, 5);
		pauseButton.setLayoutParams(params);
		stretchButton.setLayoutParams(params);
		snapshotButton.setLayoutParams(params);
		soundButton.setLayoutParams(params);

		// The player's own margins are 10 px left and right and 20 px top and bottom. A parent
		// that adds this view with its own params replaces these.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10, 20, 10, 20);
		this.setLayoutParams(layoutParams);
	}

	/**
	 * Every "$" in the string resource is replaced by fpsValue, which is 0 at construction. The
	 * label is then hidden until other code makes it visible.
	 */
	private void initFpsText() {
		String text = getResources().getString(R.string.fps_text);
		text = text.replace("$", fpsValue.toString());
		fpsText.setTextColor(Color.WHITE);
		fpsText.setText(text);
		fpsText.setBackgroundResource(R.drawable.patch);
		fpsText.setVisibility(RelativeLayout.INVISIBLE);

	}

	/**
	 * The cast throws ClassCastException if the view was built with a context that is not an
	 * Activity. Each setter that posts to the UI thread depends on it.
	 */
	public Activity getActivity() {
		return (Activity) context;
	}

	/**
	 * findViewById searches this view's subtree and includes the view itself, so passing this
	 * player's own id returns this. An id not found gives null, and the next call then throws.
	 * This runs without posting, so it must be called on the UI thread. Only the full-screen pause
	 * id also enables stretch and snapshot and switches them to their enabled icons.
	 */
	public void showPauseButton(int playerViewId, int pauseButtonId) {
		CameraPlayerView cameraPlayerView = (CameraPlayerView) findViewById(playerViewId);
		ImageView pauseBtn = (ImageView) cameraPlayerView
				.findViewById(pauseButtonId);
		pauseBtn.setImageResource(R.drawable.pause);

		if (pauseButtonId == R.id.full_scr_pause_btn) {
			ImageView strchBtn = (ImageView) cameraPlayerView
					.findViewById(R.id.full_scr_strech_btn);
			strchBtn.setImageResource(R.drawable.stretch_full_screen);
			strchBtn.setEnabled(true);

			ImageView snapshotBtn = (ImageView) cameraPlayerView
					.findViewById(R.id.full_scr_snapshot_btn);
			snapshotBtn.setImageResource(R.drawable.snapshot);
			snapshotBtn.setEnabled(true);
		}
	}

	public void addListener(CameraPlayerListener listener) {
		controller.registerListener(listener);
	}

	/**
	 * The change is posted through the Activity, so a non-UI thread such as a streaming callback
	 * can call this.
	 */
	public void setProgressBarVisible(boolean visible) {

		((Activity) context).runOnUiThread(new ControlVisibilityRunnable(this,
				visible));

	}

	/**
	 * Posts PlayerOverlayHider to the UI thread instead of changing the views directly.
	 */
	public void resetView() {
		((Activity) context).runOnUiThread(new PlayerOverlayHider(this));
	}

	/**
	 * Mirror of showPauseButton. On the full-screen player it also disables stretch and snapshot
	 * and shows their disabled icons, so isSnapshotEnabled and isStretchEnabled then return false.
	 */
	public void showPlayButton(int playerViewId, int pauseButtonId) {
		CameraPlayerView cameraPlayerView = (CameraPlayerView) findViewById(playerViewId);
		ImageView pauseBtn = (ImageView) cameraPlayerView
				.findViewById(pauseButtonId);
		pauseBtn.setImageResource(R.drawable.play);

		if (pauseButtonId == R.id.full_scr_pause_btn) {
			ImageView strchBtn = (ImageView) cameraPlayerView
					.findViewById(R.id.full_scr_strech_btn);
			strchBtn.setImageResource(R.drawable.stretch_full_screen_disabled);
			strchBtn.setEnabled(false);

			ImageView snapshotBtn = (ImageView) cameraPlayerView
					.findViewById(R.id.full_scr_snapshot_btn);
			snapshotBtn.setImageResource(R.drawable.snapshot_disabled);
			snapshotBtn.setEnabled(false);
		}
	}

	public void removeListener(CameraPlayerListener listener) {
		controller.unregisterListener(listener);
	}

	public ImageView getCloseButton() {
		return closeButton;
	}

	public IVCameraPlayerController getController() {
		return controller;
	}

	/**
	 * Tells whether the surface currently fills its frame, as after setVideoSizeToMax. It looks
	 * the surface up by the full_scr id, so it only finds it on the full-screen player. Measured
	 * sizes are 0 before the first layout pass, so an unmeasured view compares 0x0 with 0x0 and
	 * returns true.
	 */
	public boolean isSurfaceSizeMatched() {

		int viewLayoutHeight, viewLayoutWidth, surfaceViewHeight, surfaceViewWidth;

		FrameLayout viewLayout = (FrameLayout) this
				.findViewById(R.id.surfaceViewLayout);
		viewLayoutHeight = viewLayout.getMeasuredHeight();
		viewLayoutWidth = viewLayout.getMeasuredWidth();

		IVImageView surfaceView = (IVImageView) this
				.findViewById(R.id.full_scr_surface_view);
		surfaceViewHeight = surfaceView.getMeasuredHeight();
		surfaceViewWidth = surfaceView.getMeasuredWidth();

		if ((viewLayoutHeight == surfaceViewHeight)
				&& (viewLayoutWidth == surfaceViewWidth)) {
			return true;
		} else {
			return false;
		}
	}

	public IVImageView getSurfaceView() {
		return surfaceView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Reads the enabled flag set by ControlStateRunnable or the play/pause helpers, not the icon
	 * shown.
	 */
	public boolean isSnapshotEnabled() {
		if (snapshotButton != null) {
			return snapshotButton.isEnabled();
		} else {
			return false;
		}
	}

	public boolean isStretchEnabled() {
		if (stretchButton != null) {
			return stretchButton.isEnabled();
		}
		return false;
	}

	public TextView getFpsTextView() {
		return fpsText;
	}

	/**
	 * The name is handed to StatusTextRunnable on the UI thread, so any thread may call this.
	 */
	public void setCameraName(String name) {

		Activity act = (Activity) context;
		act.runOnUiThread(new StatusTextRunnable(this, name));
	}

	/**
	 * All five arguments are captured when the call is made. CellLayoutRunnable applies them later
	 * on the UI thread, so a value changed after this call does not reach it.
	 */
	public void setCellData(LayoutCell cell, int layoutType, int customLayoutStyle,
			boolean isFullScreen, boolean isStrechedClicked) {

		getActivity().runOnUiThread(
				new CellLayoutRunnable(this, cell, layoutType, customLayoutStyle,
						isFullScreen, isStrechedClicked));
	}

	/**
	 * Rebuilds the fps label's top-right params. A visible scroll bar gets a 10 px right margin so
	 * the label clears it; otherwise the margin is 0. This sets params directly, so the caller
	 * must be on the UI thread.
	 */
	public void setFPSTextViewParams(boolean isScrollVisible) {

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (isScrollVisible) {
			param.rightMargin = 10;
		} else {
			param.rightMargin = 0;
		}
		fpsText.setLayoutParams(param);
	}

	/**
	 * The icon change runs on the UI thread inside FullScreenIconRunnable, with the flag captured
	 * now.
	 */
	public void setFullScreenStrechButtonImageResource(boolean isStreched) {

		Activity act = (Activity) context;
		act.runOnUiThread(new FullScreenIconRunnable(this, isStreched));
	}

	/**
	 * MuteIconRunnable receives the muted flag and changes the sound icon on the UI thread.
	 */
	public void setMuteUnmuteBtnImageResource(boolean muted) {

		Activity act = (Activity) context;
		act.runOnUiThread(new MuteIconRunnable(this, muted));
	}

	/**
	 * PlayPauseIconRunnable receives the stopped flag and sets the play/pause icon on the UI
	 * thread.
	 */
	public void setPlayPauseBtnImageResource(boolean stopped) {

		Activity act = (Activity) context;
		act.runOnUiThread(new PlayPauseIconRunnable(this, stopped));
	}

	/**
	 * Both flags go to one ControlStateRunnable, so the snapshot and stretch states are set
	 * together in a single UI-thread step.
	 */
	public void setSnapshotAndStrechButtonEnabled(boolean isSnapshotEnabled,
			boolean isStretched) {

		Activity act = (Activity) context;
		act.runOnUiThread(new ControlStateRunnable(this, isSnapshotEnabled,
				isStretched));
	}

	/**
	 * The surface is given the frame's current measured size as a fixed pixel size. For example, a
	 * frame measured at 1280x720 makes the surface 1280x720, and the stretch icon then shows
	 * unstretch. Before layout the measured size is 0x0, so the surface would collapse. The
	 * full_scr lookups make this work only on the full-screen player.
	 */
	public void setVideoSizeToMax() {

		CameraPlayerView playerView = null;
		ImageView unstrechBtn = null;
		IVImageView surfaceView = null;
		FrameLayout surfaceViewLayout = null;
		int width = 0, height = 0;

		playerView = (CameraPlayerView) this
				.findViewById(R.id.fullScreenPlayerView);
		surfaceViewLayout = (FrameLayout) this
				.findViewById(R.id.surfaceViewLayout);
		height = surfaceViewLayout.getMeasuredHeight();
		width = surfaceViewLayout.getMeasuredWidth();
		surfaceView = (IVImageView) playerView
				.findViewById(R.id.full_scr_surface_view);
		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		unstrechBtn = (ImageView) playerView
				.findViewById(R.id.full_scr_strech_btn);
		unstrechBtn.setImageResource(R.drawable.unstretch_full_screen);
	}

	/**
	 * Height is scaled by 0.8 and cut to an int, while width stays the same. For example, a
	 * 1280x720 frame gives 1280x576. CENTER gravity then leaves 72 px above and below the surface.
	 * The stretch icon is restored so the next tap can stretch again.
	 */
	public void setVideoSizeToOriginal() {
		CameraPlayerView playerView = null;
		ImageView stretchBtn = null;
		IVImageView surfaceView = null;
		FrameLayout surfaceViewLayout = null;
		int width = 0, height = 0;

		playerView = (CameraPlayerView) this
				.findViewById(R.id.fullScreenPlayerView);
		surfaceViewLayout = (FrameLayout) this
				.findViewById(R.id.surfaceViewLayout);
		height = surfaceViewLayout.getMeasuredHeight();
		width = surfaceViewLayout.getMeasuredWidth();
		surfaceView = (IVImageView) playerView
				.findViewById(R.id.full_scr_surface_view);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width, (int) (height * 0.8));
		layoutParams.gravity = Gravity.CENTER;
		surfaceView.setLayoutParams(layoutParams);

		stretchBtn = (ImageView) playerView
				.findViewById(R.id.full_scr_strech_btn);
		stretchBtn.setImageResource(R.drawable.stretch_full_screen);

	}

}
