/*
 * Receives either a loaded camera list or an error code for a request.
 */
package com.altaro.mobilecenter.camera;

import java.util.ArrayList;

public interface CameraListCallback {
	public void onCameraListLoaded(ArrayList cameraList);

	public void onCameraError(int errorCode);
}
