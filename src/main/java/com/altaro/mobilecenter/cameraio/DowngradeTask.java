/*
 * Timer task that, on each tick, asks the native stream to downgrade, but only while
 * NetworkBroadcastReceiver reports a connection.
 */
package com.altaro.mobilecenter.cameraio;

import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

import java.util.TimerTask;

class DowngradeTask extends TimerTask
{
    final CameraStream stream;

    DowngradeTask( CameraStream stream )
    {
        this.stream = stream;
    }

    @Override
    public void run()
    {
        if( NetworkBroadcastReceiver.isConnected() )
        {
            this.stream.downgradeStream();
        }
    }
}
