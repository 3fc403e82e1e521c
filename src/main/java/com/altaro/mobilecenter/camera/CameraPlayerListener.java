/*
 * Receives events from a CameraPlayerView: close clicks, double taps, errors, audio and video
 * state changes and stream start, each naming the view concerned.
 */
package com.altaro.mobilecenter.camera;

import com.altaro.mobilecenter.gui.CameraPlayerView;

public interface CameraPlayerListener {

	public void onCloseButtonClicked(CameraPlayerView view);

	public void onDoubleTap(CameraPlayerView cameraPlayer);

	public void onErrorReceived(CameraPlayerView view, int errorCode);

	public void onAudioStateChanged(CameraPlayerView view);

	public void onVideoStateChanged(CameraPlayerView view);

	public void onVideoStreamStarted(CameraPlayerView cameraPlayerView);

}
