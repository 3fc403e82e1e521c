/*
 * Runnable that applies a new height and width to the controller's camera view and records the
 * same size as the controller's grid size; Android views may only be changed on the UI thread, so
 * it has to be run there, e.g. through a post.
 */
package com.altaro.mobilecenter.gui;

import android.view.ViewGroup;

class CameraViewResizer implements Runnable {
    final IVCameraPlayerController controller;
    private final int height;
    private final int width;

    /**
     * Argument order is height first, then width.
     */
    CameraViewResizer(IVCameraPlayerController controller, int height, int width) {
        this.controller = controller;
        this.height = height;
        this.width = width;
    }

    public void run() {
        ViewGroup.LayoutParams layoutparams = controller._cameraView.getLayoutParams();
        layoutparams.height = height;
        layoutparams.width = width;
        controller._gridWidth = width;
        controller._gridHeight = height;
        controller._cameraView.setLayoutParams(layoutparams);
    }
}
