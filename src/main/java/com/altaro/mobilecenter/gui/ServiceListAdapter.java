/*
 * Shows ScrRegistration's services as rows of name and URL. The row count comes from the list
 * passed to the constructor, but each row's ServerInfo is read from the screen's own services
 * list, so both must hold the same entries in the same order. The current server's row gets a
 * different background except in registration mode.
 */
package com.altaro.mobilecenter.gui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.layout.ServerInfo;

import java.util.ArrayList;

public class ServiceListAdapter extends ArrayAdapter {
	final ScrRegistration registration;
	private ArrayList services = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Read once at construction, so a later change of current server needs a new adapter before
	 * the highlight moves.
	 */
	int currentServiceId;

	public ServiceListAdapter(final ScrRegistration registration, final Context context,
			final int textViewResourceId, final ArrayList services) {
		// No list is given to the superclass, so getCount is overridden to report the stored
		// list's size, or 0 when it is null.
		super(context, textViewResourceId);
		this.registration = registration;
		this.inflater = LayoutInflater.from(registration);
		this.services = services;
		this.currentServiceId = ServerMasterController.getInstance()
				.getCurrentServerId();

	}

	@Override
	public int getCount() {
		return this.services != null ? this.services.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		TextView tvName;
		TextView tvUrl;
		ServerInfo service = (ServerInfo) this.registration.services.get(position);
		// A new row keeps its two TextViews as tags keyed by their ids, so a recycled row can get
		// them without findViewById.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.service_list_item,
					null);
			final View rowLayout = convertView;
			tvName = new TextView(this.registration);
			tvName = (TextView) convertView.findViewById(R.id.tv_service_name);
			// An empty name hides the name view, leaving only the URL. Recycled rows set
			// visibility both ways, because a row that hid an empty name may be reused for a named
			// service.
			if (service.getName().equals("")) {
				tvName.setVisibility(View.GONE);
			}
			tvUrl = new TextView(this.registration);
			tvUrl = (TextView) convertView.findViewById(R.id.tv_service_url);
			rowLayout.setTag(R.id.tv_service_name, tvName);
			rowLayout.setTag(R.id.tv_service_url, tvUrl);
		} else {
			tvName = ((TextView) convertView.getTag(R.id.tv_service_name));
			tvUrl = (TextView) convertView.getTag(R.id.tv_service_url);
			tvName.setVisibility(service.getName().equals("") ? View.GONE : View.VISIBLE);
		}
		Log.i("ScrRegistration", "server :   "
				+ String.valueOf(service.getUrl().toString())
				+ "   isRegistration  :   " + this.registration.registrationMode);
		// The highlight needs both a matching server id and registrationMode false, e.g. with
		// server 2 current, row 2 gets site_list_color1 outside registration and site_list_color2
		// inside it.
		if (this.currentServiceId == service.getServerId()
				&& this.registration.registrationMode == false) {
			convertView.setBackgroundResource(R.drawable.site_list_color1);
		} else {
			convertView.setBackgroundResource(R.drawable.site_list_color2);
		}

		tvName.setText(service.getName());
		tvUrl.setText(service.getUrl());
		return convertView;
	}
}
