/*
 * List adapter over saved layouts, where each row is an inflated view_list_row whose name field
 * shows the layout's name. Item ids are the row positions. The backing list can be swapped with
 * setList, after which the caller notifies the adapter.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.layout.Layout;

import java.util.ArrayList;

public class ViewListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList viewList;
	
	public ViewListAdapter(Context context, ArrayList views) {
		this.context = context;
		this.viewList = views;
	}
	
	/**
	 * The list is held by reference, so later edits to it are seen by getCount and getView.
	 */
	public void setList(ArrayList list) {
		this.viewList = list;
	}
	
	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Layout layout = (Layout) viewList.get(position);

	    // A recycled row supplied by the list is reused, and only a null convertView causes a new
	    // inflation.
	    if(convertView == null) {
	        LayoutInflater vi = (LayoutInflater) context.getSystemService(
	        				Context.LAYOUT_INFLATER_SERVICE
	        				);
	        // Inflating with a null parent means the row root's layout parameters from XML are not
	        // applied.
	        convertView = vi.inflate(R.layout.view_list_row, null);
	    }
	    
	    TextView viewName = (TextView) convertView.findViewById(R.id.tv_viewName);
	    viewName.setText(layout.getName());
	    
	    return convertView;
	}

}
