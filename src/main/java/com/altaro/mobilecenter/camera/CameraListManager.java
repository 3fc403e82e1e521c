/*
 * Holds the camera tree loaded from the server and a separate list of pending cameras in one
 * shared instance. requestCameraList clears the pending cameras, remembers the view and asks
 * MobileServerClient for the list, with this object as the callback. onCameraListLoaded or
 * onCameraError then replaces or clears the stored tree and reports to that view. The tree is a
 * list of SiteGroup entries, each with cameras and nested sub-sites, which findCamera and findSite
 * search depth first. Lookups return null until a non-empty list is stored.
 */
package com.altaro.mobilecenter.camera;

import android.util.Log;

import com.altaro.mobilecenter.core.login.MobileServerClient;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.SiteGroup;

import java.util.ArrayList;

public class CameraListManager implements CameraListCallback {

	private static CameraListManager instance = null;
	/**
	 * Built lazily by addPendingCamera and set back to null, not emptied, by clearAllCameras.
	 */
	private ArrayList pendingCameras = null;
	private static final String TAG = CameraListManager.class.getName();
	/**
	 * The view from the latest requestCameraList; both callbacks dereference it, so a result
	 * arriving before any request throws and is only printed.
	 */
	private CameraListView listener;
	/**
	 * Top-level SiteGroup entries as handed over by onCameraListLoaded; null after
	 * clearCameraList.
	 */
	private ArrayList cameraList;

	private CameraListManager() {

	}

	public static CameraListManager getInstance() {
		if (instance == null)
			instance = new CameraListManager();
		return instance;
	}

	/**
	 * Depth first: each group's own cameras are compared by id before its sub-sites are searched
	 * recursively, so the first match in that order wins. Any exception, such as a
	 * ClassCastException from an entry that is not a SiteGroup or a camera with a null id, ends
	 * the search at that level with null.
	 */
	private Camera findCameraIn(String cameraId, ArrayList cList) {
		try {
			if (cList != null && cList.size() > 0) {
				for (int i = 0; i < cList.size(); i++) {
					SiteGroup siteGroup = (SiteGroup) cList.get(i);
					if (siteGroup.getCameras() != null) {
						for (int j = 0; j < siteGroup.getCameras().size(); j++) {
							Camera cam = (Camera) siteGroup.getCameras().get(j);
							if (cam.getCameraId().equals(cameraId))
								return cam;
						}
					}
					if (siteGroup.getSubSites() != null) {
						int count = siteGroup.getSubSites().size();
						for (int idx = 0; idx < count; idx++) {
							// The sub-sites are copied into a new list and the copy is searched,
							// so the recursion never touches the group's own list.
							ArrayList subSites = new ArrayList();
							for (int subIndex = 0; subIndex < siteGroup.getSubSites().size(); subIndex++) {
								subSites.add(siteGroup.getSubSites().get(subIndex));
							}
							Camera cam = findCameraIn(cameraId, subSites);
							if (cam != null)
								return cam;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Pre-order: a group's own name is checked before its sub-sites, so a parent wins over a child
	 * with the same name; null entries fail the instanceof test and are skipped.
	 */
	private SiteGroup findSiteIn(String siteName, ArrayList cList) {
		try {
			if (cList != null && cList.size() > 0) {
				for (int i = 0; i < cList.size(); i++) {
					SiteGroup siteGroup = (SiteGroup) cList.get(i);
					if (siteGroup instanceof SiteGroup) {
						if (siteGroup.getName().equals(siteName))
							return siteGroup;

						if (siteGroup.getSubSites() != null) {
							int count = siteGroup.getSubSites().size();
							for (int idx = 0; idx < count; idx++) {
								ArrayList subSites = new ArrayList();
								for (int subIndex = 0; subIndex < siteGroup.getSubSites().size(); subIndex++) {
									subSites.add(siteGroup.getSubSites().get(subIndex));
								}
								SiteGroup site = findSiteIn(siteName, subSites);
								if (site != null)
									return site;
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Camera findCamera(String cameraId) {
		try {
			if (cameraList != null && cameraList.size() > 0)
				return findCameraIn(cameraId, cameraList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onCameraError(int errorCode) {
		try {
			// Both lists are dropped before the view hears of the error, so lookups made from
			// viewParseCameraError already return null.
			clearCameraList();
			clearAllCameras();
			listener.viewParseCameraError(errorCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addPendingCamera(Camera camera) {
		try {
			if (pendingCameras == null)
				pendingCameras = new ArrayList();
			pendingCameras.add(camera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// *****************************************************************************
	// / Camera Request functions
	// *****************************************************************************

	public void requestCameraList(String url, CameraListView listener) {
		Log.d(TAG, "GetCameraList IVICameraListResponse: " + listener);
		try {
			// Only pending cameras are cleared here; the previous tree stays searchable until the
			// reply arrives.
			clearAllCameras();
			this.listener = listener;
			MobileServerClient.getInstance().getCameraList(url, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCameraListLoaded(ArrayList cameraList) {
		try {
			// The old list object is emptied in place before being replaced, so anyone still
			// holding it, such as a view given it earlier, sees it empty.
			clearCameraList();
			this.cameraList = cameraList;
			// The view gets the same list instance that is stored, not a copy.
			listener.setCameraListForUI(cameraList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SiteGroup findSite(String siteName) {
		try {
			if (cameraList != null && cameraList.size() > 0)
				return findSiteIn(siteName, cameraList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Leaves an empty list, so findCamera, findSite and getFirstSite return null.
	 */
	public void initCameraList() {
		cameraList = new ArrayList();
	}

	/**
	 * Only pendingCameras is cleared; the loaded tree is left alone.
	 */
	public void clearAllCameras() {
		Log.d(TAG, "clearAllCameraList");
		if (pendingCameras != null) {
			pendingCameras.clear();
			pendingCameras = null;
		}
	}

	public void clearCameraList() {
		if (cameraList != null) {
			cameraList.clear();
			cameraList = null;
		}
	}

	/**
	 * Returns the live list, or null when nothing is pending.
	 */
	public ArrayList getPendingCameras() {
		return pendingCameras;
	}

	/**
	 * Assumes the first entry is a SiteGroup; null when nothing is loaded.
	 */
	public SiteGroup getFirstSite() {
		if (cameraList != null && cameraList.size() > 0) {

			return (SiteGroup) cameraList.get(0);
		}
		return null;
	}

}
