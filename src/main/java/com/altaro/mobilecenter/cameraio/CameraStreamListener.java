/*
 * Callbacks through which CameraStream reports frames, frame rate, configuration labels and error
 * codes to its owner.
 */
package com.altaro.mobilecenter.cameraio;

import android.graphics.Bitmap;

public interface CameraStreamListener {
	public void onVideoFrameReceived( Bitmap bitmap, float offsetX, float offsetY );
	public void onFPSUpdate( int fps );
	public void onStreamConfigurationChanged( String config );
	public void onError( int status );
}
