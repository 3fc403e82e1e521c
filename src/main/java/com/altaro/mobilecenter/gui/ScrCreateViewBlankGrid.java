package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.layout.AccessControlList;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.Layout;
import com.altaro.mobilecenter.layout.LayoutCell;
import com.altaro.mobilecenter.gui.controller.GridController;
import com.altaro.mobilecenter.gui.controller.ScreenMetrics;
import com.altaro.mobilecenter.receivers.InterruptReceiver;
import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

import java.util.ArrayList;
import java.util.Timer;

public class ScrCreateViewBlankGrid extends Activity
{
	private final int minWidth = 300;
	private final int minHeight = 250;

	/**
	 * Created anew each time showPresetsLoading runs; hidePresetsLoading does not touch it
	 * directly but posts DismissDialogRunnable, which is given this activity.
	 */
	ProgressDialog presetsProgressDialog = null;

	/**
	 * Layout id currently in use; onCreate seeds it and savedLayoutId from CoreFacade's none id,
	 * and a back press in edit mode copies savedLayoutId back into it.
	 */
	int                 currentLayoutId;
	/**
	 * Snapshot of currentLayoutId, taken in toggleViewMode when leaving edit mode, that
	 * onBackPressed restores when the next edit is discarded.
	 */
	int                 savedLayoutId;
	/**
	 * Set together with cameraObject when the camera picker returns a camera through request code
	 * 1.
	 */
	boolean             cameraSelected;
	Camera              cameraObject;
	/**
	 * Set in onCreate when a full-screen instance was opened from a mode other than 3; other
	 * classes read it through isFullScreenPending.
	 */
	private boolean     fullScreenPending = false;
	/**
	 * When true, the next onResume skips restartCameraStreams and clears the flag, so it covers
	 * exactly one resume. It is set before child screens are started: the camera picker, settings,
	 * info and a full-screen child.
	 */
	boolean             returningFromChild = false;
	/**
	 * True when the launching intent carried HAS_BUNDLED_DATA; only then does onCreate take a view
	 * mode, a layout, its name and its aspect ratio from the intent.
	 */
	private boolean     hasBundledData;
	float               reservedHeight;
	/**
	 * Being static, this value is shared by every instance of the screen: a full-screen instance
	 * overwrites it in onCreate and onBackPressed writes the earlier mode back before finishing.
	 * Mode 2 is also used, set by onBackPressed when leaving view mode, and _initialize hides the
	 * edit bar for 2 and 3.
	 */
	public static int   viewMode = 1; // 0: edit mode, 1: layout view mode, 3: full-screen camera mode
	/**
	 * Grid style of the stored layout. restoreLayoutPhone and restoreLayoutTablet copy it into
	 * gridType, and the edit-state and setHotspotEnabled code pick cell views by it rather than by
	 * gridType. onCreate copies it into gridType after the controller's _setLayoutStyle call; left
	 * at 3, that opens the two-by-two grid.
	 */
	private int         layoutStyle = 3;
	/**
	 * Name taken from the bundled layout; _initialize writes it into the name field.
	 */
	private String      layoutName = "";
	/**
	 * Aspect ratio of the bundled layout; the setup methods treat 1 as unstretched and any other
	 * value as stretched.
	 */
	private int         stretchMode = 1;
	/**
	 * Current state of the stretch toggle; flipped by the stretch icons in gridTypeImageClicked
	 * and set from an aspect ratio during setup and restore.
	 */
	boolean             stretched;
	/**
	 * Chooser icon currently shown as selected; null after a custom grid is applied, because
	 * _selectGridLayout is then called with no icon.
	 */
	ImageView           selectedGridView;
	/**
	 * Layout resource inflated into the grid container, or -1 before the first inflation;
	 * _selectGridLayout uses -1 to skip tearing down an empty container.
	 */
	private int         currentLayoutRes;
	/**
	 * Full-screen cell index saved from the temp layout's id when a full-screen child returns,
	 * then passed to the controller's restore calls.
	 */
	private int         savedFullScreenIndex;
	/**
	 * Resources captured once in onCreate and handed out by getCachedResources.
	 */
	private Resources   cachedResources;
	/**
	 * Id of the cell view whose add-camera icon was tapped; getTappedView finds the view by it. A
	 * value of 0 means no id was recorded here, and onActivityResult then takes the id from the
	 * picker's result.
	 */
	private int         tappedViewId;
	/**
	 * Outputs of mapCameraIds, along with textViewId below: the player view id and label view id
	 * of one cell, or -1 when the grid type and index match nothing. Every lookup overwrites both,
	 * so they must be read right after the call that set them.
	 */
	private int         cameraViewId;
	private int         textViewId;
	/**
	 * orientation holds the last configuration seen by handleConfigChange; lastOrientation is set
	 * by onCreate and onConfigurationChanged and compared in onResume to catch a rotation that
	 * happened while this screen was not in front.
	 */
	int                 orientation;
	int                 lastOrientation;
	int                 layoutWidth;
	int                 layoutHeight;
	int                 cellWidth;
	int                 cellHeight;

	/**
	 * Created at the start of onCreate; every chooser icon, cell label, button and panel uses it
	 * as click listener, so it must exist before _initialize runs.
	 */
	GridController      gridController = null;
	ScreenMetrics       screenMetrics;
	AlertDialog         dialog = null;
	/**
	 * Replaced by a fresh Timer on every scheduleHide call; onBackPressed cancels it when leaving
	 * full screen. A java.util.Timer runs its task on the timer's own background thread, not the
	 * UI thread.
	 */
	private Timer       hideTimer = null;
	private HideOverlayTask hideTimerTask = null;
	/**
	 * Whether the PTZ arrows overlay is showing; onConfigurationChanged only swaps the arrow
	 * artwork while it is true, and onBackPressed clears it.
	 */
	boolean             ptzVisible = false;
	/**
	 * Delay in milliseconds, 3000 unless changed; static, so one value serves all instances.
	 */
	static long			hideDelayMillis = 3000;
	/**
	 * Set when full screen finishes in onBackPressed and cleared again in onDestroy.
	 */
	private boolean 	finishing = false;
	/**
	 * View tree observer of the surface layout, fetched in handleConfigChange to re-register
	 * globalLayoutListener.
	 */
	private ViewTreeObserver viewTreeObserver = null;
	/**
	 * Registered on the application context in onCreate for screen on and off broadcasts and
	 * unregistered in onDestroy; the two calls must stay paired, since a registration on the
	 * application context is not released when the activity ends.
	 */
	private InterruptReceiver receiver;
	/**
	 * Shape of the inflated grid: 0 one_x_one, 1 one_x_two, 2 two_x_one, 3 two_x_two, 4
	 * left_hot_spot_two, 6 top_hot_spot_two, 8 hot_spot_five, 9 hot_spot_seven, 11
	 * left_hot_spot_eight, 12 hot_spot_twelve, and 13 a custom grid whose size comes from the
	 * controller's rows and columns.
	 */
	int                 gridType;
	/**
	 * When true, the next onAttachedToWindow calls the framework method directly and clears the
	 * flag instead of starting ConfigChangeRunnable.
	 */
	private boolean 	skipAttachCheck = false;
	/**
	 * Public flag set in onPause before super.onPause and cleared in onResume before
	 * super.onResume.
	 */
	public boolean 		paused = false;

	/**
	 * Button listener for every dialog opened through showErrorDialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new CancelGridDialogListener(this);
	/**
	 * Registered on the surface layout's view tree observer by handleConfigChange while the dialog
	 * field holds a dialog.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GridLayoutListener(this);

	/**
	 * Used by onCreate in full screen: moves the inner grid LinearLayout out of its ScrollView and
	 * into the outer RelativeLayout, taking the ScrollView out of the view tree so the grid no
	 * longer scrolls. Tablet and phone layouts use different ids for both the ScrollView and the
	 * inner layout.
	 */
	private void reparentGridLayout() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.blank_layout_grid);
		int orientation = this.getResources().getConfiguration().orientation;
		ScrollView sv;
		if(MobileCenterApplication.isTabletLayout(this)){
			sv = (ScrollView) findViewById(R.id.sv_grid_tablet);
		}else{
			sv = (ScrollView) findViewById(R.id.sv_grid);
		}
		LinearLayout ll;
		if(MobileCenterApplication.isTabletLayout(this)){
			ll = (LinearLayout) findViewById(R.id.blank_layout_grid_inner_tablet);
		}else{
			ll = (LinearLayout) findViewById(R.id.blank_layout_grid_inner);
		}

		// The LinearLayout must leave the ScrollView before addView, because a view that still has
		// a parent cannot be added to another and addView throws IllegalStateException. After
		// this, scrollGridIntoView can no longer find the ScrollView and schedules nothing.
		if (rl != null && ll != null) {
			sv.removeView(ll);
			rl.removeView(sv);
			rl.addView(ll);
		}
	}


	/*
	 * Initializes the views for layout creation
	 */
	private void _initialize() {

		// Called once from onCreate, after the content view is set and the controller exists; the
		// Done button and every chooser icon get gridController as click listener, so a missing
		// controller would leave them with no handler.
		Log.i("ScrCreateViewBlankGrid", "_initialize started");

		Button btnDone = (Button) findViewById(R.id.btn_done);
		btnDone.setOnClickListener(gridController);

		EditText layoutNameEditText;
		layoutNameEditText = (EditText) findViewById(R.id.etTest);
		layoutNameEditText.setText(layoutName);
		// clearFocus keeps the name field from holding focus when the screen first appears.
		layoutNameEditText.clearFocus();

		// Modes 2 and 3 hide the whole edit bar; modes 0 and 1 keep it, and the edit-state methods
		// below enable or disable its parts.
		if (viewMode == 2 || viewMode == 3) {
			RelativeLayout gridOptions = (RelativeLayout) findViewById(R.id.rlEdit);
			gridOptions.setVisibility(View.GONE);
		}

		// The form factor picks the setup path, and each path uses its own set of view ids and
		// grid types.
		if (MobileCenterApplication.isTabletLayout(this)) {
			Log.d("ScrCreateViewBlankGrid", "isTablet");
			setupTabletGrid();
		} else {
			Log.d("ScrCreateViewBlankGrid", "isPhone");
			setupPhoneGrid();
		}
	}

	private void setupPhoneGrid() {

		// Wires the phone chooser icons to the controller, inflates the grid for the current
		// gridType, attaches cell listeners, applies the edit state for viewMode and sets the
		// stretch icon. The phone chooser offers types 0, 1, 2, 3, 4 and 6 plus the stretch
		// toggle.
		ImageView oneByOne = (ImageView) findViewById(R.id.iv_grid_one);
		oneByOne.setOnClickListener(gridController);

		ImageView twoByOne = (ImageView) findViewById(R.id.iv_grid_two);
		twoByOne.setOnClickListener(gridController);

		ImageView oneByTwo = (ImageView) findViewById(R.id.iv_grid_three);
		oneByTwo.setOnClickListener(gridController);

		ImageView topHotSpot = (ImageView) findViewById(R.id.iv_grid_four);
		topHotSpot.setOnClickListener(gridController);

		ImageView leftHotSpot = (ImageView) findViewById(R.id.iv_grid_five);
		leftHotSpot.setOnClickListener(gridController);

		ImageView twoByTwo = (ImageView) findViewById(R.id.iv_grid_six);
		twoByTwo.setOnClickListener(gridController);


		ImageView strechGrid = (ImageView) findViewById(R.id.iv_grid_seven);
		strechGrid.setOnClickListener(gridController);


		ImageView defaultLayout;
		// Picks icon and resource by gridType. The icon order is not the type order: iv_grid_two
		// is the two_x_one grid (type 2) and iv_grid_three is one_x_two (type 1). A value with no
		// case, such as 8, inflates nothing and selects no icon.
		switch(gridType)
		{
			case 0:
				defaultLayout = oneByOne;
				_selectGridLayout(defaultLayout, R.layout.one_x_one);
				break;
			case 2:
				defaultLayout = twoByOne;
				_selectGridLayout(defaultLayout, R.layout.two_x_one);
				break;
			case 1:
				defaultLayout = oneByTwo;
				_selectGridLayout(defaultLayout, R.layout.one_x_two);
				break;
			case 3:
				defaultLayout = twoByTwo;
				_selectGridLayout(defaultLayout, R.layout.two_x_two);
				break;
			case 6:
				defaultLayout = topHotSpot;
				_selectGridLayout(defaultLayout, R.layout.top_hot_spot_two);
				break;
			case 4:
				defaultLayout = leftHotSpot;
				_selectGridLayout(defaultLayout, R.layout.left_hot_spot_two);
				break;
			default:
		}
		// Cell listeners are attached only after inflation, because setPhoneCameraClickable finds
		// the cell views by id inside the inflated grid.
		setPhoneCameraClickable(true);


		// Applies the locked or editable state; it also touches cell views chosen by layoutStyle,
		// so the grid must already be inflated.
		updatePhoneEditState();

		// stretchMode 1 leaves stretched false and shows the strech drawable; any other value sets
		// stretched and shows unstrech. Example: a layout saved with aspect ratio 2 opens
		// stretched.
		if(stretchMode == 1){

			stretched = false;

			strechGrid.setImageResource(R.drawable.strech);

		}else{

			stretched = true;

			strechGrid.setImageResource(R.drawable.unstrech);

		}
	}

	private void setupTabletGrid() {

		// Tablet counterpart of setupPhoneGrid with more preset grids (types 0, 3, 4, 6, 8, 9, 11
		// and 12), a stretch toggle, and the custom rows-by-columns panel whose Set button and
		// four step buttons also send clicks to the controller.
		ImageView oneByOne = (ImageView) findViewById(R.id.iv_grid_one_tablet);
		oneByOne.setOnClickListener(gridController);

		ImageView twoByTwo = (ImageView) findViewById(R.id.iv_grid_two_tablet);
		twoByTwo.setOnClickListener(gridController);

		ImageView topHotSpot = (ImageView) findViewById(R.id.iv_grid_three_tablet);
		topHotSpot.setOnClickListener(gridController);

		ImageView leftHotSpot = (ImageView) findViewById(R.id.iv_grid_four_tablet);
		leftHotSpot.setOnClickListener(gridController);

		ImageView hotSpotFive = (ImageView) findViewById(R.id.iv_grid_five_tablet);
		hotSpotFive.setOnClickListener(gridController);

		ImageView hotSpotSeven = (ImageView) findViewById(R.id.iv_grid_six_tablet);
		hotSpotSeven.setOnClickListener(gridController);

		ImageView hotSpotEight = (ImageView) findViewById(R.id.iv_grid_seven_tablet);
		hotSpotEight.setOnClickListener(gridController);

		ImageView hotSpotTwelve = (ImageView) findViewById(R.id.iv_grid_eight_tablet);
		hotSpotTwelve.setOnClickListener(gridController);

		ImageView strechGrid = (ImageView) findViewById(R.id.iv_grid_nine_tablet);
		strechGrid.setOnClickListener(gridController);



		RelativeLayout selectView = (RelativeLayout) findViewById(R.id.rl_select_view_layout);
		selectView.setOnClickListener(gridController);

		RelativeLayout customLayout = (RelativeLayout) findViewById(R.id.custom_layout_types);
		customLayout.setOnClickListener(gridController);

		Button btnSet = (Button) findViewById(R.id.btnSet);
		btnSet.setOnClickListener(gridController);

		Button btnDecrRow = (Button) findViewById(R.id.btn_decr_row_grid);
		btnDecrRow.setOnClickListener(gridController);

		Button btnIncrRow = (Button) findViewById(R.id.btn_incr_row_grid);
		btnIncrRow.setOnClickListener(gridController);

		Button btnDecrCol = (Button) findViewById(R.id.btn_decr_col_grid);
		btnDecrCol.setOnClickListener(gridController);

		Button btnIncrCol = (Button) findViewById(R.id.btn_incr_col_grid);
		btnIncrCol.setOnClickListener(gridController);



		// Both custom size fields start at 1 and are overwritten below only for a custom grid.
		EditText rowEditText = (EditText) findViewById(R.id.et_custom_row);
		rowEditText.setText("1");

		EditText colEditText = (EditText) findViewById(R.id.et_custom_col);
		colEditText.setText("1");

		ImageView defaultLayout;
		switch(gridType)
		{
			case 0:
				defaultLayout = oneByOne;
				_selectGridLayout(defaultLayout, R.layout.one_x_one);
				break;
			case 3:
				defaultLayout = twoByTwo;
				_selectGridLayout(defaultLayout, R.layout.two_x_two);
				break;
			case 6:
				defaultLayout = topHotSpot;
				_selectGridLayout(defaultLayout, R.layout.top_hot_spot_two);
				break;
			case 4:
				defaultLayout = leftHotSpot;
				_selectGridLayout(defaultLayout, R.layout.left_hot_spot_two);
				break;
			case 8:
				defaultLayout = hotSpotFive;
				_selectGridLayout(defaultLayout, R.layout.hot_spot_five);
				break;
			case 9:
				defaultLayout = hotSpotSeven;
				_selectGridLayout(defaultLayout, R.layout.hot_spot_seven);
				break;
			case 11:
				defaultLayout = hotSpotEight;
				_selectGridLayout(defaultLayout, R.layout.left_hot_spot_eight);
				break;
			case 12:
				defaultLayout = hotSpotTwelve;
				_selectGridLayout(defaultLayout, R.layout.hot_spot_twelve);
				break;
			case 13:
				// A custom grid takes its size from the controller, shows it in the fields and
				// inflates the matching resource with no chooser icon selected. Example: rows 3
				// and cols 2 give three_x_two; rows 5 give -1 and nothing is inflated.
				int row = gridController.getRows();
				int col = gridController.getCols();
				rowEditText.setText(row+"");
				colEditText.setText(col+"");
				int resId = findLayoutResId(row, col);
				if(resId != -1) {
					_selectGridLayout(null, resId);
				}
				break;
			default:
		}
		// The tablet wiring covers every tablet type, including 13, which it resolves again from
		// the controller's rows and columns.
		setTabletCameraClickable(true);


		updateTabletEditState();

		if(stretchMode == 1){

			stretched = false;

			strechGrid.setImageResource(R.drawable.strech);

		}else{

			stretched = true;

			strechGrid.setImageResource(R.drawable.unstrech);

		}

		// The custom panel is highlighted for type 13 and the preset panel for every other type.
		if(gridType == 13) {
			highlightGridType(R.id.custom_layout_types);
		}else {
			highlightGridType(R.id.rl_select_view_layout);
		}
	}

	/*
	 *  Opens the settings screen
	 */
	private void _openSettings() {
		// Starts the settings screen from the application context, which requires
		// FLAG_ACTIVITY_NEW_TASK because that context is not an activity; SINGLE_TOP reuses an
		// instance already at the top rather than stacking another. The caller sets
		// returningFromChild.
		Intent i = new Intent(getApplicationContext(), ScrSettingsTabs.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);


	}

	/*
	 * Opens the Info screen
	 */
	private void _openInfo() {
		// Same launch pattern as _openSettings, for the info screen; onOptionsItemSelected sets
		// returningFromChild afterwards so the next onResume skips restarting streams.
		Intent i = new Intent(getApplicationContext(), ScrInfo.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

	}

	/*
	 * Enable/ Disable the layout edit elements based on the current viewmode
	 */
	private void updatePhoneEditState() {

		// Every view is looked up afresh on each call, so the result always matches the grid
		// currently inflated.
		Button btnDone = (Button) findViewById(R.id.btn_done);

		EditText layoutNameEditText;
		layoutNameEditText = (EditText) findViewById(R.id.etTest);

		ImageView oneByOne = (ImageView) findViewById(R.id.iv_grid_one);

		ImageView twoByOne = (ImageView) findViewById(R.id.iv_grid_two);

		ImageView oneByTwo = (ImageView) findViewById(R.id.iv_grid_three);

		ImageView topHotSpot = (ImageView) findViewById(R.id.iv_grid_four);

		ImageView leftHotSpot = (ImageView) findViewById(R.id.iv_grid_five);

		ImageView twoByTwo = (ImageView) findViewById(R.id.iv_grid_six);

		ImageView strechGrid = (ImageView) findViewById(R.id.iv_grid_seven);

		EditText name = (EditText) findViewById(R.id.etTest);

		LinearLayout horizontalButtons = (LinearLayout) findViewById(R.id.bottom_bar_grid_types);

		// Only mode 1 locks the screen; every other mode, 0, 2 or 3, takes the editable branch. In
		// mode 1 the Done button shows the Edit label and TYPE_NULL keeps the soft keyboard from
		// typing into the name.
		if (viewMode == 1) {
			btnDone.setText(this.getText(R.string.btn_edit));

			layoutNameEditText = (EditText) findViewById(R.id.etTest);
			layoutNameEditText.setEnabled(false);
			layoutNameEditText.setInputType(InputType.TYPE_NULL);

			oneByOne.setEnabled(false);
			twoByOne.setEnabled(false);
			oneByTwo.setEnabled(false);
			topHotSpot.setEnabled(false);
			leftHotSpot.setEnabled(false);
			twoByTwo.setEnabled(false);
			strechGrid.setEnabled(false);
			name.setEnabled(false);
			horizontalButtons.setEnabled(false);

			// Cell labels are picked by layoutStyle, not gridType, with the same ids mapCameraIds
			// uses; for example style 2 uses the _five ids of the two_x_one grid. Styles without a
			// case leave their cell labels unchanged.
			switch (layoutStyle) {
				case 0:
					TextView camera11OneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
					camera11OneByOne.setEnabled(false);
					break;
				case 1:
					TextView camera11TwoByOne = (TextView)findViewById(R.id.image_view_1_1_two);
					camera11TwoByOne.setEnabled(false);

					TextView camera12TwoByOne = (TextView)findViewById(R.id.image_view_1_2_two);
					camera12TwoByOne.setEnabled(false);
					break;
				case 2:
					TextView camera21OneByTwo = (TextView)findViewById(R.id.image_view_1_1_five);
					camera21OneByTwo.setEnabled(false);

					TextView camera22OneByTwo = (TextView)findViewById(R.id.image_view_2_1_five);
					camera22OneByTwo.setEnabled(false);

					break;
				case 3:
					TextView camera11TwoByTwo = (TextView)findViewById(R.id.image_view_1_1_six);
					camera11TwoByTwo.setEnabled(false);

					TextView camera21TwoByTwo = (TextView)findViewById(R.id.image_view_1_2_six);
					camera21TwoByTwo.setEnabled(false);

					TextView camera12TwoByTwo = (TextView)findViewById(R.id.image_view_2_1_six);
					camera12TwoByTwo.setEnabled(false);

					TextView camera22TwoByTwo = (TextView)findViewById(R.id.image_view_2_2_six);
					camera22TwoByTwo.setEnabled(false);
					break;
				case 4:
					TextView camera1LeftHotSpot = (TextView)findViewById(R.id.image_view_1_1_left_hotspot);
					camera1LeftHotSpot.setEnabled(false);

					TextView camera2LeftHotSpot = (TextView)findViewById(R.id.image_view_1_2_left_hotspot);
					camera2LeftHotSpot.setEnabled(false);

					TextView camera3LeftHotSpot = (TextView)findViewById(R.id.image_view_2_2_left_hotspot);
					camera3LeftHotSpot.setEnabled(false);
					break;
				case 6:
					TextView camera1TopHotSpot = (TextView)findViewById(R.id.image_view_1_1_top_hotspot);
					camera1TopHotSpot.setEnabled(false);

					TextView camera2TopHotSpot = (TextView)findViewById(R.id.image_view_2_1_top_hotspot);
					camera2TopHotSpot.setEnabled(false);

					TextView camera3TopHotSpot = (TextView)findViewById(R.id.image_view_2_2_top_hotspot);
					camera3TopHotSpot.setEnabled(false);
					break;
			}

		} else {

			btnDone.setText(this.getText(R.string.btn_done));

			layoutNameEditText = (EditText) findViewById(R.id.etTest);
			layoutNameEditText.setEnabled(true);
			layoutNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			// Moves the cursor past the last character so typing continues the existing name
			// instead of inserting at the start.
			layoutNameEditText.setSelection(layoutNameEditText.getText().toString().length());

			oneByOne.setEnabled(true);
			twoByOne.setEnabled(true);
			oneByTwo.setEnabled(true);
			topHotSpot.setEnabled(true);
			leftHotSpot.setEnabled(true);
			twoByTwo.setEnabled(true);
			strechGrid.setEnabled(true);
			name.setEnabled(true);
			horizontalButtons.setEnabled(true);

			switch (layoutStyle) {
				case 0:
					TextView camera11OneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
					camera11OneByOne.setEnabled(true);
					break;
				case 1:
					TextView camera11TwoByOne = (TextView)findViewById(R.id.image_view_1_1_two);
					camera11TwoByOne.setEnabled(true);

					TextView camera12TwoByOne = (TextView)findViewById(R.id.image_view_1_2_two);
					camera12TwoByOne.setEnabled(true);
					break;
				case 2:

					TextView camera21OneByTwo = (TextView)findViewById(R.id.image_view_1_1_five);
					camera21OneByTwo.setEnabled(true);


					TextView camera22OneByTwo = (TextView)findViewById(R.id.image_view_2_1_five);
					camera22OneByTwo.setEnabled(true);

					break;
				case 3:
					TextView camera11TwoByTwo = (TextView)findViewById(R.id.image_view_1_1_six);
					camera11TwoByTwo.setEnabled(true);

					TextView camera21TwoByTwo = (TextView)findViewById(R.id.image_view_1_2_six);
					camera21TwoByTwo.setEnabled(true);

					TextView camera12TwoByTwo = (TextView)findViewById(R.id.image_view_2_1_six);
					camera12TwoByTwo.setEnabled(true);

					TextView camera22TwoByTwo = (TextView)findViewById(R.id.image_view_2_2_six);
					camera22TwoByTwo.setEnabled(true);
					break;
				case 4:
					TextView camera1LeftHotSpot = (TextView)findViewById(R.id.image_view_1_1_left_hotspot);
					camera1LeftHotSpot.setEnabled(true);

					TextView camera2LeftHotSpot = (TextView)findViewById(R.id.image_view_1_2_left_hotspot);
					camera2LeftHotSpot.setEnabled(true);

					TextView camera3LeftHotSpot = (TextView)findViewById(R.id.image_view_2_2_left_hotspot);
					camera3LeftHotSpot.setEnabled(true);
					break;
				case 6:
					TextView camera1TopHotSpot = (TextView)findViewById(R.id.image_view_1_1_top_hotspot);
					camera1TopHotSpot.setEnabled(true);

					TextView camera2TopHotSpot = (TextView)findViewById(R.id.image_view_2_1_top_hotspot);
					camera2TopHotSpot.setEnabled(true);

					TextView camera3TopHotSpot = (TextView)findViewById(R.id.image_view_2_2_top_hotspot);
					camera3TopHotSpot.setEnabled(true);
					break;

			}
		}

		gridController.setCloseButtonOnCameraPlayer();
	}

	private void updateTabletEditState() {

		// Tablet counterpart of updatePhoneEditState. Besides the chooser icons and the name, it
		// locks or unlocks the custom grid controls (Set, the row and column steppers and fields),
		// both chooser panels and the bar that holds them, and hands the cell labels to
		// setHotspotEnabled, which covers every tablet type including custom grids.
		Button btnDone = (Button) findViewById(R.id.btn_done);

		EditText layoutNameEditText;
		layoutNameEditText = (EditText) findViewById(R.id.etTest);

		ImageView oneByOne = (ImageView) findViewById(R.id.iv_grid_one_tablet);

		ImageView twoByTwo = (ImageView) findViewById(R.id.iv_grid_two_tablet);

		ImageView topHotSpot = (ImageView) findViewById(R.id.iv_grid_three_tablet);

		ImageView leftHotSpot = (ImageView) findViewById(R.id.iv_grid_four_tablet);

		ImageView hotSpotFive = (ImageView) findViewById(R.id.iv_grid_five_tablet);

		ImageView hotSpotSeven = (ImageView) findViewById(R.id.iv_grid_six_tablet);

		ImageView hotSpotEight = (ImageView) findViewById(R.id.iv_grid_seven_tablet);

		ImageView hotSpotTwelve = (ImageView) findViewById(R.id.iv_grid_eight_tablet);

		ImageView strechGrid = (ImageView) findViewById(R.id.iv_grid_nine_tablet);

		Button btnSet = (Button) findViewById(R.id.btnSet);

		Button btnDecrRow = (Button) findViewById(R.id.btn_decr_row_grid);

		Button btnIncrRow = (Button) findViewById(R.id.btn_incr_row_grid);

		Button btnDecrCol = (Button) findViewById(R.id.btn_decr_col_grid);

		Button btnIncrCol = (Button) findViewById(R.id.btn_incr_col_grid);

		EditText rowEditText = (EditText) findViewById(R.id.et_custom_row);

		EditText colEditText = (EditText) findViewById(R.id.et_custom_col);

		EditText name = (EditText) findViewById(R.id.etTest);

		RelativeLayout selectViewLayout = (RelativeLayout) findViewById(R.id.rl_select_view_layout);


		RelativeLayout customLayout = (RelativeLayout) findViewById(R.id.custom_layout_types);

		RelativeLayout defaultLayout = (RelativeLayout) findViewById(R.id.bottom_bar_grid_types_tablet);

		if (viewMode == 1) {
			btnDone.setText(this.getText(R.string.btn_edit));

			layoutNameEditText = (EditText) findViewById(R.id.etTest);
			layoutNameEditText.setEnabled(false);
			layoutNameEditText.setInputType(InputType.TYPE_NULL);

			oneByOne.setEnabled(false);
			twoByTwo.setEnabled(false);
			topHotSpot.setEnabled(false);
			leftHotSpot.setEnabled(false);
			hotSpotFive.setEnabled(false);
			hotSpotSeven.setEnabled(false);
			hotSpotEight.setEnabled(false);
			hotSpotTwelve.setEnabled(false);
			strechGrid.setEnabled(false);
			btnSet.setEnabled(false);
			btnDecrRow.setEnabled(false);
			btnIncrRow.setEnabled(false);
			btnDecrCol.setEnabled(false);
			btnIncrCol.setEnabled(false);
			rowEditText.setEnabled(false);
			colEditText.setEnabled(false);
			name.setEnabled(false);

			selectViewLayout.setEnabled(false);
			customLayout.setEnabled(false);
			defaultLayout.setEnabled(false);
			setHotspotEnabled(false);
			// While locked, the panel highlight is reapplied for the current gridType: the custom
			// panel for 13, the preset panel otherwise.
			if(gridType == 13) {
				highlightGridType(R.id.custom_layout_types);
			}else {
				highlightGridType(R.id.rl_select_view_layout);
			}

		} else {

			btnDone.setText(this.getText(R.string.btn_done));

			layoutNameEditText = (EditText) findViewById(R.id.etTest);
			layoutNameEditText.setEnabled(true);
			layoutNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			layoutNameEditText.setSelection(layoutNameEditText.getText().toString().length());

			oneByOne.setEnabled(true);
			twoByTwo.setEnabled(true);
			topHotSpot.setEnabled(true);
			leftHotSpot.setEnabled(true);
			hotSpotFive.setEnabled(true);
			hotSpotSeven.setEnabled(true);
			hotSpotEight.setEnabled(true);
			hotSpotTwelve.setEnabled(true);
			strechGrid.setEnabled(true);
			btnSet.setEnabled(true);
			btnDecrRow.setEnabled(true);
			btnIncrRow.setEnabled(true);
			btnDecrCol.setEnabled(true);
			btnIncrCol.setEnabled(true);
			rowEditText.setEnabled(true);
			colEditText.setEnabled(true);
			name.setEnabled(true);
			selectViewLayout.setEnabled(true);
			customLayout.setEnabled(true);
			defaultLayout.setEnabled(true);
			setHotspotEnabled(true);
		}

		gridController.setCloseButtonOnCameraPlayer();
	}


	private void restoreLayoutPhone() {
		// Discards edits when back is pressed in edit mode. The temp layout's cell count is
		// recorded before setTempLayout, so the final check can start cameras only when the
		// restored layout has more cells. The name field and the stretch icon then follow the
		// controller's layout object.
		gridController.previousLayoutCellCount = gridController.getTempLayout().getGrid().getCellCount();
		gridController.setTempLayout();
		Layout tempLayout = gridController.getLayoutObj();
		EditText et = (EditText) findViewById(R.id.etTest);
		et.setText(tempLayout.getName());
		ImageView oneXOne = (ImageView) findViewById(R.id.iv_grid_one);
		ImageView oneXTwo = (ImageView) findViewById(R.id.iv_grid_three);
		ImageView twoXOne = (ImageView) findViewById(R.id.iv_grid_two);
		ImageView topHotSpot = (ImageView) findViewById(R.id.iv_grid_four);
		ImageView leftHotSpot = (ImageView) findViewById(R.id.iv_grid_five);
		ImageView twoXTwo = (ImageView) findViewById(R.id.iv_grid_six);
		ImageView strechGrid = (ImageView) findViewById(R.id.iv_grid_seven);
		// Aspect ratio 1 means unstretched, the same rule setupPhoneGrid applies to stretchMode.
		if (tempLayout.getGrid().aspectRatio == 1) {
			stretched = false;
			strechGrid.setImageResource(R.drawable.strech);
		} else {
			stretched = true;
			strechGrid.setImageResource(R.drawable.unstrech);
		}

		// Listeners come off the edited grid's cells while gridType still names that grid; once
		// gridType takes layoutStyle, the same call would look up the restored grid's cells
		// instead.
		setPhoneCameraClickable(false);
		gridType = layoutStyle;
		// Same icon-to-resource mapping as setupPhoneGrid, now keyed by the restored style.
		switch(gridType) {
			case 0:
				_selectGridLayout(oneXOne, R.layout.one_x_one);
				break;
			case 1:
				_selectGridLayout(oneXTwo, R.layout.one_x_two);
				break;
			case 2:
				_selectGridLayout(twoXOne, R.layout.two_x_one);
				break;
			case 3:
				_selectGridLayout(twoXTwo, R.layout.two_x_two);
				break;
			case 6:
				_selectGridLayout(topHotSpot, R.layout.top_hot_spot_two);
				break;
			case 4:
				_selectGridLayout(leftHotSpot, R.layout.left_hot_spot_two);
				break;
		}
		setPhoneCameraClickable(true);
		// Camera cells are rebuilt for the new views first. Example: going back from an edited
		// one-by-one grid (1 cell) to a stored two-by-two (4 cells) passes 4 > 1 and starts the
		// added cameras; the opposite direction was handled inside _selectGridLayout, which stops
		// cameras when the count falls.
		gridController.recreateCameraGridUI();
		if(gridController.getTempLayout().getGrid().getCellCount() > gridController.previousLayoutCellCount){
			gridController.startCamerasForLayuotStyleChanged();
		}
	}

	private void restoreLayoutTablet() {
		// Tablet counterpart of restoreLayoutPhone; it also restores custom grids by reading rows
		// and columns from the stored layout.
		gridController.previousLayoutCellCount = gridController.getTempLayout().getGrid().getCellCount();
		gridController.setTempLayout();
		Layout tempLayout = gridController.getLayoutObj();
		EditText et = (EditText) findViewById(R.id.etTest);
		et.setText(tempLayout.getName());
		ImageView oneXOne = (ImageView) findViewById(R.id.iv_grid_one_tablet);
		ImageView twoXTwo = (ImageView) findViewById(R.id.iv_grid_two_tablet);
		ImageView topHotSpot = (ImageView) findViewById(R.id.iv_grid_three_tablet);
		ImageView leftHotSpot = (ImageView) findViewById(R.id.iv_grid_four_tablet);
		ImageView hotSpotFive = (ImageView) findViewById(R.id.iv_grid_five_tablet);
		ImageView hotSpotSeven = (ImageView) findViewById(R.id.iv_grid_six_tablet);
		ImageView hotSpotEight = (ImageView) findViewById(R.id.iv_grid_seven_tablet);
		ImageView hotSpotTwelve = (ImageView) findViewById(R.id.iv_grid_eight_tablet);
		ImageView strechGrid = (ImageView) findViewById(R.id.iv_grid_nine_tablet);
		if (tempLayout.getGrid().aspectRatio == 1) {
			stretched = false;
			strechGrid.setImageResource(R.drawable.strech);
		} else {
			stretched = true;
			strechGrid.setImageResource(R.drawable.unstrech);
		}

		setTabletCameraClickable(false);
		gridType = layoutStyle;
		int row, col, resId;
		switch(gridType) {
			case 0:
				_selectGridLayout(oneXOne, R.layout.one_x_one);
				break;
			case 3:
				_selectGridLayout(twoXTwo, R.layout.two_x_two);
				break;
			case 6:
				_selectGridLayout(topHotSpot, R.layout.top_hot_spot_two);
				break;
			case 4:
				_selectGridLayout(leftHotSpot, R.layout.left_hot_spot_two);
				break;
			case 8:
				_selectGridLayout(hotSpotFive, R.layout.hot_spot_five);
				break;
			case 9:
				_selectGridLayout(hotSpotSeven, R.layout.hot_spot_seven);
				break;
			case 11:
				_selectGridLayout(hotSpotEight, R.layout.left_hot_spot_eight);
				break;
			case 12:
				_selectGridLayout(hotSpotTwelve, R.layout.hot_spot_twelve);
				break;
			case 13:
				// A custom grid's size comes from the stored layout, not the controller; the
				// fields and the controller are then set to match, so setTabletCameraClickable
				// just below, which reads getRows and getCols, sees the restored size. Sizes
				// outside 1-4 inflate nothing.
				row = tempLayout.getGrid().rows;
				col = tempLayout.getGrid().columns;


				resId = findLayoutResId(row, col);

				if(resId != -1) {
					_selectGridLayout(null, resId);
				}

				EditText rowEditText = (EditText) findViewById(R.id.et_custom_row);
				EditText colEditText = (EditText) findViewById(R.id.et_custom_col);
				rowEditText.setText(row + "");
				colEditText.setText(col + "");
				gridController.setRows(row);
				gridController.setCols(col);
				break;
		}
		setTabletCameraClickable(true);
		gridController.recreateCameraGridUI();

		if(gridController.getTempLayout().getGrid().getCellCount() > gridController.previousLayoutCellCount){
			gridController.startCamerasForLayuotStyleChanged();
		}
	}

	final int getSurfaceHeight() {

		// Height of the surface layout in pixels; like any View.getHeight it is 0 until the view
		// has been laid out.
		FrameLayout surfaceViewLayout = (FrameLayout) findViewById(R.id.surfaceViewLayout);
		return surfaceViewLayout.getHeight();
	}

	final int getCameraViewWidth() {

		// Three sevenths of the surface layout width, multiplying before the integer division.
		// Example: width 700 gives 2100 / 7 = 300, and width 701 gives 2103 / 7 = 300.
		FrameLayout surfaceViewLayout = (FrameLayout) findViewById(R.id.surfaceViewLayout);
		return 3*(surfaceViewLayout.getWidth())/7;
	}


	private int findLayoutResId(int row, int col) {

		// Maps a row and column count to its grid resource. Both must be 1 to 4; any other value
		// leaves -1, which every caller tests before inflating. Examples: (2, 3) gives
		// two_x_three, (4, 1) gives four_x_one, (0, 2) and (3, 5) give -1.
		int resId = -1;
		switch(row) {
			case 1:
				switch(col) {
					case 1:
						resId = R.layout.one_x_one;
						break;
					case 2:
						resId = R.layout.one_x_two;
						break;
					case 3:
						resId = R.layout.one_x_three;
						break;
					case 4:
						resId = R.layout.one_x_four;
						break;
				}
				break;
			case 2:
				switch(col) {
					case 1:
						resId = R.layout.two_x_one;
						break;
					case 2:
						resId = R.layout.two_x_two;
						break;
					case 3:
						resId = R.layout.two_x_three;
						break;
					case 4:
						resId = R.layout.two_x_four;
						break;
				}
				break;
			case 3:
				switch(col) {
					case 1:
						resId = R.layout.three_x_one;
						break;
					case 2:
						resId = R.layout.three_x_two;
						break;
					case 3:
						resId = R.layout.three_x_three;
						break;
					case 4:
						resId = R.layout.three_x_four;
						break;
				}
				break;
			case 4:
				switch(col) {
					case 1:
						resId = R.layout.four_x_one;
						break;
					case 2:
						resId = R.layout.four_x_two;
						break;
					case 3:
						resId = R.layout.four_x_three;
						break;
					case 4:
						resId = R.layout.four_x_four;
						break;
				}
				break;
		}

		return resId;
	}

	void scheduleHide(long delay) {
		// Runs HideOverlayTask once, delay milliseconds from now, on a fresh Timer; each call
		// replaces hideTimer and hideTimerTask. The task runs on the Timer's background thread, so
		// any view change it makes has to reach the UI thread some other way.
		hideTimer = new Timer();
		hideTimerTask = new HideOverlayTask(this);
		hideTimer.schedule(hideTimerTask, delay);

	}

	private void handleConfigChange(Configuration newConfig) {

		// Called from onConfigurationChanged only in full screen. Posts the background update,
		// records the new orientation in the application and in the controller, and, while the
		// dialog field holds a dialog, re-registers globalLayoutListener on the surface layout.
		postLayoutUpdate();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);

			gridController.handleGridViewForOrientation(Configuration.ORIENTATION_PORTRAIT);

		} else {

			// Every non-portrait orientation is reported to the application as 0, while the
			// controller gets ORIENTATION_LANDSCAPE.
			MobileCenterApplication.setOrientation(0);

			gridController.handleGridViewForOrientation(Configuration.ORIENTATION_LANDSCAPE);

		}

		orientation = newConfig.orientation;


		if (dialog != null) {
			try {
				// The observer is fetched again each time because an observer can stop being alive
				// after layout changes. Removing first keeps the listener from being registered
				// twice; removeGlobalOnLayoutListener throws IllegalStateException on an observer
				// that is no longer alive, and that is logged and ignored.
				viewTreeObserver = this.findViewById(R.id.surfaceViewLayout).getViewTreeObserver();
				try {
					viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
				}catch(IllegalStateException e) {
					e.printStackTrace();
				}
				viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 *  Changes the previously selected option from the grid type chooser.
	 */
	private void _selectGridLayout(ImageView selectedImageView, int layoutResId) {
		// Swaps the grid shown: clears the container, inflates layoutResId into it, sizes the new
		// cells and moves the selected state to selectedImageView. Callers must set gridType,
		// previousLayoutCellCount and the temp layout style beforehand, since the camera check
		// here compares the temp layout's cell count with previousLayoutCellCount. It reads the
		// static isTabletLayout field rather than calling isTabletLayout(this).
		ViewGroup landscapeGridType = null;
		if (MobileCenterApplication.isTabletLayout) {
			landscapeGridType = (ViewGroup) findViewById(R.id.rl_grid_tablet_landscape);
		} else {
			landscapeGridType = (ViewGroup) findViewById(R.id.rl_grid_landscape);
		}
		// Skipped on the first call, while currentLayoutRes is still -1 and the container is
		// empty. Otherwise the old cells go and, when the new grid has fewer cells, for example 4
		// down to 1, cameras are stopped; growth is left to callers, which start cameras after
		// recreating the camera grid UI.
		if (currentLayoutRes != -1) {
			landscapeGridType.removeAllViews();
			if(gridController.getTempLayout().getGrid().getCellCount() < gridController.previousLayoutCellCount){
				gridController.stopCamerasForLayuotStyleChanged();
			}
		}

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing the container as root attaches the inflated views to it.
		inflater.inflate(layoutResId, landscapeGridType);

		// Must follow the inflation so the controller sizes cell views that already exist.
		gridController.setDimensionsForCells();


		currentLayoutRes = layoutResId;

		// A null icon, as custom grids pass, deselects the previous icon and leaves none selected.
		if (selectedGridView != null) {
			selectedGridView.setSelected(false);
		}
		if (selectedImageView != null) {
			selectedImageView.setSelected(true);
		}
		selectedGridView = selectedImageView;

	}

	private void setHotspotEnabled(boolean b) {
		// Enables or disables the cell labels of the inflated grid, chosen by layoutStyle with the
		// same ids mapCameraIds uses. Style 13 finds its concrete grid from rows and columns, so
		// those must describe the grid that is currently inflated.
		switch (layoutStyle) {
			case 0:
				TextView camera11OneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
				camera11OneByOne.setEnabled(b);
				break;
			case 3:
				TextView camera11TwoByTwo = (TextView)findViewById(R.id.image_view_1_1_six);
				camera11TwoByTwo.setEnabled(b);

				TextView camera21TwoByTwo = (TextView)findViewById(R.id.image_view_1_2_six);
				camera21TwoByTwo.setEnabled(b);

				TextView camera12TwoByTwo = (TextView)findViewById(R.id.image_view_2_1_six);
				camera12TwoByTwo.setEnabled(b);

				TextView camera22TwoByTwo = (TextView)findViewById(R.id.image_view_2_2_six);
				camera22TwoByTwo.setEnabled(b);
				break;
			case 4:
				TextView camera1LeftHotSpot = (TextView)findViewById(R.id.image_view_1_1_left_hotspot);
				camera1LeftHotSpot.setEnabled(b);

				TextView camera2LeftHotSpot = (TextView)findViewById(R.id.image_view_1_2_left_hotspot);
				camera2LeftHotSpot.setEnabled(b);

				TextView camera3LeftHotSpot = (TextView)findViewById(R.id.image_view_2_2_left_hotspot);
				camera3LeftHotSpot.setEnabled(b);
				break;
			case 6:
				TextView camera1TopHotSpot = (TextView)findViewById(R.id.image_view_1_1_top_hotspot);
				camera1TopHotSpot.setEnabled(b);

				TextView camera2TopHotSpot = (TextView)findViewById(R.id.image_view_2_1_top_hotspot);
				camera2TopHotSpot.setEnabled(b);

				TextView camera3TopHotSpot = (TextView)findViewById(R.id.image_view_2_2_top_hotspot);
				camera3TopHotSpot.setEnabled(b);
				break;
			case 8:
				TextView tv0Hotspot5 = (TextView)findViewById(R.id.image_view_0_hotspot_5);
				tv0Hotspot5.setEnabled(b);

				TextView tv1Hotspot5 = (TextView)findViewById(R.id.image_view_1_hotspot_5);
				tv1Hotspot5.setEnabled(b);

				TextView tv2Hotspot5 = (TextView)findViewById(R.id.image_view_2_hotspot_5);
				tv2Hotspot5.setEnabled(b);

				TextView tv3Hotspot5 = (TextView)findViewById(R.id.image_view_3_hotspot_5);
				tv3Hotspot5.setEnabled(b);

				TextView tv4Hotspot5 = (TextView)findViewById(R.id.image_view_4_hotspot_5);
				tv4Hotspot5.setEnabled(b);

				TextView tv5Hotspot5 = (TextView)findViewById(R.id.image_view_5_hotspot_5);
				tv5Hotspot5.setEnabled(b);
				break;
			case 9:
				TextView tv0Hotspot7 = (TextView)findViewById(R.id.image_view_0_hotspot_7);
				tv0Hotspot7.setEnabled(b);

				TextView tv1Hotspot7 = (TextView)findViewById(R.id.image_view_1_hotspot_7);
				tv1Hotspot7.setEnabled(b);

				TextView tv2Hotspot7 = (TextView)findViewById(R.id.image_view_2_hotspot_7);
				tv2Hotspot7.setEnabled(b);

				TextView tv3Hotspot7 = (TextView)findViewById(R.id.image_view_3_hotspot_7);
				tv3Hotspot7.setEnabled(b);

				TextView tv4Hotspot7 = (TextView)findViewById(R.id.image_view_4_hotspot_7);
				tv4Hotspot7.setEnabled(b);

				TextView tv5Hotspot7 = (TextView)findViewById(R.id.image_view_5_hotspot_7);
				tv5Hotspot7.setEnabled(b);

				TextView tv6Hotspot7 = (TextView)findViewById(R.id.image_view_6_hotspot_7);
				tv6Hotspot7.setEnabled(b);

				TextView tv7Hotspot7 = (TextView)findViewById(R.id.image_view_7_hotspot_7);
				tv7Hotspot7.setEnabled(b);
				break;
			case 11:
				TextView tv0Hotspot8 = (TextView)findViewById(R.id.image_view_0_hotspot_8);
				tv0Hotspot8.setEnabled(b);

				TextView tv1Hotspot8 = (TextView)findViewById(R.id.image_view_1_hotspot_8);
				tv1Hotspot8.setEnabled(b);

				TextView tv2Hotspot8 = (TextView)findViewById(R.id.image_view_2_hotspot_8);
				tv2Hotspot8.setEnabled(b);

				TextView tv3Hotspot8 = (TextView)findViewById(R.id.image_view_3_hotspot_8);
				tv3Hotspot8.setEnabled(b);

				TextView tv4Hotspot8 = (TextView)findViewById(R.id.image_view_4_hotspot_8);
				tv4Hotspot8.setEnabled(b);

				TextView tv5Hotspot8 = (TextView)findViewById(R.id.image_view_5_hotspot_8);
				tv5Hotspot8.setEnabled(b);

				TextView tv6Hotspot8 = (TextView)findViewById(R.id.image_view_6_hotspot_8);
				tv6Hotspot8.setEnabled(b);

				TextView tv7Hotspot8 = (TextView)findViewById(R.id.image_view_7_hotspot_8);
				tv7Hotspot8.setEnabled(b);

				TextView tv8Hotspot8 = (TextView)findViewById(R.id.image_view_8_hotspot_8);
				tv8Hotspot8.setEnabled(b);
				break;
			case 12:
				TextView tv0Hotspot12 = (TextView)findViewById(R.id.image_view_0_hotspot_12);
				tv0Hotspot12.setEnabled(b);

				TextView tv1Hotspot12 = (TextView)findViewById(R.id.image_view_1_hotspot_12);
				tv1Hotspot12.setEnabled(b);

				TextView tv2Hotspot12 = (TextView)findViewById(R.id.image_view_2_hotspot_12);
				tv2Hotspot12.setEnabled(b);

				TextView tv3Hotspot12 = (TextView)findViewById(R.id.image_view_3_hotspot_12);
				tv3Hotspot12.setEnabled(b);

				TextView tv4Hotspot12 = (TextView)findViewById(R.id.image_view_4_hotspot_12);
				tv4Hotspot12.setEnabled(b);

				TextView tv5Hotspot12 = (TextView)findViewById(R.id.image_view_5_hotspot_12);
				tv5Hotspot12.setEnabled(b);

				TextView tv6Hotspot12 = (TextView)findViewById(R.id.image_view_6_hotspot_12);
				tv6Hotspot12.setEnabled(b);

				TextView tv7Hotspot12 = (TextView)findViewById(R.id.image_view_7_hotspot_12);
				tv7Hotspot12.setEnabled(b);

				TextView tv8Hotspot12 = (TextView)findViewById(R.id.image_view_8_hotspot_12);
				tv8Hotspot12.setEnabled(b);

				TextView tv9Hotspot12 = (TextView)findViewById(R.id.image_view_9_hotspot_12);
				tv9Hotspot12.setEnabled(b);

				TextView tv10Hotspot12 = (TextView)findViewById(R.id.image_view_10_hotspot_12);
				tv10Hotspot12.setEnabled(b);

				TextView tv11Hotspot12 = (TextView)findViewById(R.id.image_view_11_hotspot_12);
				tv11Hotspot12.setEnabled(b);

				TextView tv12Hotspot12 = (TextView)findViewById(R.id.image_view_12_hotspot_12);
				tv12Hotspot12.setEnabled(b);
				break;


			case 13:

				// Unlike setTabletCameraClickable and mapCameraIds, which use getRows and getCols,
				// this branch reads the size from the controller's layout object.
				Layout currentLayout = gridController.getLayoutObj();

				int resId = findLayoutResId(currentLayout.getGrid().rows, currentLayout.getGrid().columns);


				// The switch works on resource ids because findLayoutResId returns the same
				// R.layout constants used as labels; -1 matches no label and changes nothing.
				switch(resId) {

					case R.layout.one_x_one:
						camera11OneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
						camera11OneByOne.setEnabled(b);
						break;

					case R.layout.two_x_two:
						camera11TwoByTwo = (TextView)findViewById(R.id.image_view_1_1_six);
						camera11TwoByTwo.setEnabled(b);

						camera21TwoByTwo = (TextView)findViewById(R.id.image_view_1_2_six);
						camera21TwoByTwo.setEnabled(b);

						camera12TwoByTwo = (TextView)findViewById(R.id.image_view_2_1_six);
						camera12TwoByTwo.setEnabled(b);

						camera22TwoByTwo = (TextView)findViewById(R.id.image_view_2_2_six);
						camera22TwoByTwo.setEnabled(b);

						break;

					case R.layout.one_x_two:
						TextView oneXTwo1 = (TextView)findViewById(R.id.image_view_1_1_two);
						oneXTwo1.setEnabled(b);

						TextView oneXTwo2 = (TextView)findViewById(R.id.image_view_1_2_two);
						oneXTwo2.setEnabled(b);
						break;

					case R.layout.two_x_one:
						TextView twoXOne1 = (TextView)findViewById(R.id.image_view_1_1_five);
						twoXOne1.setEnabled(b);

						TextView twoXOne2 = (TextView)findViewById(R.id.image_view_2_1_five);
						twoXOne2.setEnabled(b);
						break;

					case R.layout.one_x_four:
						TextView tviq1 = (TextView)findViewById(R.id.image_view_1_1_four);
						tviq1.setEnabled(b);

						TextView tviq2 = (TextView)findViewById(R.id.image_view_1_2_four);
						tviq2.setEnabled(b);

						TextView tviq3 = (TextView)findViewById(R.id.image_view_1_3_four);
						tviq3.setEnabled(b);

						TextView tviq4 = (TextView)findViewById(R.id.image_view_1_4_four);
						tviq4.setEnabled(b);
						break;

					case R.layout.one_x_three:
						TextView tvr1 = (TextView)findViewById(R.id.image_view_1_1_three);
						tvr1.setEnabled(b);

						TextView tvr2 = (TextView)findViewById(R.id.image_view_1_2_three);
						tvr2.setEnabled(b);

						TextView tvr3 = (TextView)findViewById(R.id.image_view_1_3_three);
						tvr3.setEnabled(b);
						break;

					case R.layout.two_x_four:
						TextView tvs1 = (TextView)findViewById(R.id.image_view_1_1_eight);
						tvs1.setEnabled(b);

						TextView tvs2 = (TextView)findViewById(R.id.image_view_1_2_eight);
						tvs2.setEnabled(b);

						TextView tvs3 = (TextView)findViewById(R.id.image_view_1_3_eight);
						tvs3.setEnabled(b);

						TextView tvs4 = (TextView)findViewById(R.id.image_view_1_4_eight);
						tvs4.setEnabled(b);

						TextView tvs5 = (TextView)findViewById(R.id.image_view_2_1_eight);
						tvs5.setEnabled(b);

						TextView tvs6 = (TextView)findViewById(R.id.image_view_2_2_eight);
						tvs6.setEnabled(b);

						TextView tvs7 = (TextView)findViewById(R.id.image_view_2_3_eight);
						tvs7.setEnabled(b);

						TextView tvs8 = (TextView)findViewById(R.id.image_view_2_4_eight);
						tvs8.setEnabled(b);
						break;

					case R.layout.two_x_three:
						TextView tvt1 = (TextView)findViewById(R.id.image_view_1_1_seven);
						tvt1.setEnabled(b);

						TextView tvt2 = (TextView)findViewById(R.id.image_view_1_2_seven);
						tvt2.setEnabled(b);

						TextView tvt3 = (TextView)findViewById(R.id.image_view_1_3_seven);
						tvt3.setEnabled(b);

						TextView tvt4 = (TextView)findViewById(R.id.image_view_2_1_seven);
						tvt4.setEnabled(b);

						TextView tvt5 = (TextView)findViewById(R.id.image_view_2_2_seven);
						tvt5.setEnabled(b);

						TextView tvt6 = (TextView)findViewById(R.id.image_view_2_3_seven);
						tvt6.setEnabled(b);
						break;

					case R.layout.three_x_one:
						TextView tvu1 = (TextView)findViewById(R.id.image_view_1_1_nine);
						tvu1.setEnabled(b);

						TextView tvu2 = (TextView)findViewById(R.id.image_view_2_1_nine);
						tvu2.setEnabled(b);

						TextView tvu3 = (TextView)findViewById(R.id.image_view_3_1_nine);
						tvu3.setEnabled(b);
						break;

					case R.layout.four_x_one:
						TextView tvv1 = (TextView)findViewById(R.id.image_view_1_1_thirteen);
						tvv1.setEnabled(b);

						TextView tvv2 = (TextView)findViewById(R.id.image_view_2_1_thirteen);
						tvv2.setEnabled(b);

						TextView tvv3 = (TextView)findViewById(R.id.image_view_3_1_thirteen);
						tvv3.setEnabled(b);

						TextView tvv4 = (TextView)findViewById(R.id.image_view_4_1_thirteen);
						tvv4.setEnabled(b);
						break;

					case R.layout.three_x_two:
						TextView tvx1 = (TextView)findViewById(R.id.image_view_1_1_ten);
						tvx1.setEnabled(b);

						TextView tvx2 = (TextView)findViewById(R.id.image_view_1_2_ten);
						tvx2.setEnabled(b);

						TextView tvx3 = (TextView)findViewById(R.id.image_view_2_1_ten);
						tvx3.setEnabled(b);

						TextView tvx4 = (TextView)findViewById(R.id.image_view_2_2_ten);
						tvx4.setEnabled(b);

						TextView tvx5 = (TextView)findViewById(R.id.image_view_3_1_ten);
						tvx5.setEnabled(b);

						TextView tvx6 = (TextView)findViewById(R.id.image_view_3_2_ten);
						tvx6.setEnabled(b);
						break;

					case R.layout.three_x_three:
						TextView tvy1 = (TextView)findViewById(R.id.image_view_1_1_eleven);
						tvy1.setEnabled(b);

						TextView tvy2 = (TextView)findViewById(R.id.image_view_1_2_eleven);
						tvy2.setEnabled(b);

						TextView tvy3 = (TextView)findViewById(R.id.image_view_1_3_eleven);
						tvy3.setEnabled(b);

						TextView tvy4 = (TextView)findViewById(R.id.image_view_2_1_eleven);
						tvy4.setEnabled(b);

						TextView tvy5 = (TextView)findViewById(R.id.image_view_2_2_eleven);
						tvy5.setEnabled(b);

						TextView tvy6 = (TextView)findViewById(R.id.image_view_2_3_eleven);
						tvy6.setEnabled(b);

						TextView tvy7 = (TextView)findViewById(R.id.image_view_3_1_eleven);
						tvy7.setEnabled(b);

						TextView tvy8 = (TextView)findViewById(R.id.image_view_3_2_eleven);
						tvy8.setEnabled(b);

						TextView tvy9 = (TextView)findViewById(R.id.image_view_3_3_eleven);
						tvy9.setEnabled(b);
						break;

					case R.layout.three_x_four:
						TextView tvz1 = (TextView)findViewById(R.id.image_view_1_1_twelve);
						tvz1.setEnabled(b);

						TextView tvz2 = (TextView)findViewById(R.id.image_view_1_2_twelve);
						tvz2.setEnabled(b);

						TextView tvz3 = (TextView)findViewById(R.id.image_view_1_3_twelve);
						tvz3.setEnabled(b);

						TextView tvz4 = (TextView)findViewById(R.id.image_view_1_4_twelve);
						tvz4.setEnabled(b);

						TextView tvz5 = (TextView)findViewById(R.id.image_view_2_1_twelve);
						tvz5.setEnabled(b);

						TextView tvz6 = (TextView)findViewById(R.id.image_view_2_2_twelve);
						tvz6.setEnabled(b);

						TextView tvz7 = (TextView)findViewById(R.id.image_view_2_3_twelve);
						tvz7.setEnabled(b);

						TextView tvz8 = (TextView)findViewById(R.id.image_view_2_4_twelve);
						tvz8.setEnabled(b);

						TextView tvz9 = (TextView)findViewById(R.id.image_view_3_1_twelve);
						tvz9.setEnabled(b);

						TextView tvz10 = (TextView)findViewById(R.id.image_view_3_2_twelve);
						tvz10.setEnabled(b);

						TextView tvz11 = (TextView)findViewById(R.id.image_view_3_3_twelve);
						tvz11.setEnabled(b);

						TextView tvz12 = (TextView)findViewById(R.id.image_view_3_4_twelve);
						tvz12.setEnabled(b);
						break;

					case R.layout.four_x_two:
						TextView tva1 = (TextView)findViewById(R.id.image_view_1_1_fourteen);
						tva1.setEnabled(b);

						TextView tva2 = (TextView)findViewById(R.id.image_view_1_2_fourteen);
						tva2.setEnabled(b);

						TextView tva3 = (TextView)findViewById(R.id.image_view_2_1_fourteen);
						tva3.setEnabled(b);

						TextView tva4 = (TextView)findViewById(R.id.image_view_2_2_fourteen);
						tva4.setEnabled(b);

						TextView tva5 = (TextView)findViewById(R.id.image_view_3_1_fourteen);
						tva5.setEnabled(b);

						TextView tva6 = (TextView)findViewById(R.id.image_view_3_2_fourteen);
						tva6.setEnabled(b);

						TextView tva7 = (TextView)findViewById(R.id.image_view_4_1_fourteen);
						tva7.setEnabled(b);

						TextView tva8 = (TextView)findViewById(R.id.image_view_4_2_fourteen);
						tva8.setEnabled(b);
						break;

					case R.layout.four_x_three:
						TextView tvb1 = (TextView)findViewById(R.id.image_view_1_1_fifteen);
						tvb1.setEnabled(b);

						TextView tvb2 = (TextView)findViewById(R.id.image_view_1_2_fifteen);
						tvb2.setEnabled(b);

						TextView tvb3 = (TextView)findViewById(R.id.image_view_1_3_fifteen);
						tvb3.setEnabled(b);

						TextView tvb4 = (TextView)findViewById(R.id.image_view_2_1_fifteen);
						tvb4.setEnabled(b);

						TextView tvb5 = (TextView)findViewById(R.id.image_view_2_2_fifteen);
						tvb5.setEnabled(b);

						TextView tvb6 = (TextView)findViewById(R.id.image_view_2_3_fifteen);
						tvb6.setEnabled(b);

						TextView tvb7 = (TextView)findViewById(R.id.image_view_3_1_fifteen);
						tvb7.setEnabled(b);

						TextView tvb8 = (TextView)findViewById(R.id.image_view_3_2_fifteen);
						tvb8.setEnabled(b);

						TextView tvb9 = (TextView)findViewById(R.id.image_view_3_3_fifteen);
						tvb9.setEnabled(b);

						TextView tvb10 = (TextView)findViewById(R.id.image_view_4_1_fifteen);
						tvb10.setEnabled(b);

						TextView tvb11 = (TextView)findViewById(R.id.image_view_4_2_fifteen);
						tvb11.setEnabled(b);

						TextView tvb12 = (TextView)findViewById(R.id.image_view_4_3_fifteen);
						tvb12.setEnabled(b);
						break;

					case R.layout.four_x_four:
						TextView tvc1 = (TextView)findViewById(R.id.image_view_1_1_sixteen);
						tvc1.setEnabled(b);

						TextView tvc2 = (TextView)findViewById(R.id.image_view_1_2_sixteen);
						tvc2.setEnabled(b);

						TextView tvc3 = (TextView)findViewById(R.id.image_view_1_3_sixteen);
						tvc3.setEnabled(b);

						TextView tvc4 = (TextView)findViewById(R.id.image_view_1_4_sixteen);
						tvc4.setEnabled(b);

						TextView tvc5 = (TextView)findViewById(R.id.image_view_2_1_sixteen);
						tvc5.setEnabled(b);

						TextView tvc6 = (TextView)findViewById(R.id.image_view_2_2_sixteen);
						tvc6.setEnabled(b);

						TextView tvc7 = (TextView)findViewById(R.id.image_view_2_3_sixteen);
						tvc7.setEnabled(b);

						TextView tvc8 = (TextView)findViewById(R.id.image_view_2_4_sixteen);
						tvc8.setEnabled(b);

						TextView tvc9 = (TextView)findViewById(R.id.image_view_3_1_sixteen);
						tvc9.setEnabled(b);

						TextView tvc10 = (TextView)findViewById(R.id.image_view_3_2_sixteen);
						tvc10.setEnabled(b);

						TextView tvc11 = (TextView)findViewById(R.id.image_view_3_3_sixteen);
						tvc11.setEnabled(b);

						TextView tvc12 = (TextView)findViewById(R.id.image_view_3_4_sixteen);
						tvc12.setEnabled(b);

						TextView tvc13 = (TextView)findViewById(R.id.image_view_4_1_sixteen);
						tvc13.setEnabled(b);

						TextView tvc14 = (TextView)findViewById(R.id.image_view_4_2_sixteen);
						tvc14.setEnabled(b);

						TextView tvc15 = (TextView)findViewById(R.id.image_view_4_3_sixteen);
						tvc15.setEnabled(b);

						TextView tvc16 = (TextView)findViewById(R.id.image_view_4_4_sixteen);
						tvc16.setEnabled(b);
						break;

				}
				break;
		}
	}

	private void setPhoneCameraClickable(boolean b) {
		// Sets the controller as click listener on every cell label of the current phone grid when
		// b is true, and clears them with a null listener when false. It is keyed by gridType, so
		// callers detach before changing gridType and attach after inflating the new grid.
		GridController clickListener = null;
		if(b) {
			clickListener = gridController;
		}

		// Covers the phone types 0, 1, 2, 3, 4 and 6; any other value touches no view.
		switch(gridType) {
			case 0:
				TextView tvOneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
				tvOneByOne.setOnClickListener(clickListener);

				break;

			case 1:
				TextView tvOneByTwo1 = (TextView)findViewById(R.id.image_view_1_1_two);
				tvOneByTwo1.setOnClickListener(clickListener);

				TextView tvOneByTwo2 = (TextView)findViewById(R.id.image_view_1_2_two);
				tvOneByTwo2.setOnClickListener(clickListener);

				break;

			case 2:
				TextView tvTwoByOne1 = (TextView)findViewById(R.id.image_view_1_1_five);
				tvTwoByOne1.setOnClickListener(clickListener);

				TextView tvTwoByOne2 = (TextView)findViewById(R.id.image_view_2_1_five);
				tvTwoByOne2.setOnClickListener(clickListener);

				break;

			case 3:
				TextView tvTwoByTwo1 = (TextView)findViewById(R.id.image_view_1_1_six);
				tvTwoByTwo1.setOnClickListener(clickListener);

				TextView tvTwoByTwo2 = (TextView)findViewById(R.id.image_view_1_2_six);
				tvTwoByTwo2.setOnClickListener(clickListener);

				TextView tvTwoByTwo3 = (TextView)findViewById(R.id.image_view_2_1_six);
				tvTwoByTwo3.setOnClickListener(clickListener);

				TextView tvTwoByTwo4 = (TextView)findViewById(R.id.image_view_2_2_six);
				tvTwoByTwo4.setOnClickListener(clickListener);

				break;

			case 4:
				TextView tvLeftHotSpot1 = (TextView)findViewById(R.id.image_view_1_1_left_hotspot);
				tvLeftHotSpot1.setOnClickListener(clickListener);

				TextView tvLeftHotSpot2 = (TextView)findViewById(R.id.image_view_1_2_left_hotspot);
				tvLeftHotSpot2.setOnClickListener(clickListener);

				TextView tvLeftHotSpot3 = (TextView)findViewById(R.id.image_view_2_2_left_hotspot);
				tvLeftHotSpot3.setOnClickListener(clickListener);

				break;

			case 6:
				TextView tvTopHotSpot1 = (TextView)findViewById(R.id.image_view_1_1_top_hotspot);
				tvTopHotSpot1.setOnClickListener(clickListener);

				TextView tvTopHotSpot2 = (TextView)findViewById(R.id.image_view_2_1_top_hotspot);
				tvTopHotSpot2.setOnClickListener(clickListener);

				TextView tvTopHotSpot3 = (TextView)findViewById(R.id.image_view_2_2_top_hotspot);
				tvTopHotSpot3.setOnClickListener(clickListener);


				break;
		}

	}

	private void setTabletCameraClickable(boolean b) {
		// Tablet counterpart of setPhoneCameraClickable, covering the tablet types and custom
		// grids; as there, a null listener detaches.
		GridController clickListener = null;
		if(b) {
			clickListener = gridController;
		}
		switch(gridType) {
			case 0:
				TextView tvOneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
				tvOneByOne.setOnClickListener(clickListener);

				break;

			case 3:
				TextView tvTwoByTwo1 = (TextView)findViewById(R.id.image_view_1_1_six);
				tvTwoByTwo1.setOnClickListener(clickListener);

				TextView tvTwoByTwo2 = (TextView)findViewById(R.id.image_view_1_2_six);
				tvTwoByTwo2.setOnClickListener(clickListener);

				TextView tvTwoByTwo3 = (TextView)findViewById(R.id.image_view_2_1_six);
				tvTwoByTwo3.setOnClickListener(clickListener);

				TextView tvTwoByTwo4 = (TextView)findViewById(R.id.image_view_2_2_six);
				tvTwoByTwo4.setOnClickListener(clickListener);

				break;

			case 4:
				TextView tvLeftHotSpot1 = (TextView)findViewById(R.id.image_view_1_1_left_hotspot);
				tvLeftHotSpot1.setOnClickListener(clickListener);

				TextView tvLeftHotSpot2 = (TextView)findViewById(R.id.image_view_1_2_left_hotspot);
				tvLeftHotSpot2.setOnClickListener(clickListener);

				TextView tvLeftHotSpot3 = (TextView)findViewById(R.id.image_view_2_2_left_hotspot);
				tvLeftHotSpot3.setOnClickListener(clickListener);

				break;

			case 6:
				TextView tvTopHotSpot1 = (TextView)findViewById(R.id.image_view_1_1_top_hotspot);
				tvTopHotSpot1.setOnClickListener(clickListener);

				TextView tvTopHotSpot2 = (TextView)findViewById(R.id.image_view_2_1_top_hotspot);
				tvTopHotSpot2.setOnClickListener(clickListener);

				TextView tvTopHotSpot3 = (TextView)findViewById(R.id.image_view_2_2_top_hotspot);
				tvTopHotSpot3.setOnClickListener(clickListener);


				break;
			case 8:
				TextView tv0Hotspot5 = (TextView)findViewById(R.id.image_view_0_hotspot_5);
				tv0Hotspot5.setOnClickListener(clickListener);

				TextView tv1Hotspot5 = (TextView)findViewById(R.id.image_view_1_hotspot_5);
				tv1Hotspot5.setOnClickListener(clickListener);

				TextView tv2Hotspot5 = (TextView)findViewById(R.id.image_view_2_hotspot_5);
				tv2Hotspot5.setOnClickListener(clickListener);

				TextView tv3Hotspot5 = (TextView)findViewById(R.id.image_view_3_hotspot_5);
				tv3Hotspot5.setOnClickListener(clickListener);

				TextView tv4Hotspot5 = (TextView)findViewById(R.id.image_view_4_hotspot_5);
				tv4Hotspot5.setOnClickListener(clickListener);

				TextView tv5Hotspot5 = (TextView)findViewById(R.id.image_view_5_hotspot_5);
				tv5Hotspot5.setOnClickListener(clickListener);

				break;
			case 9:
				TextView tv0Hotspot7 = (TextView)findViewById(R.id.image_view_0_hotspot_7);
				tv0Hotspot7.setOnClickListener(clickListener);

				TextView tv1Hotspot7 = (TextView)findViewById(R.id.image_view_1_hotspot_7);
				tv1Hotspot7.setOnClickListener(clickListener);

				TextView tv2Hotspot7 = (TextView)findViewById(R.id.image_view_2_hotspot_7);
				tv2Hotspot7.setOnClickListener(clickListener);

				TextView tv3Hotspot7 = (TextView)findViewById(R.id.image_view_3_hotspot_7);
				tv3Hotspot7.setOnClickListener(clickListener);

				TextView tv4Hotspot7 = (TextView)findViewById(R.id.image_view_4_hotspot_7);
				tv4Hotspot7.setOnClickListener(clickListener);

				TextView tv5Hotspot7 = (TextView)findViewById(R.id.image_view_5_hotspot_7);
				tv5Hotspot7.setOnClickListener(clickListener);

				TextView tv6Hotspot7 = (TextView)findViewById(R.id.image_view_6_hotspot_7);
				tv6Hotspot7.setOnClickListener(clickListener);

				TextView tv7Hotspot7 = (TextView)findViewById(R.id.image_view_7_hotspot_7);
				tv7Hotspot7.setOnClickListener(clickListener);

				break;
			case 11:
				TextView tv0Hotspot8 = (TextView)findViewById(R.id.image_view_0_hotspot_8);
				tv0Hotspot8.setOnClickListener(clickListener);

				TextView tv1Hotspot8 = (TextView)findViewById(R.id.image_view_1_hotspot_8);
				tv1Hotspot8.setOnClickListener(clickListener);

				TextView tv2Hotspot8 = (TextView)findViewById(R.id.image_view_2_hotspot_8);
				tv2Hotspot8.setOnClickListener(clickListener);

				TextView tv3Hotspot8 = (TextView)findViewById(R.id.image_view_3_hotspot_8);
				tv3Hotspot8.setOnClickListener(clickListener);

				TextView tv4Hotspot8 = (TextView)findViewById(R.id.image_view_4_hotspot_8);
				tv4Hotspot8.setOnClickListener(clickListener);

				TextView tv5Hotspot8 = (TextView)findViewById(R.id.image_view_5_hotspot_8);
				tv5Hotspot8.setOnClickListener(clickListener);

				TextView tv6Hotspot8 = (TextView)findViewById(R.id.image_view_6_hotspot_8);
				tv6Hotspot8.setOnClickListener(clickListener);

				TextView tv7Hotspot8 = (TextView)findViewById(R.id.image_view_7_hotspot_8);
				tv7Hotspot8.setOnClickListener(clickListener);

				TextView tv8Hotspot8 = (TextView)findViewById(R.id.image_view_8_hotspot_8);
				tv8Hotspot8.setOnClickListener(clickListener);

				break;
			case 12:
				TextView tv0Hotspot12 = (TextView)findViewById(R.id.image_view_0_hotspot_12);
				tv0Hotspot12.setOnClickListener(clickListener);

				TextView tv1Hotspot12 = (TextView)findViewById(R.id.image_view_1_hotspot_12);
				tv1Hotspot12.setOnClickListener(clickListener);

				TextView tv2Hotspot12 = (TextView)findViewById(R.id.image_view_2_hotspot_12);
				tv2Hotspot12.setOnClickListener(clickListener);

				TextView tv3Hotspot12 = (TextView)findViewById(R.id.image_view_3_hotspot_12);
				tv3Hotspot12.setOnClickListener(clickListener);

				TextView tv4Hotspot12 = (TextView)findViewById(R.id.image_view_4_hotspot_12);
				tv4Hotspot12.setOnClickListener(clickListener);

				TextView tv5Hotspot12 = (TextView)findViewById(R.id.image_view_5_hotspot_12);
				tv5Hotspot12.setOnClickListener(clickListener);

				TextView tv6Hotspot12 = (TextView)findViewById(R.id.image_view_6_hotspot_12);
				tv6Hotspot12.setOnClickListener(clickListener);

				TextView tv7Hotspot12 = (TextView)findViewById(R.id.image_view_7_hotspot_12);
				tv7Hotspot12.setOnClickListener(clickListener);

				TextView tv8Hotspot12 = (TextView)findViewById(R.id.image_view_8_hotspot_12);
				tv8Hotspot12.setOnClickListener(clickListener);

				TextView tv9Hotspot12 = (TextView)findViewById(R.id.image_view_9_hotspot_12);
				tv9Hotspot12.setOnClickListener(clickListener);

				TextView tv10Hotspot12 = (TextView)findViewById(R.id.image_view_10_hotspot_12);
				tv10Hotspot12.setOnClickListener(clickListener);

				TextView tv11Hotspot12 = (TextView)findViewById(R.id.image_view_11_hotspot_12);
				tv11Hotspot12.setOnClickListener(clickListener);

				TextView tv12Hotspot12 = (TextView)findViewById(R.id.image_view_12_hotspot_12);
				tv12Hotspot12.setOnClickListener(clickListener);

				break;


			case 13:

				// For a custom grid the controller's rows and columns must already describe the
				// inflated grid; applyCustomGrid and restoreLayoutTablet set them before
				// attaching. Example: rows 2 and cols 4 wire the eight _eight labels.
				int resId = findLayoutResId(gridController.getRows(), gridController.getCols());

				if(resId != -1) {
					switch(resId) {

						case R.layout.one_x_one:
							TextView tvOneByOneNxMOneByOne = (TextView)findViewById(R.id.image_view_1_1_one);
							tvOneByOneNxMOneByOne.setOnClickListener(clickListener);

							break;

						case R.layout.two_x_two:
							TextView tvTwoByTwoNxM1 = (TextView)findViewById(R.id.image_view_1_1_six);
							tvTwoByTwoNxM1.setOnClickListener(clickListener);

							TextView tvTwoByTwoNxM2 = (TextView)findViewById(R.id.image_view_1_2_six);
							tvTwoByTwoNxM2.setOnClickListener(clickListener);

							TextView tvTwoByTwoNxM3 = (TextView)findViewById(R.id.image_view_2_1_six);
							tvTwoByTwoNxM3.setOnClickListener(clickListener);

							TextView tvTwoByTwoNxM4 = (TextView)findViewById(R.id.image_view_2_2_six);
							tvTwoByTwoNxM4.setOnClickListener(clickListener);

							break;

						case R.layout.one_x_two:
							TextView tvOneByTwo1 = (TextView)findViewById(R.id.image_view_1_1_two);
							tvOneByTwo1.setOnClickListener(clickListener);

							TextView tvOneByTwo2 = (TextView)findViewById(R.id.image_view_1_2_two);
							tvOneByTwo2.setOnClickListener(clickListener);

							break;

						case R.layout.two_x_one:
							TextView tvTwoByOne1 = (TextView)findViewById(R.id.image_view_1_1_five);
							tvTwoByOne1.setOnClickListener(clickListener);

							TextView tvTwoByOne2 = (TextView)findViewById(R.id.image_view_2_1_five);
							tvTwoByOne2.setOnClickListener(clickListener);

							break;

						case R.layout.one_x_four:
							TextView tviq1 = (TextView)findViewById(R.id.image_view_1_1_four);
							tviq1.setOnClickListener(clickListener);

							TextView tviq2 = (TextView)findViewById(R.id.image_view_1_2_four);
							tviq2.setOnClickListener(clickListener);

							TextView tviq3 = (TextView)findViewById(R.id.image_view_1_3_four);
							tviq3.setOnClickListener(clickListener);

							TextView tviq4 = (TextView)findViewById(R.id.image_view_1_4_four);
							tviq4.setOnClickListener(clickListener);
							break;

						case R.layout.one_x_three:
							TextView tvr1 = (TextView)findViewById(R.id.image_view_1_1_three);
							tvr1.setOnClickListener(clickListener);

							TextView tvr2 = (TextView)findViewById(R.id.image_view_1_2_three);
							tvr2.setOnClickListener(clickListener);

							TextView tvr3 = (TextView)findViewById(R.id.image_view_1_3_three);
							tvr3.setOnClickListener(clickListener);
							break;

						case R.layout.two_x_four:
							TextView tvs1 = (TextView)findViewById(R.id.image_view_1_1_eight);
							tvs1.setOnClickListener(clickListener);

							TextView tvs2 = (TextView)findViewById(R.id.image_view_1_2_eight);
							tvs2.setOnClickListener(clickListener);

							TextView tvs3 = (TextView)findViewById(R.id.image_view_1_3_eight);
							tvs3.setOnClickListener(clickListener);

							TextView tvs4 = (TextView)findViewById(R.id.image_view_1_4_eight);
							tvs4.setOnClickListener(clickListener);

							TextView tvs5 = (TextView)findViewById(R.id.image_view_2_1_eight);
							tvs5.setOnClickListener(clickListener);

							TextView tvs6 = (TextView)findViewById(R.id.image_view_2_2_eight);
							tvs6.setOnClickListener(clickListener);

							TextView tvs7 = (TextView)findViewById(R.id.image_view_2_3_eight);
							tvs7.setOnClickListener(clickListener);

							TextView tvs8 = (TextView)findViewById(R.id.image_view_2_4_eight);
							tvs8.setOnClickListener(clickListener);
							break;

						case R.layout.two_x_three:
							TextView tvt1 = (TextView)findViewById(R.id.image_view_1_1_seven);
							tvt1.setOnClickListener(clickListener);

							TextView tvt2 = (TextView)findViewById(R.id.image_view_1_2_seven);
							tvt2.setOnClickListener(clickListener);

							TextView tvt3 = (TextView)findViewById(R.id.image_view_1_3_seven);
							tvt3.setOnClickListener(clickListener);

							TextView tvt4 = (TextView)findViewById(R.id.image_view_2_1_seven);
							tvt4.setOnClickListener(clickListener);

							TextView tvt5 = (TextView)findViewById(R.id.image_view_2_2_seven);
							tvt5.setOnClickListener(clickListener);

							TextView tvt6 = (TextView)findViewById(R.id.image_view_2_3_seven);
							tvt6.setOnClickListener(clickListener);
							break;

						case R.layout.three_x_one:
							TextView tvu1 = (TextView)findViewById(R.id.image_view_1_1_nine);
							tvu1.setOnClickListener(clickListener);

							TextView tvu2 = (TextView)findViewById(R.id.image_view_2_1_nine);
							tvu2.setOnClickListener(clickListener);

							TextView tvu3 = (TextView)findViewById(R.id.image_view_3_1_nine);
							tvu3.setOnClickListener(clickListener);
							break;

						case R.layout.four_x_one:
							TextView tvv1 = (TextView)findViewById(R.id.image_view_1_1_thirteen);
							tvv1.setOnClickListener(clickListener);

							TextView tvv2 = (TextView)findViewById(R.id.image_view_2_1_thirteen);
							tvv2.setOnClickListener(clickListener);

							TextView tvv3 = (TextView)findViewById(R.id.image_view_3_1_thirteen);
							tvv3.setOnClickListener(clickListener);

							TextView tvv4 = (TextView)findViewById(R.id.image_view_4_1_thirteen);
							tvv4.setOnClickListener(clickListener);
							break;

						case R.layout.three_x_two:
							TextView tvx1 = (TextView)findViewById(R.id.image_view_1_1_ten);
							tvx1.setOnClickListener(clickListener);

							TextView tvx2 = (TextView)findViewById(R.id.image_view_1_2_ten);
							tvx2.setOnClickListener(clickListener);

							TextView tvx3 = (TextView)findViewById(R.id.image_view_2_1_ten);
							tvx3.setOnClickListener(clickListener);

							TextView tvx4 = (TextView)findViewById(R.id.image_view_2_2_ten);
							tvx4.setOnClickListener(clickListener);

							TextView tvx5 = (TextView)findViewById(R.id.image_view_3_1_ten);
							tvx5.setOnClickListener(clickListener);

							TextView tvx6 = (TextView)findViewById(R.id.image_view_3_2_ten);
							tvx6.setOnClickListener(clickListener);
							break;

						case R.layout.three_x_three:
							TextView tvy1 = (TextView)findViewById(R.id.image_view_1_1_eleven);
							tvy1.setOnClickListener(clickListener);

							TextView tvy2 = (TextView)findViewById(R.id.image_view_1_2_eleven);
							tvy2.setOnClickListener(clickListener);

							TextView tvy3 = (TextView)findViewById(R.id.image_view_1_3_eleven);
							tvy3.setOnClickListener(clickListener);

							TextView tvy4 = (TextView)findViewById(R.id.image_view_2_1_eleven);
							tvy4.setOnClickListener(clickListener);

							TextView tvy5 = (TextView)findViewById(R.id.image_view_2_2_eleven);
							tvy5.setOnClickListener(clickListener);

							TextView tvy6 = (TextView)findViewById(R.id.image_view_2_3_eleven);
							tvy6.setOnClickListener(clickListener);

							TextView tvy7 = (TextView)findViewById(R.id.image_view_3_1_eleven);
							tvy7.setOnClickListener(clickListener);

							TextView tvy8 = (TextView)findViewById(R.id.image_view_3_2_eleven);
							tvy8.setOnClickListener(clickListener);

							TextView tvy9 = (TextView)findViewById(R.id.image_view_3_3_eleven);
							tvy9.setOnClickListener(clickListener);
							break;

						case R.layout.three_x_four:
							TextView tvz1 = (TextView)findViewById(R.id.image_view_1_1_twelve);
							tvz1.setOnClickListener(clickListener);

							TextView tvz2 = (TextView)findViewById(R.id.image_view_1_2_twelve);
							tvz2.setOnClickListener(clickListener);

							TextView tvz3 = (TextView)findViewById(R.id.image_view_1_3_twelve);
							tvz3.setOnClickListener(clickListener);

							TextView tvz4 = (TextView)findViewById(R.id.image_view_1_4_twelve);
							tvz4.setOnClickListener(clickListener);

							TextView tvz5 = (TextView)findViewById(R.id.image_view_2_1_twelve);
							tvz5.setOnClickListener(clickListener);

							TextView tvz6 = (TextView)findViewById(R.id.image_view_2_2_twelve);
							tvz6.setOnClickListener(clickListener);

							TextView tvz7 = (TextView)findViewById(R.id.image_view_2_3_twelve);
							tvz7.setOnClickListener(clickListener);

							TextView tvz8 = (TextView)findViewById(R.id.image_view_2_4_twelve);
							tvz8.setOnClickListener(clickListener);

							TextView tvz9 = (TextView)findViewById(R.id.image_view_3_1_twelve);
							tvz9.setOnClickListener(clickListener);

							TextView tvz10 = (TextView)findViewById(R.id.image_view_3_2_twelve);
							tvz10.setOnClickListener(clickListener);

							TextView tvz11 = (TextView)findViewById(R.id.image_view_3_3_twelve);
							tvz11.setOnClickListener(clickListener);

							TextView tvz12 = (TextView)findViewById(R.id.image_view_3_4_twelve);
							tvz12.setOnClickListener(clickListener);
							break;

						case R.layout.four_x_two:
							TextView tva1 = (TextView)findViewById(R.id.image_view_1_1_fourteen);
							tva1.setOnClickListener(clickListener);

							TextView tva2 = (TextView)findViewById(R.id.image_view_1_2_fourteen);
							tva2.setOnClickListener(clickListener);

							TextView tva3 = (TextView)findViewById(R.id.image_view_2_1_fourteen);
							tva3.setOnClickListener(clickListener);

							TextView tva4 = (TextView)findViewById(R.id.image_view_2_2_fourteen);
							tva4.setOnClickListener(clickListener);

							TextView tva5 = (TextView)findViewById(R.id.image_view_3_1_fourteen);
							tva5.setOnClickListener(clickListener);

							TextView tva6 = (TextView)findViewById(R.id.image_view_3_2_fourteen);
							tva6.setOnClickListener(clickListener);

							TextView tva7 = (TextView)findViewById(R.id.image_view_4_1_fourteen);
							tva7.setOnClickListener(clickListener);

							TextView tva8 = (TextView)findViewById(R.id.image_view_4_2_fourteen);
							tva8.setOnClickListener(clickListener);
							break;

						case R.layout.four_x_three:
							TextView tvb1 = (TextView)findViewById(R.id.image_view_1_1_fifteen);
							tvb1.setOnClickListener(clickListener);

							TextView tvb2 = (TextView)findViewById(R.id.image_view_1_2_fifteen);
							tvb2.setOnClickListener(clickListener);

							TextView tvb3 = (TextView)findViewById(R.id.image_view_1_3_fifteen);
							tvb3.setOnClickListener(clickListener);

							TextView tvb4 = (TextView)findViewById(R.id.image_view_2_1_fifteen);
							tvb4.setOnClickListener(clickListener);

							TextView tvb5 = (TextView)findViewById(R.id.image_view_2_2_fifteen);
							tvb5.setOnClickListener(clickListener);

							TextView tvb6 = (TextView)findViewById(R.id.image_view_2_3_fifteen);
							tvb6.setOnClickListener(clickListener);

							TextView tvb7 = (TextView)findViewById(R.id.image_view_3_1_fifteen);
							tvb7.setOnClickListener(clickListener);

							TextView tvb8 = (TextView)findViewById(R.id.image_view_3_2_fifteen);
							tvb8.setOnClickListener(clickListener);

							TextView tvb9 = (TextView)findViewById(R.id.image_view_3_3_fifteen);
							tvb9.setOnClickListener(clickListener);

							TextView tvb10 = (TextView)findViewById(R.id.image_view_4_1_fifteen);
							tvb10.setOnClickListener(clickListener);

							TextView tvb11 = (TextView)findViewById(R.id.image_view_4_2_fifteen);
							tvb11.setOnClickListener(clickListener);

							TextView tvb12 = (TextView)findViewById(R.id.image_view_4_3_fifteen);
							tvb12.setOnClickListener(clickListener);
							break;

						case R.layout.four_x_four:
							TextView tvc1 = (TextView)findViewById(R.id.image_view_1_1_sixteen);
							tvc1.setOnClickListener(clickListener);

							TextView tvc2 = (TextView)findViewById(R.id.image_view_1_2_sixteen);
							tvc2.setOnClickListener(clickListener);

							TextView tvc3 = (TextView)findViewById(R.id.image_view_1_3_sixteen);
							tvc3.setOnClickListener(clickListener);

							TextView tvc4 = (TextView)findViewById(R.id.image_view_1_4_sixteen);
							tvc4.setOnClickListener(clickListener);

							TextView tvc5 = (TextView)findViewById(R.id.image_view_2_1_sixteen);
							tvc5.setOnClickListener(clickListener);

							TextView tvc6 = (TextView)findViewById(R.id.image_view_2_2_sixteen);
							tvc6.setOnClickListener(clickListener);

							TextView tvc7 = (TextView)findViewById(R.id.image_view_2_3_sixteen);
							tvc7.setOnClickListener(clickListener);

							TextView tvc8 = (TextView)findViewById(R.id.image_view_2_4_sixteen);
							tvc8.setOnClickListener(clickListener);

							TextView tvc9 = (TextView)findViewById(R.id.image_view_3_1_sixteen);
							tvc9.setOnClickListener(clickListener);

							TextView tvc10 = (TextView)findViewById(R.id.image_view_3_2_sixteen);
							tvc10.setOnClickListener(clickListener);

							TextView tvc11 = (TextView)findViewById(R.id.image_view_3_3_sixteen);
							tvc11.setOnClickListener(clickListener);

							TextView tvc12 = (TextView)findViewById(R.id.image_view_3_4_sixteen);
							tvc12.setOnClickListener(clickListener);

							TextView tvc13 = (TextView)findViewById(R.id.image_view_4_1_sixteen);
							tvc13.setOnClickListener(clickListener);

							TextView tvc14 = (TextView)findViewById(R.id.image_view_4_2_sixteen);
							tvc14.setOnClickListener(clickListener);

							TextView tvc15 = (TextView)findViewById(R.id.image_view_4_3_sixteen);
							tvc15.setOnClickListener(clickListener);

							TextView tvc16 = (TextView)findViewById(R.id.image_view_4_4_sixteen);
							tvc16.setOnClickListener(clickListener);
							break;

					}
				}
				break;

		}

	}

	//Sets Arrows visibility to visible or hidden.
	final void setPtzArrowsVisibility(int visibibility) {

		// Takes a View visibility constant, such as View.GONE as passed by onBackPressed.
		ImageView arrows = (ImageView) findViewById(R.id.img_ptz_arrows);
		arrows.setVisibility(visibibility);

	}


	public void refreshCameraView() {

		// Acts only in full screen and posts PtzArrowsRunnable through runOnUiThread, so a
		// background thread may call it; on the UI thread runOnUiThread runs it at once.
		if (viewMode == 3) {
			runOnUiThread(new PtzArrowsRunnable(this));
		}

	}

	public void setGridType(int gridType) {
		// Only stores the value; nothing is inflated or rewired here.
		this.gridType = gridType;
	}


	public void openFullScreen(int cameraIndex, Layout layoutObj, Camera camObj) {

		// Opens a second instance of this activity in its full-screen form. returningFromChild is
		// set first so that, when the child ends, this instance's onResume does not restart every
		// stream; onActivityResult with request code 2 restarts the full-screen cell's stream
		// instead.
		returningFromChild = true;
		Intent intent = new Intent(this, ScrCreateViewBlankGrid.class);
		intent.putExtra("HAS_BUNDLED_DATA", true);

		// The layout travels through the application-wide current layout rather than the intent;
		// the child's onCreate reads it back when LAYOUT_OBJ is absent, and onActivityResult
		// clears it to null.
		MobileCenterApplication.setCurrentLayout(layoutObj);

		// The VIEW_MODE extra carries cameraIndex, which the child's onCreate stores in the static
		// viewMode; VIEW_MODE_BEFORE_FULL_SCREEN tells the child which mode to write back when it
		// closes.
		intent.putExtra("VIEW_MODE", cameraIndex);
		intent.putExtra("VIEW_MODE_BEFORE_FULL_SCREEN", gridController.viewModeBeforeFullScreen);
		// Request code 2 routes the child's result to the full-screen return branch of
		// onActivityResult.
		startActivityForResult(intent, 2);
	}

	public void showErrorDialog(String title, String message)
	{
		// DialogCreator builds the dialog with a single OK button handled by dialogClickListener.
		new DialogCreator().showDialog(this, title, message, getString(R.string.btn_ok), dialogClickListener);
	}

	public void setCloseButtonVisible(boolean visible) {

		// Looks up the one-by-one player, so it only has an effect while one_x_one is inflated, as
		// in full screen; with another grid findViewById returns null. INVISIBLE keeps the
		// button's space, unlike setStretchButtonVisible, which uses GONE.
		CameraPlayerView cameraPlayerView = (CameraPlayerView)findViewById(R.id.one_x_one_camera1);
		ImageView closeButton =(ImageView) cameraPlayerView.findViewById(R.id.close_btn_1);

		if(visible) {
			closeButton.setVisibility(View.VISIBLE);
		}else {
			closeButton.setVisibility(View.INVISIBLE);
		}
	}

	public void updateCameraState(boolean isPlaying, boolean isInvalidCam, int blankSpaceIndex) {

		// Hands the cell index and the playing and invalid flags to CellVisibilityRunnable on the
		// UI thread, so stream callbacks running on other threads may call it.
		runOnUiThread(new CellVisibilityRunnable(this, blankSpaceIndex, isPlaying, isInvalidCam));

	}

	//This method is called when add Camera icon is tapped. Vectors to Add Camera screen.
	public void addCameraTapped(View view) {

		// The id is kept so getTappedView can find the cell once the picker reports a camera.
		tappedViewId = view.getId();

		// Without a camera cache the picker is not opened; the controller's error text for code 99
		// is shown instead.
		if(CoreFacade.getInstance().getCameraCache()!=null){

			Intent intent = new Intent(getApplicationContext(), ScrSiteDetails.class);
			intent.putExtra("ADD CAMERA", true);
			intent.putExtra("TAPPED_VIEW_ID", tappedViewId);
			// Request code 1 routes the picked camera to the first branch of onActivityResult;
			// TAPPED_VIEW_ID is sent along and may come back in the result.
			startActivityForResult(intent,1);

			// Set right after the launch call; the new screen only starts once this handler
			// returns, so the flag is in place before onPause and the later onResume run.
			returningFromChild = true;

		} else {

			showErrorDialog("", gridController.getErrorDescriptionForErroCode(99));
		}

	}

	public void toggleViewMode() {

		//if currently in layout view mode, switch to edit mode
		if (viewMode == 1) {
			// The layout is persisted before edits begin; the controls are then unlocked for the
			// current form factor.
			gridController.saveLayoutToDB();
			viewMode = 0;
			if(MobileCenterApplication.isTabletLayout(this)){
				updateTabletEditState();
			}else {
				updatePhoneEditState();
			}
		} else {
			// else save the view and switch back to layout view mode

			savedLayoutId = currentLayoutId;

			// Only a successful saveView returns to view mode; on false the screen stays in edit
			// mode with its controls unlocked. savedLayoutId is taken before the attempt, whether
			// or not it succeeds.
			if(gridController.saveView()){
				viewMode = 1;
				if(MobileCenterApplication.isTabletLayout(this)){
					updateTabletEditState();
				}else {
					updatePhoneEditState();
				}
			}
		}
	}

	public void setLayoutStyle(int layoutStyle) {
		// Only stores the style; the restore, edit-state and setHotspotEnabled methods read it
		// later.
		this.layoutStyle = layoutStyle;
	}

	public void setStretchButtonVisible(boolean visible) {

		// Same one-by-one player lookup as setCloseButtonVisible; GONE removes the button from the
		// layout entirely.
		CameraPlayerView cameraPlayerView = (CameraPlayerView)findViewById(R.id.one_x_one_camera1);
		ImageView stretchButton =(ImageView) cameraPlayerView.findViewById(R.id.strech_btn_1);

		if(visible) {
			stretchButton.setVisibility(View.VISIBLE);
		}else {
			stretchButton.setVisibility(View.GONE);
		}
	}

	public CameraPlayerView getCameraPlayerView(int cellIndex) {

		// Resolves the cell through mapCameraIds for the current gridType and then finds the
		// player; null when the index has no cell in that grid, for example index 4 in a
		// two-by-two grid. It overwrites cameraViewId and textViewId.
		mapCameraIds(cellIndex);

		if(cameraViewId != -1) {

			return (CameraPlayerView)findViewById(cameraViewId);
		}else{

			return null;
		}
	}

	public void applyCustomGrid() {
		// Applies the counts typed into the custom panel. The fields must hold whole numbers,
		// since Integer.parseInt throws NumberFormatException on other text.
		int layoutResId = currentLayoutRes;
		EditText rowEditText = (EditText) findViewById(R.id.et_custom_row);
		EditText colEditText = (EditText) findViewById(R.id.et_custom_col);
		// Empty fields leave the grid, gridType and listeners unchanged.
		if(rowEditText.length() == 0 || colEditText.length() == 0) {
			return;
		}
		int row, col;
		row = Integer.parseInt(rowEditText.getText().toString());
		col = Integer.parseInt(colEditText.getText().toString());
		// counts outside 1-4 have no grid: the current grid stays
		if(findLayoutResId(row, col) == -1) {
			return;
		}
		// The size check above runs first, so a rejected size keeps the old listeners. Detaching
		// must happen before gridType becomes 13, because the detach call picks cell views by
		// gridType.
		setTabletCameraClickable(false);
		gridType = 13;
		// The old cell count is recorded before the temp layout changes, so _selectGridLayout can
		// stop cameras when the grid shrinks, for example from 3 by 3 (9 cells) to 2 by 2 (4
		// cells).
		gridController.previousLayoutCellCount = gridController.getTempLayout().getGrid().getCellCount();
		// Resolves the same resource findLayoutResId returned above; for example 3 rows by 4
		// columns gives three_x_four.
		switch(row) {
			case 1:
				switch(col) {
					case 1:
						layoutResId = R.layout.one_x_one;
						break;
					case 2:
						layoutResId = R.layout.one_x_two;
						break;
					case 3:
						layoutResId = R.layout.one_x_three;
						break;
					case 4:
						layoutResId = R.layout.one_x_four;
						break;
				}
				break;
			case 2:
				switch(col) {
					case 1:
						layoutResId = R.layout.two_x_one;
						break;
					case 2:
						layoutResId = R.layout.two_x_two;
						break;
					case 3:
						layoutResId = R.layout.two_x_three;
						break;
					case 4:
						layoutResId = R.layout.two_x_four;
						break;
				}
				break;
			case 3:
				switch(col) {
					case 1:
						layoutResId = R.layout.three_x_one;
						break;
					case 2:
						layoutResId = R.layout.three_x_two;
						break;
					case 3:
						layoutResId = R.layout.three_x_three;
						break;
					case 4:
						layoutResId = R.layout.three_x_four;
						break;
				}
				break;
			case 4:
				switch(col) {
					case 1:
						layoutResId = R.layout.four_x_one;
						break;
					case 2:
						layoutResId = R.layout.four_x_two;
						break;
					case 3:
						layoutResId = R.layout.four_x_three;
						break;
					case 4:
						layoutResId = R.layout.four_x_four;
						break;
				}
				break;
		}
		// Rows and columns reach the controller before setTempLayoutStyle and before the listeners
		// are reattached, since setTabletCameraClickable resolves a custom grid through getRows
		// and getCols.
		gridController.setRows(row);
		gridController.setCols(col);
		gridController.setTempLayoutStyle();
		_selectGridLayout(null, layoutResId);
		setTabletCameraClickable(true);

		// Camera grid recreation is started on a new thread through CameraGridRecreateRunnable,
		// after the views were inflated and wired on the UI thread.
		new Thread(new CameraGridRecreateRunnable(this)).start();

	}

	//To exclude case where main activity's onResume gets called when coming back from subactivity.
	public void setReturningFromChild(boolean b) {

		// Read and cleared by the next onResume, which skips its stream restart while the flag is
		// true.
		returningFromChild = b;

	}

	public TextView getCellTextView(int cellIndex) {

		// Same lookup as getCameraPlayerView, returning the cell's label view; null when the index
		// has no cell in the grid.
		mapCameraIds(cellIndex);

		if(textViewId != -1){

			return (TextView)findViewById(textViewId);

		}else{

			return null;

		}

	}

	public String getCustomName(){

		// Returns the name field's text as typed; an empty field gives an empty string.
		EditText editName = (EditText) findViewById(R.id.etTest);
		return  editName.getText().toString();
	}

	public int getGridType(){

		return gridType;

	}

	public void mapCameraIds(int cellIndex) {

		// Both ids are reset first, so any grid type or index without a case leaves them at -1 and
		// the getters return null.
		cameraViewId = -1;
		textViewId = -1;

		// Cells are numbered row by row from 0. Example: gridType 3 with cellIndex 2 gives
		// two_x_two_camera3 and image_view_2_1_six; gridType 4 with cellIndex 3 matches nothing
		// and leaves -1.
		switch( gridType ) {

			case 0:

				// Type 0 has a single cell, so every index maps to it.
				cameraViewId = R.id.one_x_one_camera1;
				textViewId = R.id.image_view_1_1_one;

				break;

			case 1:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.one_x_two_camera1;
						textViewId = R.id.image_view_1_1_two;
						break;

					case 1:
						cameraViewId = R.id.one_x_two_camera2;
						textViewId = R.id.image_view_1_2_two;
						break;
				}
				break;

			case 2:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.two_x_one_camera1;
						textViewId = R.id.image_view_1_1_five;
						break;

					case 1:
						cameraViewId = R.id.two_x_one_camera2;
						textViewId = R.id.image_view_2_1_five;
						break;
				}
				break;

			case 3:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.two_x_two_camera1;
						textViewId = R.id.image_view_1_1_six;
						break;

					case 1:
						cameraViewId = R.id.two_x_two_camera2;
						textViewId = R.id.image_view_1_2_six;
						break;

					case 2:
						cameraViewId = R.id.two_x_two_camera3;
						textViewId = R.id.image_view_2_1_six;
						break;

					case 3:
						cameraViewId = R.id.two_x_two_camera4;
						textViewId = R.id.image_view_2_2_six;
						break;
				}
				break;

			case 4:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.left_hot_spot_two_camera1;
						textViewId = R.id.image_view_1_1_left_hotspot;
						break;

					case 1:
						cameraViewId = R.id.left_hot_spot_two_camera2;
						textViewId = R.id.image_view_1_2_left_hotspot;
						break;

					case 2:
						cameraViewId = R.id.left_hot_spot_two_camera3;
						textViewId = R.id.image_view_2_2_left_hotspot;
						break;
				}
				break;

			case 6:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.top_hot_spot_two_camera1;
						textViewId = R.id.image_view_1_1_top_hotspot;
						break;

					case 1:
						cameraViewId = R.id.top_hot_spot_two_camera2;
						textViewId = R.id.image_view_2_1_top_hotspot;
						break;

					case 2:
						cameraViewId = R.id.top_hot_spot_two_camera3;
						textViewId = R.id.image_view_2_2_top_hotspot;
						break;
				}
				break;

			case 8:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.hot_spot_five_camera1;
						textViewId = R.id.image_view_0_hotspot_5;
						break;

					case 1:
						cameraViewId = R.id.hot_spot_five_camera2;
						textViewId = R.id.image_view_1_hotspot_5;
						break;

					case 2:
						cameraViewId = R.id.hot_spot_five_camera3;
						textViewId = R.id.image_view_2_hotspot_5;
						break;

					case 3:
						cameraViewId = R.id.hot_spot_five_camera4;
						textViewId = R.id.image_view_3_hotspot_5;
						break;

					case 4:
						cameraViewId = R.id.hot_spot_five_camera5;
						textViewId = R.id.image_view_4_hotspot_5;
						break;

					case 5:
						cameraViewId = R.id.hot_spot_five_camera6;
						textViewId = R.id.image_view_5_hotspot_5;
						break;
				}
				break;

			case 9:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.hot_spot_seven_camera1;
						textViewId = R.id.image_view_0_hotspot_7;
						break;

					case 1:
						cameraViewId = R.id.hot_spot_seven_camera2;
						textViewId = R.id.image_view_1_hotspot_7;
						break;

					case 2:
						cameraViewId = R.id.hot_spot_seven_camera3;
						textViewId = R.id.image_view_2_hotspot_7;
						break;

					case 3:
						cameraViewId = R.id.hot_spot_seven_camera4;
						textViewId = R.id.image_view_3_hotspot_7;
						break;

					case 4:
						cameraViewId = R.id.hot_spot_seven_camera5;
						textViewId = R.id.image_view_4_hotspot_7;
						break;

					case 5:
						cameraViewId = R.id.hot_spot_seven_camera6;
						textViewId = R.id.image_view_5_hotspot_7;
						break;

					case 6:
						cameraViewId = R.id.hot_spot_seven_camera7;
						textViewId = R.id.image_view_6_hotspot_7;
						break;

					case 7:
						cameraViewId = R.id.hot_spot_seven_camera8;
						textViewId = R.id.image_view_7_hotspot_7;
						break;
				}
				break;

			case 11:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.hot_spot_eight_camera1;
						textViewId = R.id.image_view_0_hotspot_8;
						break;

					case 1:
						cameraViewId = R.id.hot_spot_eight_camera2;
						textViewId = R.id.image_view_1_hotspot_8;
						break;

					case 2:
						cameraViewId = R.id.hot_spot_eight_camera3;
						textViewId = R.id.image_view_2_hotspot_8;
						break;

					case 3:
						cameraViewId = R.id.hot_spot_eight_camera4;
						textViewId = R.id.image_view_3_hotspot_8;
						break;

					case 4:
						cameraViewId = R.id.hot_spot_eight_camera5;
						textViewId = R.id.image_view_4_hotspot_8;
						break;

					case 5:
						cameraViewId = R.id.hot_spot_eight_camera6;
						textViewId = R.id.image_view_5_hotspot_8;
						break;

					case 6:
						cameraViewId = R.id.hot_spot_eight_camera7;
						textViewId = R.id.image_view_6_hotspot_8;
						break;

					case 7:
						cameraViewId = R.id.hot_spot_eight_camera8;
						textViewId = R.id.image_view_7_hotspot_8;
						break;

					case 8:
						cameraViewId = R.id.hot_spot_eight_camera9;
						textViewId = R.id.image_view_8_hotspot_8;
				}
				break;

			case 12:

				switch(cellIndex) {

					case 0:
						cameraViewId = R.id.hot_spot_twelve_camera1;
						textViewId = R.id.image_view_0_hotspot_12;
						break;

					case 1:
						cameraViewId = R.id.hot_spot_twelve_camera2;
						textViewId = R.id.image_view_1_hotspot_12;
						break;

					case 2:
						cameraViewId = R.id.hot_spot_twelve_camera3;
						textViewId = R.id.image_view_2_hotspot_12;
						break;

					case 3:
						cameraViewId = R.id.hot_spot_twelve_camera4;
						textViewId = R.id.image_view_3_hotspot_12;
						break;

					case 4:
						cameraViewId = R.id.hot_spot_twelve_camera5;
						textViewId = R.id.image_view_4_hotspot_12;
						break;

					case 5:
						cameraViewId = R.id.hot_spot_twelve_camera6;
						textViewId = R.id.image_view_5_hotspot_12;
						break;

					case 6:
						cameraViewId = R.id.hot_spot_twelve_camera7;
						textViewId = R.id.image_view_6_hotspot_12;
						break;

					case 7:
						cameraViewId = R.id.hot_spot_twelve_camera8;
						textViewId = R.id.image_view_7_hotspot_12;
						break;

					case 8:
						cameraViewId = R.id.hot_spot_twelve_camera9;
						textViewId = R.id.image_view_8_hotspot_12;
						break;

					case 9:
						cameraViewId = R.id.hot_spot_twelve_camera10;
						textViewId = R.id.image_view_9_hotspot_12;
						break;

					case 10:
						cameraViewId = R.id.hot_spot_twelve_camera11;
						textViewId = R.id.image_view_10_hotspot_12;
						break;

					case 11:
						cameraViewId = R.id.hot_spot_twelve_camera12;
						textViewId = R.id.image_view_11_hotspot_12;
						break;

					case 12:
						cameraViewId = R.id.hot_spot_twelve_camera13;
						textViewId = R.id.image_view_12_hotspot_12;
						break;
				}
				break;
			case 13:

				// Custom grids resolve the resource from the controller's rows and columns.
				// Example: 4 rows by 3 columns with cellIndex 7 is row 3, column 2, since 7 = (3 -
				// 1) * 3 + (2 - 1), giving four_x_three_camera8 and image_view_3_2_fifteen.
				int resId = findLayoutResId(gridController.getRows(), gridController.getCols());

				if(resId != -1) {
					switch(resId) {

						case R.layout.one_x_one:
							// The one-by-one custom grid ignores cellIndex, like type 0.
							cameraViewId = R.id.one_x_one_camera1;
							textViewId = R.id.image_view_1_1_one;
							break;

						case R.layout.two_x_two:
							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.two_x_two_camera1;
									textViewId = R.id.image_view_1_1_six;
									break;

								case 1:
									cameraViewId = R.id.two_x_two_camera2;
									textViewId = R.id.image_view_1_2_six;
									break;

								case 2:
									cameraViewId = R.id.two_x_two_camera3;
									textViewId = R.id.image_view_2_1_six;
									break;

								case 3:
									cameraViewId = R.id.two_x_two_camera4;
									textViewId = R.id.image_view_2_2_six;
									break;

							}break;

						case R.layout.one_x_two:
							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.one_x_two_camera1;
									textViewId = R.id.image_view_1_1_two;
									break;

								case 1:
									cameraViewId = R.id.one_x_two_camera2;
									textViewId = R.id.image_view_1_2_two;
									break;
							}
							break;

						case R.layout.two_x_one:
							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.two_x_one_camera1;
									textViewId = R.id.image_view_1_1_five;
									break;

								case 1:
									cameraViewId = R.id.two_x_one_camera2;
									textViewId = R.id.image_view_2_1_five;
									break;
							}
							break;

						case R.layout.one_x_four:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.one_x_four_camera1;
									textViewId = R.id.image_view_1_1_four;
									break;

								case 1:
									cameraViewId = R.id.one_x_four_camera2;
									textViewId = R.id.image_view_1_2_four;
									break;

								case 2:
									cameraViewId = R.id.one_x_four_camera3;
									textViewId = R.id.image_view_1_3_four;
									break;

								case 3:
									cameraViewId = R.id.one_x_four_camera4;
									textViewId = R.id.image_view_1_4_four;
									break;

							}break;

						case R.layout.one_x_three:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.one_x_three_camera1;
									textViewId = R.id.image_view_1_1_three;
									break;

								case 1:
									cameraViewId = R.id.one_x_three_camera2;
									textViewId = R.id.image_view_1_2_three;
									break;

								case 2:
									cameraViewId = R.id.one_x_three_camera3;
									textViewId = R.id.image_view_1_3_three;
									break;

							}break;

						case R.layout.two_x_four:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.two_x_four_camera1;
									textViewId = R.id.image_view_1_1_eight;
									break;

								case 1:
									cameraViewId = R.id.two_x_four_camera2;
									textViewId = R.id.image_view_1_2_eight;
									break;
								case 2:
									cameraViewId = R.id.two_x_four_camera3;
									textViewId = R.id.image_view_1_3_eight;
									break;
								case 3:
									cameraViewId = R.id.two_x_four_camera4;
									textViewId = R.id.image_view_1_4_eight;
									break;
								case 4:
									cameraViewId = R.id.two_x_four_camera5;
									textViewId = R.id.image_view_2_1_eight;
									break;

								case 5:
									cameraViewId = R.id.two_x_four_camera6;
									textViewId = R.id.image_view_2_2_eight;
									break;

								case 6:
									cameraViewId = R.id.two_x_four_camera7;
									textViewId = R.id.image_view_2_3_eight;
									break;

								case 7:
									cameraViewId = R.id.two_x_four_camera8;
									textViewId = R.id.image_view_2_4_eight;
									break;
							}break;

						case R.layout.two_x_three:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.two_x_three_camera1;
									textViewId = R.id.image_view_1_1_seven;
									break;

								case 1:
									cameraViewId = R.id.two_x_three_camera2;
									textViewId = R.id.image_view_1_2_seven;
									break;
								case 2:
									cameraViewId = R.id.two_x_three_camera3;
									textViewId = R.id.image_view_1_3_seven;
									break;
								case 3:
									cameraViewId = R.id.two_x_three_camera4;
									textViewId = R.id.image_view_2_1_seven;
									break;
								case 4:
									cameraViewId = R.id.two_x_three_camera5;
									textViewId = R.id.image_view_2_2_seven;
									break;

								case 5:
									cameraViewId = R.id.two_x_three_camera6;
									textViewId = R.id.image_view_2_3_seven;
									break;
							}break;

						case R.layout.three_x_one:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.three_x_one_camera1;
									textViewId = R.id.image_view_1_1_nine;
									break;

								case 1:
									cameraViewId = R.id.three_x_one_camera2;
									textViewId = R.id.image_view_2_1_nine;
									break;
								case 2:
									cameraViewId = R.id.three_x_one_camera3;
									textViewId = R.id.image_view_3_1_nine;
									break;
							}break;

						case R.layout.four_x_one:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.four_x_one_camera1;
									textViewId = R.id.image_view_1_1_thirteen;
									break;

								case 1:
									cameraViewId = R.id.four_x_one_camera2;
									textViewId = R.id.image_view_2_1_thirteen;
									break;
								case 2:
									cameraViewId = R.id.four_x_one_camera3;
									textViewId = R.id.image_view_3_1_thirteen;
									break;
								case 3:
									cameraViewId = R.id.four_x_one_camera4;
									textViewId = R.id.image_view_4_1_thirteen;
									break;
							}break;

						case R.layout.three_x_two:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.three_x_two_camera1;
									textViewId = R.id.image_view_1_1_ten;
									break;

								case 1:
									cameraViewId = R.id.three_x_two_camera2;
									textViewId = R.id.image_view_1_2_ten;
									break;
								case 2:
									cameraViewId = R.id.three_x_two_camera3;
									textViewId = R.id.image_view_2_1_ten;
									break;
								case 3:
									cameraViewId = R.id.three_x_two_camera4;
									textViewId = R.id.image_view_2_2_ten;
									break;
								case 4:
									cameraViewId = R.id.three_x_two_camera5;
									textViewId = R.id.image_view_3_1_ten;
									break;
								case 5:
									cameraViewId = R.id.three_x_two_camera6;
									textViewId = R.id.image_view_3_2_ten;
									break;
							}break;

						case R.layout.three_x_three:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.three_x_three_camera1;
									textViewId = R.id.image_view_1_1_eleven;
									break;
								case 1:
									cameraViewId = R.id.three_x_three_camera2;
									textViewId = R.id.image_view_1_2_eleven;
									break;
								case 2:
									cameraViewId = R.id.three_x_three_camera3;
									textViewId = R.id.image_view_1_3_eleven;
									break;
								case 3:
									cameraViewId = R.id.three_x_three_camera4;
									textViewId = R.id.image_view_2_1_eleven;
									break;
								case 4:
									cameraViewId = R.id.three_x_three_camera5;
									textViewId = R.id.image_view_2_2_eleven;
									break;
								case 5:
									cameraViewId = R.id.three_x_three_camera6;
									textViewId = R.id.image_view_2_3_eleven;
									break;
								case 6:
									cameraViewId = R.id.three_x_three_camera7;
									textViewId = R.id.image_view_3_1_eleven;
									break;
								case 7:
									cameraViewId = R.id.three_x_three_camera8;
									textViewId = R.id.image_view_3_2_eleven;
									break;
								case 8:
									cameraViewId = R.id.three_x_three_camera9;
									textViewId = R.id.image_view_3_3_eleven;
									break;
							}break;

						case R.layout.three_x_four:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.three_x_four_camera1;
									textViewId = R.id.image_view_1_1_twelve;
									break;
								case 1:
									cameraViewId = R.id.three_x_four_camera2;
									textViewId = R.id.image_view_1_2_twelve;
									break;
								case 2:
									cameraViewId = R.id.three_x_four_camera3;
									textViewId = R.id.image_view_1_3_twelve;
									break;
								case 3:
									cameraViewId = R.id.three_x_four_camera4;
									textViewId = R.id.image_view_1_4_twelve;
									break;
								case 4:
									cameraViewId = R.id.three_x_four_camera5;
									textViewId = R.id.image_view_2_1_twelve;
									break;
								case 5:
									cameraViewId = R.id.three_x_four_camera6;
									textViewId = R.id.image_view_2_2_twelve;
									break;
								case 6:
									cameraViewId = R.id.three_x_four_camera7;
									textViewId = R.id.image_view_2_3_twelve;
									break;
								case 7:
									cameraViewId = R.id.three_x_four_camera8;
									textViewId = R.id.image_view_2_4_twelve;
									break;
								case 8:
									cameraViewId = R.id.three_x_four_camera9;
									textViewId = R.id.image_view_3_1_twelve;
									break;
								case 9:
									cameraViewId = R.id.three_x_four_camera10;
									textViewId = R.id.image_view_3_2_twelve;
									break;
								case 10:
									cameraViewId = R.id.three_x_four_camera11;
									textViewId = R.id.image_view_3_3_twelve;
									break;
								case 11:
									cameraViewId = R.id.three_x_four_camera12;
									textViewId = R.id.image_view_3_4_twelve;
									break;
							}break;

						case R.layout.four_x_two:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.four_x_two_camera1;
									textViewId = R.id.image_view_1_1_fourteen;
									break;
								case 1:
									cameraViewId = R.id.four_x_two_camera2;
									textViewId = R.id.image_view_1_2_fourteen;
									break;
								case 2:
									cameraViewId = R.id.four_x_two_camera3;
									textViewId = R.id.image_view_2_1_fourteen;
									break;
								case 3:
									cameraViewId = R.id.four_x_two_camera4;
									textViewId = R.id.image_view_2_2_fourteen;
									break;
								case 4:
									cameraViewId = R.id.four_x_two_camera5;
									textViewId = R.id.image_view_3_1_fourteen;
									break;
								case 5:
									cameraViewId = R.id.four_x_two_camera6;
									textViewId = R.id.image_view_3_2_fourteen;
									break;
								case 6:
									cameraViewId = R.id.four_x_two_camera7;
									textViewId = R.id.image_view_4_1_fourteen;
									break;
								case 7:
									cameraViewId = R.id.four_x_two_camera8;
									textViewId = R.id.image_view_4_2_fourteen;
									break;
							}break;

						case R.layout.four_x_three:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.four_x_three_camera1;
									textViewId = R.id.image_view_1_1_fifteen;
									break;
								case 1:
									cameraViewId = R.id.four_x_three_camera2;
									textViewId = R.id.image_view_1_2_fifteen;
									break;
								case 2:
									cameraViewId = R.id.four_x_three_camera3;
									textViewId = R.id.image_view_1_3_fifteen;
									break;
								case 3:
									cameraViewId = R.id.four_x_three_camera4;
									textViewId = R.id.image_view_2_1_fifteen;
									break;
								case 4:
									cameraViewId = R.id.four_x_three_camera5;
									textViewId = R.id.image_view_2_2_fifteen;
									break;
								case 5:
									cameraViewId = R.id.four_x_three_camera6;
									textViewId = R.id.image_view_2_3_fifteen;
									break;
								case 6:
									cameraViewId = R.id.four_x_three_camera7;
									textViewId = R.id.image_view_3_1_fifteen;
									break;
								case 7:
									cameraViewId = R.id.four_x_three_camera8;
									textViewId = R.id.image_view_3_2_fifteen;
									break;
								case 8:
									cameraViewId = R.id.four_x_three_camera9;
									textViewId = R.id.image_view_3_3_fifteen;
									break;
								case 9:
									cameraViewId = R.id.four_x_three_camera10;
									textViewId = R.id.image_view_4_1_fifteen;
									break;
								case 10:
									cameraViewId = R.id.four_x_three_camera11;
									textViewId = R.id.image_view_4_2_fifteen;
									break;
								case 11:
									cameraViewId = R.id.four_x_three_camera12;
									textViewId = R.id.image_view_4_3_fifteen;
									break;
							}break;

						case R.layout.four_x_four:

							switch(cellIndex) {

								case 0:
									cameraViewId = R.id.four_x_four_camera1;
									textViewId = R.id.image_view_1_1_sixteen;
									break;
								case 1:
									cameraViewId = R.id.four_x_four_camera2;
									textViewId = R.id.image_view_1_2_sixteen;
									break;
								case 2:
									cameraViewId = R.id.four_x_four_camera3;
									textViewId = R.id.image_view_1_3_sixteen;
									break;
								case 3:
									cameraViewId = R.id.four_x_four_camera4;
									textViewId = R.id.image_view_1_4_sixteen;
									break;
								case 4:
									cameraViewId = R.id.four_x_four_camera5;
									textViewId = R.id.image_view_2_1_sixteen;
									break;
								case 5:
									cameraViewId = R.id.four_x_four_camera6;
									textViewId = R.id.image_view_2_2_sixteen;
									break;
								case 6:
									cameraViewId = R.id.four_x_four_camera7;
									textViewId = R.id.image_view_2_3_sixteen;
									break;
								case 7:
									cameraViewId = R.id.four_x_four_camera8;
									textViewId = R.id.image_view_2_4_sixteen;
									break;
								case 8:
									cameraViewId = R.id.four_x_four_camera9;
									textViewId = R.id.image_view_3_1_sixteen;
									break;
								case 9:
									cameraViewId = R.id.four_x_four_camera10;
									textViewId = R.id.image_view_3_2_sixteen;
									break;
								case 10:
									cameraViewId = R.id.four_x_four_camera11;
									textViewId = R.id.image_view_3_3_sixteen;
									break;
								case 11:
									cameraViewId = R.id.four_x_four_camera12;
									textViewId = R.id.image_view_3_4_sixteen;
									break;
								case 12:
									cameraViewId = R.id.four_x_four_camera13;
									textViewId = R.id.image_view_4_1_sixteen;
									break;
								case 13:
									cameraViewId = R.id.four_x_four_camera14;
									textViewId = R.id.image_view_4_2_sixteen;
									break;
								case 14:
									cameraViewId = R.id.four_x_four_camera15;
									textViewId = R.id.image_view_4_3_sixteen;
									break;
								case 15:
									cameraViewId = R.id.four_x_four_camera16;
									textViewId = R.id.image_view_4_4_sixteen;
									break;
							}break;

					}
				}break;
		}

	}

	public int getCurrentLayoutId() {

		return currentLayoutId;

	}

	public void highlightGridType(int viewID) {

		// Only the two panel ids do anything: the chosen panel gets its selected background and
		// the other its plain one, while any other id changes neither. Comparing references works
		// because findViewById returns the same view object for the same id.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(viewID);
		RelativeLayout selectLayout = (RelativeLayout) findViewById(R.id.rl_select_view_layout);
		RelativeLayout customLayout = (RelativeLayout) findViewById(R.id.custom_layout_types);

		if (relativeLayout == selectLayout) {
			customLayout.setBackgroundResource(R.drawable.custom_patch);
			selectLayout.setBackgroundResource(R.drawable.terms_bg_selected);
		} else if (relativeLayout == customLayout) {
			selectLayout.setBackgroundResource(R.drawable.terms_bg);
			customLayout.setBackgroundResource(R.drawable.custom_patch_selected);
		}
	}

	public boolean isStretched() {
		// Reflects the stretch toggle as last set by setup, restore or the stretch icons.
		return stretched;
	}

	public void gridTypeImageClicked(View v) {

		// Click handler for every chooser icon, phone and tablet. On tablets any icon other than
		// the stretch toggle iv_grid_nine_tablet also highlights the preset panel.
		if (MobileCenterApplication.isTabletLayout) {
			if (v.getId() != R.id.iv_grid_nine_tablet) {

				highlightGridType(R.id.rl_select_view_layout);
			}
		}
		// Recorded before any temp layout change so the check in _selectGridLayout and the one at
		// the end compare the old and new cell counts.
		gridController.previousLayoutCellCount = gridController.getTempLayout().getGrid().getCellCount();
		// Detach the cell click listeners of the current grid before switching to another grid type
		if(!v.isSelected()){
			// The stretch toggles, iv_grid_nine_tablet and iv_grid_seven, keep the same grid, so
			// its cells stay wired. Tapping the icon that is already selected also skips the
			// detach, matching the skipped reattach below.
			if(MobileCenterApplication.isTabletLayout ){
				if(v.getId()!=R.id.iv_grid_nine_tablet){
					setTabletCameraClickable(false);
				}
			}
			if(!MobileCenterApplication.isTabletLayout){
				if(v.getId()!=R.id.iv_grid_seven){

					setPhoneCameraClickable(false);
				}
			}
		}

		// Defaults keep the current icon and resource, so an id without a case reaches the final
		// steps with the grid unchanged.
		ImageView imageView = selectedGridView;

		int resource = currentLayoutRes;
		switch (v.getId()) {

			case R.id.iv_grid_one:

				// In each case gridType is set before setTempLayoutStyle, and both come before
				// _selectGridLayout below.
				gridType = 0;

				imageView = (ImageView) findViewById(R.id.iv_grid_one);

				gridController.setTempLayoutStyle();
				resource = R.layout.one_x_one;
				break;

			case R.id.iv_grid_two:

				gridType = 2;

				imageView = (ImageView) findViewById(R.id.iv_grid_two);
				gridController.setTempLayoutStyle();
				resource = R.layout.two_x_one;
				break;

			case R.id.iv_grid_three:

				gridType = 1;

				imageView = (ImageView) findViewById(R.id.iv_grid_three);
				gridController.setTempLayoutStyle();
				resource = R.layout.one_x_two;
				break;

			case R.id.iv_grid_four:

				gridType = 6;

				imageView = (ImageView) findViewById(R.id.iv_grid_four);
				gridController.setTempLayoutStyle();
				resource = R.layout.top_hot_spot_two;
				break;

			case R.id.iv_grid_five:

				gridType = 4;

				imageView = (ImageView) findViewById(R.id.iv_grid_five);
				gridController.setTempLayoutStyle();
				resource = R.layout.left_hot_spot_two;
				break;

			case R.id.iv_grid_six:

				gridType = 3;

				imageView = (ImageView) findViewById(R.id.iv_grid_six);
				gridController.setTempLayoutStyle();
				resource = R.layout.two_x_two;
				break;

			case R.id.iv_grid_seven:

				// The stretch toggle only flips stretched, swaps the icon and tells the
				// controller; it returns early, so no reinflation, listener change or camera start
				// follows.
				if (stretched) {
					stretched = false;
					ImageView iv = (ImageView) findViewById(R.id.iv_grid_seven);
					iv.setImageResource(R.drawable.strech);
				} else {
					stretched = true;
					ImageView iv = (ImageView) findViewById(R.id.iv_grid_seven);
					iv.setImageResource(R.drawable.unstrech);
				}
				gridController.setTempLayoutAspectRatio();
				gridController.strechButtonClicked(stretched);
				return;
			case R.id.iv_grid_one_tablet:
				gridType = 0;
				imageView = (ImageView) findViewById(R.id.iv_grid_one_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.one_x_one;
				break;

			case R.id.iv_grid_two_tablet:

				gridType = 3;

				imageView = (ImageView) findViewById(R.id.iv_grid_two_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.two_x_two;
				break;

			case R.id.iv_grid_three_tablet:

				gridType = 6;

				imageView = (ImageView) findViewById(R.id.iv_grid_three_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.top_hot_spot_two;
				break;

			case R.id.iv_grid_four_tablet:

				gridType = 4;

				imageView = (ImageView) findViewById(R.id.iv_grid_four_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.left_hot_spot_two;
				break;

			case R.id.iv_grid_five_tablet:

				gridType = 8;

				imageView = (ImageView) findViewById(R.id.iv_grid_five_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.hot_spot_five;
				break;

			case R.id.iv_grid_six_tablet:

				gridType = 9;

				imageView = (ImageView) findViewById(R.id.iv_grid_six_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.hot_spot_seven;
				break;

			case R.id.iv_grid_seven_tablet:

				gridType = 11;

				imageView = (ImageView) findViewById(R.id.iv_grid_seven_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.left_hot_spot_eight;
				break;

			case R.id.iv_grid_eight_tablet:

				gridType = 12;

				imageView = (ImageView) findViewById(R.id.iv_grid_eight_tablet);
				gridController.setTempLayoutStyle();
				resource = R.layout.hot_spot_twelve;
				break;

			case R.id.iv_grid_nine_tablet:

				if (stretched) {
					stretched = false;
					ImageView iv = (ImageView) findViewById(R.id.iv_grid_nine_tablet);
					iv.setImageResource(R.drawable.strech);
				} else {
					stretched = true;
					ImageView iv = (ImageView) findViewById(R.id.iv_grid_nine_tablet);
					iv.setImageResource(R.drawable.unstrech);
				}
				gridController.setTempLayoutAspectRatio();
				gridController.strechButtonClicked(stretched);
				return;
		}
		// Only an icon not yet selected reinflates the grid and reattaches the cells; tapping the
		// current icon skips both.
		if (!imageView.isSelected()) {
			_selectGridLayout(imageView, resource);
			if(MobileCenterApplication.isTabletLayout){
				setTabletCameraClickable(true);
			}else {
				setPhoneCameraClickable(true);
			}
		}
		// Example: switching from one-by-one (1 cell) to two-by-two (4 cells) passes 4 > 1 and
		// starts cameras for the new cells; switching back stops them inside _selectGridLayout
		// instead.
		gridController.recreateCameraGridUI();
		if(gridController.getTempLayout().getGrid().getCellCount() > gridController.previousLayoutCellCount){
			gridController.startCamerasForLayuotStyleChanged();
		}
	}

	public void incrementRows() {
		// Raises the custom row field by one, no higher than 4, the largest count findLayoutResId
		// accepts: "3" becomes "4", "4" stays. Only the text changes; applyCustomGrid builds the
		// grid. An empty field is left as it is.
		EditText rowEditText = (EditText) findViewById(R.id.et_custom_row);
		if(rowEditText.length() == 0) {
			return;
		}
		int row;
		row = Integer.parseInt(rowEditText.getText().toString());
		if(row < 4) {
			rowEditText.setText(++row + "");
		}
	}

	public void decrementRows() {
		// Lowers the row field by one until it reads 1: "2" becomes "1", "1" stays. Only the text
		// changes.
		EditText rowEditText = (EditText) findViewById(R.id.et_custom_row);
		if(rowEditText.length() == 0) {
			return;
		}
		int row;
		row = Integer.parseInt(rowEditText.getText().toString());
		if(row != 1) {
			rowEditText.setText(--row + "");
		}
	}

	public void incrementCols() {
		// Same as incrementRows for the column field, capped at 4.
		EditText colEditText = (EditText) findViewById(R.id.et_custom_col);
		if(colEditText.length() == 0) {
			return;
		}
		int col;
		col = Integer.parseInt(colEditText.getText().toString());
		if(col < 4) {
			colEditText.setText(++col + "");
		}
	}

	public void decrementCols() {
		// Same as decrementRows for the column field, stopping at 1.
		EditText colEditText = (EditText) findViewById(R.id.et_custom_col);
		if(colEditText.length() == 0) {
			return;
		}
		int col;
		col = Integer.parseInt(colEditText.getText().toString());
		if(col != 1) {
			colEditText.setText(--col + "");
		}
	}



	public void postLayoutUpdate() {

		// Posts GridBackgroundRunnable through runOnUiThread; called before orientation-dependent
		// work in onCreate, onConfigurationChanged, onResume and handleConfigChange.
		runOnUiThread(new GridBackgroundRunnable(this));
	}

	public float getAvailableWidth() {
		// Display width minus a margin of 20 on phones and 40 on tablets. Example: a tablet
		// display 1280 wide gives 1240; a phone 720 wide gives 700.
		Display display = getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		if(MobileCenterApplication.isTabletLayout(this)){
			return width - 2*(20.0f);
		}else{
			return width - (20.0f);
		}
	}


	public TextView getTappedView() {
		// Finds the view recorded by addCameraTapped or onActivityResult; null when that view is
		// not in the current grid.
		return (TextView)findViewById(tappedViewId);
	}

	public void postRefresh() {
		// Posts GridHeightRunnable through runOnUiThread.
		runOnUiThread(new GridHeightRunnable(this));
	}



	/**
	 * Handles results from the camera picker (request 1) and from a full-screen child (request 2).
	 * A result with no intent is ignored, which is why onBackPressed in full screen sets its
	 * result with a non-null intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Set before the intent check, so every result sets it.
		ScrSiteDetails.isMainParent = true;

		if (intent != null) {

			if (requestCode == 1) {

				// Returning from the camera picker

				if (tappedViewId == 0 && intent.getSerializableExtra("TAPPED_VIEW_ID") != null){
					// When no id was recorded here, the id that was sent to the picker is taken
					// back from the result.
					tappedViewId = (Integer) intent.getSerializableExtra("TAPPED_VIEW_ID");
				}

				// The picked camera is kept in cameraObject, cameraSelected is set, and the camera
				// is then passed to the controller's cameraSelectionCallBack.
				Camera cameraObj = (Camera) intent.getSerializableExtra("CameraObject");
				String message = "Camera Id :\n " + cameraObj.getCameraId()
						+ "\n\nCamera Name:\n " + cameraObj.getCameraName()
						+ "\n\nCamera Access Url:\n "
						+ cameraObj.getAccessUrl()
						+ "\n\nCamera Video Source:\n "
						+ cameraObj.getVideoSource();


				cameraObject = cameraObj;
				cameraSelected = true;


				gridController.cameraSelectionCallBack(cameraObj);


			} else if (requestCode == 2) {

				// The temp layout's id holds the full-screen cell index, the same value onCreate
				// uses to index the cell list; it is saved before being reset to -1 so the calls
				// below still receive it.
				savedFullScreenIndex = gridController.getTempLayout().getLayoutId();

				gridController.getTempLayout().setLayoutId(-1);
				gridController.setFullScreenCameraIndex(-1);
				// With the id and the full-screen index cleared, the temp layout style is rebuilt,
				// then audio and video status, full-screen parameters and that cell's stream are
				// restored in that order.
				gridController.setTempLayoutStyle();

				gridController.saveAudioVideoStatusFromFullScreen(savedFullScreenIndex);

				gridController.resetFullScreenParams(savedFullScreenIndex);

				gridController.restartCameraStreams(savedFullScreenIndex);

				MobileCenterApplication.setCurrentLayout(null);

			}
		}
	}

	// Lets helper runnables reach the framework's onAttachedToWindow
	void superOnAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onAttachedToWindow() {

		// skipAttachCheck is consumed on use, so only one attach bypasses the helper thread;
		// otherwise the framework call is left to ConfigChangeRunnable, which can reach it through
		// superOnAttachedToWindow.
		if (skipAttachCheck) {
			skipAttachCheck = false;
			super.onAttachedToWindow();
		} else {

			Log.i("ConfigChange", "onAttachedToWindow");
			// Finish attaching from a helper thread
			Runnable runnable = new ConfigChangeRunnable(this);
			new Thread(runnable).start();
		}
	}

	@Override
	public void onBackPressed() {

		// Behaviour depends on the shared viewMode. Edit mode discards the edits: the saved layout
		// id comes back, the mode is set to 1 before the restore so the edit-state methods lock
		// the controls, and cancelCameraStreamChanges runs last.
		if (viewMode == 0) {

			currentLayoutId = savedLayoutId;

			viewMode = 1;

			if (MobileCenterApplication.isTabletLayout(this)) {

				restoreLayoutTablet();
				updateTabletEditState();

			} else {

				restoreLayoutPhone();
				updatePhoneEditState();
			}
			gridController.cancelCameraStreamChanges();
		} else if(viewMode == 1){
			// Leaving view mode sets 2 before the default back handling finishes the activity;
			// being static, the value is still seen by any other instance of this screen.
			viewMode = 2;
			super.onBackPressed();
		}else if (viewMode == 3) {

			// In full screen the PTZ overlay is hidden and its timer cancelled before the mode is
			// decided.
			setPtzArrowsVisibility(View.GONE);
			ptzVisible = false;
			if(hideTimer != null) {
				hideTimer.cancel();
			}

			// A child whose earlier mode was 3 ends in mode 2; otherwise the earlier mode is
			// written back to the shared viewMode and result code 2 is set with a non-null intent,
			// so the opener's onActivityResult runs its full-screen return branch.
			if(gridController.viewModeBeforeFullScreen == 3) {
				viewMode = 2;
			}else {
				viewMode = gridController.viewModeBeforeFullScreen;
				setResult(2, new Intent(getApplicationContext(), ScrCreateViewBlankGrid.class) );
			}
			finishing = true;
			if(gridController.viewModeBeforeFullScreen != 3) {
				returningFromChild = true;
			}
			finish();

		}else {
			// Any other mode, such as 2, passes the back press to the hosting parent activity when
			// there is one, and otherwise does nothing.
			if(getParent()!=null){
				getParent().onBackPressed();
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Called for configuration changes this activity handles itself. The orientation is read
		// after super has applied the new configuration and stored in lastOrientation for the
		// onResume comparison.
		super.onConfigurationChanged(newConfig);
		Log.i("ScrCreateViewBlankGrid", "onConfigurationChanged started");
		int orientation = getResources().getConfiguration().orientation;
		lastOrientation = orientation;


		// Full screen: showing PTZ arrows switch to the artwork for the new orientation, then the
		// one-by-one player gets the new size. The width is recomputed from the display through
		// getAvailableWidth before it is read back.
		if (viewMode == 3) {

			if (ptzVisible) {

				ImageView arrows = (ImageView)findViewById(R.id.img_ptz_arrows);
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {

					arrows.setBackgroundResource(R.drawable.ptz_support);

				} else if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){

					arrows.setBackgroundResource(R.drawable.ptz_support_landscape);
				}
			}

			handleConfigChange(newConfig);

			postRefresh();

			MobileCenterApplication.setFullScreenWidth(getAvailableWidth());
			CameraPlayerView cameraPlayerView =(CameraPlayerView)findViewById(R.id.one_x_one_camera1);
			int width = (int) MobileCenterApplication.getFullScreenWidth();
			int height = (int) MobileCenterApplication.getFullScreenHeight();
			Log.d("MobileCenter","onConfigurationChanged  width ="+width + " height= "+ height);
			cameraPlayerView.getController().setNewGridParams(width, height);

		} else {

			// Outside full screen, a temp layout id other than -1 makes the temp layout style
			// rebuild before the grid is adjusted for the new orientation.
			if ((gridController.getTempLayout().getLayoutId() != -1) && (viewMode != 3)) {

				gridController.setTempLayoutStyle();

			}

			postLayoutUpdate();

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);

				gridController.handleGridViewForOrientation(Configuration.ORIENTATION_PORTRAIT);

			} else if(orientation == Configuration.ORIENTATION_LANDSCAPE){

				MobileCenterApplication.setOrientation(0);

				gridController.handleGridViewForOrientation(Configuration.ORIENTATION_LANDSCAPE);

			}

			// Cells are resized only after the controller has the new orientation, and the scroll
			// runs only in edit and view modes, where the grid sits inside its ScrollView.
			gridController.setDimensionsForCells();

			postRefresh();

			if(viewMode == 0 || viewMode == 1){
				scrollGridIntoView();
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the theme is applied before setContentView, and the controller is created
		// before any view gets it as click listener.
		super.onCreate(savedInstanceState);
		Log.i("ScrGrid", "onCreate started");
		MobileCenterApplication.applyTheme(this);
		gridController = new GridController(this);

		ptzVisible = false;
		savedFullScreenIndex = -1;

		screenMetrics = new ScreenMetrics(this);

		// Tablet and phone use different content layouts, and every later view lookup depends on
		// the one set here.
		if(MobileCenterApplication.isTabletLayout(this)){
			setContentView(R.layout.blank_layout_grid_tablet);
		}else{
			setContentView(R.layout.blank_layout_grid);
		}

		cachedResources = getResources();

		Intent intent = getIntent();

		// With bundled data the intent sets the view mode, default 1, and a layout; without it the
		// static viewMode keeps whatever value it already had.
		hasBundledData = intent.getBooleanExtra("HAS_BUNDLED_DATA", false);

		if (hasBundledData) {
			viewMode = intent.getIntExtra("VIEW_MODE", 1);
			Layout layoutObj;
			gridController.viewModeBeforeFullScreen = -1;
			layoutObj = (Layout) intent.getSerializableExtra("LAYOUT_OBJ");

			// A full-screen start with no LAYOUT_OBJ takes the layout from the application, where
			// openFullScreen put it. viewModeBeforeFullScreen defaults to 3 when its extra is
			// missing; in that case the full-screen width is stored now, otherwise
			// fullScreenPending is set.
			if(layoutObj == null && viewMode == 3) {

				layoutObj = MobileCenterApplication.getCurrentLayout();
				gridController.viewModeBeforeFullScreen = intent.getIntExtra("VIEW_MODE_BEFORE_FULL_SCREEN", 3);

				if(gridController.viewModeBeforeFullScreen == 3) {
					MobileCenterApplication.setFullScreenWidth(getAvailableWidth());
				}else {
					fullScreenPending = true;
				}
				returningFromChild = true;
			}
			// In full screen the layout id serves as an index into the layout's cell list; that
			// cell's camera id is looked up in CoreFacade and the found camera is given to the
			// controller. Example: layout id 2 selects the third cell.
			if (viewMode == 3 && layoutObj.getLayoutId() != -1) {

				ArrayList<LayoutCell> cellArr = new ArrayList<LayoutCell>(layoutObj.getCells());
				LayoutCell cell = cellArr.get(layoutObj.getLayoutId());
				Camera camera = cell.getCamera();
				Camera mCamera = CoreFacade.getInstance().findCamera(camera.getCameraId());
				gridController.setCameraObj(mCamera);
			}
			gridController.setLayoutObj(layoutObj);

			layoutName = layoutObj.getName();
			// The layout's aspect ratio becomes stretchMode, which the setup methods read.
			stretchMode = layoutObj.getGrid().aspectRatio;
			gridController._setLayoutStyle();
		}

		gridController.setTempLayout();

		// currentLayoutRes -1 tells the first _selectGridLayout call there is nothing to tear
		// down.
		selectedGridView = null;
		currentLayoutRes = -1;


		// gridType starts from layoutStyle, which is 3 unless changed before this point.
		gridType = layoutStyle;
		currentLayoutId = -1;
		savedLayoutId = -1;

		// Both ids start from CoreFacade's none id, replacing the -1 set just above.
		savedLayoutId = CoreFacade.getInstance().getNoneId();
		currentLayoutId = savedLayoutId;
		// Full screen takes the grid out of its ScrollView before anything is inflated into it.
		if (viewMode == 3) {
			reparentGridLayout();
		}
		// onCreate already runs on the UI thread, so runOnUiThread runs these two runnables at
		// once, before _initialize inflates and wires the grid.
		postLayoutUpdate();
		postRefresh();
		_initialize();
		if(viewMode == 0 || viewMode == 1){
			scrollGridIntoView();
		}

		// Camera views are created only after the grid is inflated; full screen then shows the
		// stretch button and hides the chooser bar.
		gridController.createCamerasGridView();
		gridController.setCloseButtonOnCameraPlayer();
		if(viewMode == 3) {
			setStretchButtonVisible(true);
			hideBottomBar();
		}



		// Screen on and off broadcasts go to InterruptReceiver, registered on the application
		// context and unregistered in onDestroy.
		receiver = new InterruptReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		MobileCenterApplication.appContext.registerReceiver(receiver, intentFilter);
		gridController.setPreviousActivity(this);
		// Stored so onResume can tell whether the device rotated while this screen was not in
		// front.
		lastOrientation = getResources().getConfiguration().orientation;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu clears and rebuilds the menu before it is shown, so this first
		// inflation is replaced there.
		Log.d("ScrCreateViewBlankGrid", "onCreateOptionsMenu");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.info_settings_options_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the receiver from onCreate and closes the controller before super.onDestroy.
		Log.d("ScrCreateViewBlankGrid", "onDestroy");
		MobileCenterApplication.appContext.unregisterReceiver(receiver);
		gridController.close();
		finishing = false;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Info and settings set returningFromChild so the next onResume does not restart streams;
		// presets goes to the controller. Every item is reported as handled, unknown ids included.
		Log.d("ScrCreateViewBlankGrid", "onOptionsItemSelected ");
		switch (item.getItemId()) {

			case R.id.itm_info:
				_openInfo();
				returningFromChild = true;
				break;
			case R.id.itm_settings:
				_openSettings();
				returningFromChild = true;
				break;
			case R.id.itm_presets:
				gridController._presetsOptionSelected();
				break;
		}
		return true;

	}

	@Override
	protected void onPause() {
		// paused is set first. Pausing the cameras runs on a new thread, so onPause returns
		// without waiting. The layout is saved unless in edit mode (0), in full screen (3), or
		// when the controller's viewModeBeforeFullScreen is 3.
		Log.e("ScrCreateViewBlankGrid", "onPause");
		paused = true;
		super.onPause();
		new Thread(new PauseCamerasRunnable(this)).start();
		if(viewMode != 0 && viewMode != 3 && gridController.viewModeBeforeFullScreen != 3) {
			gridController.saveLayoutToDB();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Rebuilds the menu on each display. The PTZ player menu appears only in full screen and
		// only when the controller's camera has an access list that allows PTZ; a null camera or
		// null list counts as not allowed.
		boolean isPTZAllowed = false;

		menu.clear();
		Log.d("ScrCreateViewBlankGrid", "onPreparedOptionsMenu");
		Camera camera = gridController.getCameraObj();
		if (camera != null) {

			AccessControlList acl = camera.getAcl();
			if (acl != null) {
				isPTZAllowed = acl.isPtz();
			}
		}
		Log.d("ScrCreateViewBlankGrid", "onPreparedOptionsMenu : isPTZAllowed ->"+isPTZAllowed);
		MenuInflater inflater = getMenuInflater();
		if (viewMode == 3 && isPTZAllowed) {
			inflater.inflate(R.menu.player_main_menu, menu);
		} else {
			inflater.inflate(R.menu.info_settings_options_menu, menu);
		}

		// The presets item is looked up in whichever menu was inflated; when present it is enabled
		// only while the one-by-one player reports video playing.
		if (viewMode == 3) {

			CameraPlayerView cameraPlayerView = (CameraPlayerView) findViewById(R.id.one_x_one_camera1);

			MenuItem presets = menu.findItem(R.id.itm_presets);

			if (presets != null) {

				boolean videoStatus = cameraPlayerView.getController().getVideoPlayingStatus();

				if(videoStatus) {
					presets.setEnabled(true);
				}else {
					presets.setEnabled(false);
				}

			}


		}

		return true;
	}

	@Override
	protected void onResume() {
		// paused is cleared first, and the controller becomes the network state listener on every
		// resume.
		Log.e("ScrCreateViewBlankGrid", "onResume");
		paused = false;
		super.onResume();
		// Register for network state notifications
		NetworkBroadcastReceiver.setStateListener(gridController);
		// Streams restart on every resume except the one right after a child screen, where the
		// flag is consumed.
		if (returningFromChild == false) {
			gridController.restartCameraStreams();
		} else {
			returningFromChild = false;
		}

		AppPreferences.setTab("HOME_MENU");

		// Outside full screen, a rotation that happened while this screen was hidden is caught by
		// comparing with lastOrientation and gets the same relayout as onConfigurationChanged.
		if(viewMode != 3) {
			int orientation = getResources().getConfiguration().orientation;
			if(orientation != lastOrientation) {
				Log.i("ScrCreateViewBlankGrid", "onResume : inside orientation changed");
				postLayoutUpdate();
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {

					MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);

					gridController.handleGridViewForOrientation(Configuration.ORIENTATION_PORTRAIT);

				} else if(orientation == Configuration.ORIENTATION_LANDSCAPE){

					MobileCenterApplication.setOrientation(0);

					gridController.handleGridViewForOrientation(Configuration.ORIENTATION_LANDSCAPE);

				}
				gridController.setDimensionsForCells();
				postRefresh();
				if(viewMode == 0 || viewMode == 1){
					scrollGridIntoView();
				}
			}

			Log.e("ScrCreateViewBlankGrid", "onResume : isScreenOff->"+gridController.isScreenOff);
		}

	}

	public int getCurrentLayoutRes() {
		// -1 until the first grid is inflated.
		return currentLayoutRes;
	}

	public void hideBottomBar() {
		View v ;
		// Hides the chooser bar for the current form factor, as onCreate does in full screen;
		// showBottomBar below reverses it.
		if(MobileCenterApplication.isTabletLayout){
			v = findViewById(R.id.bottom_bar_grid_types_tablet);
		}else{
			v = findViewById(R.id.bottom_bar_grid_types);
		}
		v.setVisibility(View.GONE);
	}

	public void showEditLayout() {

		// Shows the edit bar that _initialize hides in modes 2 and 3; the null check covers
		// layouts without it.
		RelativeLayout editLayout = (RelativeLayout)findViewById(R.id.rlEdit);
		if(editLayout!=null) editLayout.setVisibility(View.VISIBLE);

	}
	public void showBottomBar() {
		View v ;
		if(MobileCenterApplication.isTabletLayout){
			v = findViewById(R.id.bottom_bar_grid_types_tablet);
		}else{
			v = findViewById(R.id.bottom_bar_grid_types);
		}
		v.setVisibility(View.VISIBLE);
	}
	public void showTabWidget() {
		// Looks the tab widget up among the parent activity's views, so this screen must be hosted
		// by a parent activity when it is called.
		LinearLayout tabWidget = (LinearLayout)getParent().findViewById(R.id.ll_tab_widget);
		if (tabWidget != null ) {
			tabWidget.setVisibility(View.VISIBLE);
		}

	}

	public void postGridUpdate() {
		// Posts PresetListRunnable through runOnUiThread.
		runOnUiThread(new PresetListRunnable(this));
	}

	public void showPresetsLoading() {
		// Creates and shows the dialog directly, so it has to run on the UI thread;
		// hidePresetsLoading posts the dismissal there instead.
		presetsProgressDialog = new ProgressDialog(this);
		presetsProgressDialog.setMessage("Loading Presets list...");
		presetsProgressDialog.show();

	}

	public void hidePresetsLoading() {
		// Posts DismissDialogRunnable through runOnUiThread, so any thread may call it.
		runOnUiThread(new DismissDialogRunnable(this));
	}

	public void resetToOneByOne() {
		// Sets the one-by-one type and rebuilds the temp layout style; the inflated views and cell
		// listeners stay as they are.
		gridType = 0;
		gridController.setTempLayoutStyle();
	}


	public Resources getCachedResources() {
		return cachedResources;
	}

	public boolean isFullScreenPending() {
		return fullScreenPending;
	}

	final void scrollGridIntoView() {
		// The scroll runs 260 ms later through the ScrollView's message queue. In full screen
		// reparentGridLayout has removed the ScrollView, so it is not found and nothing is
		// scheduled.
		ScrollView sv;
		if(MobileCenterApplication.isTabletLayout(this)){
			sv = (ScrollView) findViewById(R.id.sv_grid_tablet);
		}else{
			sv = (ScrollView) findViewById(R.id.sv_grid);
		}
		if (sv != null) {
			Runnable runnable = new ScrollToEditRunnable(this, sv);
			sv.postDelayed(runnable, 260);
		}
	}
}
