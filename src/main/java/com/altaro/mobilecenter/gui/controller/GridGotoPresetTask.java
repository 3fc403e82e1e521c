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

    protected Void sendGotoPresetRequest(Void params[])
    {
        String cameraId = null;
        int siteFlag = 0;

        if(controller._camera != null)
        {
            cameraId = controller._camera.getCameraId();
            siteFlag = controller._camera.getSiteFlag();
            CoreFacade.getInstance().goToPreset(cameraId, controller._gotoPresetIndex, siteFlag, "");
        }
        return null;

    };

    protected Object doInBackground(Object params[])
    {
        return sendGotoPresetRequest((Void[])params);
    }
}
