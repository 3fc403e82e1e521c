package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.IVImageView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.layout.Camera;

import org.junit.Test;

import stubs.host.Host;

public class LiveVideoTest extends AppTestCase {

	@Test
	public void tapOnCameraWatchesItFullScreenAndBackReturns() {
		ScrHome home = loginAs("admin", "admin123");
		ScrCreateViewBlankGrid grid = watchFullScreen(home, "Parking");
		assertEquals("full-screen mode", 3, ScrCreateViewBlankGrid.viewMode);
		IVImageView image = ((CameraPlayerView) grid.findViewById(R.id.one_x_one_camera1)).getSurfaceView();
		assertTrue("no frame reached the tile", Host.waitFor(() -> bitmap(image) != null, 10000));
		Host.back();
		assertSame(home, waitForScreen(ScrHome.class));
		assertEquals("tabCameras", home.getTabHost().getCurrentTabTag());
	}
}
