/*
 * Holds a site's name, URL, id, camera list, sub-site list and access settings. The list setters
 * ignore null or empty lists and keep what was there. The copy constructor shares the source's
 * list objects but wraps its settings in a new AccessControlList.
 */
package com.altaro.mobilecenter.layout;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteGroup implements Serializable {

	private String name;
	@SuppressWarnings("rawtypes")
	private ArrayList cameras;
	@SuppressWarnings("rawtypes")
	private ArrayList subSites;
	private String url;
	AccessControlList settings;

	private int siteId;

	private static final String logTag = SiteGroup.class.getName();

	/**
	 * Leaves every field null or 0.
	 */
	public SiteGroup() {

	}

	public SiteGroup(String name, String url, int siteId) {
		// A null name or URL leaves that field null.
		if (name != null) {
			this.name = name;
		}
		if (url != null) {
			this.url = url;
		}
		this.siteId = siteId;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public SiteGroup(SiteGroup site) {
		this.name = site.getName();
		this.url = site.getUrl();
		this.siteId = site.getSiteId();
		if (site.getCameras() != null && site.getCameras().size() > 0) {
			// The same list object is used, so changes made through either group affect both.
			cameras = site.getCameras();
		}
		if (site.getSubSites() != null && site.getSubSites().size() > 0) {
			subSites = site.getSubSites();
		}
		this.settings = new AccessControlList(site.getSettings());
	}

	public String getUrl() {
		return url;
	}

	public void setSettings(AccessControlList acl) {
		// Stores a new AccessControlList built from the argument rather than the argument itself.
		this.settings = new AccessControlList(acl);
	}

	@SuppressWarnings("rawtypes")
	public void setCameras(ArrayList cams) {
		if (cams != null && cams.size() > 0) {
			this.cameras = cams;
		}
	}

	public AccessControlList getSettings() {
		return settings;
	}

	@SuppressWarnings("unchecked")
	public void setSubSites(ArrayList subSites) {
		if (subSites != null && subSites.size() > 0) {
			this.subSites = subSites;
		}
	}

	public ArrayList getCameras() {
		return cameras;
	}

	public String getName() {
		return name;
	}

	public ArrayList getSubSites() {
		return subSites;
	}

	public int getSiteId() {
		return siteId;
	}

}
