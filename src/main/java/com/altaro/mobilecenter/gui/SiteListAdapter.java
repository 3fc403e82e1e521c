/*
 * Fills the site details list with a mix of SiteGroup and Camera entries, each row showing a name
 * and an arrow. Groups get one background and show the arrow when they have cameras or sub-sites.
 * Cameras get another background, never show the arrow, and add their camera path to the name
 * during a search. Each getView call also closes the shared GuiUtils progress dialog.
 */
package com.altaro.mobilecenter.gui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.SiteGroup;

import java.util.ArrayList;

public class SiteListAdapter extends ArrayAdapter {
	final ScrSiteDetails siteDetails;
	/**
	 * getCount reads this field and reports zero when it is null.
	 */
	ArrayList sites = new ArrayList();

	public SiteListAdapter(final ScrSiteDetails siteDetails,
			final Context context, final int textViewResourceId,
			final ArrayList sites) {
		super(context, textViewResourceId, sites);
		this.siteDetails = siteDetails;
		this.sites = sites;
	}

	@Override
	public int getCount() {
		return this.sites != null ? this.sites.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Dismiss the progress dialog
		GuiUtils.dismissProgress();
		TextView tvName;
		ImageView ivArrow;
		// A new row keeps its child container, name and arrow views as tags, and a recycled row
		// reads them back.
		if (convertView == null) {
			convertView = this.siteDetails.inflater.inflate(R.layout.list_item,
					null);
			final View rowLayout = convertView;
			final View ll_child = convertView
				.findViewById(R.id.lv_child);

			tvName = new TextView(this.siteDetails);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			rowLayout.setTag(R.id.lv_child, ll_child);
			rowLayout.setTag(R.id.tv_name, tvName);
			rowLayout.setTag(R.id.iv_arrow, ivArrow);
		} else {
			final View ll_child = (View) convertView.getTag(R.id.lv_child);
			tvName = ((TextView) convertView.getTag(R.id.tv_name));
			ivArrow = (ImageView) convertView.getTag(R.id.iv_arrow);
		}
		if (this.sites != null) {
			final Object object = this.sites.get(position);
			// Classes are compared exactly, so a subclass of SiteGroup or Camera matches neither
			// branch and the row keeps whatever text and arrow it was recycled with.
			if (object.getClass() == SiteGroup.class) {
				Log.d("ScrSiteDetails", "Site Name : "
						+ ((SiteGroup) object).getUrl());
				convertView.setBackgroundResource(R.drawable.site_list_color1);
				tvName.setText(((SiteGroup) object).getUrl());
				// The arrow is hidden only when cameras and sub-sites are both null; an empty but
				// non-null list still shows it.
				if (((SiteGroup) object).getCameras() == null
						&& ((SiteGroup) object).getSubSites() == null) {
					ivArrow.setVisibility(View.INVISIBLE);
				} else {
					ivArrow.setVisibility(View.VISIBLE);
				}
			} else if (object.getClass() == Camera.class) {
				Log.d("ScrSiteDetails", "Camera Name : "
						+ ((Camera) object).getCameraName());
				convertView.setBackgroundResource(R.drawable.site_list_color2);
				// For example, a camera named Door found by search shows as "Door " followed by
				// the path from getCameraPathForCamera.
				if (this.siteDetails.siteController.isSearchOn()) {
					tvName
							.setText(((Camera) object).getCameraName()
									+ " "
									+ this.siteDetails.siteController
											.getCameraPathForCamera((Camera) object));
				} else {
					tvName.setText(((Camera) object).getCameraName());
				}

				ivArrow.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
}
