/*
 * Maps touch gestures on one camera view to controller actions: a double tap goes to the
 * controller's listener, a confirmed single tap toggles the play controls of the layout slot that
 * matches the view's surface id, and a fling in full-screen mode becomes a pan, tilt or combined
 * move. The fling writes direction and duration into the controller's shared aPanValue,
 * aTiltValue, aZoom and aTime fields, which a new PanTiltZoomTask then reads and sends. Scroll,
 * long press and show press are ignored.
 */
package com.altaro.mobilecenter.gui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.altaro.mobilecenter.R;

class CameraViewGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    final IVCameraPlayerController controller;

    public CameraViewGestureListener(IVCameraPlayerController controller) {
        this.controller = controller;
    }

    public boolean onDoubleTap(MotionEvent event) {
        Log.d("CameraViewGestures", "onDoubleTap");
        // The double tap is passed on only when a listener is set, but it is reported as handled
        // either way.
        if (controller._listener != null)
            controller._listener.onDoubleTap(controller._cameraView);
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returning true marks the down event as consumed so the following move and up events can
     * still form a fling or tap.
     */
    public boolean onDown(MotionEvent event) {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (controller._isFullScreen) {
            Log.d("IVCameraPlayerController", (new StringBuilder()).append("onFling").append(" x->").append(velocityX).append(" y->").append(velocityY).toString());
            // All four shared fields are cleared first, so each branch below sets only the axes it
            // uses and the rest go out as 0.
            controller.aPanValue = controller.aTiltValue = controller.aZoom = controller.aTime = 0;
            float startX = e1.getX();
            float startY = e1.getY();
            float endX = e2.getX();
            float endY = e2.getY();
            // Distance moved along each axis, less a tolerance of 25
            float deltaX = Math.abs(Math.abs(startX) - Math.abs(endX)) - 25F;
            float deltaY = Math.abs(Math.abs(startY) - Math.abs(endY)) - 25F;
            // An x move under 25 that is smaller than the y move counts as vertical, e.g.
            // (100,100) to (110,300) gives deltaX -15 and deltaY 175, so only tilt is set.
            if (deltaX < deltaY && deltaX < 0.0F) {
                controller.aTiltValue = controller.getPanValueForVelocity(Math.abs(velocityY));
                // Tilt sign is forced to follow the y velocity: a downward fling (positive
                // velocityY) gives positive tilt, an upward one negative, whatever sign the
                // velocity lookup returned.
                if (velocityY > 0.0F) {
                    if (controller.aTiltValue < 0)
                        controller.aTiltValue = -controller.aTiltValue;
                } else if (controller.aTiltValue > 0)
                    controller.aTiltValue = -controller.aTiltValue;
                // Duration sent with the command is the time in milliseconds between the two fling
                // events.
                controller.aTime = (int) (e2.getEventTime() - e1.getEventTime());
            } else if (deltaY < deltaX && deltaY < 0.0F) {
                // The mirror case, a y move under 25 and smaller than the x move, counts as
                // horizontal and sets pan only.
                controller.aPanValue = controller.getPanValueForVelocity(Math.abs(velocityX));
                // Pan sign is forced against the x velocity: a fling to the right gives negative
                // pan, to the left positive.
                if (velocityX > 0.0F) {
                    if (controller.aPanValue > 0)
                        controller.aPanValue = -controller.aPanValue;
                } else if (controller.aPanValue < 0)
                    controller.aPanValue = -controller.aPanValue;
                controller.aTime = (int) (e2.getEventTime() - e1.getEventTime());
            } else {
                // In every other case, such as both moves being 25 or more, the fling is diagonal
                // and pan and tilt are each set from their own velocity.
                controller.aPanValue = controller.getPanValueForVelocity(Math.abs(velocityX));
                controller.aTiltValue = controller.getPanValueForVelocity(Math.abs(velocityY));
                // Here signs are flipped relative to the lookup's result rather than forced: pan
                // is negated for rightward flings and tilt for upward ones; if either velocity is
                // exactly 0 no branch matches and both keep the lookup's sign.
                if (velocityX > 0.0F && velocityY < 0.0F) {
                    controller.aPanValue = -controller.aPanValue;
                    controller.aTiltValue = -controller.aTiltValue;
                } else if (velocityX < 0.0F && velocityY < 0.0F) {
                    controller.aTiltValue = -controller.aTiltValue;
                } else if (velocityX < 0.0F && velocityY > 0.0F) {
                } else if (velocityX > 0.0F && velocityY > 0.0F)
                    controller.aPanValue = -controller.aPanValue;
                controller.aTime = (int) (e2.getEventTime() - e1.getEventTime());
            }
            (new PanTiltZoomTask(controller)).execute(new Void[0]);
        }
        // The fling is reported as handled even outside full screen, where nothing is sent.
        return true;
    }

    public void onLongPress(MotionEvent event) {
    }

    /**
     * Returning false leaves scrolls unhandled, so a slow drag sends no command; only a fling
     * does.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    /**
     * Used instead of onSingleTapUp because the detector calls it only once no second tap follows,
     * so a double tap does not also toggle the controls.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        Log.d("CameraViewGestures", "onSingleTapConfirmed");
        // Each of the sixteen grid surfaces and the full-screen surface has its own pair of bottom
        // and top control layouts; an id matching none of them leaves the controls unchanged.
        switch (controller.surfaceViewId) {
            case R.id.surfaceview1:
                Log.d("CameraView", "surfaceview1 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_1, R.id.top_layout_1);
                break;

            case R.id.surfaceview2:
                Log.d("CameraView", "surfaceview2 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_2, R.id.top_layout_2);
                break;

            case R.id.surfaceview3:
                Log.d("CameraView", "surfaceview3 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_3, R.id.top_layout_3);
                break;

            case R.id.surfaceview4:
                Log.d("CameraView", "surfaceview4 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_4, R.id.top_layout_4);
                break;

            case R.id.surfaceview5:
                Log.d("CameraView", "surfaceview5 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_5, R.id.top_layout_5);
                break;

            case R.id.surfaceview6:
                Log.d("CameraView", "surfaceview6 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_6, R.id.top_layout_6);
                break;

            case R.id.surfaceview7:
                Log.d("CameraView", "surfaceview7 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_7, R.id.top_layout_7);
                break;

            case R.id.surfaceview8:
                Log.d("CameraView", "surfaceview8 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_8, R.id.top_layout_8);
                break;

            case R.id.surfaceview9:
                Log.d("CameraView", "surfaceview9 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_9, R.id.top_layout_9);
                break;

            case R.id.surfaceview10:
                Log.d("CameraView", "surfaceview10 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_10, R.id.top_layout_10);
                break;

            case R.id.surfaceview11:
                Log.d("CameraView", "surfaceview11 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_11, R.id.top_layout_11);
                break;

            case R.id.surfaceview12:
                Log.d("CameraView", "surfaceview12 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_12, R.id.top_layout_12);
                break;

            case R.id.surfaceview13:
                Log.d("CameraView", "surfaceview13 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_13, R.id.top_layout_13);
                break;

            case R.id.surfaceview14:
                Log.d("CameraView", "surfaceview14 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_14, R.id.top_layout_14);
                break;

            case R.id.surfaceview15:
                Log.d("CameraView", "surfaceview15 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_15, R.id.top_layout_15);
                break;

            case R.id.surfaceview16:
                Log.d("CameraView", "surfaceview16 ");
                controller.togglePlayControlsVisibility(R.id.bottom_layout_16, R.id.top_layout_16);
                break;

            case R.id.full_scr_surface_view:
                Log.d("CameraView", "full_scr_surface_view ");
                controller.togglePlayControlsVisibility(R.id.full_scr_bottom_layout, R.id.full_scr_top_layout);
                break;
        }
        return true;
    }

    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
