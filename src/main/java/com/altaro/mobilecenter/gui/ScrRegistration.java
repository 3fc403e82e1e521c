/*
 * Runs the service screen, with two layout families chosen by what AppPreferences.isRegistered()
 * returns: one with a server list and one without. The server list comes from
 * ServerMasterController. A single registration dialog view is inflated in onCreate, and its name
 * and URL fields are read back through getServiceName and getUrl. RegistrationController receives
 * list clicks, the add button, dialog buttons and network state changes while the activity is
 * resumed. It calls back into the public methods here to show messages, fill the dialog or move on
 * to the login screen. The row context menu keeps the current server from being deleted and opens
 * it for edit with its URL field disabled.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.gui.controller.RegistrationController;
import com.altaro.mobilecenter.layout.ServerInfo;
import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

import java.util.ArrayList;

public class ScrRegistration extends Activity {

	boolean registrationMode; // true indicates ScrRegistration is running for first service registration, false indicates registration on SettingsTabs
	RegistrationController controller = null;
	/**
	 * Holds ServerInfo entries; the same list backs the adapter, so context menu positions index
	 * straight into it.
	 */
	ArrayList services = new ArrayList();
	private ListView serviceListView = null;
	private ServiceListAdapter serviceListAdapter = null;
	/**
	 * Inflated once in onCreate and holds the name and URL fields and the cancel and done buttons,
	 * so setDialogTitle and the getters need onCreate to have run.
	 */
	View dialogView;
	AlertDialog alertDialog;
	private EditText serviceNameEditText;
	private EditText urlEditText;
	/**
	 * Set by fillServiceFields; the context menu's edit path passes true.
	 */
	boolean editMode;
	Button cancelButton;
	Button doneButton;
	private boolean hasBundledData;
	/**
	 * When true, fillServiceFields disables the URL field; it must be set before that call to take
	 * effect.
	 */
	boolean fieldsLocked = false;
	/**
	 * Holds AppPreferences.isRegistered(), or false if that call throws; it picks the layout and
	 * which root view gets the orientation background.
	 */
	private boolean firstLaunch;
	
	/**
	 * A server id from getServerIdForUrl, not a list position, set on every context menu
	 * selection.
	 */
	private int selectedIndex;
	

	public void setDialogTitle(int titleId) {
		((TextView) dialogView.findViewById(R.id.tv_dialog_title))
				.setText(titleId);
	}
	
	/**
	 * Empty title and a single OK button, whose clicks go to the controller's listener.
	 */
	public void showMessage(String message) {
		DialogCreator dialogCreator = new DialogCreator();
		dialogCreator.showDialog(this, "", message, getString(R.string.btn_ok), 
				controller.getDialogButtonClickListener());
	}
	
	/**
	 * The pos value goes to ServiceDeleteListener; onContextItemSelected passes the server id
	 * here, not the row position.
	 */
	public void confirmDelete(String message, int pos) {
		
		DialogInterface.OnClickListener dialogListener = new ServiceDeleteListener(this, pos);
		DialogCreator dialogCreator = new DialogCreator();
		dialogCreator.showDialog(this, getString(R.string.title_delete_service), message, getString(R.string.btn_ok), 
				getString(R.string.btn_cancel), dialogListener);
	}

	/**
	 * Fills both fields, then runs RegistrationDialogRunnable on the UI thread; fieldsLocked is
	 * read at this moment.
	 */
	public void fillServiceFields(String url, String serviceName, boolean edit) {
		editMode = edit;
		serviceNameEditText.setText(serviceName);
		urlEditText.setText(url);
		// Puts the cursor after the last character of the URL.
		urlEditText.setSelection(urlEditText.getText().toString().length());
		urlEditText.setEnabled(!fieldsLocked);
		runOnUiThread(new RegistrationDialogRunnable(this));
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}
	
	
	/**
	 * SINGLE_TOP reuses a ScrLogin already at the top of the stack; the progress indicator is
	 * hidden and this activity finished so back does not return here.
	 */
	public void showLoginView() {
		Log.i("ScrRegistration", "showLoginView started");
			Intent loginIntent = new Intent(this, ScrLogin.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(loginIntent);
			runOnUiThread(new HideProgressRunnable(this));
			finish();
	}
	
	public void showCancelableError(String reason) {
		GuiUtils.showProgressWithCancel(this, reason, controller.getCancelButtonClickListener());
	}
	
	public void setFieldsLocked(boolean fieldsLocked) {
		this.fieldsLocked = fieldsLocked;
	}
	

	public EditText getUrlEditText() {
		return urlEditText;
	}
	
	/**
	 * Lets code off the UI thread show an error by posting RegistrationErrorRunnable.
	 */
	public void showMessageOnUiThread(String message){
		runOnUiThread(new RegistrationErrorRunnable(this, message));
	}


	public String getUrl() {
		String url = urlEditText.getText().toString().trim();
		if (url.length() == 0)
			url = "https://";
		return url;
	}

	
	/**
	 * Error-titled dialog whose OK button is handled by RegistrationConfirmListener.
	 */
	public void displayAlertDialog(String message) {
		Log.i("ScrRegistration", "displayAlertDialog started");
		DialogInterface.OnClickListener okClickListener = new RegistrationConfirmListener(
				this);
		DialogCreator dialogCreator = new DialogCreator();
		dialogCreator.showDialog(this, getString(R.string.lbl_error), message, getString(R.string.btn_ok), okClickListener);
	}


	public String getServiceName() {
		return serviceNameEditText.getText().toString();
	}

	public ArrayList getServices() {
		return services;
	}
	
	/**
	 * Android allows a view only one parent, so the reused dialog view has to leave its current
	 * parent before it can be shown again.
	 */
	public void removeDialogView(){
		ViewGroup vg = (ViewGroup) (dialogView.getParent());
		vg.removeView(dialogView);
	}

	public AlertDialog getAlertDialog() {
		return alertDialog;
	}
	
	public boolean isEditMode(){
		return editMode;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
		
	/**
	 * Refetches the server list and builds a new adapter over it. The list view exists only in
	 * some layouts, so the null check skips wiring when it is absent.
	 */
	public void loadServiceList() {

		services = ServerMasterController.getInstance()
				.getAvailableServerUrls();

		serviceListView = (ListView) findViewById(R.id.lv_service_list);

		serviceListAdapter = new ServiceListAdapter(this,this,
				R.layout.service_list_item, services);

		if (serviceListView != null) {

			serviceListView.setAdapter(serviceListAdapter);
			serviceListView
					.setOnItemClickListener(controller);
			// Long presses on rows now reach onCreateContextMenu.
			registerForContextMenu(serviceListView);

		}

	}

	public boolean isRegistrationMode() {
		return registrationMode;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the default back handling has started finishing this activity.
		GUIEngine.active = true;
	}

	/**
	 * Android calls this only for changes the activity declares it handles. It repeats onCreate's
	 * choice of root view and background for the new orientation; any other orientation value
	 * leaves the background as it was.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		RelativeLayout relativelayout = null;
		ScrollView sv = null;
		sv = new ScrollView(this);
		relativelayout = new RelativeLayout(this);

		if (firstLaunch) {
			if (MobileCenterApplication.isTabletLayout(this)) {
				sv = (ScrollView) findViewById(R.id.sv_registration_tablet);
			} else {
				sv = (ScrollView) findViewById(R.id.sv_registration);
			}

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				sv.setBackgroundResource(R.drawable.bg);
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sv.setBackgroundResource(R.drawable.bg_landscape);
			}
		} else {

			if (MobileCenterApplication.isTabletLayout(this)) {
				relativelayout = (RelativeLayout) findViewById(R.id.rl_registration_tablet);
			} else {
				relativelayout = (RelativeLayout) findViewById(R.id.rl_registration);
			}

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				relativelayout.setBackgroundResource(R.drawable.bg);
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				relativelayout.setBackgroundResource(R.drawable.bg_landscape);
			}

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		Log.i("ScrRegistration","onContextItemSelected started");
		int choosenMenuItemId = menuItem.getItemId();
		AdapterView.AdapterContextMenuInfo info_t = (AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo();
		
		// Row position indexes services directly, because the adapter was built over the same
		// list.
		ServerInfo serverInfo = (ServerInfo) services.get(info_t.position);
		ServerMasterController smController = ServerMasterController.getInstance();
		selectedIndex = smController.getServerIdForUrl(serverInfo.getUrl());
		
		int itemServerId = smController.getServerIdForUrl(serverInfo.getUrl());
		int currentServerId = smController.getCurrentServerId();
		
		switch (choosenMenuItemId) {

		case R.id.cmi_edit:
			// Editing the active server is allowed, but with the URL field locked.
			if(currentServerId == itemServerId){
				fieldsLocked = true;
				fillServiceFields(serverInfo.getUrl(), serverInfo.getName(), true);
			}else{
				fieldsLocked = false;
				fillServiceFields(serverInfo.getUrl(), serverInfo.getName(), true);
			}
			return true;

		case R.id.cmi_delete:	
			// Deleting the active server is refused with an error dialog instead of the
			// confirmation.
			if(currentServerId == itemServerId){
				fieldsLocked = true;
				displayAlertDialog(getString(R.string.msg_url_can_not_delete));
			}else{
				fieldsLocked = false;
				confirmDelete(getString(R.string.dlg_msg_service_delete_confirmation), selectedIndex);
			}
			return true;
		default:
			return false;
		}
		

	}
		

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		controller = new RegistrationController(this);
		MobileCenterApplication.applyTheme(this);
		Intent intent = getIntent();
		// Defaults to true when the extra is absent; the settings tabs pass false, which enables
		// the row context menu.
		registrationMode = intent.getBooleanExtra("REGISTRATION", true);
		ScrollView sv = null;
		RelativeLayout relativelayout = null;
		
		firstLaunch = false;
		try{
			// If the check throws, firstLaunch stays false and the list layout is used.
			firstLaunch = AppPreferences.isRegistered();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		sv = new ScrollView(this);
		relativelayout = new RelativeLayout(this);
		if (firstLaunch) {
				setTitle(getString(R.string.title_register));
			if (MobileCenterApplication.isTabletLayout(this)) {
				setContentView(R.layout.registration_first_launch_tablet);
				sv = (ScrollView) findViewById(R.id.sv_registration_tablet);
			} else {
				setContentView(R.layout.registration_first_launch);
				sv = (ScrollView) findViewById(R.id.sv_registration);
			}
			
		} else {
			setTitle(getString(R.string.lbl_services));
			services = ServerMasterController.getInstance().getAvailableServerUrls();
			if (MobileCenterApplication.isTabletLayout(this)) {
				setContentView(R.layout.registration_second_launch_tablet);
				relativelayout = (RelativeLayout) findViewById(R.id.rl_registration_tablet);
			} else {
				setContentView(R.layout.registration_second_launch);
				relativelayout = (RelativeLayout) findViewById(R.id.rl_registration);
			}
			
			
			Log.i("ScrRegistration", "load service list  :  onCreate");
			loadServiceList();
			// With bundled data, an error message is shown on entry, with the registration key
			// appended when one was sent.
			hasBundledData = intent.getBooleanExtra("HAS_BUNDLED_DATA", false);
			if (hasBundledData) {
				String message = intent.getStringExtra("ERROR_MESSAGE");
				String registrationKey = intent.getStringExtra("REGISTRATION_KEY");
				if (registrationKey != null) {
					message += registrationKey;
				}
				showMessage(message);
			}

		}

		// Portrait gets bg and landscape gets bg_landscape, on whichever root view the chosen
		// layout provides.
		int orientation = getResources().getConfiguration().orientation;

		if (firstLaunch) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				sv.setBackgroundResource(R.drawable.bg);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sv.setBackgroundResource(R.drawable.bg_landscape);
			}
		} else {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				relativelayout.setBackgroundResource(R.drawable.bg);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				relativelayout.setBackgroundResource(R.drawable.bg_landscape);
			}
		}

		

		dialogView = getLayoutInflater().inflate(R.layout.registration_dialog, (ViewGroup) findViewById(R.id.layout_root));
		serviceNameEditText = (EditText) dialogView.findViewById(R.id.et_service_name);
		urlEditText = (EditText) dialogView.findViewById(R.id.et_url);
		urlEditText.setSelection(urlEditText.getText().toString().length());
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		doneButton = (Button) dialogView.findViewById(R.id.btn_done);

		// Both layout families must contain this button, or the listener call fails.
		Button addServiceBtn = (Button) findViewById(R.id.add_service);
		addServiceBtn.setOnClickListener(controller);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Log.i("ScrRegistration","onCreateContextMenu started");
		super.onCreateContextMenu(menu, v, menuInfo);
		// Rows get a menu only outside registration mode; the header text is the row's second
		// child, cast to TextView.
		if (registrationMode == false) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			LinearLayout listItemLLayout = (LinearLayout) info.targetView;
			TextView nameTextView = (TextView) listItemLLayout.getChildAt(1);

			menu.setHeaderTitle(nameTextView.getText().toString());
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.view_list_context_menu, menu);
			
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("ScrRegistration","onDestroy started");
		controller.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e("ScrRegistration", "onPause");
		super.onPause();
		// The controller receives network state changes only between onResume and onPause.
		NetworkBroadcastReceiver.clearStateListener(controller);
	}

	@Override
	protected void onResume() {
		Log.e("ScrRegistration", "onResume");
		super.onResume();
		NetworkBroadcastReceiver.setStateListener(controller);
	}
}
