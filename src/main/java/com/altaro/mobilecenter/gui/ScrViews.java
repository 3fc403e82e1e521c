package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.LayoutCache;
import com.altaro.mobilecenter.gui.controller.ViewListAdapter;
import com.altaro.mobilecenter.gui.controller.ViewsController;
import com.altaro.mobilecenter.layout.Layout;

import java.util.ArrayList;

/**
 * This class display the List of Saved Layout created by user.
 * 
 *
 */
public class ScrViews extends Activity {
	private static final String logTag = ScrViews.class.getName();

	/**
	 * Views from LayoutCache. Null means none. Context-menu positions index this list directly.
	 */
	public ArrayList viewList = null;
	private ListView viewListView = null;
	private ViewListAdapter viewAdapter = null;
	ViewsController viewsController = null;
	Layout selectedView;
	
	/**
	 * Initializes the list of views on selecting The Views menu
	 */	
	private void initializeViews(){
		// Runs on create and on every resume. When the list is null, the count stays 0 and no
		// adapter or listeners are set.
		Log.i(logTag, "initialize started");
		
		viewList = LayoutCache.getInstance().getLayouts();
		
		updateViewCount(0);
		if (viewList != null) {
			
			updateViewCount(viewList.size());
			viewListView = (ListView) findViewById(R.id.lv_viewList);
			viewAdapter = new ViewListAdapter(this, viewList);
			viewListView.setAdapter(viewAdapter);
			
			viewListView.setOnItemClickListener(viewsController);
			registerForContextMenu(viewListView);
		}
	}
	
	/**
	 * @return Camera views list created by user 
	 */
	public ArrayList getViewList(){
		Log.i(logTag, "getLayoutList started");
		return viewList;
	}
	
	/**
	 * update the label of the views tab with the number of views created
	 * Initially its set to 0.
	 * @param count Number of views.
	 */
	public void updateViewCount(int count){
		
		TextView viewCount = (TextView)findViewById(R.id.tv_noOfViews);
		// Shown in brackets, so a count of 3 gives " (3)".
		viewCount.setText(" (" + count + ")");
	}
	
	/**
	 * Method shows the confirmation dialog to delete the selected view.
	 * 
	 * @param message
	 */
	public void confirmDelete(String message){
		// selectedView is set just before this call, when delete is picked from the context menu.
		ViewDeleteListener listener = new ViewDeleteListener(ScrViews.this);
		new DialogCreator().showDialog(ScrViews.this, "", message, getString(R.string.btn_yes), getString(R.string.btn_no), listener);
	}
	/**
	 * @return ViewListAdapter
	 * 
	 */
	public ViewListAdapter getViewAdapter(){
		Log.i(logTag, "getListAdapter started");
		return viewAdapter;
	}

	/**
	 * Opens the given view in display mode.
	 * @param layout the view to open
	 * @return true if view opened successfully
	 */
	public boolean openViewInDisplayMode(Layout layout) {
		Log.i(logTag, "OpenViewInDisplayMode started");
		boolean retValue = true;
		// A style of -1 blocks opening, and the method returns false.
		if (layout.readStyle() != -1) {
			CoreFacade coreFacade = CoreFacade.getInstance();
			// Marks this layout as last accessed, with the facade's none id as the second value.
			coreFacade.setAsLastAccess(layout, coreFacade.getNoneId());
			Intent intent = new Intent(getApplicationContext(),
					ScrCreateViewBlankGrid.class);
			intent.putExtra("HAS_BUNDLED_DATA", true);
			// Mode 1 opens the view for display. Edit mode uses 0.
			intent.putExtra("VIEW_MODE", 1);
			intent.putExtra("LAYOUT_OBJ", layout);
			startActivity(intent);
		} else
			retValue = false;
		return retValue;
	}
	
	/**
	 * This method called when options menu item Edit selected by the user
	 * for view selected by user.
	 * @param layout the view to open
	 * @return true if view opened successfully in edit mode
	 */
	public boolean openViewInEditMode(Layout layout){
		Log.i(logTag,"OpenViewInEditMode started");
		boolean retValue = true;
		if (layout.readStyle() != -1) {
			Intent intent = new Intent(getApplicationContext(),ScrCreateViewBlankGrid.class);
			intent.putExtra("HAS_BUNDLED_DATA", true);
			intent.putExtra("VIEW_MODE", 0);
			intent.putExtra("LAYOUT_OBJ", layout);
			startActivity(intent);
		} else
			retValue = false;
		
		return retValue;
	}
	
	/**
	 * Called to navigate to create new view page
	 * 
	 */
	public void openCreateView(){
		Log.i(logTag,"createNewView started");
		startActivity(new Intent(this, ScrCreateNewView.class));
	}
	
	/* Called when Back key is pressed */
	@Override
	public void onBackPressed() {		
		// Back is handled by the host activity, so this screen needs a parent.
		getParent().onBackPressed();		
	}
	
	/* re-sets the background on orientation change */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		RelativeLayout relativeLayout = null;

		if (MobileCenterApplication.isTabletLayout(this)) {
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_views_tablet);
		} else {
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_views);
		}

		int orientation = newConfig.orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {										
			relativeLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			relativeLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
	}
	
	/**
	 * Listener for context menu selection
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.i(logTag, "onContextItemSelected started");
		int optionNum = item.getItemId();
		// The row position is used as an index into viewList, so the adapter order must match the
		// list.
		int listNo = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		boolean retValue = true;

		switch (optionNum) {
		case R.id.cmi_edit:
			retValue = openViewInEditMode((Layout)viewList.get(listNo));
			break;

		case R.id.cmi_delete:
			selectedView = (Layout)viewList.get(listNo);
			String selectedViewName = selectedView.getName();
			String message = getString(R.string.dlg_msg_delete_confirmation) + " " + selectedViewName + "?";			
			confirmDelete(message);
			break;

		default:
			retValue = false;
			break;
		}

		return retValue;
	}

	/* (non-Javadoc)
	 * Called to initialize user interface, instantiate the controller. Initializes the list of Views.
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag,"onCreate");

		MobileCenterApplication.applyTheme(this);
		
		setTitle(getString(R.string.lbl_mobile_center));
		
		int orientation = getResources().getConfiguration().orientation;
		
		RelativeLayout relativeLayout = null;
		Button createViewButton;

		if (MobileCenterApplication.isTabletLayout(this)) {
			setContentView(R.layout.views_tab_tablet);
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_views_tablet);
		} else {
			setContentView(R.layout.views_tab);
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_views);
		}
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {										
			relativeLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			relativeLayout.setBackgroundResource(R.drawable.bg_landscape);
		}

		// instantiate the controller
		viewsController = new ViewsController(this);
		
		initializeViews();
			
		createViewButton = (Button) findViewById(R.id.btn_create_view);
		createViewButton.setOnClickListener(viewsController);		

	}
	
	/* (non-Javadoc)
	 * Called when the context click has been made on the view list
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View selectedView,
			ContextMenu.ContextMenuInfo menuInfo) {
		Log.i(logTag, "onCreateContextMenu started");
		super.onCreateContextMenu(menu, selectedView, menuInfo);
		// The row view is cast to TextView, and its text becomes the menu title.
		TextView selected = (TextView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
		menu.setHeaderTitle(selected.getText().toString());
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.view_list_context_menu, menu);
	}
		
	@Override
	protected void onDestroy() {		
		super.onDestroy();		
	}
	
	@Override
	protected void onRestart() {
		Log.d(logTag,"onRestart");
		super.onRestart();
	}
		
	/* (non-Javadoc)
	 * Load and initialize the Views according to the orientation again
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		Log.d(logTag,"onResume");
		AppPreferences.setTab("VIEWS_MENU");
		// Reloading on each resume shows views created or deleted on other screens.
		initializeViews();
		
		int orientation = getResources().getConfiguration().orientation;
		
		RelativeLayout relativeLayout = null;

		if (MobileCenterApplication.isTabletLayout(this)) {
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_views_tablet);
		} else {
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_views);
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {										
			relativeLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			relativeLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
		
		// super.onResume runs only after the list and background are refreshed.
		super.onResume();
	}	
}
