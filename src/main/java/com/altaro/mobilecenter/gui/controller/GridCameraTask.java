package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;

import com.altaro.mobilecenter.core.CoreFacade;

class GridCameraTask extends AsyncTask
{

    final GridController controller;

    GridCameraTask(GridController gridcontroller)
    {
        controller = gridcontroller;
    }

    protected Void sendCameraRequest(Void avoid[])
    {
        String s = null;
        int i = 0;

        if(controller._camera != null)
        {
            s = controller._camera.getCameraId();
            i = controller._camera.getSiteId();
            String s1 = "";
            CoreFacade.getInstance().getPresets(s, i, s1, controller);
        }
        return null;

    };

    protected Object doInBackground(Object obj[])
    {
        return sendCameraRequest((Void[])obj);
    }
}
