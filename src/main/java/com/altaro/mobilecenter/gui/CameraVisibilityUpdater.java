/*
 * Shows or hides the camera view's FPS label and, to match, starts or cancels FPS updates on the
 * stream of the controller's layout cell. If the view has no FPS label nothing changes at all, not
 * even the stream's updates; a missing cell or stream only skips the stream step.
 */
package com.altaro.mobilecenter.gui;

import android.view.View;
import android.widget.TextView;

import com.altaro.mobilecenter.cameraio.CameraStream;

class CameraVisibilityUpdater implements Runnable {
    final IVCameraPlayerController controller;
    private final boolean visible;

    CameraVisibilityUpdater(IVCameraPlayerController controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    public void run() {
        TextView textview = controller._cameraView.getFpsTextView();
        if (textview != null)
            if (visible) {
                textview.setVisibility(View.VISIBLE);
                if (controller._ivLayoutCell != null) {
                    CameraStream stream = controller._ivLayoutCell.getStream();
                    if (stream != null)
                        stream.startFpsUpdates();
                }
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                textview.setVisibility(View.INVISIBLE);
                if (controller._ivLayoutCell != null) {
                    CameraStream stream = controller._ivLayoutCell.getStream();
                    if (stream != null)
                        stream.cancelFpsTimer();
                }
            }
    }
}
