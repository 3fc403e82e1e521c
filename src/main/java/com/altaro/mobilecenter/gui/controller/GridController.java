package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.camera.CameraPlayerListener;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.DialogCreator;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.gui.IVCameraPlayerController;
import com.altaro.mobilecenter.gui.IVImageView;
import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.presets.PresetListener;
import com.altaro.mobilecenter.layout.AccessControlList;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.CellLayout;
import com.altaro.mobilecenter.layout.Layout;
import com.altaro.mobilecenter.layout.LayoutCell;
import com.altaro.mobilecenter.receivers.InterruptListener;
import com.altaro.mobilecenter.receivers.InterruptReceiver;
import com.altaro.mobilecenter.util.AndroidVersion;

import java.util.ArrayList;
import java.util.Timer;

public class GridController extends BaseController implements View.OnClickListener,
		CameraPlayerListener, PresetListener, InterruptListener {

	private static final String LOG_TAG = "CreateViewBlankGridController";
	static final int UPDATE_BITMAP = 1;

	// the create view grid activity
	ScrCreateViewBlankGrid _createViewBlankGridActivity;

	private Layout layoutObj = null;

	private String[] _presetList;

	// telling the index of the full screen mode to the controller
	private int fullScreenCameraIndex;

	// camera object
	Camera _camera; // For preset use only
	int _rowNo, _colNo, _gotoPresetIndex;

	// layout object to be used for the preview mode and to be saved
	Layout _layout;

	// the object which holds the layout style to new layout style
	private CellLayout _newLayoutStyle;

	// the previous view count to get the range of the loop which runs from
	// already stopped views
	public int previousLayoutCellCount;

	// needed to start the grid layout as per the new layout style
	private boolean _stretchedValue;

	// current camera count used to set timers to start and stop.
	private int currentCameraCount = 0;

	// the controller obj for the full screen camera mode
	private IVCameraPlayerController _cameraController;

	// the camera image view instance
	private IVImageView _cameraImage;

	// the tapped camera mode before going to full screen
	public int viewModeBeforeFullScreen;

	// is screen off
	public boolean isScreenOff;

	private GridRefreshTimerTask _updateBitmapTask = null;

	// Timer for updating camera bitmaps
	private Timer _updateBitmapTimer = null;

	// Duration in milliseconds for updating the camera bitmap
	private Double AUTO_UPDATE_BITMAP_DURATION = 1000 / 30.0;

	// camera player views
	ArrayList _cameraPlayerViewsList;

	// event handler for the grid controller
	public Handler handler = new GridRefreshHandler(this);

	/** Listener for the buttons of the error dialog */
	DialogInterface.OnClickListener dialogButtonClickListener = new GridErrorDialogListener(
			this);

	// the error code which is passed by onErrorReceived of the camerPlayerView
	int streamErrorCode;

	/** Network connectivity flag */
	private boolean isNetworkConnected;

	/**
	 * GridController Constructor Initializes the resources and event interfaces
	 */
	public GridController(ScrCreateViewBlankGrid activity) {
		super(activity);
		_createViewBlankGridActivity = activity;
		int count = 0;
		if (MobileCenterApplication.isTabletLayout(_createViewBlankGridActivity))
			count = 16;
		else

			count = 4;

		// Slots are filled with nulls so that set(index, view) works for every cell index, because
		// ArrayList.set throws for an index past the current size. The list has 16 slots on tablet
		// layouts and 4 otherwise, and slot i pairs with cell i of _layout.
		_cameraPlayerViewsList = new ArrayList(count);

		for (int i = 0; i < count; i++) {
			_cameraPlayerViewsList.add(null);
		}

		// adding event listeners
		InterruptReceiver.addListener(this);

		// Check network connectivity
		isNetworkConnected = isNetworkConnectionAvailable();
		// A value of -1 means no stream error has been received yet.
		streamErrorCode = -1;

	}

	/** set new layout style as per the selection done by the user */
	private void _setNewLayoutStyle(int layoutType) {
		try {
			_newLayoutStyle = null;

			// Aspect 2 means stretched and 1 means not. changeStrechedState and
			// setTempLayoutAspectRatio use the same mapping.
			int aspect = 0;

			if (_stretchedValue == true) {
				aspect = 2;
			} else {
				aspect = 1;
			}

			switch (layoutType) {
			case 0:
				_newLayoutStyle = new CellLayout(1, aspect);
				break;
			case 1:
				_newLayoutStyle = new CellLayout(0, 1, 2, aspect);
				break;
			case 2:
				_newLayoutStyle = new CellLayout(0, 2, 1, aspect);
				break;
			case 3:
				_newLayoutStyle = new CellLayout(2, aspect);
				break;
			case 4:
				_newLayoutStyle = new CellLayout(3, aspect);
				break;
			case 5:
				_newLayoutStyle = new CellLayout(4, aspect);
				break;
			case 6:
				_newLayoutStyle = new CellLayout(5, aspect);
				break;
			case 7:
				_newLayoutStyle = new CellLayout(6, aspect);
				break;
			case 8:
				_newLayoutStyle = new CellLayout(7, aspect);
				break;
			case 9:
				_newLayoutStyle = new CellLayout(8, aspect);
				break;
			case 10:
				_newLayoutStyle = new CellLayout(9, aspect);
				break;
			case 11:
				_newLayoutStyle = new CellLayout(10, aspect);
				break;
			case 12:
				_newLayoutStyle = new CellLayout(11, aspect);
				break;
			case 13:
				// Type 13 is the custom grid, so _rowNo and _colNo must be set first, by
				// _setLayoutStyle or by setRows and setCols.
				_newLayoutStyle = new CellLayout(0, _rowNo, _colNo, aspect);
				break;
			// Any other type leaves _newLayoutStyle null, and callers pass that on to setGrid.
			default:

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Utility method to retrieve String from resources
	 */
	final String getStringFromResources(int resourceId) {
		Resources resources = _createViewBlankGridActivity.getCachedResources();
		return resources.getString(resourceId);
	}

	/**
	 * Handle failure of video playback
	 */
	final void handleVideoPlaybackFailure(CameraPlayerView cameraView) {

		// Handle error in playback
		if (cameraView.getProgressBar().getVisibility() == View.VISIBLE) {
			cameraView.getProgressBar().setVisibility(View.GONE);
		}

		// After the controller is told of the failure, the view is closed along the same path as
		// its close button.
		IVCameraPlayerController con = cameraView.getController();
		if (con != null)
			con.cameraStreamVideoPlaybackFailed();
		// Give user a chance to stop stream / remove this view from layout
		// displaying
		onCloseButtonClicked(cameraView);
	}

	/** rename the view and save it into the database */
	private boolean renameView(String name) {

		boolean ret = false;
		try {

			// An existing name is rejected before anything is changed.
			if (_layout.exists(name)) {
				_createViewBlankGridActivity.showErrorDialog("",
						_createViewBlankGridActivity
								.getString(R.string.msg_view_with_this_name_already_exists));
			} else if (_layout.rename(name)) {
				ret = true;
				// After a successful rename, the last access is set with the none id. Both the
				// temporary and the saved layout take the new name so they stay alike.
				CoreFacade coreObj = CoreFacade.getInstance();
				coreObj.setAsLastAccess(_layout, coreObj.getNoneId());
				_layout.setName(name);
				getLayoutObj().setName(name);
			} else {
				_createViewBlankGridActivity.showErrorDialog("",
						_createViewBlankGridActivity
								.getString(R.string.msg_error_while_saving_view));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return ret;
	}

	/**
	 * Show error information in the respective camera player view
	 */
	private void showStreamError(final CameraPlayerView cameraView, int error) {
		// The error is posted with runOnUiThread so that views are only touched on the UI thread,
		// whatever thread reports it.
		_createViewBlankGridActivity.runOnUiThread(new CameraStreamErrorRunnable(
				this, error, cameraView));
	}

	/** Show presets list in the dialog created */
	public void _presetsOptionSelected() {
		
		// Presets apply only to a PTZ camera that has an ACL. A cached non-empty list is shown
		// again at once. Otherwise the loading text is shown and the list is fetched in the
		// background.
		if (_camera != null) 
		{
			AccessControlList acl = _camera.getAcl();

			if (acl != null) 
			{
				if (acl.isPtz()) 
				{
					if (!(_presetList == null || 
							_presetList.length == 0)) {
						_createViewBlankGridActivity.postGridUpdate();
					} else {
						_createViewBlankGridActivity.showPresetsLoading();
						new GridPresetsTask(this).execute(new Void[0]);
					}
				}

			}
		}



	}

	/** set the layout style according to the layout type from the grid */
	public void _setLayoutStyle() {

		try {
			Layout layoutObj = getLayoutObj();
			int layoutTyp = 1;
			// This is the inverse of _setNewLayoutStyle, so keep both switches in step. Layout ids
			// 2 to 11 map to grid type id + 1: id 5 gives type 6, which rebuilds CellLayout(5,
			// aspect). Id 1 maps to type 0, and an unknown id gives -1.
			switch (layoutObj.getGrid().layoutId) {

			case 0:
				// Layout id 0 is a plain rows-by-columns grid. On phones, 1x2 and 2x1 have their
				// own fixed types 1 and 2. Every other size, and every id 0 grid on a tablet,
				// becomes the custom type 13, and its rows and columns are kept so it can be
				// rebuilt.
				if ((layoutObj.getGrid().rows == 1)
						&& (layoutObj.getGrid().columns == 2)
						&& (!MobileCenterApplication
								.isTabletLayout(_createViewBlankGridActivity))) {
					layoutTyp = 1;

				} else if ((layoutObj.getGrid().rows == 2)
						&& (layoutObj.getGrid().columns == 1)
						&& (!MobileCenterApplication
								.isTabletLayout(_createViewBlankGridActivity))) {
					layoutTyp = 2;
				} else {
					layoutTyp = 13;
					_rowNo = layoutObj.getGrid().rows;
					_colNo = layoutObj.getGrid().columns;
				}
				break;
			case 1:
				layoutTyp = 0;
				break;
			case 2:
				layoutTyp = 3;
				break;

			case 3:
				layoutTyp = 4;
				break;
			case 4:
				layoutTyp = 5;
				break;
			case 5:
				layoutTyp = 6;
				break;
			case 6:
				layoutTyp = 7;
				break;
			case 7:
				layoutTyp = 8;
				break;
			case 8:
				layoutTyp = 9;
				break;
			case 9:
				layoutTyp = 10;
				break;
			case 10:
				layoutTyp = 11;
				break;
			case 11:
				layoutTyp = 12;
				break;
			default:
				layoutTyp = -1;
			}
			_createViewBlankGridActivity.setLayoutStyle(layoutTyp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Event Listener to identify which camera is tapped by the user to view a
	 * stream.
	 */
	public void cameraSelectionCallBack(Camera camera) {

		CameraPlayerView cameraView;
		int index = 0;
		try {
			LayoutCell cellObj = null;
			// The tapped view's tag holds the cell index as a decimal string. A bad tag or index
			// is caught below and the selection is dropped.
			index = Integer.parseInt((String) _createViewBlankGridActivity
					.getTappedView().getTag());
			cellObj = (LayoutCell) _layout.getCells().get(index);
			cellObj.setCamera(camera);
			// Play status 1 marks the cell as playing, so later restarts resume it.
			cellObj.setPlayStatus(1);

			CoreFacade coreObj = CoreFacade.getInstance();
			coreObj.refreshSelection();
			cameraView = _createViewBlankGridActivity.getCameraPlayerView(index);
			if (cameraView != null) {
				int layoutType = _createViewBlankGridActivity.getGridType();
				if (layoutType == 13) {
					cameraView.setCellData(
							cellObj,
							layoutType,
							_createViewBlankGridActivity.getCurrentLayoutRes(),
							false,
							_createViewBlankGridActivity.isStretched());
				} else {
					cameraView.setCellData(cellObj, layoutType, -1, false,
							_createViewBlankGridActivity.isStretched());
				}

				cameraView.addListener(this);
				_cameraPlayerViewsList.set(index, cameraView);
				cameraView.getController().startVideo();
			}

			_createViewBlankGridActivity.updateCameraState(true, false,
					index);
			// The stream is counted so that the update timer stops only when the last one closes.
			currentCameraCount++;

			// Start the timer that updates the images of the running
			// cameras
			startUpdateTimer();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Cancel all changes made to camera stream */
	public void cancelCameraStreamChanges() {

		// This restores the running state saved in each cell. Play status 1 starts video and any
		// other value stops it. View type 1 stops audio and any other value starts it. Cell i is
		// paired with player slot i.
		ArrayList cellList = new ArrayList<LayoutCell>(_layout.getCells());

		if (cellList != null) {

			for (int i = 0; i < cellList.size(); i++) {
				/**
				 * Take count of views irrespective of the camera present in
				 * the cell or not.
				 */
				LayoutCell cell = (LayoutCell) cellList.get(i);
				CameraPlayerView cameraPlayer = (CameraPlayerView) _cameraPlayerViewsList
						.get(i);
				IVCameraPlayerController controller = null;
				if (cameraPlayer != null) {
					controller = cameraPlayer.getController();
				}
				if (cell != null && controller != null) {
					if (cell.getPlayStatus() == 1) {
						controller.startVideo();
					} else {
						controller.stopCamera();
					}

					if (cell.getViewType() == 1) {
						controller.stopAudio();
					} else {
						controller.startAudio();
					}
				}

			}
		}
	}

	/** Called when there is a change in the grid. */
	public void changeLayoutStyle() {
		try {

			// The stretch state is read first because _setNewLayoutStyle derives the aspect from
			// it.
			_stretchedValue = _createViewBlankGridActivity.isStretched();

			// get the new grid type from selected index
			int LayoutType = _createViewBlankGridActivity.getGridType();
			_setNewLayoutStyle(LayoutType);
			Layout layoutObj = getLayoutObj();
			layoutObj.setGrid(_newLayoutStyle);

			layoutObj.setGrid(_newLayoutStyle);
			// The temporary layout is rebuilt from the updated saved layout so the preview matches
			// the new grid.
			setTempLayout();
			// _newLayoutStyle only carries the result from _setNewLayoutStyle to setGrid, so it is
			// cleared after use.
			_newLayoutStyle = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** change the stretched state to the selected state */
	public void changeStrechedState() {

		try {
			_stretchedValue = _createViewBlankGridActivity.isStretched();

			int aspect = 0;
			if (_stretchedValue == true) {
				aspect = 2;

			} else {
				aspect = 1;
			}
			Layout layoutObj = getLayoutObj();

			layoutObj.setGridAspectRatio(aspect);
			// Cell rectangles depend on the aspect, so they are recomputed before the temporary
			// layout is rebuilt from this one.
			layoutObj.refreshCellRects();
			setTempLayout();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Stops the cameras, removes the listeners and closes the controller. */
	@Override
	public void close() {
		// While a full screen switch is pending, the streams are left running so the full screen
		// view can carry them on. Otherwise every camera is stopped.
		if (!_createViewBlankGridActivity.isFullScreenPending()) {
			stopAllPlayingCameras();
		}
		// The timer is stopped in both cases, and the interrupt listener added in the constructor
		// is removed.
		stopUpdateTimer();

		InterruptReceiver.removeListener(this);
		super.removePreviousActivity(_createViewBlankGridActivity);
		super.close();

	}

	/**
	 * This method is to create the camera grid view.
	 */
	public void createCamerasGridView() {

		/** A layout id of -1 shows the whole grid */

		if (layoutObj.getLayoutId() == -1) {
			// Nothing is built when the layout has no cells. Each cell's camera is looked up again
			// by id, and a camera id of "-1" marks an empty cell.
			if ((_layout.getCells() != null) && _layout.getGrid().getCellCount() > 0) {

				LayoutCell cellObj = null;
				CameraPlayerView cameraView = null;

				ArrayList cellList = new ArrayList<LayoutCell>(
						_layout.getCells());

				for (int index = 0; index < _layout.getGrid().getCellCount(); index++) {

					Camera camera = null;
					/**
					 * if the camera id from the player cell is not equal to -1
					 */
					if (!(((LayoutCell) cellList.get(index)).getCamera()
							.getCameraId().equals("-1"))) {
						camera = CoreFacade.getInstance().findCamera(
								((LayoutCell) cellList.get(index)).getCamera()
										.getCameraId());

					}

					/** if the camera is not null and the access control list view is 1 */
					if (camera != null && !camera.getCameraId().equals("-1")
							&& camera.getAcl().getView() == 1) {
						((LayoutCell) cellList.get(index)).setCamera(camera);
						// This is reached only for a camera that is found again and whose ACL view
						// value is 1. Every other cell falls to the empty state below.
						cameraView = _createViewBlankGridActivity
								.getCameraPlayerView(index);
						cellObj = _layout.getCell(index);
						if (cameraView != null) {
							int layoutType = _createViewBlankGridActivity
									.getGridType();
							// The custom type 13 also needs the current layout resource. Fixed
							// types pass -1 instead.
							if (layoutType == 13) {
								cameraView
										.setCellData(
												cellObj,
												layoutType,
												_createViewBlankGridActivity
														.getCurrentLayoutRes(),
												false,
												_createViewBlankGridActivity
														.isStretched());
									
							} else {
								cameraView.setCellData(cellObj, layoutType, -1,
										false, _createViewBlankGridActivity
												.isStretched());
							}

							cameraView.addListener(this);
							_cameraPlayerViewsList.set(index, cameraView);
						}
						_createViewBlankGridActivity.updateCameraState(true,
								false, index);

						// If the tab preference cannot be read, the home menu is assumed. Saved
						// play and audio states are resumed only on that tab; elsewhere the view
						// is shown but not started.
						String tab = "HOME_MENU";

						try {
							tab = AppPreferences.getTab();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (tab.equals("HOME_MENU")) {
							if (cellObj.getPlayStatus() == 1) {
								cameraView.getController().startVideo();
							}
							if (cellObj.getViewType() == 0) {
								cameraView.getController().startAudio();
							}

						}
						currentCameraCount++;
						// When streams are displayed, check if update timer
						// is to be started
						startUpdateTimer();
					} else {

						_createViewBlankGridActivity.updateCameraState(false,
								true, index);
					}

				}

			}
		}

		/** any other layout id is the cell shown in full screen */
		else {
			// Any other layout id is the index of the cell shown full screen, and that cell is
			// always drawn in player slot 0.
			CameraPlayerView cameraView;
			showFullScreenMode(_createViewBlankGridActivity
					.getCameraPlayerView(0));

			Camera camera = null;
			LayoutCell cellObj = null;

			/**
			 * the index of the player clicked is obtained from saved object for
			 * the full screen
			 */
			int index = layoutObj.getLayoutId();

			if (_layout.getCells() != null && _layout.getGrid().getCellCount() > 0) {

				ArrayList cellList = new ArrayList<LayoutCell>(
						_layout.getCells());

				camera = CoreFacade.getInstance().findCamera(
						((LayoutCell) cellList.get(index)).getCamera()
								.getCameraId());

				if (camera != null && !camera.getCameraId().equals("-1")
						&& camera.getAcl().getView() == 1) {

					cameraView = _createViewBlankGridActivity
							.getCameraPlayerView(0);
					cellObj = _layout.getCell(index);
					if (cameraView != null) {
						cameraView.setCellData(cellObj, _createViewBlankGridActivity
								.getGridType(), -1, true,
								_createViewBlankGridActivity.isStretched());
						// The controller is held only while its gesture and click listeners are
						// wired to the image view.
						_cameraController = cameraView.getController();
						cameraView.addListener(this);
						_cameraImage = (IVImageView) cameraView
								.findViewById(R.id.surfaceview1);
						_cameraImage.setOnTouchListener(_cameraController
								.getGestureListener());
						_cameraImage.setOnClickListener(_cameraController);
						_cameraPlayerViewsList.set(0, cameraView);
						_cameraController = null;
					}
					_createViewBlankGridActivity.updateCameraState(
							true, false, 0);
					// If full screen was entered from view mode 3, the stream is started and
					// marked as playing whatever its saved state. Otherwise, only a cell saved as
					// playing is started.
					if (viewModeBeforeFullScreen == 3) {
						if (cellObj.getPlayStatus() == 0) {
							cameraView.getController().startVideo();
							cellObj.setPlayStatus(1);
						}
					} else {
						if (cellObj.getPlayStatus() == 1) {
							cameraView.getController().startVideo();
							
						}
					}
					// The count lets onCloseButtonClicked stop the timer when the last stream
					// closes.
					currentCameraCount++;
					startUpdateTimer();

				} else {
					_createViewBlankGridActivity.updateCameraState(false,
							true, 0);
				}
			}
		}
	}

	/** display the error dialog using the dialog creator */
	public void displayErrorDialog(String title, String message) {
		DialogCreator dialogCreator = new DialogCreator();
		dialogCreator.showDialog(_createViewBlankGridActivity, title, message,
				getStringFromResources(R.string.btn_ok),
				dialogButtonClickListener);
	}

	@Override
	public void eventBatteryLow() {
		Log.d(LOG_TAG, "eventBatteryLow");
	}

	@Override
	public void eventSync() {
		Log.i("grid : eventCallBack", "in eventSync");
		_createViewBlankGridActivity.setReturningFromChild(false);

	}

	/** Call gotoPreset AsyncTask */
	public void executeGotoPresetsAsyncTask() {
		new GridGotoPresetTask(this).execute(new Void[0]);
	}

	/**
	 * Exit full screen mode.
	 */
	public void exitFullScreen() {
		_camera = null;
		_cameraController = null;

		_createViewBlankGridActivity.setCloseButtonVisible(true);
		_createViewBlankGridActivity.setStretchButtonVisible(false);
		_createViewBlankGridActivity.showBottomBar();

		// Mode 2 returns to the tab widget, and modes 0 and 1 return to the layout editor. The
		// saved mode is then restored as the current view mode.
		if (viewModeBeforeFullScreen == 2) {
			// Get the tab widget
			_createViewBlankGridActivity.showTabWidget();
		} else if (viewModeBeforeFullScreen == 0
				|| viewModeBeforeFullScreen == 1) {
			_createViewBlankGridActivity.showEditLayout();
		}

		ScrCreateViewBlankGrid.viewMode = viewModeBeforeFullScreen;

	}

	/** get Camera Object */
	public Camera getCameraObj() {
		return _camera;
	}

	/** get column number from grid */
	public int getCols() {
		return _colNo;
	}

	public int getFullScreenCameraIndex() {
		return fullScreenCameraIndex;
	}

	/** get index of goto preset object */
	public int getGototPresetIndex() {
		return _gotoPresetIndex;
	}

	/** get layout object */
	public Layout getLayoutObj() {
		return layoutObj;
	}

	/** get list of presets */
	public String[] getPresetsList() {
		return _presetList;
	}

	/** get row number from grid */
	public int getRows() {
		return _rowNo;
	}

	/** get temporary layout object */
	public Layout getTempLayout() {
		return _layout;
	}

	protected void handleAudioPlaybackFailure(CameraPlayerView playerView) {
		IVCameraPlayerController _controller = playerView.getController();
		if (_controller != null) {
			_controller.stopAudioTrack();
			_controller.cameraStreamAudioPlaybackFailed();
		}
		// The audio state change is then recorded, so the cell and the other players follow the
		// stopped track.
		onAudioStateChanged(playerView);

	}

	/**
	 * Manages the automatic resizing to device orientation changes.
	 */
	public void handleGridViewForOrientation(int orientation) {

		DisplayMetrics metrics = new DisplayMetrics();

		_createViewBlankGridActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		ScreenMetrics SM = new ScreenMetrics(_createViewBlankGridActivity);

		float heightOffset;
		float widthOffset = 0;
		float bottomBarHeight;
		float bottomBarWidth;
		float menuBarHeight;

		// This converts dp values to pixels. A densityDpi of 320 gives 320 / 160 = 2.0, so a 40 dp
		// margin becomes 80 px.
		float density = metrics.densityDpi / 160.0F;

		if (MobileCenterApplication.isTabletLayout) {

			bottomBarHeight = MobileCenterApplication.tabletLeftMargin * density;
			bottomBarWidth = MobileCenterApplication.tabletIconWidth * density;
			widthOffset = MobileCenterApplication.tabletEdgeInset * density;
			menuBarHeight = MobileCenterApplication.tabletRowHeight * density;

			float gridPadding = MobileCenterApplication.tabletGapTop * density;

			// Portrait sets display mode 1 and landscape sets mode 0, on both the temporary and
			// the saved layout, so their cells are laid out alike.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				_layout.setGridDisplayMode(1);
				layoutObj.setGridDisplayMode(1);

				float cameraHeight = bottomBarWidth / 2;

				// From API level 11 the offset adds the grid padding and counts six and a half bar
				// widths instead of seven. The height given to the grid is the remaining height
				// minus one more bar width.
				if (AndroidVersion.getSdkVersion() >= 11) {
					heightOffset = gridPadding + (bottomBarHeight
							+ bottomBarWidth * 6 + cameraHeight)
							+ menuBarHeight;
				} else {
					heightOffset = bottomBarHeight + bottomBarWidth * 7
							+ menuBarHeight;
				}

				int shortenedHeight = SM.remainingHeight((int) heightOffset);

				MobileCenterApplication.setScreenHeight(shortenedHeight
						- bottomBarWidth);

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

				_layout.setGridDisplayMode(0);
				layoutObj.setGridDisplayMode(0);

				if (AndroidVersion.getSdkVersion() >= 11) {

					heightOffset = gridPadding + (bottomBarWidth * 5);
				} else {

					heightOffset = (bottomBarWidth * 6);
				}

				int shortenedHeight = SM.remainingHeight((int) heightOffset);

				MobileCenterApplication.setScreenHeight(shortenedHeight
						- bottomBarWidth);
			}
		} else {

			bottomBarHeight = MobileCenterApplication.phoneLeftMargin * density;
			bottomBarWidth = MobileCenterApplication.phoneIconWidth * density;
			widthOffset = MobileCenterApplication.phoneEdgeInset * density;
			menuBarHeight = MobileCenterApplication.phoneRowHeight * density;

			float gridPadding = MobileCenterApplication.phoneGapTop * density;

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				_layout.setGridDisplayMode(1);
				layoutObj.setGridDisplayMode(1);

				float cameraHeight = bottomBarWidth / 2;

				if (AndroidVersion.getSdkVersion() >= 11) {
					heightOffset = gridPadding + (bottomBarHeight
							+ (bottomBarWidth * 4) + cameraHeight)
							+ menuBarHeight;

				} else {

					heightOffset = bottomBarHeight + (bottomBarWidth * 6)
							+ bottomBarWidth / 2 + menuBarHeight;
				}

				int shortenedHeight = SM.remainingHeight((int) heightOffset);

				MobileCenterApplication.setScreenHeight(shortenedHeight
						- bottomBarWidth);

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

				_layout.setGridDisplayMode(0);
				layoutObj.setGridDisplayMode(0);

				if (AndroidVersion.getSdkVersion() >= 11) {

					// For example, with a bar width of 100 px on a phone in landscape from API
					// level 11, the offset is gridPadding + 200 px.
					heightOffset = gridPadding + (bottomBarWidth * 2);
				} else {

					heightOffset = (bottomBarWidth * 6);
				}

				int shortenedHeight = SM.remainingHeight((int) heightOffset);

				MobileCenterApplication.setScreenHeight(shortenedHeight
						- bottomBarWidth);

			}

		}

		// The width is set for every orientation, including orientations other than portrait and
		// landscape, which leave the height unchanged.
		MobileCenterApplication.setScreenWidth(SM
				.remainingWidth((int) widthOffset));

		// Cell rectangles of both layouts are recomputed for the new screen size.
		_layout.refreshCellRects();
		layoutObj.refreshCellRects();
	}

	@Override
	public void networkStateChange(boolean isNetworkConnected, NetworkInfo info) {
		Log.d(LOG_TAG, "networkStateChange :   "+isNetworkConnected);
		// Check network connectivity
		this.isNetworkConnected = isNetworkConnected;

		if (!this.isNetworkConnected) {
			DialogCreator dialogCreator = new DialogCreator();
			dialogCreator.showDialog(_createViewBlankGridActivity, "",
					_createViewBlankGridActivity
							.getString(R.string.msg_no_internet_connectivity),
					_createViewBlankGridActivity.getString(R.string.btn_ok),
					dialogButtonClickListener);
		}
	}

	/**
	 * Interface method that gets called when audio state of a View changes.
	 * Only one view plays audio at a time. (For audio trigger button)
	 */

	@Override
	public void onAudioStateChanged(CameraPlayerView cpView) {
		try {

			boolean audioPlayingStatus = cpView.getController()
					.getAudioPlayingStatus();
			// View type 0 is stored for audio playing and 1 for muted. The rest of this class
			// reads it the same way.
			int viewType = (audioPlayingStatus) ? 0 : 1;

			int cellIndex = 0;

			/** get cell view index based on the viewMode */
			if (ScrCreateViewBlankGrid.viewMode == 3) {

				// In full screen (view mode 3) the only player sits in slot 0, so the cell index
				// comes from the layout id and not from the view tag.
				cellIndex = _layout.getLayoutId();
			} else {

				cellIndex = Integer.parseInt((String) cpView.getTag());
			}
			ArrayList cellList = _layout.getCells();

			LayoutCell cell = (LayoutCell) cellList.get(cellIndex);

			if (viewType == 1) {
				cell.setViewType(1);
			} else {
				cell.setViewType(0);
			}

			// Disable all (other) playing audio)
			for (int i = 0; i < _cameraPlayerViewsList.size(); i++) {
				// Only one view plays audio at a time. Every other player that is playing audio is
				// stopped, and every other cell is marked muted.
				CameraPlayerView cameraPlayerView = (CameraPlayerView) _cameraPlayerViewsList
						.get(i);

				if (cameraPlayerView != null && cameraPlayerView != cpView) {
					boolean audioPlaying = cameraPlayerView.getController()
							.getAudioPlayingStatus();
					if (audioPlaying) {
						cameraPlayerView.getController().stopAudio();
					}
				}
			}
			for (int i = 0; i < cellList.size(); i++) {
				cell = (LayoutCell) cellList.get(i);
				if (cell != cellList.get(cellIndex)) {
					cell.setViewType(1);
				}
			}

			// The layout is published to the application except in view mode 0 and after a full
			// screen entered from mode 3.
			if (ScrCreateViewBlankGrid.viewMode != 0
					&& viewModeBeforeFullScreen != 3) {
				MobileCenterApplication.setCurrentLayout(_layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Event handler for the view being clicked */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Done button clicked
		case R.id.btn_done:
			_createViewBlankGridActivity.toggleViewMode();
			break;

			// grid images - fixed layout clicked
		case R.id.iv_grid_one:
		case R.id.iv_grid_two:
		case R.id.iv_grid_three:
		case R.id.iv_grid_four:
		case R.id.iv_grid_five:
		case R.id.iv_grid_six:
		case R.id.iv_grid_seven:
		case R.id.iv_grid_one_tablet:
		case R.id.iv_grid_two_tablet:
		case R.id.iv_grid_three_tablet:
		case R.id.iv_grid_four_tablet:
		case R.id.iv_grid_five_tablet:
		case R.id.iv_grid_six_tablet:
		case R.id.iv_grid_seven_tablet:
		case R.id.iv_grid_eight_tablet:
		case R.id.iv_grid_nine_tablet:
			_createViewBlankGridActivity.gridTypeImageClicked(v);
			break;
			// grid types
		case R.id.rl_select_view_layout:
			_createViewBlankGridActivity
					.highlightGridType(R.id.rl_select_view_layout);
			break;
		case R.id.custom_layout_types:
			_createViewBlankGridActivity
					.highlightGridType(R.id.custom_layout_types);
			break;
		case R.id.btnSet:
			_createViewBlankGridActivity
					.highlightGridType(R.id.custom_layout_types);
			_createViewBlankGridActivity.applyCustomGrid();
			break;
			// add camera below for tapping the layout.
		case R.id.image_view_1_1_sixteen:
		case R.id.image_view_1_2_sixteen:
		case R.id.image_view_1_3_sixteen:
		case R.id.image_view_1_4_sixteen:
		case R.id.image_view_2_1_sixteen:
		case R.id.image_view_2_2_sixteen:
		case R.id.image_view_2_3_sixteen:
		case R.id.image_view_2_4_sixteen:
		case R.id.image_view_3_1_sixteen:
		case R.id.image_view_3_2_sixteen:
		case R.id.image_view_3_3_sixteen:
		case R.id.image_view_3_4_sixteen:
		case R.id.image_view_4_1_sixteen:
		case R.id.image_view_4_2_sixteen:
		case R.id.image_view_4_3_sixteen:
		case R.id.image_view_4_4_sixteen:

		case R.id.image_view_1_1_thirteen:
		case R.id.image_view_2_1_thirteen:
		case R.id.image_view_3_1_thirteen:
		case R.id.image_view_4_1_thirteen:

		case R.id.image_view_1_1_fifteen:
		case R.id.image_view_1_2_fifteen:
		case R.id.image_view_1_3_fifteen:
		case R.id.image_view_2_1_fifteen:
		case R.id.image_view_2_2_fifteen:
		case R.id.image_view_2_3_fifteen:
		case R.id.image_view_3_1_fifteen:
		case R.id.image_view_3_2_fifteen:
		case R.id.image_view_3_3_fifteen:
		case R.id.image_view_4_1_fifteen:
		case R.id.image_view_4_2_fifteen:
		case R.id.image_view_4_3_fifteen:

		case R.id.image_view_1_1_fourteen:
		case R.id.image_view_1_2_fourteen:
		case R.id.image_view_2_1_fourteen:
		case R.id.image_view_2_2_fourteen:
		case R.id.image_view_3_1_fourteen:
		case R.id.image_view_3_2_fourteen:
		case R.id.image_view_4_1_fourteen:
		case R.id.image_view_4_2_fourteen:

		case R.id.image_view_1_1_left_hotspot:
		case R.id.image_view_1_2_left_hotspot:
		case R.id.image_view_2_2_left_hotspot:

		case R.id.image_view_1_1_four:
		case R.id.image_view_1_2_four:
		case R.id.image_view_1_3_four:
		case R.id.image_view_1_4_four:

		case R.id.image_view_1_1_one:

		case R.id.image_view_1_1_three:
		case R.id.image_view_1_2_three:
		case R.id.image_view_1_3_three:

		case R.id.image_view_1_1_two:
		case R.id.image_view_1_2_two:

		case R.id.image_view_1_1_twelve:
		case R.id.image_view_1_2_twelve:
		case R.id.image_view_1_3_twelve:
		case R.id.image_view_1_4_twelve:
		case R.id.image_view_2_1_twelve:
		case R.id.image_view_2_2_twelve:
		case R.id.image_view_2_3_twelve:
		case R.id.image_view_2_4_twelve:
		case R.id.image_view_3_1_twelve:
		case R.id.image_view_3_2_twelve:
		case R.id.image_view_3_3_twelve:
		case R.id.image_view_3_4_twelve:

		case R.id.image_view_1_1_nine:
		case R.id.image_view_2_1_nine:
		case R.id.image_view_3_1_nine:

		case R.id.image_view_1_1_eleven:
		case R.id.image_view_1_2_eleven:
		case R.id.image_view_1_3_eleven:
		case R.id.image_view_2_1_eleven:
		case R.id.image_view_2_2_eleven:
		case R.id.image_view_2_3_eleven:
		case R.id.image_view_3_1_eleven:
		case R.id.image_view_3_2_eleven:
		case R.id.image_view_3_3_eleven:

		case R.id.image_view_1_1_ten:
		case R.id.image_view_1_2_ten:
		case R.id.image_view_2_1_ten:
		case R.id.image_view_2_2_ten:
		case R.id.image_view_3_1_ten:
		case R.id.image_view_3_2_ten:

		case R.id.image_view_1_1_top_hotspot:
		case R.id.image_view_2_1_top_hotspot:
		case R.id.image_view_2_2_top_hotspot:

		case R.id.image_view_1_1_eight:
		case R.id.image_view_1_2_eight:
		case R.id.image_view_1_3_eight:
		case R.id.image_view_1_4_eight:
		case R.id.image_view_2_1_eight:
		case R.id.image_view_2_2_eight:
		case R.id.image_view_2_3_eight:
		case R.id.image_view_2_4_eight:

		case R.id.image_view_1_1_five:
		case R.id.image_view_2_1_five:

		case R.id.image_view_1_1_seven:
		case R.id.image_view_1_2_seven:
		case R.id.image_view_1_3_seven:
		case R.id.image_view_2_1_seven:
		case R.id.image_view_2_2_seven:
		case R.id.image_view_2_3_seven:

		case R.id.image_view_1_1_six:
		case R.id.image_view_1_2_six:
		case R.id.image_view_2_1_six:
		case R.id.image_view_2_2_six:

		case R.id.image_view_0_hotspot_5:
		case R.id.image_view_1_hotspot_5:
		case R.id.image_view_2_hotspot_5:
		case R.id.image_view_3_hotspot_5:
		case R.id.image_view_4_hotspot_5:
		case R.id.image_view_5_hotspot_5:

		case R.id.image_view_0_hotspot_7:
		case R.id.image_view_1_hotspot_7:
		case R.id.image_view_2_hotspot_7:
		case R.id.image_view_3_hotspot_7:
		case R.id.image_view_4_hotspot_7:
		case R.id.image_view_5_hotspot_7:
		case R.id.image_view_6_hotspot_7:
		case R.id.image_view_7_hotspot_7:

		case R.id.image_view_1_hotspot_12:
		case R.id.image_view_2_hotspot_12:
		case R.id.image_view_3_hotspot_12:
		case R.id.image_view_4_hotspot_12:
		case R.id.image_view_5_hotspot_12:
		case R.id.image_view_7_hotspot_12:
		case R.id.image_view_0_hotspot_12:
		case R.id.image_view_6_hotspot_12:
		case R.id.image_view_8_hotspot_12:
		case R.id.image_view_9_hotspot_12:
		case R.id.image_view_10_hotspot_12:
		case R.id.image_view_11_hotspot_12:
		case R.id.image_view_12_hotspot_12:
			
			case R.id.image_view_0_hotspot_8:
			case R.id.image_view_1_hotspot_8:
			case R.id.image_view_2_hotspot_8:
			case R.id.image_view_3_hotspot_8:
			case R.id.image_view_4_hotspot_8:
			case R.id.image_view_5_hotspot_8:
			case R.id.image_view_6_hotspot_8:
			case R.id.image_view_7_hotspot_8:
			case R.id.image_view_8_hotspot_8:
			
			_createViewBlankGridActivity.addCameraTapped(v);
			break;

		case R.id.btn_decr_row_grid:
			_createViewBlankGridActivity
					.highlightGridType(R.id.custom_layout_types);
			_createViewBlankGridActivity.decrementRows();
			break;

		case R.id.btn_incr_row_grid:
			_createViewBlankGridActivity
					.highlightGridType(R.id.custom_layout_types);
			_createViewBlankGridActivity.incrementRows();
			break;

		case R.id.btn_decr_col_grid:
			_createViewBlankGridActivity
					.highlightGridType(R.id.custom_layout_types);
			_createViewBlankGridActivity.decrementCols();
			break;
		case R.id.btn_incr_col_grid:
			_createViewBlankGridActivity
					.highlightGridType(R.id.custom_layout_types);
			_createViewBlankGridActivity.incrementCols();
			break;

		default:
			break;
		}
	}

	/** remove the camera view when the user clicks close button of the player */
	@Override
	public void onCloseButtonClicked(CameraPlayerView cPlayerView) {
		int index = 0;
		// The view's tag must hold its cell index as a decimal string. Anything else throws
		// NumberFormatException here.
		index = Integer.parseInt((String) cPlayerView.getTag());
		LayoutCell cell = ((LayoutCell) _layout.getCells().get(index));
		CoreFacade coreObj = CoreFacade.getInstance();
		coreObj.refreshSelection();
		// A closed cell is always stored as stopped and muted.
		cell.setPlayStatus(0);
		cell.setViewType(1);

		// The camera is removed from the cell only after stream error 2 or 3, or in view mode 0 or
		// 2. In other modes the cell keeps its camera and is only stopped.
		if (streamErrorCode == 2
				|| streamErrorCode == 3
				|| (ScrCreateViewBlankGrid.viewMode == 2)
				|| (ScrCreateViewBlankGrid.viewMode == 0)) {
			cell.setCamera(null);
			cell.setCameraId("-1");

			/**
			 * removing the closed view from the View list
			 */
			if (_cameraPlayerViewsList != null) {
				for (int i = 0; i < _cameraPlayerViewsList.size(); i++) {
					// Views are matched by identity, and the running stream count drops only when
					// the view is found in the list.
					if (cPlayerView == _cameraPlayerViewsList.get(i)) {
						cPlayerView.removeListener(this);	
						int position = _cameraPlayerViewsList
								.indexOf(cPlayerView);
						currentCameraCount--;
						_cameraPlayerViewsList.set(position, null);
						break;
					}
				}
			}

			if (ScrCreateViewBlankGrid.viewMode != 0) {
			}

			// The update timer stops once no stream is counted.
			if(currentCameraCount==0){
				stopUpdateTimer();
			}
			
			_createViewBlankGridActivity.updateCameraState(
					false, true, index);
			
			
		}
	}

	/** will start the full screen mode when the users taps twice on the player */
	@Override
	public void onDoubleTap(CameraPlayerView cameraPlayerView) {

		// Ignored while already in full screen, which is view mode 3.
		if (ScrCreateViewBlankGrid.viewMode != 3) {
			Camera selectedCamera = cameraPlayerView.getController()
					.getCamera();
			CameraPlayerView cViewObj;
			for (int i = 0; i < _cameraPlayerViewsList.size(); i++) {

				cViewObj = (CameraPlayerView) _cameraPlayerViewsList.get(i);
				if (cViewObj != null && cViewObj == cameraPlayerView)
					fullScreenCameraIndex = i;

				// Every other player has its video and audio stopped, so only the tapped stream
				// keeps running.
				if (cViewObj != null && cViewObj != cameraPlayerView) {
					IVCameraPlayerController controller = cViewObj.getController();
					if (controller != null) {
						controller.stopCamera();
						controller.stopAudio();
					}
				}

			}
			// The layout id now holds the full screen cell index, and createCamerasGridView reads
			// it back in place of -1.
			_layout.setLayoutId(fullScreenCameraIndex);

			// The grid type is read before resetToOneByOne and restored after it, so leaving full
			// screen can rebuild the same grid.
			int layoutType = _createViewBlankGridActivity.getGridType();
			_createViewBlankGridActivity.resetToOneByOne();
			_createViewBlankGridActivity.setGridType(layoutType);
			// The earlier mode must be saved before the switch to mode 3, because exitFullScreen
			// restores it.
			viewModeBeforeFullScreen = ScrCreateViewBlankGrid.viewMode;
			ScrCreateViewBlankGrid.viewMode = 3;

			MobileCenterApplication.setFullScreenWidth(_createViewBlankGridActivity
					.getAvailableWidth());
			_createViewBlankGridActivity.openFullScreen(
					3, _layout,
					selectedCamera);
		}
	}

	/** On any stream error this function is raised and the error is shown */
	@Override
	public void onErrorReceived(CameraPlayerView cameraView, int errorCode) {

		// Errors are ignored while offline, because networkStateChange already shows a
		// connectivity dialog then. The stored code is read later by onCloseButtonClicked.
		if (isNetworkConnected) {
			streamErrorCode = errorCode;
			showStreamError(cameraView, errorCode);
		}
	}

	/**
	 * Interface method that gets called when video state changes. (For play or
	 * stop button trigger)
	 */
	@Override
	public void onVideoStateChanged(CameraPlayerView cPlayerView) {
		boolean videoIsplaying = cPlayerView.getController()
				.getVideoPlayingStatus();
		int cellIndex = 0;
		LayoutCell layoutCell;

		/** if the mode selected is a fullscreen mode */
		if (ScrCreateViewBlankGrid.viewMode == 3) {
			cellIndex = _layout.getLayoutId();
		}

		/** if it is not a full screen mode */
		else {
			cellIndex = Integer.parseInt((String) cPlayerView.getTag());
		}

		layoutCell = ((LayoutCell) _layout.getCells().get(cellIndex));
		CoreFacade coreObj = CoreFacade.getInstance();
		coreObj.refreshSelection();

		if (videoIsplaying) {
			layoutCell.setPlayStatus(1);
		} else {
			layoutCell.setPlayStatus(0);
		}

		if (ScrCreateViewBlankGrid.viewMode != 0
				&& viewModeBeforeFullScreen != 3) {
			MobileCenterApplication.setCurrentLayout(_layout);
		}

		// invalidateOptionsMenu exists only from API level 11, hence the version check. The full
		// screen menu is refreshed to follow the new play state.
		if ((ScrCreateViewBlankGrid.viewMode == 3)
				&& (AndroidVersion.getSdkVersion() >= 11)) {
			_createViewBlankGridActivity.invalidateOptionsMenu();
		}

	}

	@Override
	public void onVideoStreamStarted(CameraPlayerView cPlayerView) {
		_createViewBlankGridActivity.refreshCameraView();
	}

	/** Recreates the camera player views for the cells of the temporary layout */
	public void recreateCameraGridUI() {
		if ((_layout.getCells() == null)
				|| (_layout.getGrid().getCellCount() <= 0))
			return;

		ArrayList cellList = new ArrayList<LayoutCell>(_layout.getCells());
		CameraPlayerView cameraView = null;
		CoreFacade coreObj = CoreFacade.getInstance();

		for (int index = 0; index < _layout.getGrid().getCellCount(); index++) {

			Camera camera = null;
			/** check if the camera id is -1 in a index of the view */
			if (!(((LayoutCell) cellList.get(index)).getCamera().getCameraId()
					.equals("-1"))) {

				camera = coreObj.findCamera(((LayoutCell) cellList.get(index))
						.getCamera().getCameraId());
			}
			if (camera != null && (!camera.getCameraId().equals("-1"))
					&& camera.getAcl().getView() == 1) {
				((LayoutCell) cellList.get(index)).setCamera(camera);

				cameraView = _createViewBlankGridActivity.getCameraPlayerView(index);

				/**
				 * if the view already has the camera then set the camera into
				 * the Cell and redraw the Camera View if not than add the
				 * camera option
				 */
				boolean IsSameCameraIndex =false;
				// A slot is rebound when it is empty, or when its player shows a camera with the
				// same name and the same export, PTZ and playback rights. A slot showing a
				// different camera is left unchanged.
				if (_cameraPlayerViewsList.get(index) == null) {

					CoreFacade.getInstance().findCamera(
							((LayoutCell) cellList.get(index)).getCamera()
									.getCameraId());
					IsSameCameraIndex = true;
				} else {

					Camera camObj = ((CameraPlayerView) _cameraPlayerViewsList
							.get(index)).getController().getCamera();

					if (camera.getCameraName().equals(camObj.getCameraName())
							&& camera.getAcl().getExportFootage() == camObj
									.getAcl().getExportFootage()
							&& camera.getAcl().isPtz() == camObj.getAcl()
									.isPtz()
							&& camera.getAcl().getPlayback() == camObj.getAcl()
									.getPlayback()) {
						IsSameCameraIndex = true;
					}

				}

				/** set the camera data into the particular player index */
				if (IsSameCameraIndex == true) {

					if (cameraView != null) {
						LayoutCell cellObj = _layout.getCell(index);
						int layoutType = _createViewBlankGridActivity
								.getGridType();
						if (layoutType == 13) {
							cameraView
									.setCellData(
											cellObj,
											layoutType,
											_createViewBlankGridActivity
													.getCurrentLayoutRes(),
											false,
											_createViewBlankGridActivity
													.isStretched());
						} else {
							cameraView.setCellData(cellObj, layoutType, -1,
									false, _createViewBlankGridActivity
											.isStretched());
						}

						cameraView.addListener(this);
						_cameraPlayerViewsList.set(index, cameraView);
					}

					_createViewBlankGridActivity.updateCameraState(true,
							false, index);
				}

				/** when there is no viewable camera for the cell */
			} else {

				_createViewBlankGridActivity.updateCameraState(false,
						true, index);
			}
		}
	}

	/** Remove the presets loading text */
	@Override
	public void removePresetPopover() {
		_createViewBlankGridActivity.hidePresetsLoading();
	}

	/**
	 * Called on the return from the full screen to set the camera player params
	 * so that it can be able to view the camera properly
	 */
	public void resetFullScreenParams(int index) {

		// An index of -1 means no cell. Otherwise the player in that slot gets its cell data back
		// with grid sizing instead of full screen.
		if (index != -1) {
			CameraPlayerView cameraView = (CameraPlayerView) _cameraPlayerViewsList
					.get(index);
			LayoutCell cellObj;
			if (cameraView != null) {
				cellObj = (LayoutCell) _layout.getCells().get(index);
				cameraView.getController().setCellData(cellObj,
						_createViewBlankGridActivity.getGridType(), -1, false,
						_createViewBlankGridActivity.isStretched());
			}
		}
	}

	/** Will restart the camera corressponding to the index */
	public void restartCamera(int index) {
		if (index != -1) {
			CameraPlayerView cameraView = (CameraPlayerView) _cameraPlayerViewsList
					.get(index);

			if (cameraView != null) {
				cameraView.getController().startVideo();
			}
		}
	}

	/** restart the streams saved as playing in the layout */
	public void restartCameraStreams() {
		Log.d(LOG_TAG, "restartCameraStreams");
		LayoutCell cellObj;
		ArrayList cellList = new ArrayList<LayoutCell>(_layout.getCells());
		CameraPlayerView cameraView = null;

		if (ScrCreateViewBlankGrid.viewMode != 3) {
			for (int index = 0; index < _layout.getGrid().getCellCount(); index++) {

				cellObj = (LayoutCell) cellList.get(index);
				cameraView = (CameraPlayerView) _cameraPlayerViewsList
						.get(index);
				if (cameraView != null && cellObj != null) {
					if (cellObj.getPlayStatus() == 1) {
						cameraView.getController().startVideo();
					}

					if (cellObj.getViewType() == 0) {
						cameraView.getController().startAudio();
					}
				}
			}
		} else {
			// In full screen, the cell at the layout id plays in player slot 0.
			cellObj = (LayoutCell) cellList.get(_layout.getLayoutId());
			cameraView = (CameraPlayerView) _cameraPlayerViewsList.get(0);
			if (cameraView != null && cellObj != null) {
				if (cellObj.getPlayStatus() == 1) {
					cameraView.getController().startVideo();
				}

				if (cellObj.getViewType() == 0) {
					cameraView.getController().startAudio();
				}
			}
		}
		// Start the timer that updates the camera images
		startUpdateTimer();
	}

	/** restarting the cameras except the one on hold */
	public void restartCameraStreams(int onHoldMode) {

		Log.d(LOG_TAG, "restartCameraStreams");
		LayoutCell cellObj;
		ArrayList cellList = new ArrayList<LayoutCell>(_layout.getCells());
		CameraPlayerView cameraView = null;
		for (int index = 0; index < _layout.getGrid().getCellCount(); index++) {
			cellObj = (LayoutCell) cellList.get(index);
			cameraView = (CameraPlayerView) _cameraPlayerViewsList.get(index);
			// The held cell is not restarted. If it was saved as stopped, its last frame is
			// cleared.
			if (index == onHoldMode) {

				if (cameraView != null && cellObj != null
						&& cellObj.getPlayStatus() == 0) {
					cameraView.getController().clearStreamBitmap();
				}

			} else {

				if (cameraView != null && cellObj != null) {
					if (cellObj.getPlayStatus() == 1) {
						cameraView.getController().startVideo();
					}

					if (cellObj.getViewType() == 0) {
						cameraView.getController().startAudio();
					}
				}
			}
		}

	}

	/** Restart the full screen stream camera */
	public void restartFullScreenCameraStream() {

		Log.d(LOG_TAG, "restartFullScreenCameraStream");
		try {
			CameraPlayerView cameraView = (CameraPlayerView) _createViewBlankGridActivity
					.findViewById(R.id.one_x_one_camera1);

			// The full screen player is looked up by its view id and is started only when it is
			// not already playing.
			if (cameraView != null
					&& (!cameraView.getController().getVideoPlayingStatus()))
				cameraView.getController().startVideo();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/** get the layout status from the MObileCenterApplication when the full scree is exit */
	public void saveAudioVideoStatusFromFullScreen(int index) {

		// After full screen, the application's current layout holds the latest state. Play and
		// audio state are copied for the full screen cell. Audio state is then copied for every
		// cell, because turning audio on in full screen mutes all the other cells.
		ArrayList cellList = _layout.getCells();

		LayoutCell FullScreencellObj = (LayoutCell) cellList.get(index);
		Layout layoutObjFromApplication = MobileCenterApplication
				.getCurrentLayout();

		LayoutCell cellObjFromApplication = (LayoutCell) layoutObjFromApplication
				.getCells().get(index);
		/** get the current status of the video play and audio play */

		int videoStatus = cellObjFromApplication.getPlayStatus();
		int audioStatus = cellObjFromApplication.getViewType();

		/** restore the video play and audio status for the corresponding camera index */
		FullScreencellObj.setPlayStatus(videoStatus);
		FullScreencellObj.setViewType(audioStatus);

		/** globally saving the audio status into the layout */
		ArrayList cellListFromApplication = layoutObjFromApplication.getCells();
		if (cellList != null && cellList.size() > 0
				&& cellListFromApplication != null
				&& cellListFromApplication.size() > 0)

			for (int i = 0; i < cellListFromApplication.size(); i++) {
				FullScreencellObj = (LayoutCell) cellList.get(i);
				LayoutCell	cellObjFromApplication1 = (LayoutCell) cellListFromApplication.get(i);

				if ((FullScreencellObj != null) && (cellObjFromApplication1 != null)) {
					FullScreencellObj.setViewType(cellObjFromApplication1.getViewType());
				}
			}

	}

	/** save changes made in to layout and it get saved to the database */
	public void saveLayoutToDB() {
		_layout.saveToDb();
		setLayoutObj(_layout);

	}

	public boolean saveView() {
		boolean ret = false;
		int res = 1;
		try {

			String name = _createViewBlankGridActivity.getCustomName();

			if (GuiUtils.isBlank(name)) {
				_createViewBlankGridActivity.showErrorDialog("",
						_createViewBlankGridActivity
								.getString(R.string.msg_view_name_should_not_be_blank));
			} else if ((!_layout.getName().equals(name))
					&& _layout.exists(name)) {
				// A name already used by another view is rejected, but keeping the current name is
				// allowed.
				_createViewBlankGridActivity.showErrorDialog("",
						_createViewBlankGridActivity
								.getString(R.string.msg_view_with_this_name_already_exists));
			} else {

				boolean nameUnchanged = _layout.getName().equals(name);

				boolean renameFailed;
				// A changed name is renamed first. If renaming fails, renameView has already shown
				// its own error dialog and nothing is saved.
				if (nameUnchanged != true) {
					renameFailed = (renameView(name) == false);
				} else {
					renameFailed = false;
				}

				if (!renameFailed) {
					res = _layout.saveToDb();
					CoreFacade coreObj = CoreFacade.getInstance();
					coreObj.setAsLastAccess(_layout,
							_createViewBlankGridActivity.getCurrentLayoutId());

					// saveToDb returns 0 on success. The saved layout is then rebuilt from the
					// temporary one, and the grid type selection is rebuilt from it.
					if (res == 0) {
						ret = true;
						/** Copy & Set _layout to current layout obj */
						setLayoutObj(_layout);
						_setLayoutStyle();

						ret = true;
					} else {
						_createViewBlankGridActivity.showErrorDialog("",
								_createViewBlankGridActivity
										.getString(R.string.msg_error_while_saving_view));

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/** set the camera obj used for the presets */
	public void setCameraObj(Camera camObj) {
		_camera = camObj;
	}

	/**
	 * for keeping the close button visible when the full screen mode is exited
	 */
	public void setCloseButtonOnCameraPlayer() {

		try {
			CameraPlayerView cameraPlayerView;
			for (int i = 0; i < _cameraPlayerViewsList.size(); i++) {
				cameraPlayerView = (CameraPlayerView) _cameraPlayerViewsList
						.get(i);
				if (cameraPlayerView != null) {
					// Close buttons show only in view modes 0 and 2, the same modes in which
					// closing a view removes the cell's camera.
					if (ScrCreateViewBlankGrid.viewMode != 0
							&& ScrCreateViewBlankGrid.viewMode != 2) {
						cameraPlayerView.getCloseButton().setVisibility(
								View.GONE);
					} else {
						cameraPlayerView.getCloseButton().setVisibility(
								View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Sets the column number into columns Object */
	public void setCols(int colNo) {
		_colNo = colNo;
	}

	/** set the dimensions for cells and goint into a separate run function */
	public void setDimensionsForCells() {
		_createViewBlankGridActivity
				.runOnUiThread(new GridLayoutRunnable(this));
	}

	/** setting the camera index when going in full screen mode */
	public void setFullScreenCameraIndex(int index) {
		fullScreenCameraIndex = index;
	}

	/** set index of preset object */
	public void setGototPresetIndex(int index) {
		_gotoPresetIndex = index;
	}

	/**
	 * Set the layout object, used for preview mode and directly refers to db
	 * object. No make changes to this object. Make changes to _layout
	 */
	public void setLayoutObj(Layout layoutObjPar) {
		// A new Layout is built from the argument, so that edits made later to _layout do not
		// reach the saved layout.
		layoutObj = new Layout(layoutObjPar);
	}

	/** get the preset list from the camera object */
	@Override
	public void setPresets(ArrayList presetsList) {

		// A null list keeps the previous presets, but the grid update is posted either way.
		if (presetsList != null) {
			int count = presetsList.size();
			int index = 0;
			_presetList = new String[count];
			while (index < count) {
				_presetList[index] = (String) presetsList.get(index);
				index++;
			}

		}
		// Update the popover view
		_createViewBlankGridActivity.postGridUpdate();
	}

	@Override
	public void setPreviousActivity(Activity activity) {
		super.setPreviousActivity(activity);
	}

	/** Sets the rows number to rows Objects */
	public void setRows(int rowNo) {
		_rowNo = rowNo;
	}

	/** set the temporary layout and we need to save this when DONE is clicked */
	public void setTempLayout() {
		// The temporary layout is rebuilt from the saved layout, with the previous temporary
		// layout passed along.
		_layout = new Layout(getLayoutObj(), _layout);

	}

	/**
	 * set the aspect ratio of the temporary layout from the stretch state
	 */
	public void setTempLayoutAspectRatio() {

		_stretchedValue = _createViewBlankGridActivity.isStretched();
		int aspect = (_stretchedValue == true) ? 2 : 1;

		_layout.setGridAspectRatio(aspect);
	}

	/** set the temporary style to the new temporary layout object */
	public void setTempLayoutStyle() {

		_stretchedValue = _createViewBlankGridActivity.isStretched();
		_setNewLayoutStyle(_createViewBlankGridActivity.getGridType());
		_layout.setGrid(_newLayoutStyle);
		_newLayoutStyle = null;
	}

	@Override
	public void settingsChanged(int which) {
		// Only setting 2 is handled here: the debug preference turns the FPS display on or off for
		// every player.
		if ((which == 2)
				&& (_cameraPlayerViewsList != null)) {
			try {
				boolean showFPS = AppPreferences.isDebuggable();
				CameraPlayerView item = null;
				for (int i = 0; i < _cameraPlayerViewsList.size(); i++) {
					item = (CameraPlayerView) _cameraPlayerViewsList.get(i);
					if (item != null) {
						IVCameraPlayerController controller;
						controller = item.getController();
						controller.showFPS(showFPS);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/** change the UI view according to the full screen mode */

	public void showFullScreenMode(CameraPlayerView cameraView) {

		RelativeLayout topLayout = (RelativeLayout) cameraView
				.findViewById(R.id.top_layout_1);
		topLayout.setVisibility(View.VISIBLE);
		LinearLayout bottomLayout = (LinearLayout) cameraView
				.findViewById(R.id.bottom_layout_1);
		bottomLayout.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 5 above the top bar and 20 below the bottom bar, which is pinned
		// to the bottom of the player.
		params.topMargin = 5;
		topLayout.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params1.bottomMargin = 20;
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(params1);

		_createViewBlankGridActivity.postRefresh();

	}

	/** start the stop cameras for the new layout style */
	public void startCamerasForLayuotStyleChanged() {

		// The loop starts at previousLayoutCellCount, so only cells added by the new style are
		// started and earlier cells keep their streams. Going from 4 to 9 cells starts cells 4 to
		// 8.
		int cameraIndex = previousLayoutCellCount;
		LayoutCell cellObj;

		ArrayList cellList = new ArrayList<LayoutCell>(_layout.getCells());
		// for the previous layout style cameras will be sent
		for (int index = cameraIndex; index < cellList.size(); index++) {

			cellObj = (LayoutCell) cellList.get(index);
			CameraPlayerView cameraView = _createViewBlankGridActivity
					.getCameraPlayerView(index);

			

			if (cameraView != null && cellObj != null
					&& cellObj.getCamera() != null) {
				IVCameraPlayerController camController = cameraView.getController();
				if (camController != null) {
					if (cellObj.getPlayStatus() == 1) {
						camController.startVideo();
					}

					if (cellObj.getViewType() == 0) {
						camController.startAudio();
					}

				}
			}

		}
	}

	/**
	 * Only one timer runs at a time. A non-null task means one is already scheduled, so every
	 * stream start can call this freely.
	 */
	public void startUpdateTimer() {
		// When update timer is not running, start it
		// This should happen when first stream starts
		if (_updateBitmapTask == null) {
			Log.i("MobileCenter", "Starting update timer");
			_updateBitmapTask = new GridRefreshTimerTask(this);
			_updateBitmapTimer = new Timer();
			// The period is 1000 / 30.0 = 33.33 ms, which longValue() truncates to 33 ms. Bitmaps
			// therefore refresh about 30 times a second, and the first run comes after the same
			// delay.
			_updateBitmapTimer.schedule(_updateBitmapTask,
					AUTO_UPDATE_BITMAP_DURATION.longValue(),
					AUTO_UPDATE_BITMAP_DURATION.longValue());
		}
	}

	/**
	 * Stops all running cameras and the update timer.
	 */
	public void stopAllPlayingCameras() {
		CameraPlayerView cPlayerView = null;

		for (int index = 0; index < _cameraPlayerViewsList.size(); index++) {

			cPlayerView = (CameraPlayerView) _cameraPlayerViewsList.get(index);

			IVCameraPlayerController camController;
			boolean isRunning;

			if (cPlayerView != null) {

				camController = cPlayerView.getController();
				isRunning = camController.getVideoPlayingStatus();

				if (camController != null && isRunning) {
					camController.stopCamera();
				}

				isRunning = camController.getAudioPlayingStatus();

				if (camController != null && isRunning) {
					camController.stopAudio();
				}
			}
		}

		// This also stops the bitmap update timer.
		stopUpdateTimer();
	}

	/** stopping the cameras from the previous layout */
	public void stopCamerasForLayuotStyleChanged() {

		// Slots from the new cell count up to the end of the list are stopped. With 16 slots and a
		// 4-cell grid, slots 4 to 15 stop.
		int cameraIndex = _layout.getGrid().getCellCount();

		while (cameraIndex < _cameraPlayerViewsList.size()) {

			CameraPlayerView cPlayerView = (CameraPlayerView) _cameraPlayerViewsList
					.get(cameraIndex);

			if (cPlayerView != null) {
				IVCameraPlayerController camController = cPlayerView.getController();
				boolean isRunning;

				isRunning = camController.getVideoPlayingStatus();
				if (camController != null && isRunning)
					camController.stopCamera();

				isRunning = camController.getAudioPlayingStatus();
				if (camController != null && isRunning)
					camController.stopAudio();
			}

			cameraIndex++;
		}

	}

	/** stop the timer task and the Timer itself */
	public void stopUpdateTimer() {
		Log.i("MobileCenter", "Stopping update timer");
		if (_updateBitmapTask != null) {
			_updateBitmapTask.cancel();
			_updateBitmapTask = null;
		}
		// Both fields are nulled because a cancelled java.util.Timer cannot schedule again, so
		// startUpdateTimer must build a fresh timer and task.
		if (_updateBitmapTimer != null) {
			_updateBitmapTimer.cancel();
			_updateBitmapTimer.purge();
			_updateBitmapTimer = null;
		}
	}

	/**
	 * for stretching the streams and transfer the current state to the
	 * controller.
	 */
	public void strechButtonClicked(boolean isStretchedState) {

		/** Iterating all the camera to set and un stretch button clicked */
		for (int i = 0; i < _cameraPlayerViewsList.size(); i++) {

			CameraPlayerView cameraPlayer = (CameraPlayerView) _cameraPlayerViewsList
					.get(i);

			if (cameraPlayer != null) {
				IVCameraPlayerController controller = cameraPlayer
						.getController();
				controller.performStrechUnstrech(isStretchedState);
			}
		}
	}

	/** Show a server error */
	@Override
	public void viewServerError(int errorCode) {

		_createViewBlankGridActivity.runOnUiThread(new GridErrorDialogRunnable(
				this, errorCode));

	}

}
