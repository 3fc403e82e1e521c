/*
 * Timer task that asks the grid controller to refresh its bitmap on each tick.
 */
package com.altaro.mobilecenter.gui.controller;

import java.util.TimerTask;

class GridRefreshTimerTask extends TimerTask
{

    final GridController controller;

    GridRefreshTimerTask(GridController gridcontroller)
    {
        controller = gridcontroller;
    }

    public void run()
    {
        // This runs on the Timer's thread, so it only posts UPDATE_BITMAP to the controller's
        // handler, and the update runs on the handler's thread.
        controller.handler.sendEmptyMessage(GridController.UPDATE_BITMAP);
    }
}
