/*
 * Timer callback that calls resetView on the controller's camera view; when scheduled on a
 * java.util.Timer it runs on the timer's background thread.
 */
package com.altaro.mobilecenter.gui;

import java.util.TimerTask;

class CameraRefreshTask extends TimerTask {
    final IVCameraPlayerController controller;

    CameraRefreshTask(IVCameraPlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        controller._cameraView.resetView();
    }
}
