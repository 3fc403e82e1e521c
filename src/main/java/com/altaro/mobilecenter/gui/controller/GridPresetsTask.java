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

    protected Void sendPresetsRequest(Void params[])
    {
        String cameraId = null;
        int siteFlag = 0;

        if(controller._camera != null)
        {
            cameraId = controller._camera.getCameraId();
            siteFlag = controller._camera.getSiteFlag();
            CoreFacade.getInstance().getPresets(cameraId, siteFlag, "", controller);
        }
        return null;

    };

    protected Object doInBackground(Object params[])
    {
        return sendPresetsRequest((Void[])params);
    }
}
