/*
 * Controller for the saved views screen. The create button opens the create view, and tapping a
 * row marks that layout as last accessed by name and opens it in display mode.
 * deleteAndRefreshViews removes a layout from the database and then from the screen.
 */
package com.altaro.mobilecenter.gui.controller;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.ScrViews;
import com.altaro.mobilecenter.layout.Layout;

public class ViewsController extends BaseController implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String LOG_TAG = ViewsController.class.getName();
	
	private ScrViews _viewsActivity = null;

	public ViewsController(ScrViews viewsActivity) {
		super(viewsActivity);
		
		this._viewsActivity = viewsActivity;
	}

	@Override
	public void onClick(View view) {
		Log.i(LOG_TAG, "onClick started");
		
		switch (view.getId()) {
			case R.id.btn_create_view:
				_viewsActivity.openCreateView();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(LOG_TAG, "onItemClick started");

		// The position indexes the activity's view list, which has to be the same list the adapter
		// shows.
		Layout layout = (Layout) _viewsActivity.getViewList().get(position);
		Layout.updateLastAccessed(layout.getName());
		_viewsActivity.openViewInDisplayMode(layout);
	}

	public boolean deleteAndRefreshViews(Layout layout) {
		Log.i(LOG_TAG, "deleteAndRefreshViews started");

		boolean success = false;
		// A return value of 0 from deleteFromDb counts as success. Only then is the layout removed
		// from the list, the count updated and the adapter refreshed, and any other result leaves
		// the screen unchanged and returns false.
		if (layout.deleteFromDb() == 0) {
			success = true;
			
			_viewsActivity.getViewList().remove(layout);
			int listSize = _viewsActivity.getViewList().size();
			
			_viewsActivity.updateViewCount(listSize);
			
			_viewsActivity.getViewAdapter().setList(_viewsActivity.getViewList());
			_viewsActivity.getViewAdapter().notifyDataSetChanged();
		}
		
		return success;
	}
}
