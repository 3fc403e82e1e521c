/*
 * Drives the site details screen from a tree of sites and cameras taken from the core facade's
 * camera cache. It keeps a navigation stack of the sites the user entered, the rows of the current
 * site, a flat name-sorted list of all cameras and a search result list. Item clicks either enter
 * a site, pushing it on the stack and rebuilding its rows, or open a camera, and the back button
 * pops the stack. setCameraListForUI takes a new camera list and resets the stack to its first
 * site, and typing filters the sorted list by camera name.
 */
package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.ItemList;
import com.altaro.mobilecenter.layout.SiteGroup;

import java.util.ArrayList;

public class SiteDetailsController extends BaseController implements
		TextWatcher, AdapterView.OnItemClickListener {

	ScrSiteDetails _siteDetails;

	/**
	 * _parentSite, _currentSiteInfo and _currentSelectedSite are package-visible because
	 * ResetSiteRunnable replaces them.
	 */
	SiteGroup _parentSite;
	/**
	 * Rows of the site on screen, cameras first and then subsites; onItemClick positions index
	 * this order.
	 */
	ItemList _currentSiteInfo;
	SiteGroup _currentSelectedSite;
	/**
	 * Navigation stack of SiteGroup copies, root first and current site last. Entries are matched
	 * by name, so a name already on the stack is never pushed twice.
	 */
	private ArrayList _stackForSelectedSites;

	/**
	 * Name-sorted items of _allCameraList; null until first generated.
	 */
	private ArrayList _sortedCameraList;
	private ItemList _allCameraList;
	/**
	 * Cameras whose lowercased name contains the lowercased search text.
	 */
	private ArrayList _searchList;

	/**
	 * Set by displayFilteredCameras for non-empty search text, and cleared on empty text or by
	 * disableSearchFlag. While it is true, onItemClick reads the search list.
	 */
	private boolean _isSearchOn;

	private static final String LOG_TAG = "SiteDetailsController";
	private static final String SEPARATOR = "/";
	
	public SiteDetailsController(ScrSiteDetails theActivity) {

		super(theActivity);

		Log.d(LOG_TAG, "Constructor");

		this._siteDetails = theActivity;
		_allCameraList = new ItemList();
		_searchList = new ArrayList();
		_isSearchOn = false;

		// With no camera cache, reloadWithSite is skipped and _currentSelectedSite stays null.
		_parentSite = CoreFacade.getInstance().getCameraCache();
		if (_parentSite != null) {
			reloadWithSite(_parentSite);
		}

		// The stack is recreated here, discarding any built by reloadWithSite, and seeded with the
		// current site alone (null when there was no cache).
		_stackForSelectedSites = new ArrayList();
		_stackForSelectedSites.add(_currentSelectedSite);

	}

	public void disableSearchFlag() {
		_isSearchOn = false;
	}

	public boolean isSearchOn() {
		return _isSearchOn;
	}

	/**
	 * Shows a refreshing message and returns at once, while the camera list request runs on an
	 * AsyncTask thread.
	 */
	public void refreshCameraList() {

		Log.d(LOG_TAG, "sendGetCameraListRequest");

		_siteDetails.showMessage("Refreshing...");

		new RefreshCameraListTask(this).execute();

	}
	
	/**
	 * Filtering is a case-insensitive substring match on camera names, so "door" matches "Front
	 * Door". Empty text turns search off and reloads the full camera list instead of the search
	 * results.
	 */
	public void displayFilteredCameras() {
		
		// getSearchText must not return null, since toLowerCase is called on it directly.
		final String searchString = _siteDetails.getSearchText().toLowerCase();
		if (!searchString.equals("")) {

			_isSearchOn = true;
			Camera camera;
			_searchList.clear();
			// getSortedCameraList is called on every pass. The first call may build the sorted
			// list, and a null list yields no matches.
			for (int i= 0 ; getSortedCameraList() != null && i< getSortedCameraList().size(); i++) {
				camera = (Camera) getSortedCameraList().get(i);
				String cName = camera.getCameraName().toLowerCase();
				if (cName.contains(searchString)) {
					_searchList.add(camera);
				}
			}
			
			_siteDetails.updateSiteDisplay();
		} else {
			_isSearchOn = false;
			_siteDetails.loadCameraList();
		}
		
	}

	/**
	 * Copies all cameras from the core facade into a new ItemList, sorts it by name and keeps its
	 * items as _sortedCameraList. A null or empty source leaves the previous lists untouched, and
	 * exceptions are logged and swallowed.
	 */
	public void generateSortedCameralist() {
		try {
			ArrayList localCameraList = CoreFacade.getInstance().getAllCameras();

			if (localCameraList != null && localCameraList.size() > 0) {

				_allCameraList = new ItemList();

				for (int i = 0; i < localCameraList.size(); i++) {
					_allCameraList.add(localCameraList.get(i));
				}

				sortCamera(_allCameraList);

				_sortedCameraList = new ArrayList();
				_sortedCameraList = _allCameraList.getItems();

			}

		} catch (Exception e) {
			Log.d("Exception : SiteDetailsViewController :: generateDataSourceForCameraOnly : ",
					"" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Exchange sort on list.getItems(), ascending by String.compareTo on camera names. For each
	 * position i, it scans the later entries and swaps in any smaller name, tracking the new
	 * minimum, so after pass i position i holds the smallest remaining name. The comparison is
	 * case-sensitive, so "Zone" sorts before "alley", and the work is O(n^2).
	 */
	private void sortCamera(ItemList list) {

		try {
			int count = list.size();
			String tempString = null;

			Log.d(LOG_TAG, "sortCamera     :   getCountOfChildNodes    :   " + count);

			for (int i = 0; i < count - 1; i++) {

				Camera aCamera = (Camera) list.getItems().get(i);
				tempString = aCamera.getCameraName();

				for (int j = i + 1; j < count; j++) {

					if (tempString.compareTo(((Camera) list.getItems().get(j)).getCameraName()) > 0) {
						list.getItems().set(i, list.getItems().get(j));
						list.getItems().set(j, aCamera);

						aCamera = (Camera) list.getItems().get(i);
						tempString = aCamera.getCameraName();

					}
				}
			}
		}

		catch (Exception e) {
			Log.d("Exception : SiteDetailsViewController :: sortCameraList : ",
					e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds _currentSiteInfo from the selected site, adding its cameras first and then its
	 * subsites. With no selected site, it shows an alert with the text for error code 99 and keeps
	 * the old rows.
	 */
	public void generateDataSourceForTableDisplay() {

		try {
			Log.d(LOG_TAG, "generateDataSourceForTableDisplay : _parentSite->" + _currentSelectedSite);

			if (_currentSelectedSite != null) {

				if (_currentSiteInfo != null) {
					_currentSiteInfo = null;
				}

				_currentSiteInfo = new ItemList();

				if (_currentSelectedSite.getCameras() != null
						&& _currentSelectedSite.getCameras().size() > 0) {

					for (int i = 0; i < _currentSelectedSite.getCameras()
							.size(); i++) {
						_currentSiteInfo.add( _currentSelectedSite.getCameras().get(i));
					}

				}

				if (_currentSelectedSite.getSubSites() != null
						&& _currentSelectedSite.getSubSites().size() > 0) {

					for (int i = 0; i < _currentSelectedSite.getSubSites()
							.size(); i++) {
						_currentSiteInfo.add( _currentSelectedSite
								.getSubSites().get(i));
					}

				}

			} else {
				_siteDetails.showAlert("", getErrorDescriptionForErroCode(99));
			}

		} catch (Exception e) {
			Log.d(LOG_TAG, "generateDataSourceForTableDisplay : Exception->" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Selects a copy of the given site and pushes it on the stack unless a stacked site has the
	 * same name, then rebuilds the rows. Two different sites sharing a name therefore count as one
	 * stack entry.
	 */
	public void reloadWithSite(SiteGroup site) {
		try {

			Log.d(LOG_TAG, "reloadWithSite");

			_currentSelectedSite = new SiteGroup(site);

			if (_currentSelectedSite != null) {

				if (_stackForSelectedSites == null)
					_stackForSelectedSites = new ArrayList();

				int count = _stackForSelectedSites.size();
				boolean isExist = false;

				for (int i = 0; i < count; i++) {
					if (TextUtils.equals(((SiteGroup) _stackForSelectedSites.get(i))
							.getName(), _currentSelectedSite.getName())) {
						isExist = true;
					}
				}

				if (!isExist)
					_stackForSelectedSites.add(_currentSelectedSite);
			}

			generateDataSourceForTableDisplay();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "reloadWithSite : Exception->" + e.getMessage());
		}
	}

	/**
	 * Builds a bracketed path from the URLs of the camera's site list, skipping index 0 when there
	 * are two or more entries and joining the rest with "/". Sites [root, A, B] give "[A/B]", a
	 * single site gives just its own URL in brackets, and an empty list throws.
	 */
	public String getCameraPathForCamera(Camera aCamera) {

		String path = "[";

		int count = aCamera.getSiteList().size();

		for (int i = 1; i < count - 1; i++) {

			String sitename = ((SiteGroup) aCamera.getSiteList().get(i)).getUrl();
			path += sitename;
			path += SEPARATOR;
		}

		String lastObject = ((SiteGroup) aCamera.getSiteList().get(count - 1)).getUrl();
		path += lastObject;

		path += "]";

		return path;

	}

	/**
	 * When the stack holds more than one entry, pops the top site, selects a copy of the new top
	 * and redraws the parent view. Once one entry remains, the screen is flagged as showing the
	 * main parent, and with only one entry nothing is popped.
	 */
	public void backBtnPressed() {

		Log.d(LOG_TAG, "backBtnPressed");

		try {
			int listSize = _stackForSelectedSites.size();

			Log.d(LOG_TAG, "backBtnPressed     :    listSize   :   " + listSize);

			if (_stackForSelectedSites != null && listSize > 1) {

				SiteGroup aSite = (SiteGroup) _stackForSelectedSites
						.get(listSize - 1);
				_stackForSelectedSites.remove(aSite);
				_currentSelectedSite = null;
				listSize = _stackForSelectedSites.size();

				aSite = (SiteGroup) _stackForSelectedSites
						.get(listSize - 1);
				_currentSelectedSite = new SiteGroup(aSite);

				// reloadWithSite pushes only when no stacked site has the same name, and otherwise
				// just rebuilds the rows.
				reloadWithSite(_currentSelectedSite);

				_siteDetails.showParentSite();

			}

			if (_stackForSelectedSites.size() == 1) {
				ScrSiteDetails.isMainParent = true;
			}

		} catch (Exception e) {
			Log.d(LOG_TAG, "Exception : backBtnPressed : " + e.getMessage());
			e.printStackTrace();

		}

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void close() {
		super.removePreviousActivity(_siteDetails);
		super.close();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Every text change reruns the full filter over the sorted camera list.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		displayFilteredCameras();
	}

	/**
	 * Treats the new list's first element as the root site, and the stack is reset to hold only
	 * it. The rows and sorted camera list are rebuilt, then the static sortMode flag picks whether
	 * the sorted camera list or the site tree is shown.
	 */
	@Override
	public void setCameraListForUI(ArrayList theCameraList) {

		Log.d(LOG_TAG, "setCameraListForUI     :   " + theCameraList.size());

		if (theCameraList != null && theCameraList.size() != 0) {

			SiteGroup aSite = (SiteGroup) (theCameraList).get(0);

			if (_stackForSelectedSites == null) {
				_stackForSelectedSites = new ArrayList();
			} else {
				_stackForSelectedSites.clear();
			}

			_stackForSelectedSites.add(aSite);

			reloadWithSite(aSite);

			generateSortedCameralist();

			_siteDetails.resetCameraView();
			
			if (ScrSiteDetails.sortMode) {
				_siteDetails.loadCameraList();
			} else {
				_siteDetails.showParentSite();
			}

			_siteDetails.updateSiteCount();
			_siteDetails.refreshSiteListView();

		}
	}

	@Override
	public void setPreviousActivity(Activity activity) {
		super.setPreviousActivity(activity);
	}

	public ItemList getParentSiteInfo() {
		return _currentSiteInfo;
	}

	/**
	 * Builds the sorted list lazily on first use, and it can still return null when the core
	 * facade has no cameras.
	 */
	public ArrayList getSortedCameraList() {
		if (_sortedCameraList == null) {
			generateSortedCameralist();
		}
		return _sortedCameraList;
	}
	
	public ArrayList getSearchList() {
		return _searchList;
	}

	/**
	 * The clicked position indexes the search results while searching, the sorted camera list in
	 * sort mode, or otherwise the current site's rows. A site with cameras or subsites is entered.
	 * A camera opens only when its ACL view value is 1, and otherwise an error naming the camera
	 * is shown.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		Log.d(LOG_TAG, "onItemClick : position->" + position + " _siteDetails->" + _siteDetails +
				" _allCameraList->" + _allCameraList + " _parentSiteInfo->" + _currentSiteInfo);

		if (_siteDetails == null)
			return;

		Log.d(LOG_TAG, "onItemClick : position->" + position +
				" ScrSiteDetails._isSorted->" + ScrSiteDetails.sortMode);

		Object object = null;

		if (_isSearchOn) {
			if (_searchList == null)	return;
			object = _searchList.get(position);
		} else if (ScrSiteDetails.sortMode) {
			if (_sortedCameraList == null)	return;
			object = _sortedCameraList.get(position);
		} else {
			if (_currentSiteInfo  == null)	return;
			object = _currentSiteInfo.get(position);
		}

		Log.d(LOG_TAG, "onItemClick : aChildNode->" + object);

		// Exact class comparison, so a subclass of SiteGroup or Camera matches neither branch.
		if (object.getClass() == SiteGroup.class) {

			SiteGroup site = (SiteGroup) object;

			if (site.getCameras() != null || site.getSubSites() != null) {

				ScrSiteDetails.isMainParent = false;

				_currentSelectedSite = null;
				_currentSelectedSite = new SiteGroup(site);

				if (_stackForSelectedSites != null) {
					int listSize = _stackForSelectedSites.size();
					boolean isExist = false;

					for (int i = 0; i < listSize; i++) {
						SiteGroup sgroup = (SiteGroup) _stackForSelectedSites
								.get(i);
						if (TextUtils.equals(sgroup.getName(), _currentSelectedSite
								.getName())) {
							isExist = true;
						}
					}

					if (!isExist) {
						_stackForSelectedSites.add(_currentSelectedSite);
					}

				}

				// The rows are rebuilt here and again inside reloadWithSite, which also selects
				// another copy of the site and finds the name just pushed.
				generateDataSourceForTableDisplay();

				reloadWithSite(_currentSelectedSite);

				_siteDetails.showParentSite();
			}
		} else if (object.getClass() == Camera.class) {

			Camera camera = (Camera) object;
			if (camera.getAcl().getView() != 1) {
				GuiUtils.showErrorIfInvalid(
										this._siteDetails,
										camera.getCameraName()
									 );
			} else {
				_siteDetails.openCameraView(camera);
			}
			
		}

	}

	/**
	 * Error code 11 skips the camera view reset and the alert. Every code still resets the site
	 * fields on the UI thread through ResetSiteRunnable.
	 */
	@Override
	public void viewParseCameraError(int errorCode) {

		Log.d(LOG_TAG, "viewParseCameraError  ");

		super.viewParseCameraError(errorCode);

		if (errorCode != 11) {
			_siteDetails.resetCameraView();
			_siteDetails.showAlert("", getErrorDescriptionForErroCode(errorCode));
		}

		_siteDetails.runOnUiThread(new ResetSiteRunnable(this));
	}
}
