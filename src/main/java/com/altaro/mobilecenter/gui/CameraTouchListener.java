/*
 * Forwards each touch on a camera surface to the controller's scale and gesture detectors, after
 * logging the action and coordinates and recording which view was touched.
 */
package com.altaro.mobilecenter.gui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class CameraTouchListener implements View.OnTouchListener {
	final IVCameraPlayerController controller;

	CameraTouchListener(final IVCameraPlayerController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		final int action = event.getAction();

		Log.e("IVCameraPlayerController", "onTouch : " +
				"Action->" + action +
				" X->" + event.getX() +
				" Y->" + event.getY()
		);

		// Set before the detectors run, so it already holds this view's id while they handle the
		// event.
		this.controller.surfaceViewId = v.getId();
		this.controller._scaleGestureDetector.onTouchEvent(event);
		// The scale detector's result is dropped, and only this detector decides whether the touch
		// is consumed.
		return this.controller._gestureDetector.onTouchEvent(event);
	}
}
