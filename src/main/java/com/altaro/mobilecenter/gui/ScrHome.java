/*
 * Hosts the app's three top-level tabs: a home grid loaded with the default layout, the views list
 * and the site/camera details. A HomeController listens for tab changes and manages the scroll
 * view. onCreate creates the controller before setupTabHost, because setupTabHost registers it and
 * calls it for the tab restored from AppPreferences. onPrepareOptionsMenu clears and rebuilds the
 * options menu each time, keyed on the static selectedTab. Most menu actions are forwarded to the
 * activity in the current tab. Back only asks the user to confirm exit.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.HomeController;
import com.altaro.mobilecenter.layout.Layout;
import com.altaro.mobilecenter.util.AndroidVersion;

public class ScrHome extends TabActivity {
	/**
	 * Created in onCreate and closed and nulled in onDestroy, so it exists only between those two
	 * calls.
	 */
	private HomeController 	homeController = null;
	public boolean 			paused = false;
	/**
	 * Static, so it outlives this activity instance. onPrepareOptionsMenu treats 0, 1 and 2 as the
	 * home, views and cameras tabs.
	 */
	public static int 		selectedTab = 0;	
	public static boolean 	exiting = false;
	/**
	 * Handles the Yes/No answer of the exit confirmation dialog.
	 */
	DialogInterface.OnClickListener exitClickListener = new ExitConfirmListener(this);	
	public TabHost 			tabHost;
	
	/**
	 * imageId picks the content description and the left, middle or right selector background.
	 * Tablets also get a fixed 140x55 px size. Any other id yields a view with only the icon set.
	 */
	private View createTabView(final Context context, final int imageId) {
		Log.i("ScrHome","createViewTab started");
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.home_tabs_bg, null);
		switch(imageId){
			case R.drawable.home_tab_bg:
				view.setContentDescription(getText(R.string.lbl_home));
				if(!MobileCenterApplication.isTabletLayout(this))
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_left));
				else{
					view.setLayoutParams(new RelativeLayout.LayoutParams(140,55));
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_left));
				}
				break;
			case R.drawable.views_tab_bg:
				view.setContentDescription(getText(R.string.lbl_views));
				if(!MobileCenterApplication.isTabletLayout(this))
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_middle));
				else{
					view.setLayoutParams(new RelativeLayout.LayoutParams(140,55));
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_middle));
				}
				break;
			case R.drawable.cameras_tab_bg:
				view.setContentDescription(getText(R.string.title_site_detail));
				if(!MobileCenterApplication.isTabletLayout(this))
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_right));
				else{
					view.setLayoutParams(new RelativeLayout.LayoutParams(140,55));
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_right));
				}
				break;
		}
		ImageView tabIcon = (ImageView) view.findViewById(R.id.iv_tabs_bg);
		tabIcon.setImageResource(imageId);
		return view;
	}

	public void setupTabHost() {
		Log.i("ScrHome", "setupTabHost started");
		this.tabHost = getTabHost();
		// The listener is registered before any tab is added, so the controller also sees the tab
		// changes made during setup.
		this.tabHost.setOnTabChangedListener(this.homeController);

		tabHost.setup();
		View tabView = createTabView(this, R.drawable.home_tab_bg); 
		TabHost.TabSpec tabSpec = this.tabHost.newTabSpec("tabHome");
		tabSpec.setIndicator(tabView);			
		
		// The home grid receives the default layout as an extra, with VIEW_MODE 2 and
		// HAS_BUNDLED_DATA set.
		Layout layoutObj = Layout.loadDefault();
		Intent homeIntent = new Intent(this.getApplicationContext(),ScrCreateViewBlankGrid.class);
		homeIntent.putExtra("HAS_BUNDLED_DATA", true);
		homeIntent.putExtra("LAYOUT_OBJ", layoutObj);
		homeIntent.putExtra("VIEW_MODE", 2);
		tabSpec.setContent(homeIntent);
		this.tabHost.addTab(tabSpec);
		
		View viewsTabView = createTabView(this, R.drawable.views_tab_bg);
		TabHost.TabSpec viewsTabSpec = this.tabHost.newTabSpec("tabViews");
		viewsTabSpec.setIndicator(viewsTabView);
		Intent viewsIntent = new Intent(this,ScrViews.class);
		viewsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		viewsTabSpec.setContent(viewsIntent);
		this.tabHost.addTab(viewsTabSpec);
		
		View camerasTabView = createTabView(this, R.drawable.cameras_tab_bg);
		TabHost.TabSpec camerasTabSpec = this.tabHost.newTabSpec("tabCameras");
		Intent camerasIntent = new Intent(this.getApplicationContext(),ScrSiteDetails.class);
		camerasIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		camerasIntent.putExtra("ADD CAMERA" , false);
		camerasTabSpec.setContent(camerasIntent);
		camerasTabSpec.setIndicator(camerasTabView);
		this.tabHost.addTab(camerasTabSpec);
		
		// Falls back to HOME_MENU if reading the preference throws. A stored name that matches
		// none of the three leaves the tab host on the tab it selected itself.
		String tabName = "HOME_MENU";
		try{
			tabName = AppPreferences.getTab();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		Log.d("ScrHome", "SELECTED TAB : " + selectedTab);
		if(tabName.equals("HOME_MENU")){
			this.tabHost.setCurrentTab(0);
			// TabHost fires no listener when setCurrentTab targets the tab already shown, so
			// calling onTabChanged directly makes the controller handle the restored tab either
			// way.
			this.homeController.onTabChanged("tabHome");
		}
		else if(tabName.equals("VIEWS_MENU")){
			this.tabHost.setCurrentTab(1);
			this.homeController.onTabChanged("tabViews");
		}
		else if(tabName.equals("CAMERAS_MENU")){
			this.tabHost.setCurrentTab(2);
			this.homeController.onTabChanged("tabCameras");
		}	
	}
	
	public void showConfirmDialog(String msg)
	{
		Log.i("ScrHome" , "displayAlertDialog started");
		// The dialog has an empty title, and only exitClickListener acts on the answer.
		new DialogCreator().showDialog(ScrHome.this,"",msg,getString(R.string.btn_yes),getString(R.string.btn_no),exitClickListener);
	}
	
	public void scrollToEnd(){
		ScrollView sv = (ScrollView)findViewById(HomeController.SCROLL_ID);
		if(sv!=null){
			// Posting defers the scroll until the scroll view has been laid out.
			sv.post(new ScrollToTabRunnable(this, sv));
		}
	}

	// use back button to exit App
	@Override
	public void onBackPressed(){
		Log.i("ScrHome","onBackPressed");
		showConfirmDialog(getString(R.string.msg_confirm_app_exit));
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the controller adds or removes the scroll view for the current tab again.
        this.homeController.addOrRemoveScrollView(tabHost.getCurrentTabTag());
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState){
    	Log.i("ScrHome","onCreate started");
		setTitle(getString(R.string.lbl_mobile_center));
		super.onCreate(savedInstanceState);
		MobileCenterApplication.applyTheme(this);
		if(MobileCenterApplication.isTabletLayout(this))
			setContentView(R.layout.home_view_tablet);
		else
			setContentView(R.layout.home_view);
		// On tablets the same 70px-high params object is applied to both the wrapper and the tab
		// widget.
		if(MobileCenterApplication.isTabletLayout(this)){
			LinearLayout linTabWidget = (LinearLayout) findViewById(R.id.ll_tab_widget);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70);
			linTabWidget.setLayoutParams(params);
			TabWidget tabWidget =  getTabWidget();
			tabWidget.setLayoutParams(params);
		}
		// The controller must exist before setupTabHost, which registers it as the listener and
		// calls onTabChanged.
		this.homeController = new HomeController(this);
		setupTabHost();
		this.homeController.setPreviousActivity(this);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	Log.i("ScrHome","ScrHome : onCreateOptionsMenu");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.info_settings_options_menu, menu);
		return true;
	}
    
    @Override
	protected void onDestroy() {
    	Log.i("ScrHome", "onDestroy started");
		homeController.close();
		this.homeController = null;
		super.onDestroy();
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuHandled = true;
		Log.i("ScrHome","ScrHome : onOptionsItemSelected :" + item.getItemId());
		// The activity shown in the current tab receives the forwarded menu actions.
		Activity activity = getLocalActivityManager().getCurrentActivity();
		
		switch (item.getItemId()) {
		// On API levels above 10, item id 4 only triggers a menu rebuild; elsewhere it does
		// nothing.
		case 4:
			if(AndroidVersion.getSdkVersion() > 10){
		    	invalidateOptionsMenu();
			}
			break;
		case R.id.menu_item_info:
		case R.id.itm_info:
			// The home grid handles its own Info and Settings; any other tab opens the screen
			// directly.
			if(activity.getClass() == ScrCreateViewBlankGrid.class){
				activity.onOptionsItemSelected(item);
			}
			else{
				Intent startInfo = new Intent(this.getApplicationContext(),ScrInfo.class);
				startInfo.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startInfo);
			}
			break;
		case R.id.menu_item_settings:
		case R.id.itm_settings:
			if(activity.getClass() == ScrCreateViewBlankGrid.class){
				activity.onOptionsItemSelected(item);
			}
			else{
				Intent adjustSettings = new Intent(this.getApplicationContext(), ScrSettingsTabs.class);
				adjustSettings.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(adjustSettings);
			}
			break;
		case R.id.menu_item_sort_sites:
			// From API 11 the static sortMode flips, the cameras tab handles the item, and the
			// menu is rebuilt to show the other label. Older versions do not flip sortMode here;
			// they only relabel the pressed item, showing Sites while sort mode is on outside
			// add-camera mode.
			if(AndroidVersion.getSdkVersion() > 10){
				ScrSiteDetails.sortMode = !ScrSiteDetails.sortMode;
				activity.onOptionsItemSelected(item);
				invalidateOptionsMenu();
			}
			else{
				if(ScrSiteDetails.sortMode && !ScrSiteDetails.isAddCameraMode()){
					item.setTitle("Sites");
					item.setIcon(R.drawable.camera);
				}
				else{
					item.setTitle("Sort");
					item.setIcon(R.drawable.camera_list);
				}
			}
			break;
		case R.id.menu_item_refresh :
			// Refresh is forwarded only on API levels above 10; older versions ignore it.
			if(AndroidVersion.getSdkVersion() > 10){
		    	activity.onOptionsItemSelected(item);
		    	invalidateOptionsMenu();
			}
			break;
		default:
			menuHandled =  super.onOptionsItemSelected(item);
			break;
		}
		return menuHandled;
	}
    
    @Override
	protected void onPause() {
		Log.i("ScrHome","onPause");
		paused = true;
		super.onPause();

	}
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	// Clearing first lets each call rebuild the menu for the tab now shown, instead of adding
    	// items again.
    	menu.clear();
    	Log.d("ScrHome", "Scrhome : onPrepareOptionsMenu");
    	MenuItem menuItem = null;
		if(selectedTab == 2){
			MenuItem info = menu.add(Menu.NONE, R.id.menu_item_info, 1, "Info");
			info.setIcon(R.drawable.info);
	    	MenuItem settings = menu.add(Menu.NONE, R.id.menu_item_settings,1, "Settings");
	    	settings.setIcon(R.drawable.settings);
	    	MenuItem refresh = menu.add(Menu.NONE, R.id.menu_item_refresh, 2,"Refresh");
	    	refresh.setIcon(R.drawable.refresh);
	    	// The toggle reads Sort when neither sort mode nor add-camera mode is on, and Sites
	    	// otherwise. Both labels share the id menu_item_sort_sites.
	    	if(!ScrSiteDetails.sortMode && !ScrSiteDetails.isAddCameraMode()){
	    		menuItem = menu.add(Menu.NONE, R.id.menu_item_sort_sites,1, "Sort");
	    		menuItem.setIcon(R.drawable.camera_list);
	    	}
	    	else{
	    		menuItem = menu.add(Menu.NONE, R.id.menu_item_sort_sites,1, "Sites");
	    		menuItem.setIcon(R.drawable.camera);
	    	}
	    	// setShowAsAction exists only from API 11, hence the version check.
	    	if(AndroidVersion.getSdkVersion() > 10){
		    	info.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    	settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    	menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		    	refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    	}
		}
		else if(selectedTab == 0){
			// viewMode 3 gives the player menu; any other mode gives the info/settings menu.
			if(ScrCreateViewBlankGrid.viewMode != 3){
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.info_settings_options_menu, menu);
			}
			else{
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.player_main_menu, menu);
			}
		}
		else if(selectedTab == 1){
			MenuItem info = menu.add(Menu.NONE, R.id.menu_item_info, 1, "Info");
			info.setIcon(R.drawable.info);
			MenuItem settings = menu.add(Menu.NONE, R.id.menu_item_settings,1, "Settings");
			settings.setIcon(R.drawable.settings);
			if(AndroidVersion.getSdkVersion() > 10){
		    	info.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    	settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
    
    @Override
	protected void onResume() {
    	Log.i("ScrHome","onResume started");
		paused = false;
		super.onResume();
		// Each resume makes the controller re-apply the scroll view for the current tab, after
		// super.onResume has run.
		this.homeController.addOrRemoveScrollView(tabHost.getCurrentTabTag());
	}	
}
