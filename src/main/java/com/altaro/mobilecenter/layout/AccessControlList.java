/*
 * Serializable set of permission values held as ints plus one boolean isPtz flag. Every value
 * starts at 0 or false, and the copy constructor copies them all from another instance and logs
 * each one while the app reports a login. Camera uses that constructor, so each camera keeps its
 * own copy instead of sharing the caller's instance. Plain getters and setters give access to each
 * value.
 */
package com.altaro.mobilecenter.layout;

import android.util.Log;

import com.altaro.mobilecenter.gui.MobileCenterApplication;

import java.io.Serializable;

public class AccessControlList implements Serializable {

	private static final String TAG = AccessControlList.class.getName();

	/**
	 * The explicit 0 initializers match Java's defaults; view and workOffline have none but also
	 * start at 0, so a fresh or null-copied instance holds only 0 and false.
	 */
	private int control = 0;
	private int exportFootage = 0;
	private int hiddenZonePlayback = 0;
	private int isolateRestore = 0;
	/**
	 * The one boolean member, set through setPtz and read through isPtz rather than a get method.
	 */
	private boolean isPtz;
	private int hiddenZoneLive = 0;
	private int list = 0;
	private int playback = 0;
	private int protect = 0;
	private int receiveAudioLive = 0;
	private int liveControl = 0;
	private int record = 0;
	private int respond = 0;
	private int setUnset = 0;
	private int transmit = 0;
	private int view;
	private int workOffline;

	/**
	 * Leaves every value at its default; callers fill it through the setters.
	 */
	public AccessControlList() {

	}

	/**
	 * A null argument gives the same all-default object as the no-argument constructor. Every
	 * field is listed by hand, so a new permission added to the class needs a line here and in the
	 * log block below, or copies will not carry it.
	 */
	public AccessControlList(AccessControlList aclToSet) {
		if (aclToSet != null) {

			control = aclToSet.getControl();
			exportFootage = aclToSet.getExportFootage();
			hiddenZonePlayback = aclToSet.getHiddenZonePlayback();
			isolateRestore = aclToSet.getIsolateRestore();
			hiddenZoneLive = aclToSet.getHiddenZoneLive();
			list = aclToSet.getList();
			playback = aclToSet.getPlayback();
			protect = aclToSet.getProtect();
			receiveAudioLive = aclToSet.getReceiveAudioLive();
			liveControl = aclToSet.getLiveControl();
			record = aclToSet.getRecord();
			respond = aclToSet.getRespond();
			setUnset = aclToSet.getSetUnset();
			transmit = aclToSet.getTransmit();
			view = aclToSet.getView();
			workOffline = aclToSet.getWorkOffline();
			isPtz = aclToSet.isPtz();
		}
		// Logging happens only while the static MobileCenterApplication.isLoggedIn flag is true,
		// and it reads back through the getters, so it shows the copied values, or all defaults
		// when aclToSet was null.
		if (MobileCenterApplication.isLoggedIn) {
			Log.d(TAG, "aclToSet   :   " + aclToSet);
			Log.d(TAG, "_control   :   " + getControl());
			Log.d(TAG, "_exportFootage   :   " + getExportFootage());
			Log.d(TAG, "_hiddenZoneLive   :   " + getHiddenZoneLive());
			Log.d(TAG, "_hiddenZonePlayback   :   " + getHiddenZonePlayback());
			Log.d(TAG, "_isolateRestore   :   " + getIsolateRestore());
			Log.d(TAG, "_list   :   " + getList());
			Log.d(TAG, "_playback   :   " + getPlayback());
			Log.d(TAG, "_protect   :   " + getProtect());
			Log.d(TAG, "_receiveAudioLive   :   " + getReceiveAudioLive());
			Log.d(TAG, "_record   :   " + getRecord());
			Log.d(TAG, "_respond   :   " + getRespond());
			Log.d(TAG, "_setUnset   :   " + getSetUnset());
			Log.d(TAG, "_transmit   :   " + getTransmit());
			Log.d(TAG, "_view   :   " + getView());
			Log.d(TAG, "_workOffline   :   " + getWorkOffline());
			Log.d(TAG, "_isPTZ   :   " + isPtz());
		}
	}

	public int getControl() {
		return control;
	}

	public void setPtz(boolean isPtz) {
		this.isPtz = isPtz;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public int getExportFootage() {
		return exportFootage;
	}

	public void setExportFootage(int exportFootage) {
		this.exportFootage = exportFootage;
	}

	public int getHiddenZonePlayback() {
		return hiddenZonePlayback;
	}

	public void setHiddenZonePlayback(int hiddenZonePlayback) {
		this.hiddenZonePlayback = hiddenZonePlayback;
	}

	public int getIsolateRestore() {
		return isolateRestore;
	}

	public void setIsolateRestore(int isolateRestore) {
		this.isolateRestore = isolateRestore;
	}

	public boolean isPtz() {
		return isPtz;
	}

	public void setList(int list) {
		this.list = list;
	}

	public int getList() {
		return list;
	}

	public void setPlayback(int playback) {
		this.playback = playback;
	}

	public int getPlayback() {
		return playback;
	}

	public void setReceiveAudioLive(int receiveAudioLive) {
		this.receiveAudioLive = receiveAudioLive;
	}

	public int getReceiveAudioLive() {
		return receiveAudioLive;
	}

	public void setLiveControl(int liveControl) {
		this.liveControl = liveControl;
	}

	public int getLiveControl() {
		return liveControl;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public int getRecord() {
		return record;
	}

	public void setTransmit(int transmit) {
		this.transmit = transmit;
	}

	public int getTransmit() {
		return transmit;
	}

	public void setView(int view) {
		this.view = view;
	}

	public int getView() {
		return view;
	}

	public void setHiddenZoneLive(int hiddenZoneLive) {
		this.hiddenZoneLive = hiddenZoneLive;
	}

	public int getHiddenZoneLive() {
		return hiddenZoneLive;
	}

	public void setProtect(int protect) {
		this.protect = protect;
	}

	public int getProtect() {
		return protect;
	}

	public void setSetUnset(int setUnset) {
		this.setUnset = setUnset;
	}

	public int getSetUnset() {
		return setUnset;
	}

	public void setWorkOffline(int workOffline) {
		this.workOffline = workOffline;
	}

	public int getWorkOffline() {
		return workOffline;
	}

	public void setRespond(int respond) {
		this.respond = respond;
	}

	public int getRespond() {
		return respond;
	}

}
