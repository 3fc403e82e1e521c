/*
 * Serializable description of one camera: id, name, access URL, video source, its own copy of the
 * access control list and the chain of sites it sits in. getLastSiteName and getSiteId both use
 * the last SiteGroup in that chain, and getSiteId looks that site up by name in the tree held by
 * CameraListManager.
 */
package com.altaro.mobilecenter.layout;

import android.util.Log;

import com.altaro.mobilecenter.camera.CameraListManager;
import com.altaro.mobilecenter.gui.MobileCenterApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class Camera implements Serializable {

	private static final String TAG = Camera.class.getName();
	private String cameraId;
	private String cameraName;
	private String accessUrl;
	private String videoSource;
	private AccessControlList acl;
	private ArrayList siteList;

	public Camera() {
		// Only this constructor sets the -1 id; the full constructor leaves cameraId null when
		// given null.
		cameraId = "-1";
	}

	public Camera(String _cameraId, String _cameraName, String _accessUrl,
					String _videoSource, AccessControlList _acl, ArrayList _siteList) {
		if (_cameraId != null)
			cameraId = _cameraId;
		if (_cameraName != null)
			cameraName = _cameraName;
		if (_accessUrl != null)
			accessUrl = _accessUrl;
		if (_videoSource != null)
			videoSource = _videoSource;
		// The ACL is copied through its copy constructor and the site list into a new ArrayList
		// with the same entries, so later changes to the caller's list do not alter this camera's
		// list.
		if (_acl != null)
			acl = new AccessControlList(_acl);
		if (_siteList != null)
			siteList = new ArrayList(_siteList);

		if (MobileCenterApplication.isLoggedIn) {
			Log.d(TAG, "IVCAMERA Constructor");
			Log.d(TAG, "CameraId   :   " + getCameraId());
			Log.d(TAG, "CameraName  :   " + getCameraName());
			Log.d(TAG, "AccessUrl   :   " + getAccessUrl());
			Log.d(TAG, "VideoSource   :   " + getVideoSource());
			Log.d(TAG, "Acl   :   " + getAcl());
			Log.d(TAG, "SiteList   :   " + getSiteList());
		}
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraId(String _cameraId) {
		cameraId = _cameraId;
	}

	public ArrayList getSiteList() {
		return siteList;
	}

	/**
	 * Scans from the end and returns the URL, not the name, of the last SiteGroup entry; entries
	 * of other types are skipped, and null is returned when there is none.
	 */
	public String getLastSiteName() {
		int siteListSiteCount;
		if (getSiteList() != null && (siteListSiteCount = getSiteList().size()) > 0)
			for (int i = siteListSiteCount - 1; i >= 0; --i)
				if (getSiteList().get(i) instanceof SiteGroup) {
					SiteGroup site = (SiteGroup) getSiteList().get(i);
					if (site != null)
						return site.getUrl();
					break;
				}
		return null;
	}

	public String getCameraId() {
		return cameraId;
	}

	public AccessControlList getAcl() {
		return acl;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public String getVideoSource() {
		return videoSource;
	}

	/**
	 * The last entry must be a SiteGroup because the cast is not guarded. Its name is looked up in
	 * the loaded camera tree and the id comes from the tree's matching group, so the result is 0
	 * when no list is loaded or no site there has that name.
	 */
	public int getSiteId() {
		if (siteList == null || siteList.isEmpty())
			return 0;
		int lastIndex = siteList.size() - 1;
		String siteName = ((SiteGroup) siteList.get(lastIndex)).getName();
		SiteGroup site = CameraListManager.getInstance().findSite(siteName);
		return site != null ? site.getSiteId() : 0;
	}
}
