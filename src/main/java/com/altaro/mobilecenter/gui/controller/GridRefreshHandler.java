/*
 * Handler that refreshes the grid on an UPDATE_BITMAP message. It walks the grid controller's
 * camera player views and asks the controller of each playing one to update its bitmap. Messages
 * with any other code are ignored.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.Handler;
import android.os.Message;

import com.altaro.mobilecenter.gui.CameraPlayerView;

class GridRefreshHandler extends Handler {

	final GridController controller;

	GridRefreshHandler(final GridController cont) {
		this.controller = cont;
	}

	/*
	 * handleMessage() defines the operations to perform when the Handler
	 * receives a new Message to process.
	 */
	@Override
	public void handleMessage(Message msg) {

		if (msg.what == GridController.UPDATE_BITMAP) {

			int count = controller._cameraPlayerViewsList.size();

			for (int i = 0; i < count; i++) {

				CameraPlayerView view = (CameraPlayerView) controller._cameraPlayerViewsList.get(i);

				// Null list entries are skipped, and views that are not playing keep their current
				// bitmap.
				if (view != null) {
					if (view.getController().getVideoPlayingStatus()) {
						view.getController().updateBitmap();
					}
				}
			}

			return;

		}
	}
}
