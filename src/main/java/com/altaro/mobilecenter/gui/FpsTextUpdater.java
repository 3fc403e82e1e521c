/*
 * Runnable that refreshes the camera view's FPS label: it first lets the view adjust the label for
 * full-screen or grid mode, then fills the fps_text string resource with the current value.
 */
package com.altaro.mobilecenter.gui;

import android.widget.TextView;

import com.altaro.mobilecenter.R;

class FpsTextUpdater implements Runnable {
    final IVCameraPlayerController controller;
    private final Integer fps;

    FpsTextUpdater(IVCameraPlayerController controller, Integer fps) {
        this.controller = controller;
        this.fps = fps;
    }

    public void run() {
        controller._cameraView.setFPSTextViewParams(controller._isFullScreen);
        TextView textview = controller._cameraView.getFpsTextView();
        // Every '$' in the resource string becomes the number, so with fps 15 each '$' reads '15';
        // fps must not be null because toString is called on it.
        String fpsText = controller._cameraView.getActivity().getResources().getString(R.string.fps_text).replace("$", fps.toString());
        if (textview != null)
            textview.setText(fpsText);
    }
}
