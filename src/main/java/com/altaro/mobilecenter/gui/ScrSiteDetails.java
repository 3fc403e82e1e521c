package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.controller.SiteDetailsController;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.CellLayout;
import com.altaro.mobilecenter.layout.ItemList;
import com.altaro.mobilecenter.layout.Layout;
import com.altaro.mobilecenter.layout.LayoutCell;
import com.altaro.mobilecenter.layout.SiteGroup;
import com.altaro.mobilecenter.util.AndroidVersion;
import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

import java.util.ArrayList;

/**
 * This class performs the functionality related to the sites section 
 * in the Mobile Center application
 *
 */
public class ScrSiteDetails extends Activity {
	
	//LayoutInflater for creating the view from XML file
	LayoutInflater inflater;

	//Adapter to display the listView
	SiteListAdapter siteAdapter;	

	//instance of the controller
	SiteDetailsController siteController;
	
	//List View that contains the list of Cameras
	ListView cameraListView = null;

	//Relative layout for the search section
	RelativeLayout searchBar = null;
	
	//TextField for the search sites functionality
	EditText searchField = null;

	//Flag for managing the mode of sites/sort
	public static boolean sortMode = false;	
	
	//flag to know that this is the main parent when clicked on the bottom tabs 'Sites'
	public static boolean isMainParent = true;
	
	//flag to manage reload of the screen
	public static boolean reloadPending = true;

	//value to indicate if add camera mode
	private static boolean addCameraMode = false;
	
	/**
	 * Sort mode captured when leaving the screen. onResume restores it and then clears it.
	 */
	private boolean sortStateSaved = false;
	
	/**
	 * Cell id from the launching intent. It is sent back to ScrHome in add-camera mode and reset
	 * to 0 once sent.
	 */
	private int tappedViewId;
	
	public static boolean isAddCameraMode() {
		return addCameraMode;
	}

	/**
	 * reload whenever parent showSites is clicked
	 */
	private void reloadSelectedSite() {
		// A null cache shows the alert for error code 99 instead of reloading.
		SiteGroup siteGroup = CoreFacade.getInstance().getCameraCache();
		if (siteGroup != null) {
			siteController.reloadWithSite(siteGroup);
			showParentSite();
		} else {
			showAlert("", siteController.getErrorDescriptionForErroCode(99));
		}
	}
	
	/**
	 * Navigates to the camera view screen if the Camera object is tapped
	 * @param camera
	 */
	public  void openCameraView(Camera camera) {
		Log.d("ScrSiteDetails","getCameraView");
		// In add-camera mode the tapped camera and cell id go back to the caller as the result,
		// with RESULT_CANCELED, and this screen finishes.
		if (addCameraMode) {
			Intent intent = new Intent(getApplicationContext(), ScrHome.class);
			intent.putExtra("CameraObject", camera);
			intent.putExtra("TAPPED_VIEW_ID", tappedViewId);
			tappedViewId = 0;
			setResult(RESULT_CANCELED, intent);
			finish();
		} else {
			//open in full screen mode
			sortStateSaved = sortMode;
			
			CoreFacade coreFacade = CoreFacade.getInstance();
			coreFacade.setAsLastAccess(camera, -1);
			// A 1x1 grid whose only cell holds the camera, so the camera fills the screen. The
			// layout id is 0.
			CellLayout cellLayout = new CellLayout(1,1);
			
			Layout layout = new Layout("fullScreenLayout", cellLayout, GuiUtils.currentTimestamp());
			LayoutCell layoutCell = (LayoutCell) layout.getCells().get(0);
			layoutCell.setCamera(camera);
			layout.setLayoutId(0);
			Camera cameraObject = layoutCell.getCamera();			

			Intent intent = new Intent(ScrSiteDetails.this, ScrCreateViewBlankGrid.class);
			intent.putExtra("HAS_BUNDLED_DATA", true);
			// View mode 3 is set both as the current mode and as the mode before full screen.
			intent.putExtra("VIEW_MODE", 3);
			intent.putExtra("VIEW_MODE_BEFORE_FULL_SCREEN", 3);
			// The layout travels through the application holder, not the intent, so it must be set
			// before startActivity.
			MobileCenterApplication.setCurrentLayout(layout);
			intent.putExtra("CAMERA_OBJ", cameraObject);
			startActivity(intent);

		}
	}
	
	/*
	 * Dismisses the progress dialog
	 */
	public void resetCameraView(){
		GuiUtils.dismissProgress();
	}
	
	/*
	 * it shows the progress dialog message as per the parameter
	 * passed to this method
	 */
	public void showMessage(final String message) {
		GuiUtils.showProgress(this, message, true);
	}
	
	/*
	 * to show the alert message as per the passed parameter
	 * 
	 */
	public void showAlert(final String alertTitle, final String message){		
		// Posted to the UI thread so the controller can call this from any thread. The same holds
		// for the other runOnUiThread helpers below.
		runOnUiThread(new ShowDialogRunnable(ScrSiteDetails.this, alertTitle, message));		
	}	
	
	/**
	 * @return searched text 
	 */
	public String getSearchText() {
		return searchField.getText().toString();
	}

	/*
	 * to load the camera list 
	 */
	public void loadCameraList() {
		Log.d("ScrSiteDetails","getCameraList  ");
		runOnUiThread(new SortedCameraListRunnable(ScrSiteDetails.this));		
	}
	
	/*
	 * to show the parent site of the cameras and updating the UI
	 */
	public void showParentSite() {
		ItemList parentSiteInfo = siteController.getParentSiteInfo();
		runOnUiThread(new CameraListRunnable(ScrSiteDetails.this, parentSiteInfo));			
	}
	
	/*
	 * updates the site display
	 */
	public void updateSiteDisplay() {		
		runOnUiThread(new SearchListRunnable(ScrSiteDetails.this));
	}
	
	/**
	 * updates the number of sites in the application
	 */
	public void updateSiteCount() {
		ArrayList siteList = CoreFacade.getInstance().getAllCameras();
		// A null camera list counts as 0.
		int siteCount = siteList != null ? siteList.size() : 0;
		runOnUiThread(new CameraCountRunnable(ScrSiteDetails.this,siteCount));
	}
	
	/**
	 * refreshes the site list view and provides the updated results
	 */
	public void refreshSiteListView() {
		runOnUiThread(new ClearTextRunnable(ScrSiteDetails.this));
	}

	DialogInterface.OnClickListener optionDialogListener = new SiteDetailsCancelListener(this);
	
	//listener for handling the back button pressed functionality
	DialogInterface.OnClickListener exitDialogListener = new SiteDetailsExitListener(this);
	
	/*
	 * When back key is pressed on Mobile Center page 
	 * then it should confirm whether to exit from app or not 
	 * if user select YES the whole application will exit		
	 */
	@Override
	public void onBackPressed()	{
		Log.d("ScrSiteDetails", "onBackPressed _isMainParent->" + isMainParent	+ " _addCamera->" + addCameraMode);
		// On the top-level list, add-camera mode goes back and marks a reload, and otherwise the
		// user confirms the exit. Inside a sub-site the controller handles back.
		if (isMainParent) {
			if (addCameraMode) {
				super.onBackPressed();
				reloadPending = true;
			} else {
				new DialogCreator().showDialog(ScrSiteDetails.this, "",	getString(R.string.msg_confirm_app_exit),getString(R.string.btn_yes), getString(R.string.btn_no),exitDialogListener);				
			}
		} else {
			if (siteController != null) {
				siteController.backBtnPressed();
			}
		}
	}


	/* (non-Javadoc)
	 * Called whenever the device is changed from landscape to portrait and vice versa
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LinearLayout siteLayout = null;
		if (MobileCenterApplication.isTabletLayout(this)) {
			siteLayout = (LinearLayout) findViewById(R.id.ll_site_list_tablet);
		} else {
			siteLayout = (LinearLayout) findViewById(R.id.ll_site_list);
		}

		int orientation = newConfig.orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {			
			siteLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			siteLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
		
		// On API 11+, turning to landscape closes an open options menu.
		if (AndroidVersion.getSdkVersion() >= 11) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				closeOptionsMenu();
			}
		}
	}

	/* (non-Javadoc)
	 * OnCreate for Site Details.
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ScrSiteDetails", "onCreate");
		super.onCreate(savedInstanceState);

		MobileCenterApplication.applyTheme(this);

		setTitle(getString(R.string.title_site_detail));

		if (MobileCenterApplication.isTabletLayout(this)) {
			setContentView(R.layout.site_list_tablet);
		} else {
			setContentView(R.layout.site_list);
		}

		updateSiteCount();

		searchBar = (RelativeLayout) findViewById(R.id.rl_search_bar);

		if (MobileCenterApplication.isTabletLayout(this)) {
			searchField = (EditText) searchBar.findViewById(R.id.et_search_tablet);
		} else {
			searchField = (EditText) searchBar.findViewById(R.id.et_search);
		}		

		// The flag is static and outlives instances, so each new screen starts at the top level.
		isMainParent = true;
		inflater = LayoutInflater.from(this);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("ScrSiteDetails", "onCreateOptionsMenu");
		MenuItem info;
		MenuItem sort;
		MenuItem refresh;
		MenuItem settings;
		boolean flag = false;

		// When hosted in a tab parent, the parent builds the menu. This returns true without
		// adding items.
		Activity activity = getParent();
		if (activity == null) {
			menu.clear();

			info = menu.add(Menu.NONE, R.id.menu_item_info, 1,
					"Info");
			info.setIcon(R.drawable.info);

			settings = menu.add(Menu.NONE, R.id.menu_item_settings, 1,
					"Settings");
			settings.setIcon(R.drawable.settings);

			refresh = menu.add(Menu.NONE, R.id.menu_item_refresh, 2,
					"Refresh");
			refresh.setIcon(R.drawable.refresh);
			
			if (sortMode) {
				sort = menu.add(Menu.NONE, R.id.menu_item_sort_sites, 1, "Sort");
				sort.setIcon(R.drawable.camera_list);
			} else {
				sort = menu.add(Menu.NONE, R.id.menu_item_sort_sites, 1, "Sites");
				sort.setIcon(R.drawable.camera);
			}

			// Action-bar placement exists only from API 11.
			if (AndroidVersion.getSdkVersion() > 10) {
				info.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				sort.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
			
			flag = super.onCreateOptionsMenu(menu);
		} else {
			flag = true;
		}
		return flag;
	}

	/* (non-Javadoc)
	 * Closes the controller and disables the search flag.
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		Log.d("ScrSiteDetails", "onDestroy");
		siteController.close();		
		
		if (siteController.isSearchOn())
			siteController.disableSearchFlag();			
		
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * Called on click of menu buttons.
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;

		Log.d("ScrSiteDetails", "ScrSiteDetails : onOptionsItemSelected     :   "+ item.getItemId());

		if (item.getItemId() == R.id.menu_item_sort_sites) {
			isMainParent = true;
			
			// The toggle is decided by the current title, compared case-insensitively with "sort".
			// Entering sort mode shows the search bar with empty text and attaches the controller
			// as text watcher. Leaving it detaches the watcher, clears the search flag and reloads
			// the site.
			if (item.getTitle().toString().equalsIgnoreCase("sort")) {
				item.setTitle("Sites");
				item.setIcon(R.drawable.camera);
				sortMode = true;
				
				loadCameraList();				
				
				searchBar.setVisibility(View.VISIBLE);
				searchField.setText("");
				searchField.addTextChangedListener(siteController);
				
			} else {
				item.setTitle("Sort");
				item.setIcon(R.drawable.camera_list);
				sortMode = false;
				
				searchBar.setVisibility(View.GONE);
				searchField.removeTextChangedListener(siteController);
				siteController.disableSearchFlag();
				// updates the site list and site name
				reloadSelectedSite();
				
			}

			// Before API 11 the item goes on to the tab parent. Without a parent, the title ends
			// as "Sites" only when both sort and add-camera mode are on. Otherwise it is reset to
			// "Sort" and sort mode cleared.
			if(AndroidVersion.getSdkVersion() < 11) {
				Activity activity = getParent();
				if (activity != null) {
					activity.onOptionsItemSelected(item);
				} else if (sortMode && addCameraMode) {
						item.setTitle("Sites");
						item.setIcon(R.drawable.camera);
						sortMode = true;
				} else {
						item.setTitle("Sort");
						item.setIcon(R.drawable.camera_list);
						sortMode = false;
				}
			}

		} else if (item.getItemId() == R.id.menu_item_refresh) {
			// To refresh the camera list
			siteController.refreshCameraList();
			isMainParent = true;
			
			if(AndroidVersion.getSdkVersion() < 11) {
				Activity activity = getParent();
				if (activity != null) {
					activity.onOptionsItemSelected(item);
				}
			}
			
		} else if (item.getItemId() == R.id.menu_item_info) {
			Intent intent = new Intent(getApplicationContext(), ScrInfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// Keeps the sort mode so that returning from the info screen restores it.
				sortStateSaved = sortMode;				
			
		} else if (item.getItemId() == R.id.menu_item_settings) {
			Intent intent = new Intent(getApplicationContext(), ScrSettingsTabs.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// Keeps the sort mode so that returning from the settings screen restores it.
				sortStateSaved = sortMode;
			
		} else {
			flag = false;
		}

		return flag;
	}

	
	/* (non-Javadoc)
	 * Called when the user leave this activity.
	 * Clear the network state listener from Reachabililty.
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {		
		super.onPause();

		// Network callbacks to the controller stop while paused. onResume registers them again.
		NetworkBroadcastReceiver.clearStateListener(siteController);
		// onResume adds the search watcher again in sort mode
		searchField.removeTextChangedListener(siteController);
		sortStateSaved = sortMode;
		
		if(getParent() != null) {
			// Assumes any parent is a TabActivity. Sort state survives only when the current tab
			// is "tabCameras", so coming back from another tab starts in site mode.
			TabActivity tabActivity = (TabActivity)getParent();
			String currentTab = tabActivity.getTabHost().getCurrentTabTag();
			if(currentTab.equals("tabCameras")){				
			}else{
				sortStateSaved=false;
			}
		}
		}

	/* (non-Javadoc)
	 * Called prepare the menu buttons.
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("ScrSiteDetails", "onPrepareOptionsMenu");

		// The menu is rebuilt on every display, so the sort item's title and icon always follow
		// sortMode.
		menu.clear();
		
		MenuItem info;
		MenuItem sort;
		MenuItem settings;
		MenuItem refresh;		
		
		info = menu.add(Menu.NONE, R.id.menu_item_info, 1,
				"Info");
		info.setIcon(R.drawable.info);

		settings = menu.add(Menu.NONE, R.id.menu_item_settings, 1,
				"Settings");
		settings.setIcon(R.drawable.settings);

		refresh = menu.add(Menu.NONE, R.id.menu_item_refresh, 2,
				"Refresh");
		refresh.setIcon(R.drawable.refresh);

		if (!sortMode) {
			sort = menu.add(Menu.NONE, R.id.menu_item_sort_sites, 1,
					"Sort");
			sort.setIcon(R.drawable.camera_list);
		} else {
			sort = menu.add(Menu.NONE, R.id.menu_item_sort_sites, 1,
					"Sites");
			sort.setIcon(R.drawable.camera);
		}

		if (AndroidVersion.getSdkVersion() > 10) {
			info.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			sort.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		return true;
	}

	/* (non-Javadoc)
	 * Called when the parent is tapped again after navigating from other parents.
	 * Reloads the site.
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		int orientation = getResources().getConfiguration().orientation;				
		LinearLayout siteLayout = null;
		if (MobileCenterApplication.isTabletLayout(this)) {
			siteLayout = (LinearLayout) findViewById(R.id.ll_site_list_tablet);
		} else {
			siteLayout = (LinearLayout) findViewById(R.id.ll_site_list);
		}
	
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {			
			siteLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			siteLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
		
		cameraListView = (ListView) findViewById(R.id.lv_camera_list);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. A missing "ADD CAMERA" reads as false and a
		// missing TAPPED_VIEW_ID reads as 0.
		addCameraMode = extras.getBoolean("ADD CAMERA");
		tappedViewId = extras.getInt("TAPPED_VIEW_ID");
		try {
			// In add-camera mode inside a tab parent, sort mode is always off. Elsewhere the saved
			// state is restored.
			if (!addCameraMode) {
				sortMode = sortStateSaved;
				AppPreferences.setTab("CAMERAS_MENU");
			} else {
				if (getParent() != null) {
					sortMode = false;
				} else {
					sortMode = sortStateSaved;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if (sortMode) {
			searchBar.setVisibility(View.VISIBLE);	
			searchField.addTextChangedListener(siteController);
			
			siteController.displayFilteredCameras();
		} else {
			searchBar.setVisibility(View.GONE);
			searchField.removeTextChangedListener(siteController);
		}
		
		Log.d("ScrSiteDetails", "onResume _isMainParent->" + isMainParent	+ " _reload->" + reloadPending + " _siteDetailsController->" + siteController);		
				
		
		// The controller is recreated when missing or when a reload is pending. The site is
		// reloaded only outside sort mode.
		if (isMainParent) {			
			if ((siteController == null) || (reloadPending)) {
				siteController = new SiteDetailsController(this);
				
				cameraListView.setOnItemClickListener(siteController);
				siteController.setPreviousActivity(this);
				
			}
						
			if (!sortMode) {
				reloadSelectedSite();	
			}

			reloadPending = false;

		} else {
			// With no controller inside a sub-site, a new one shows the parent site and returns
			// early. This skips the network listener registration and the clearing of the saved
			// sort state.
			if (siteController == null) {
				reloadPending = false;
				siteController = new SiteDetailsController(this);

				cameraListView.setOnItemClickListener(siteController);
					
				showParentSite();
				return;
			} else if (reloadPending) {
				isMainParent = true;
				reloadPending = false;
				reloadSelectedSite();		
			}
		}
		
		NetworkBroadcastReceiver.setStateListener(siteController);		
		// Cleared so that a stale value is not restored on a later resume.
		sortStateSaved = false;
		// refreshes the parent's options menu
		if(AndroidVersion.getSdkVersion() >= 14) {
			if (getParent() != null) {
				getParent().invalidateOptionsMenu();
			}
		}
	}

}
