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

    protected Void sendPresetsRequest(Void avoid[])
    {
        String s = null;
        int i = 0;

        if(controller._camera != null)
        {
            s = controller._camera.getCameraId();
            i = controller._camera.getSiteFlag();
            String s1 = "";
            CoreFacade.getInstance().getPresets(s, i, s1, controller);
        }
        return null;

    };

    protected Object doInBackground(Object obj[])
    {
        return sendPresetsRequest((Void[])obj);
    }
}
