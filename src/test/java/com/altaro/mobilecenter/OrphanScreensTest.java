/*
 * Starts each screen from the logged-in home screen with a hand-built intent and checks what it
 * shows. The full-screen camera view plays Parking and stops after Back. The camera screen puts
 * each extra into its own text view.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCamera;
import com.altaro.mobilecenter.gui.ScrFullScreenCameraView;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.layout.Camera;

import org.junit.Test;

import stubs.host.Host;

/** The declared screens nothing starts: started with the extras they read, they show the camera. */
public class OrphanScreensTest extends AppTestCase {

	@Test
	public void fullScreenCameraViewShowsTheCamera() {
		ScrHome home = loginAs("admin", "admin123");
		// Parking's camera object is looked up by its id through the facade and passed as the
		// CAMERA_OBJ extra.
		Camera parking = CoreFacade.getInstance().findCamera("cam-2");
		home.startActivity(new Intent(home, ScrFullScreenCameraView.class).putExtra("CAMERA_OBJ", parking));
		ScrFullScreenCameraView screen = waitForScreen(ScrFullScreenCameraView.class);
		CameraPlayerView player = screen.findViewById(R.id.fullScreenPlayerView);
		assertTrue("no frames reach the view", Host.waitFor(() -> playing(player), 10000));
		assertTrue(((TextView) screen.findViewById(R.id.full_scr_camera_details)).getText().toString().startsWith("Parking"));
		Host.back();
		assertSame(home, waitForScreen(ScrHome.class));
		// The player kept from before Back must now report not playing, so closing the screen
		// stops the stream.
		assertFalse("the stream plays on after Back", playing(player));
	}

	@Test
	public void cameraScreenShowsTheCameraDetails() {
		ScrHome home = loginAs("admin", "admin123");
		// Each extra is read by its exact key, and the four values appear in camera_1 to camera_4
		// in this order.
		home.startActivity(new Intent(home, ScrCamera.class).putExtra("Camera_Id", "cam-2")
				.putExtra("Camera_Name", "Parking").putExtra("Camera_Access_Url", "rtsp://127.0.0.1:554/cam2")
				.putExtra("Camera_Video_Source", "cam2"));
		ScrCamera screen = waitForScreen(ScrCamera.class);
		assertEquals("cam-2", ((TextView) screen.findViewById(R.id.camera_1)).getText().toString());
		assertEquals("Parking", ((TextView) screen.findViewById(R.id.camera_2)).getText().toString());
		assertEquals("rtsp://127.0.0.1:554/cam2", ((TextView) screen.findViewById(R.id.camera_3)).getText().toString());
		assertEquals("cam2", ((TextView) screen.findViewById(R.id.camera_4)).getText().toString());
	}
}
