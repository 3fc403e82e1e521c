/*
 * Turns a finished pinch into one zoom command: span and time are captured when the pinch starts,
 * and when it ends in full-screen mode the span ratio picks the direction and a PanTiltZoomTask
 * sends the controller's shared pan, tilt, zoom and time fields.
 */
package com.altaro.mobilecenter.gui;

import android.util.Log;
import android.view.ScaleGestureDetector;

class CameraScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final IVCameraPlayerController controller;
    private double startSpan;
    private double startTime;

    CameraScaleListener(IVCameraPlayerController controller) {
        this.controller = controller;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        Log.d("IVCameraPlayerController", "ScaleGestureDetector : onScale--------------------------");
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.d("IVCameraPlayerController", "ScaleGestureDetector : onScaleBegin---------------------");
        startSpan = detector.getCurrentSpan();
        startTime = detector.getEventTime();
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
        if (controller._isFullScreen) {
            // Pan and tilt are cleared so the task sends a zoom-only command rather than values
            // left from an earlier fling.
            controller.aPanValue = controller.aTiltValue = controller.aZoom = 0;
            Log.d("IVCameraPlayerController", "ScaleGestureDetector : onScaleEnd-----------------------");
            // Ratio of end span to start span, e.g. 300 / 200 = 1.5 zooms in (aZoom 1); any ratio
            // of 1.0 or less, including no change, zooms out (-1).
            double scale = detector.getCurrentSpan() / startSpan;
            // Command duration is the pinch length in milliseconds, from onScaleBegin to
            // onScaleEnd.
            controller.aTime = (int) detector.getEventTime() - (int) startTime;
            if (scale > 1.0D)
                controller.aZoom = 1;
            else
                controller.aZoom = -1;
            (new PanTiltZoomTask(controller)).execute(new Void[0]);
            Log.d("IVCameraPlayerController", (new StringBuilder()).append("--------------ScaleGestureDetector : Scale->").append(scale).append(" Time->").append(controller.aTime).append(" Zoom->").append(controller.aZoom).append(" ------------").toString());
        }
    }
}
