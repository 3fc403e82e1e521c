/*
 * Shows the home controller's description of an error code in an info dialog, as a Runnable meant
 * to be posted to the UI thread.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.gui.GuiUtils;

class HomeErrorDialogRunnable
        implements Runnable
{
    final HomeController controller;
    private final int errorCode;

    HomeErrorDialogRunnable(HomeController homecontroller, int errorCode)
    {
        controller = homecontroller;
        this.errorCode = errorCode;
    }

    public void run()
    {
        // Nothing is shown while the home activity is paused.
        if(!controller._homeActivity.paused)
        {
            GuiUtils.showInfoDialog(controller._homeActivity, "", controller.getErrorDescriptionForErroCode(errorCode));
        }
    }
}
