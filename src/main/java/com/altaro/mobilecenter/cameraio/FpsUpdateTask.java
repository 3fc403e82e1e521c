/*
 * Timer task that polls the native frame counter every period and forwards it to the stream's
 * listener, on the Timer's background thread.
 */
package com.altaro.mobilecenter.cameraio;

import java.util.TimerTask;

class FpsUpdateTask extends TimerTask
{
    final CameraStream stream;

    FpsUpdateTask( CameraStream stream )
    {
        this.stream = stream;
    }

    @Override
    public void run()
    {
        int fps = this.stream.getFpsCounter();

        if( this.stream.listener != null )
        {
            this.stream.listener.onFPSUpdate( fps );
        }
    }
}
