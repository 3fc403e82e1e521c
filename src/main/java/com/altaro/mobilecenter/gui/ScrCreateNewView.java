/*
 * Runs the screen where a user picks a grid layout and a name for a new view. Tablets get eight
 * tab images, a preset panel and a custom row and column panel, while phones get six grid images.
 * One CreateNewViewController is set as the click listener on every bound image, button and panel,
 * and the public methods here read and change the screen state, such as the highlight, the active
 * panel and the counts. The chosen layout is held as an integer code in the controller:
 * gridTypeClicked and setLayoutPanelType write it, and findLastSelectedGrid maps it back to a view
 * after a rotation rebuilds the content view.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.CreateNewViewController;
import com.altaro.mobilecenter.layout.CellLayout;
import com.altaro.mobilecenter.layout.Layout;

public class ScrCreateNewView extends Activity { 
    /**
     * The one grid image or tab currently shown as selected, or null when none is; only
     * setSelectedGridTab changes it.
     */
    ImageView selectedGridTab;
    /**
     * True while the tablet custom panel is active; it lives on this instance, so it survives the
     * in-place rebuild in onConfigurationChanged.
     */
    private boolean customViewSelected;
    private CreateNewViewController controller = null;
    DialogInterface.OnClickListener okListener = new CancelDialogListener(this); 
    
    /**
     * Moves the single highlight by clearing the previous view's selected state, marking the new
     * one and remembering it; passing null only clears the highlight, which the custom panel and
     * unmapped codes rely on.
     */
    private void setSelectedGridTab(ImageView imgView) {
    	if(selectedGridTab != null) {
    		selectedGridTab.setSelected(false);
    	}
    	if(imgView != null) {
    		imgView.setSelected(true);
    	}
    	selectedGridTab = imgView;
    }
    
    /**
     * Wires the tablet layout's views to the controller and sets the first selection. With
     * isOrientationChange false it starts on the preset panel with the second tab highlighted.
     * With true it restores the panel from customViewSelected and the highlight from the
     * controller's stored code, since setContentView has just replaced every view.
     */
    private void bindTabListeners(boolean isOrientationChange){
      	ImageView grid1Tab = (ImageView) findViewById(R.id.iv_grid1_tab);
    	grid1Tab.setOnClickListener(controller);
    	
      	ImageView grid2Tab = (ImageView) findViewById(R.id.iv_grid2_tab);
    	grid2Tab.setOnClickListener(controller);

    	ImageView grid3Tab = (ImageView) findViewById(R.id.iv_grid3_tab);
		grid3Tab.setOnClickListener(controller);
		
		ImageView grid4Tab = (ImageView) findViewById(R.id.iv_grid4_tab);
		grid4Tab.setOnClickListener(controller);
		
		ImageView grid5Tab = (ImageView) findViewById(R.id.iv_grid5_tab);
		grid5Tab.setOnClickListener(controller);	
		
		ImageView grid6Tab = (ImageView) findViewById(R.id.iv_grid6_tab);
		grid6Tab.setOnClickListener(controller);

		ImageView grid7Tab = (ImageView) findViewById(R.id.iv_grid7_tab);
		grid7Tab.setOnClickListener(controller);
		
		ImageView grid8Tab = (ImageView) findViewById(R.id.iv_grid8_tab);
		grid8Tab.setOnClickListener(controller);
    	
    	Button btn = (Button) findViewById(R.id.btn_create_view);
    	btn.setOnClickListener(controller);
    	
    	 btn = (Button) findViewById(R.id.btn_incr_row);
    	btn.setOnClickListener(controller);
    	
    	btn = (Button) findViewById(R.id.btn_decr_row);
    	btn.setOnClickListener(controller);
    	
    	btn = (Button) findViewById(R.id.btn_incr_col);
    	btn.setOnClickListener(controller);
    	
    	btn = (Button) findViewById(R.id.btn_decr_col);
    	btn.setOnClickListener(controller);
    	
    	// Resets both counts to 1 on every bind; onConfigurationChanged writes the saved counts
    	// back afterwards, so that order of calls must stay.
    	EditText customRowField = (EditText) findViewById(R.id.et_custom_row);
    	customRowField.setText("1");
    	
    	EditText customColField = (EditText) findViewById(R.id.et_custom_col);
    	customColField.setText("1");
    	
    	RelativeLayout selectedView = (RelativeLayout) findViewById(R.id.rl_select_view_layout);
    	selectedView.setOnClickListener(controller);
    	
    	RelativeLayout customView = (RelativeLayout) findViewById(R.id.rl_custom_view_layout);
    	customView.setOnClickListener(controller);
    	
    	if(isOrientationChange) {
    		setSelectedGridTab(findLastSelectedGrid());

	    	if(customViewSelected) {
	    		selectLayoutPanel(R.id.rl_custom_view_layout);
	    	}
	    	else {
	    		selectLayoutPanel(R.id.rl_select_view_layout);
	    	}
    	}
    	else {
    		selectLayoutPanel(R.id.rl_select_view_layout);
    		setSelectedGridTab(grid2Tab);
    	}
    	
    }
    
    /**
     * Phone version of bindTabListeners that wires only the six grid images and the create button.
     * A fresh screen highlights the sixth image, which gridTypeClicked ties to code 3. After a
     * rotation the highlight comes from findLastSelectedGrid and is cleared when the stored code
     * has no phone view.
     */
    private void bindGridListeners(boolean isOrientationChange){
    	
		ImageView imgView = (ImageView) findViewById(R.id.iv_grid1);
		imgView.setOnClickListener(controller);
		
		imgView = (ImageView) findViewById(R.id.iv_grid2);
		imgView.setOnClickListener(controller);
		
		imgView = (ImageView) findViewById(R.id.iv_grid3);
		imgView.setOnClickListener(controller);
		
		imgView = (ImageView) findViewById(R.id.iv_grid4);
		imgView.setOnClickListener(controller);
		
		imgView = (ImageView) findViewById(R.id.iv_grid5);
		imgView.setOnClickListener(controller);
		
		ImageView grid6View = (ImageView) findViewById(R.id.iv_grid6);
		grid6View.setOnClickListener(controller);
		
		Button btn = (Button) findViewById(R.id.btn_create_view);
    	btn.setOnClickListener(controller);
    	
    	if(isOrientationChange) {
    		setSelectedGridTab(findLastSelectedGrid());
    	}
    	else {
    		setSelectedGridTab(grid6View);
    	}

    	
    }
    
    /**
     * Sets dp paddings on both panels for the current orientation, converting with densityDpi /
     * 160. At 320 dpi the density is 2.0, so the 26 dp portrait padding becomes 52 px and the 100
     * dp custom right padding becomes 200 px. The int cast truncates: at 213 dpi, 26 dp gives
     * 34.61 and then 34 px.
     */
    private void applyLayoutPadding() {
    	RelativeLayout selectLayout = (RelativeLayout) findViewById(R.id.rl_select_view_layout);
		RelativeLayout customViewLayout = (RelativeLayout) findViewById(R.id.rl_custom_view_layout);
    	
		DisplayMetrics outMetrics = new DisplayMetrics ();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		float density = outMetrics.densityDpi / 160.0f;
		int selectLayoutPaddingLeft = 0, selectLayoutPaddingRight = 0 , selectLayoutPaddingTop = 0 , selectLayoutPaddingBottom = 0;
		int customViewLeft = 0, customViewTop = 0, customViewRight = 0, customViewBottom = 0;
		
		int orientation = getResources().getConfiguration().orientation;
		
		// Any orientation other than portrait, including an undefined one, takes the landscape
		// values.
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			selectLayoutPaddingLeft = (int) (26 * density);
			selectLayoutPaddingTop = (int) (26 * density);
			selectLayoutPaddingRight = (int) (26 * density);
			selectLayoutPaddingBottom = (int) (26 * density);
			
			customViewLeft = (int) (0 * density);
			customViewTop = (int) (0 * density);
			customViewRight = (int) (100 * density);
			customViewBottom = (int) (45 * density);
		}
		else {
			selectLayoutPaddingLeft = (int) (75 * density);
			selectLayoutPaddingTop = (int) (30 * density);
			selectLayoutPaddingRight = (int) (75 * density);
			selectLayoutPaddingBottom = (int) (30 * density);
			
			customViewLeft = (int) (0 * density);
			customViewTop = (int) (0 * density);
			customViewRight = (int) (75 * density);
			customViewBottom = (int) (25 * density);
		}
		
		selectLayout.setPadding(selectLayoutPaddingLeft, selectLayoutPaddingTop, selectLayoutPaddingRight, selectLayoutPaddingBottom);
		customViewLayout.setPadding(customViewLeft, customViewTop, customViewRight, customViewBottom);
    }
    
    /**
     * Maps the controller's stored code back to the view that shows it. The tablet and phone
     * tables differ, and each must mirror the codes written by gridTypeClicked; for example, code
     * 6 is the third tab on tablets but the fourth grid image on phones. A code with no case, such
     * as 13 from the custom panel or 8 on a phone, returns null, which clears the highlight.
     */
    private ImageView findLastSelectedGrid() {
    	ImageView selectedView = null;
    	if(MobileCenterApplication.isTabletLayout(this)) {
    		switch(controller.getLayoutTypeLastSelected()) {
    			case 0: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid1_tab);
    				break;
    			}
    			case 3: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid2_tab);
    				break;
    			}
    			case 4: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid4_tab);
    				break;
    			}
    			case 6: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid3_tab);
    				break;
    			}
    			case 8: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid5_tab);
    				break;
    			}
    			case 9: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid6_tab);
    				break;
    			}
    			case 11: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid7_tab);
    				break;
    			}
    			case 12: {
    				selectedView = (ImageView) findViewById(R.id.iv_grid8_tab);
    				break;
    			}
    		}
    	}
    	else {
	    	switch(controller.getLayoutTypeLastSelected()) {
	    	    case 0: {
	    	    	selectedView = (ImageView) findViewById(R.id.iv_grid1);
	    	    	break;
	    	    }
	    	    case 1: {
	    	    	selectedView = (ImageView) findViewById(R.id.iv_grid3);
	    	    	break;
	    	    }
	    	    case 2: {
	    	    	selectedView = (ImageView) findViewById(R.id.iv_grid2);
	    	    	break;
	    	    }
	    	    case 3: {
	    	    	selectedView = (ImageView) findViewById(R.id.iv_grid6);
	    	    	break;
	    	    }
	    	    case 4: {
	    	    	selectedView = (ImageView) findViewById(R.id.iv_grid5);
	    	    	break;
	    	    }
	    	    case 6: {
	    	    	selectedView = (ImageView) findViewById(R.id.iv_grid4);
	    	    	break;
	    	    }
	    	}
    	}
    	
    	return selectedView;
    }
    
    /**
     * Reads the name field each call, so it reflects whichever layout is inflated at that moment.
     */
    public String getViewName() {
    	final EditText editText = (EditText) findViewById(R.id.et_view_name);
    	return editText.getText().toString();
    }
    
    /**
     * Makes one of the two tablet panels active by swapping their background drawables and
     * recording the choice in customViewSelected, which bindTabListeners reads after a rotation.
     * Views are compared by reference with the panels found by id; an id that matches neither
     * changes no state but still reapplies the padding.
     */
    public void selectLayoutPanel(int layout_panel_id) {
    	RelativeLayout clickedLayout = (RelativeLayout) findViewById(layout_panel_id);
    	RelativeLayout selectLayout = (RelativeLayout) findViewById(R.id.rl_select_view_layout);
    	RelativeLayout customViewLayout = (RelativeLayout) findViewById(R.id.rl_custom_view_layout);
    	
    	if(clickedLayout == selectLayout) {
    		customViewLayout.setBackgroundResource(R.drawable.terms_bg);
    		selectLayout.setBackgroundResource(R.drawable.terms_bg_selected);
    		customViewSelected = false;
    	}
    	else if(clickedLayout == customViewLayout) {
    		selectLayout.setBackgroundResource(R.drawable.terms_bg);
    		customViewLayout.setBackgroundResource(R.drawable.terms_bg_selected);
    		// Choosing the custom panel drops the preset highlight, so no grid looks chosen while
    		// custom counts are in use.
    		setSelectedGridTab(null);
    		customViewSelected = true;
    	}
    	applyLayoutPadding();
    }
    
    
    /**
     * Hands the layout built by the controller to ScrCreateViewBlankGrid as the LAYOUT_OBJ extra,
     * flagged by HAS_BUNDLED_DATA with VIEW_MODE 0. It then finishes this screen, so Back from the
     * new screen does not return here.
     */
    public void openBlankGrid(String viewName, int gridType, CellLayout cellLayout) {
    	Layout layout = controller.getNewLayout();
    	Intent intent = new Intent(this, ScrCreateViewBlankGrid.class);
		intent.putExtra("HAS_BUNDLED_DATA", true);
		intent.putExtra("VIEW_MODE", 0);
		intent.putExtra("LAYOUT_OBJ", layout);
		startActivity(intent);
		finish();
    }
    
    /**
     * Shows a one-button dialog through DialogCreator, labelled with the btn_ok string, and passes
     * okListener along with it.
     */
    public void showAlert(String title, String message) {
 	   DialogCreator dialogCreator = new DialogCreator();
 	   dialogCreator.showDialog(ScrCreateNewView.this, title, message, getString(R.string.btn_ok), okListener);
 	}
    
    
    /**
     * Stores the code for the chosen panel. The preset panel resets to code 3 and highlights the
     * second tab, the same pair gridTypeClicked uses for that tab. The custom panel stores 13,
     * which findLastSelectedGrid maps to no view. Unlike selectLayoutPanel, it changes neither the
     * backgrounds nor customViewSelected.
     */
    public void setLayoutPanelType(int panelId) {
    	RelativeLayout layoutPanel = (RelativeLayout) findViewById(panelId);
    	RelativeLayout selectLayout = (RelativeLayout) findViewById(R.id.rl_select_view_layout);
    	RelativeLayout customViewLayout = (RelativeLayout) findViewById(R.id.rl_custom_view_layout);
    	
    	if(layoutPanel == selectLayout) {
    		controller.setLayoutTypeLastSelected(3);
    		ImageView imgView = (ImageView) findViewById(R.id.iv_grid2_tab);
    		setSelectedGridTab(imgView);
    	}
    	else if(layoutPanel == customViewLayout) {
    		controller.setLayoutTypeLastSelected(13);
    	}
    }
    
    /**
     * Reads the stretch checkbox live; onConfigurationChanged saves this value before replacing
     * the layout.
     */
    public boolean isStretchEnabled() {
    	final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_stretch);
    	return checkBox.isChecked();
    }
    
    /**
     * Raises the row field by one, up to 4. An empty field returns early because parseInt throws
     * NumberFormatException on it; other text that is not an integer still throws. For example, 3
     * becomes 4, and a further press leaves 4.
     */
    public void incrementRowCount() {
    	EditText editText = (EditText) findViewById(R.id.et_custom_row);
    	if(editText.length() == 0) {
    		return;
    	}
    	int curRowCount = Integer.parseInt(editText.getText().toString());
    	if(curRowCount < 4) {
    		curRowCount++;
    		editText.setText("" + curRowCount);
    	}
    }
    
    /**
     * Lowers the row field by one but stops at 1, so with button presses alone the count stays
     * within 1 to 4; 2 becomes 1, and the next press leaves 1.
     */
    public void decrementRowCount() {
    	EditText editText = (EditText) findViewById(R.id.et_custom_row);
    	if(editText.length() == 0) {
    		return;
    	}
    	int curRowCount = Integer.parseInt(editText.getText().toString());
    	if(curRowCount != 1) {
    		curRowCount--;
    		editText.setText("" + curRowCount);
    	}
    }
    
    
    /**
     * Column form of incrementRowCount, with the same cap of 4 and the same early return on an
     * empty field.
     */
    public void incrementColCount() {
    	EditText editText = (EditText) findViewById(R.id.et_custom_col);
    	if(editText.length() == 0) {
    		return;
    	}
    	int curColCount = Integer.parseInt(editText.getText().toString());
    	if(curColCount < 4) {
    		curColCount++;
    		editText.setText("" + curColCount);
    	}
    }
    
    /**
     * Column form of decrementRowCount, stopping at 1.
     */
    public void decrementColCount() {
    	EditText editText = (EditText) findViewById(R.id.et_custom_col);
    	if(editText.length() == 0) {
    		return;
    	}
    	int curColCount = Integer.parseInt(editText.getText().toString());
    	if(curColCount != 1) {
    		curColCount--;
    		editText.setText("" + curColCount);
    	}
    }
    
    /**
     * Parses the row field without the empty check the step methods use, so an empty or
     * non-numeric field makes parseInt throw NumberFormatException to the caller.
     */
    public int getCustomRowCount() {
    	EditText editText = (EditText) findViewById(R.id.et_custom_row);
    	return Integer.parseInt(editText.getText().toString());
    }
    
    
    /**
     * Records the code for the clicked grid in the controller and moves the highlight to it. Phone
     * images and tablet tabs have separate cases with their own codes; for example, phone iv_grid6
     * and tablet iv_grid2_tab both store 3. Any change here must be mirrored in
     * findLastSelectedGrid, or the highlight restored after a rotation will not match the stored
     * code.
     */
    public void gridTypeClicked (View imgView) {
		// On tablets a grid click makes the preset layout panel the active one
		if(MobileCenterApplication.isTabletLayout(this)) {
			selectLayoutPanel(R.id.rl_select_view_layout);
		}
		
		// Starts from the current highlight, so an id with no case leaves the highlight unchanged.
		ImageView newSelection = selectedGridTab;
		
		switch(imgView.getId()) {
			case R.id.iv_grid1: {
				controller.setLayoutTypeLastSelected(0);
				newSelection = (ImageView) findViewById(R.id.iv_grid1);
				break;
			}
			case R.id.iv_grid2: {
				controller.setLayoutTypeLastSelected(2);
				newSelection = (ImageView) findViewById(R.id.iv_grid2);
				break;
			}
			case R.id.iv_grid3: {
				controller.setLayoutTypeLastSelected(1);
				newSelection = (ImageView) findViewById(R.id.iv_grid3);
				break;
			}
			case R.id.iv_grid4: {
				controller.setLayoutTypeLastSelected(6);
				newSelection = (ImageView) findViewById(R.id.iv_grid4);
				break;
			}
			case R.id.iv_grid5: {
				controller.setLayoutTypeLastSelected(4);
				newSelection = (ImageView) findViewById(R.id.iv_grid5);
				break;
			}
			case R.id.iv_grid6: {
				controller.setLayoutTypeLastSelected(3);
				newSelection = (ImageView) findViewById(R.id.iv_grid6);
				break;
			}
			case R.id.iv_grid1_tab: {
				controller.setLayoutTypeLastSelected(0);
				newSelection = (ImageView) findViewById(R.id.iv_grid1_tab);
				break;
			}
			case R.id.iv_grid2_tab: {
				controller.setLayoutTypeLastSelected(3);
				newSelection = (ImageView) findViewById(R.id.iv_grid2_tab);
				break;
			}
			case R.id.iv_grid3_tab: {
				controller.setLayoutTypeLastSelected(6);
				newSelection = (ImageView) findViewById(R.id.iv_grid3_tab);
				break;
			}
			case R.id.iv_grid4_tab: {
				controller.setLayoutTypeLastSelected(4);
				newSelection = (ImageView) findViewById(R.id.iv_grid4_tab);
				break;
			}
			case R.id.iv_grid5_tab: {
				controller.setLayoutTypeLastSelected(8);
				newSelection = (ImageView) findViewById(R.id.iv_grid5_tab);
				break;
			}
			case R.id.iv_grid6_tab: {
				controller.setLayoutTypeLastSelected(9);
				newSelection = (ImageView) findViewById(R.id.iv_grid6_tab);
				break;
			}
			case R.id.iv_grid7_tab: {
				controller.setLayoutTypeLastSelected(11);
				newSelection = (ImageView) findViewById(R.id.iv_grid7_tab);
				break;
			}
			case R.id.iv_grid8_tab: {
				controller.setLayoutTypeLastSelected(12);
				newSelection = (ImageView) findViewById(R.id.iv_grid8_tab);
				break;
			}
		}
		
		// Skips re-selecting a view that is already highlighted, which would otherwise clear and
		// then set the same view.
		if(!newSelection.isSelected()){
			setSelectedGridTab(newSelection);
		}
		
    }
    
    /**
     * Same parsing rule as getCustomRowCount: an empty field throws NumberFormatException.
     */
    public int getCustomColCount() {
    	EditText editText = (EditText) findViewById(R.id.et_custom_col);
    	return Integer.parseInt(editText.getText().toString());
    }
    
    
    /**
     * True after selectLayoutPanel chose the custom panel and false after it chose the preset one;
     * it also stays false on a fresh phone screen, where this class never calls selectLayoutPanel.
     */
    public boolean isCustomViewSelected() {
    	return customViewSelected;
    }
    

    /**
     * Sets the shared GUIEngine.active flag once the default Back handling has run.
     */
    @Override
    public void onBackPressed (){
    	super.onBackPressed();
    	
    	GUIEngine.active = true;
    }
    
    /**
     * Rebuilds the screen for the new orientation in the same activity instance, so fields such as
     * customViewSelected and the controller carry over. Input values are read before
     * setContentView because it replaces every view. Only tablets save and restore the count
     * fields; on phones just the name and the stretch state carry over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            String viewName = getViewName();
            boolean stretchEnabled  = isStretchEnabled();
            String customRowCount = "";
            String customColCount = "";
            
            if(MobileCenterApplication.isTabletLayout(ScrCreateNewView.this)) {
            	customRowCount = ((EditText) findViewById(R.id.et_custom_row)).getText().toString();
                customColCount = ((EditText) findViewById(R.id.et_custom_col)).getText().toString();
            }
            
            ScrollView sv;
            // Checks the orientation of the screen
          if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	  if(MobileCenterApplication.isTabletLayout(this)) {
        		  
                  setContentView(R.layout.create_new_view_tablet);
                  sv = (ScrollView) findViewById(R.id.sv_create_new_view_tablet);
                  bindTabListeners(true);
        	  }
        	  else {
        		  setContentView(R.layout.create_new_view);
			      sv = (ScrollView) findViewById(R.id.sv_create_new_view);
			      bindGridListeners(true);
        	  }
              
          } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
        	  if(MobileCenterApplication.isTabletLayout(this)) {
  			    setContentView(R.layout.create_new_view_tablet_land);
  			    sv = (ScrollView) findViewById(R.id.sv_create_new_view_tablet_land);
  			    bindTabListeners(true);
  		      }
        	  else {
        		  setContentView(R.layout.create_new_view_land);
        		  sv = (ScrollView) findViewById(R.id.sv_create_new_view_land);
        		  bindGridListeners(true);
        	  }
        	  
          }
          else {
        	  sv = (ScrollView) findViewById(R.id.sv_create_new_view);
          }
          
          
          if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
              sv.setBackgroundResource(R.drawable.bg);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
              sv.setBackgroundResource(R.drawable.bg_landscape);
        }
          
          // This restoring runs after the bind call, which resets the counts to 1, so the saved
          // counts are the ones left in place.
          final EditText editText = (EditText) findViewById(R.id.et_view_name);
   		  if(viewName != null) {
   			  editText.setText(viewName);
   		  }
   		  else {
   			  editText.setText("");
   		  }
   		  
   		  final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_stretch);
   		  checkBox.setChecked(stretchEnabled);
   		  
   		  if(MobileCenterApplication.isTabletLayout(this)) {
	   		  final EditText customRowEditText = (EditText) findViewById(R.id.et_custom_row);
	   		  customRowEditText.setText(""+customRowCount);
	   		  
			  final EditText customColEditText = (EditText) findViewById(R.id.et_custom_col);
			  customColEditText.setText(""+customColCount);
   		  }
    }    
    

    /**
     * Creates the controller before any bind call, because each listener registered there is the
     * controller. The layout is chosen by orientation and by isTabletLayout, and the bind methods
     * get false, so defaults are selected instead of a stored code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setTitle(getString(R.string.lbl_create_new_view));
        MobileCenterApplication.applyTheme(this);
        controller = new CreateNewViewController(this);
        ScrollView sv;
        int orientation = getResources().getConfiguration().orientation;
        selectedGridTab = null;
        boolean isTabletLayout = MobileCenterApplication.isTabletLayout(this);
        Log.i("ScrCreateNewView","ScrCreateNewView : onCreate : isTablet->" + isTabletLayout);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        	if(isTabletLayout) {
        		setContentView(R.layout.create_new_view_tablet);
        		sv = (ScrollView) findViewById(R.id.sv_create_new_view_tablet);
        		bindTabListeners(false);
        	}
        	else {
	    	      setContentView(R.layout.create_new_view);
	    	      sv = (ScrollView) findViewById(R.id.sv_create_new_view);
	    	      bindGridListeners(false);
        	}
        	
	      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	  if(isTabletLayout) {
	    		  setContentView(R.layout.create_new_view_tablet_land);
	    		  sv = (ScrollView) findViewById(R.id.sv_create_new_view_tablet_land);
	    		  bindTabListeners(false);
	    	  }
	    	  else {
		    	  setContentView(R.layout.create_new_view_land);
		    	  sv = (ScrollView) findViewById(R.id.sv_create_new_view_land);
		    	  bindGridListeners(false);
	    	  }
	      }
	      else {
	    	  sv = (ScrollView) findViewById(R.id.sv_create_new_view);
	      }
        
        
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            sv.setBackgroundResource(R.drawable.bg);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            sv.setBackgroundResource(R.drawable.bg_landscape);
        }
        
        // Registers this activity with the controller once the layout and its listeners are in
        // place.
        controller.setPreviousActivity(this);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("ScrCreateNewView", "onCreateOptionsMenu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.info_settings_options_menu, menu);
        return true;
    }
    
    /**
     * Closes the controller before the activity is torn down; onCreate always creates it, so it is
     * set here.
     */
    @Override
	protected void onDestroy() {
		controller.close();
		super.onDestroy();
	}
 
    /**
     * Opens the info or settings screen. Starting from the application context needs
     * FLAG_ACTIVITY_NEW_TASK, and FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top
     * instead of stacking another. Other items go to the default handling.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {    
		Log.d("ScrCreateNewView", "onOptionsItemSelected ");
	    switch (item.getItemId()) {
	    case R.id.itm_info:
	    	Intent infoIntent = new Intent(getApplicationContext(), ScrInfo.class);
	    	infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	startActivity(infoIntent);
	        return true;
	    case R.id.itm_settings:
	    	Intent settingsIntent = new Intent(getApplicationContext(), ScrSettingsTabs.class);
	    	settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	startActivity(settingsIntent);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
}
