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

    protected Void sendGotoPresetRequest(Void avoid[])
    {
        String s = null;
        int i = 0;

        if(controller._camera != null)
        {
            s = controller._camera.getCameraId();
            i = controller._camera.getSiteId();
            CoreFacade.getInstance().goToPreset(s, controller._gotoPresetIndex, i, "");
        }
        return null;

    };

    protected Object doInBackground(Object obj[])
    {
        return sendGotoPresetRequest((Void[])obj);
    }
}
