/*
 * Timer task that asks its CoreFacade to run the periodic token check.
 */
package com.altaro.mobilecenter.core;

import java.util.TimerTask;

class CoreTimerTask extends TimerTask
{
	final CoreFacade core;
	
	CoreTimerTask(CoreFacade core)
	{
		this.core = core;
	}

	public void run()
	{
		core.triggerRefresh();
	}	
}
