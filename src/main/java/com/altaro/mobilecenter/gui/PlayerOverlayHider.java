/*
 * Runnable that hides the player's top and bottom overlay bars if they are showing. It then shows
 * the frame-rate text if that text is hidden and the controller reports debug mode on.
 */
package com.altaro.mobilecenter.gui;

import android.view.View;

class PlayerOverlayHider implements Runnable {
	
	final CameraPlayerView playerView;
			
	PlayerOverlayHider(CameraPlayerView playerView) {
		this.playerView = playerView;
	}
	
	@Override
	public void run() {
		if (playerView.bottomLayout != null && playerView.bottomLayout.getVisibility() == View.VISIBLE) {
			playerView.bottomLayout.setVisibility(View.INVISIBLE);
		}
		
		if (playerView.topLayout != null && playerView.topLayout.getVisibility() == View.VISIBLE) {
			playerView.topLayout.setVisibility(View.INVISIBLE);
		}
		
		// Any exception from the debug check is printed and swallowed, so the bars stay hidden
		// either way.
		try {
			if (playerView.fpsText != null && playerView.fpsText.getVisibility() == View.INVISIBLE 
					&& playerView.controller.isDebugModeOn()) {
				playerView.fpsText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
