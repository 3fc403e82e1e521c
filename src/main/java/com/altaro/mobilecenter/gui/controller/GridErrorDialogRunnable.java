/*
 * Shows the grid controller's description of an error code in an info dialog, as a Runnable meant
 * to be posted to the UI thread.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.gui.GuiUtils;

class GridErrorDialogRunnable
    implements Runnable
{

    final GridController controller;
    private final int errorCode;

    GridErrorDialogRunnable(GridController gridcontroller, int errorCode)
    {
        controller = gridcontroller;
        this.errorCode = errorCode;
    }

    public void run()
    {
        // Skipped while the grid activity is paused, so no dialog is opened over a screen that is
        // not in front.
        if(!controller._createViewBlankGridActivity.paused)
        {
            GuiUtils.showInfoDialog(controller._createViewBlankGridActivity, "", controller.getErrorDescriptionForErroCode(errorCode));
        }
    }
}
