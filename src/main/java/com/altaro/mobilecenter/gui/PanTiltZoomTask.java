/*
 * Sends one pan, tilt and zoom command for the controller's current camera off the UI thread. The
 * values are whatever the gesture listeners last wrote into the controller's aPanValue,
 * aTiltValue, aZoom and aTime fields, read when the background work runs rather than when the task
 * is created.
 */
package com.altaro.mobilecenter.gui;

import android.os.AsyncTask;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.layout.Camera;

class PanTiltZoomTask extends AsyncTask<Void, Void, Void> {
    final IVCameraPlayerController controller;

    PanTiltZoomTask(IVCameraPlayerController controller) {
        this.controller = controller;
    }

    protected Void sendPanTiltZoom(Void params[]) {
        if (controller._ivLayoutCell != null) {
            Camera camera = controller._ivLayoutCell.getCamera();
            // Nothing is sent without a cell, without a camera, or when the camera's access list
            // does not allow PTZ.
            if (camera != null && camera.getAcl().isPtz()) {
                String cameraId = camera.getCameraId();
                int siteId = camera.getSiteId();
                CoreFacade.getInstance().panTiltZoom(cameraId, controller.aPanValue, controller.aTiltValue, controller.aZoom, controller.aTime, siteId, "");
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendPanTiltZoom(params);
    }
}
