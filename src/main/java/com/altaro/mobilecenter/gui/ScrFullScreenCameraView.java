/*
 * Shows one camera's live video full screen, reading the Camera from the launching intent and
 * choosing the tablet or phone layout. onCreate wires the player's buttons, bottom bar and surface
 * to the player's controller, then starts the video and the refresher; onDestroy stops them again.
 * The presets menu item appears only when the camera's access list allows PTZ. The first request
 * shows a progress dialog and starts LoadPresetsTask with this activity; setPresets, the
 * PresetListener callback, caches the names and shows the list on the UI thread. Pressing back
 * returns result code 1111 to the caller.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.presets.PresetListener;
import com.altaro.mobilecenter.layout.AccessControlList;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.LayoutCell;

import java.util.ArrayList;

public class ScrFullScreenCameraView extends Activity implements PresetListener{
	String tag = "ScrFullScreenCameraView";
	
	IVCameraPlayerController 	playerController;
	View 		surfaceView;
	/**
	 * Runs once at the end of onCreate; onDestroy removes any copy of it still queued on the
	 * surface view.
	 */
	private final Runnable 		refresher = new FullScreenRefreshRunnable(this);

	/**
	 * When non-null, onConfigurationChanged re-attaches layoutListener to the surface layout's
	 * tree observer after each rotation.
	 */
	AlertDialog 				dialog = null;
	int 						selectedPreset;
	public boolean 				active = false;
	
	
	/**
	 * Cached preset names. While null or empty, the presets menu item loads them first; otherwise
	 * the cached list is shown directly.
	 */
	String[] 					presets;

	ProgressDialog 				progressDialog;
	
	private final int 			dialogWidth = 300;
	private final int 			dialogHeight = 250;
	private AlertDialog 		popupDialog = null;
	private String 				dateFormat = "MMM dd, yyyy h:mm:ss AA zzzz";
	public String 				cameraId;
	Camera 						cameraItem;
	/**
	 * Only onConfigurationChanged sets this; onCreate uses a local of the same name, so it stays 0
	 * until the first configuration change.
	 */
	int 						orientation;
	ViewTreeObserver 			viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FullScreenLayoutListener(this);

    /**
	 * Called to display all the presets available for this camera
	 */
	private void showPresets() {
		// Posting to the UI thread lets setPresets and the menu handler call this from any thread.
		runOnUiThread(new FullScreenPresetRunnable(this));
	}
	
	/**
	 * Reads the phone layout's container only, and returns 0 before the first layout pass.
	 */
	final int getSurfaceHeight() {
		return ((LinearLayout)findViewById(R.id.surfaceViewLayout)).getHeight();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed(){
//		Indicates back was pressed on full screen camera view
		setResult(1111);
		// setResult has to come before the activity finishes, or the caller will not see code
		// 1111.
		super.onBackPressed();
		finish();	
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout mainLayout;
        if (MobileCenterApplication.isTabletLayout(ScrFullScreenCameraView.this))
        	mainLayout = (LinearLayout)findViewById(R.id.surfaceViewLayout_tablet);
        else
        	mainLayout = (LinearLayout)findViewById(R.id.surfaceViewLayout);
        // Orientations other than portrait and landscape keep the previous background.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    		mainLayout.setBackgroundResource(R.drawable.bg);
    	}
    	else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
    		mainLayout.setBackgroundResource(R.drawable.bg_landscape);
    	}
    	orientation = newConfig.orientation;
    	if(dialog!=null){
	    	try{
				viewTreeObserver = findViewById(R.id.surfaceViewLayout).getViewTreeObserver();
			    try {
			    	// Removing the listener before adding it keeps repeated rotations from
			    	// registering it twice. A dead observer throws IllegalStateException, which is
			    	// caught so the add still runs.
			    	viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
			    } 
			    catch (IllegalStateException e) {
			        e.printStackTrace();
			    }
			    viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
	    	} 
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileCenterApplication.applyTheme(this);
		LinearLayout mainLayout;
        int orientation = this.getResources().getConfiguration().orientation;
		if (MobileCenterApplication.isTabletLayout(ScrFullScreenCameraView.this)){
			setContentView(R.layout.camera_view_tablet);
			mainLayout = (LinearLayout)findViewById(R.id.surfaceViewLayout_tablet);
		}
		else{
			setContentView(R.layout.camera_view);
			mainLayout = (LinearLayout)findViewById(R.id.surfaceViewLayout);
		}
    	if(orientation == Configuration.ORIENTATION_PORTRAIT){
    		mainLayout.setBackgroundResource(R.drawable.bg);
    	}
    	else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
    		mainLayout.setBackgroundResource(R.drawable.bg_landscape);
    	}
    	// The intent must carry a Camera under CAMERA_OBJ, because its id is read on the next
    	// line.
    	cameraItem = (Camera) getIntent().getSerializableExtra("CAMERA_OBJ");
		cameraId = cameraItem.getCameraId();	
		getWindow().setFormat(PixelFormat.UNKNOWN);
		CameraPlayerView playerView = (CameraPlayerView)findViewById(R.id.fullScreenPlayerView);
		
		LinearLayout bottomLayout = (LinearLayout)playerView.findViewById(R.id.full_scr_bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		// The controller is the click listener for the bar and for every button below, so it tells
		// them apart by the view it receives.
		bottomLayout.setOnClickListener(playerView.getController());
		
		playerController = playerView.getController();
		playerController.startAutoHideTimerTask();
		
		surfaceView = playerView.findViewById(R.id.full_scr_surface_view);
		// Touches go to the controller's gesture listener, and taps also reach its click handler.
		surfaceView.setOnTouchListener(playerController.getGestureListener()); // set the touch listener.
		surfaceView.setOnClickListener(playerController);
		
		TextView cameraDetails = (TextView) playerView.findViewById(R.id.full_scr_camera_details);
		if(cameraItem!=null){
			cameraDetails.setText(cameraItem.getCameraName());
		}
		
		ImageView close = (ImageView) playerView.findViewById(R.id.full_scr_close_btn);
		close.setOnClickListener(playerController);
		
		ImageView pause = (ImageView) playerView.findViewById(R.id.full_scr_pause_btn);
		pause.setOnClickListener(playerController);
		
		ImageView snapShot = (ImageView) playerView.findViewById(R.id.full_scr_snapshot_btn);
		snapShot.setOnClickListener(playerController);
		
		ImageView stretch = (ImageView) playerView.findViewById(R.id.full_scr_strech_btn);
		stretch.setOnClickListener(playerController);
		stretch.setVisibility(View.VISIBLE);
		
		// Listener for the sound button
		ImageView sound= (ImageView) playerView.findViewById(R.id.full_scr_sound_btn);
		sound.setOnClickListener(playerController);
		
		// setTextSize(float) takes scaled pixels, so the name appears at 20sp on tablets and 15sp
		// on phones.
		if(MobileCenterApplication.isTabletLayout)
			cameraDetails.setTextSize(20.0f);
		else
			cameraDetails.setTextSize(15.0f);			
		// hand the camera to the player and show its frames
		playerController.setCellData(new LayoutCell(0, cameraItem, 1, 1), 0, -1, true, false);
		playerController.startVideo();
		// Runs the first refresh pass directly on the UI thread, without waiting for a post.
		refresher.run();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unqueues the refresher before the camera and audio stop, so it does not run against a
		// stopped player.
		surfaceView.removeCallbacks(refresher);
		playerController.stopCamera();
		playerController.stopAudio();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.player_main_menu, menu);
		if(cameraItem!=null){
			AccessControlList aclObj = cameraItem.getAcl();
			// With a null access list the presets item stays in the menu, but selecting it then
			// does nothing.
			if(aclObj!=null && !aclObj.isPtz()){
				menu.removeItem(R.id.itm_presets);
			}
		}
		return true;
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itm_info:
			Intent startInfo = new Intent(this,ScrInfo.class);
			startInfo.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startInfo);
			return true;
		case R.id.itm_settings:
			Intent startSettings = new Intent(this,ScrSettingsTabs.class);
			startSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startSettings);
			return true;
		case R.id.itm_presets:
			// SHOW LIST OF PRESETS
			if(cameraItem!=null){
				AccessControlList aclObj = cameraItem.getAcl();
				if(aclObj!=null && aclObj.isPtz()){
					// Presets load only once, because a non-empty cache skips the task.
					if (presets == null || presets.length == 0) {
						progressDialog = new ProgressDialog(ScrFullScreenCameraView.this);
						progressDialog.setMessage("Loading Presets list...");
						progressDialog.show();													
						new LoadPresetsTask(ScrFullScreenCameraView.this).execute();							
					}
					else {
						showPresets();
					}	
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraPlayerView playerView = (CameraPlayerView)findViewById(R.id.fullScreenPlayerView);

		RelativeLayout topLayout = (RelativeLayout)playerView.findViewById(R.id.full_scr_top_layout);
		topLayout.setVisibility(View.VISIBLE);		

		ImageView closeBtn = (ImageView)playerView.findViewById(R.id.full_scr_close_btn);
		// The close button is wired up in onCreate but hidden on every resume.
		closeBtn.setVisibility(View.GONE);
		
		LinearLayout bottomLayout = (LinearLayout)playerView.findViewById(R.id.full_scr_bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
		// These are raw pixels. A negative top margin equal to the height pulls the 40px bar up
		// over the view above it.
		layoutParams.height = 40;
		layoutParams.topMargin = -40;
		bottomLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void removePresetPopover() {
		// Dismissal is posted to the UI thread because this callback may arrive from a background
		// thread.
		runOnUiThread(new DismissPresetDialogRunnable(this));
	}

	@Override
	public void setPresets(ArrayList list) {
		// A null list keeps the earlier presets, and showPresets still runs.
		if (list != null) {
	    	int size = list.size();
	    	presets = new String[size];
		    for (int i=0; i<size; i++) { 
	    		// Each element must be a String, or the cast throws ClassCastException.
	    		presets[i] = (String)list.get(i);
	    	}
		}
		showPresets();		
	}
}
