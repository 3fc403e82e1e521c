/*
 * Background task that asks the core facade to move the grid's current camera to the preset index
 * stored on the grid controller.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;

import com.altaro.mobilecenter.core.CoreFacade;

class GridGotoPresetTask extends AsyncTask
{

    final GridController controller;

    GridGotoPresetTask(GridController gridcontroller)
    {
        controller = gridcontroller;
    }

    /**
     * Reads the camera and preset index from the controller when the task runs, not when it is
     * created. It always returns null.
     */
    protected Void sendGotoPresetRequest(Void params[])
    {
        String cameraId = null;
        int siteId = 0;

        // With no camera selected, no request is sent.
        if(controller._camera != null)
        {
            cameraId = controller._camera.getCameraId();
            siteId = controller._camera.getSiteId();
            CoreFacade.getInstance().goToPreset(cameraId, controller._gotoPresetIndex, siteId, "");
        }
        return null;

    };

    /**
     * The AsyncTask worker entry point, which forwards to the typed method.
     */
    protected Object doInBackground(Object params[])
    {
        return sendGotoPresetRequest((Void[])params);
    }
}
