/*
 * Receives the loaded camera list for display, or the error code when loading fails.
 */
package com.altaro.mobilecenter.camera;

import java.util.ArrayList;

public interface CameraListView {
	public void setCameraListForUI(ArrayList ivCameraList);

	public void viewParseCameraError(int error);

}
