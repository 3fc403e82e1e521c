package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.gui.GuiUtils;

class HomeErrorDialogRunnable
        implements Runnable
{
    final HomeController controller;
    private final int errorCode;

    HomeErrorDialogRunnable(HomeController homecontroller, int i)
    {
        controller = homecontroller;
        errorCode = i;
    }

    public void run()
    {
        if(!controller._homeActivity.paused)
        {
            GuiUtils.showInfoDialog(controller._homeActivity, "", controller.getErrorDescriptionForErroCode(errorCode));
        }
    }
}
