/*
 * Builds a two-tab settings screen: the first tab runs ScrRegistration with REGISTRATION set to
 * false, and the second runs ScrOtherSettings. onCreate picks a phone or tablet layout and widens
 * the tab strip on tablets. It then builds both tabs through setupTabHost and createTabView. When
 * the intent says it came from the login screen, it disables the second tab.
 */
package com.altaro.mobilecenter.gui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.SettingsTabsController;

public class ScrSettingsTabs extends TabActivity {
	private SettingsTabsController controller = null;
	private TabHost tabHost = null;

	
	/**
	 * The drawable id sets both the tab image and the tab's background and content description.
	 * Tablets also get fixed 140 by 55 pixel layout params. Any other id skips the switch and only
	 * gets its image.
	 */
	private View createTabView(final Context context, final int resourceId) {
		Log.i("ScrSettingsTabs", "createViewTab started");
		View view = LayoutInflater.from(context).inflate(R.layout.home_tabs_bg, null);
		switch(resourceId){
			case R.drawable.settings_tab_bg_selector:
				view.setContentDescription(getText(R.string.lbl_services));
				if(!MobileCenterApplication.isTabletLayout(this)){
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_left));
				}else{
					// RelativeLayout.LayoutParams takes raw pixels, so the tab size does not scale
					// with screen density.
					RelativeLayout.LayoutParams layParmas = new RelativeLayout.LayoutParams(140, 55);
					
					view.setLayoutParams(layParmas);
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_left));
				}
				break;
			case R.drawable.other_settings_tab_bg_selector:
				view.setContentDescription(getText(R.string.lbl_other_settings));
				if(!MobileCenterApplication.isTabletLayout(this)){
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_right));
				}else{
					RelativeLayout.LayoutParams layParmas = new RelativeLayout.LayoutParams(140, 55);
					
					view.setLayoutParams(layParmas);
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_right));
				}
				break;
			
		}
		
		ImageView bgImage = (ImageView) view.findViewById(R.id.iv_tabs_bg);
		bgImage.setImageResource(resourceId);
		return view;
	}
	
	/**
	 * Tabs are added in order, so services sits at index 0 and other settings at index 1, which
	 * onCreate relies on when disabling a tab.
	 */
	private void setupTabHost() {
		Log.i("ScrSettingsTabs", "setupTabHost started");
		tabHost = getTabHost();
		tabHost.setup();
		
		//settings_tab_bg_selector
		
		View tabview = createTabView(this, R.drawable.settings_tab_bg_selector);
        final TabHost.TabSpec tSpec = tabHost.newTabSpec("tabSettings");
        tSpec.setIndicator(tabview);
        // Tab content
        final Intent i = new Intent(getApplicationContext(), ScrRegistration.class);
        // With false, ScrRegistration offers edit and delete on its rows.
        i.putExtra("REGISTRATION", false);
        tSpec.setContent(i);
        tabHost.addTab(tSpec);
        
        
        // other_settings_tab_bg_selector
        tabview = createTabView(this, R.drawable.other_settings_tab_bg_selector);
        final TabHost.TabSpec tSpec2 = tabHost.newTabSpec("tabOtherSettings");
        tSpec2.setIndicator(tabview);
        // Tab content
        final Intent i2 = new Intent(getApplicationContext(), ScrOtherSettings.class);
        tSpec2.setContent(i2);
        tabHost.addTab(tSpec2);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i("ScrSettingsTabs", "onCreate started");
		setTitle(getString(R.string.lbl_mobile_center));
		
		super.onCreate(savedInstanceState);
		MobileCenterApplication.applyTheme(this);
		
		controller = new SettingsTabsController(this);
		if(MobileCenterApplication.isTabletLayout(this)){
			setContentView(R.layout.settings_tabs_tablet);
		}else{
			setContentView(R.layout.settings_tabs);
		}
		
		if(MobileCenterApplication.isTabletLayout(this)){
			LinearLayout llayout	= (LinearLayout) findViewById(R.id.ll_tab_widget);
			// The same 70 pixel high params are applied to both the wrapper and the tab widget.
			LinearLayout.LayoutParams  linearlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 70);
			llayout.setLayoutParams(linearlayoutParams);
			(getTabWidget()).setLayoutParams(linearlayoutParams);
		}
		
		setupTabHost();
		
		// when opened from the login screen, disable the other settings tab
		Intent intent = getIntent();
		boolean hasBundledData = intent.getBooleanExtra("HAS_BUNDLED_DATA", false);
		// Both extras must be true: bundled data alone leaves every tab enabled.
		if (hasBundledData) {
			if (intent.getBooleanExtra("FROM_LOGIN_SCREEN", false)) {
				// disable tab
				int index = 1;
				// Index 1 is the other settings tab added second in setupTabHost.
				getTabWidget().getChildTabViewAt(index).setEnabled(false);
			}
		}

	}

}
