/*
 * Background task that asks the core facade for the presets of the grid's current camera, with the
 * grid controller as the receiver of the reply.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;

import com.altaro.mobilecenter.core.CoreFacade;

class GridPresetsTask extends AsyncTask
{

    final GridController controller;

    GridPresetsTask(GridController gridcontroller)
    {
        controller = gridcontroller;
    }

    /**
     * Sends no request when the controller has no camera, and always returns null.
     */
    protected Void sendPresetsRequest(Void params[])
    {
        String cameraId = null;
        int siteId = 0;

        if(controller._camera != null)
        {
            cameraId = controller._camera.getCameraId();
            siteId = controller._camera.getSiteId();
            // The controller is passed as the listener, so the preset result reaches it through
            // the core facade and not through this task.
            CoreFacade.getInstance().getPresets(cameraId, siteId, "", controller);
        }
        return null;

    };

    protected Object doInBackground(Object params[])
    {
        return sendPresetsRequest((Void[])params);
    }
}
