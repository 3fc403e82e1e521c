/*
 * Checks that one-finger flings and two-finger pinches on a full-screen camera's video surface
 * become PanTiltZoom requests to the server. A camera without PTZ must send none. Expired tokens
 * during a gesture are checked as well: a silent re-login the first time, and the deregistration
 * message once the device is removed. fling and pinch build timed MotionEvent sequences and
 * dispatch them through touch, then let the phone run briefly.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;

import stubs.host.Host;
import stubs.mobileserver.MobileServer.Request;

/** Fling and pinch on a full-screen camera move a PTZ camera through the server. */
public class PtzTest extends AppTestCase {

	@Test
	public void flingPansAndPinchZoomsAPtzCamera() throws Exception {
		View video = fullScreenVideo("Lobby PTZ");

		// to the right at 1000 px/s: pan step 3, to the left as the server counts it
		fling(video, 50, 200, 30, 0);
		JSONObject pan = waitForPtz(1);
		assertEquals("cam-1", pan.getString("cameraId"));
		assertEquals(-3, pan.getInt("panValue"));
		assertEquals(0, pan.getInt("tiltValue"));
		assertEquals(0, pan.getInt("zoomValue"));
		assertEquals("segment of Head Office", 1, pan.getInt("segmentId"));

		// The span grows from 200 to 400 pixels in ten steps of 20, so the fingers spread apart.
		pinch(video, 200, 400);
		JSONObject zoom = waitForPtz(2);
		assertEquals("cam-1", zoom.getString("cameraId"));
		assertEquals(0, zoom.getInt("panValue"));
		assertEquals(0, zoom.getInt("tiltValue"));
		assertEquals("spread fingers zoom in", 1, zoom.getInt("zoomValue"));
	}

	@Test
	public void gesturesOnACameraWithoutPtzSendNothing() {
		View video = fullScreenVideo("Parking");
		fling(video, 50, 200, 30, 0);
		pinch(video, 200, 400);
		// Gives the app 1.5 seconds to send anything before the log must hold no PanTiltZoom
		// request at all.
		Host.idle(1500);
		assertEquals(List.of(), ptz());
	}

	@Test
	public void aSecondReLoginRefusedForADeregisteredDeviceIsShown() throws Exception {
		View video = fullScreenVideo("Lobby PTZ");
		// The first expiry must be absorbed quietly: exactly one more Login is sent and no alert
		// shows.
		int logins = count("Login");
		server.expireTokens();
		fling(video, 50, 200, 30, 0);
		assertTrue(Host.waitFor(() -> count("Login") == logins + 1, 10000));
		Host.idle(500);
		assertNull(alert());

		server.expireTokens();
		// The device's UID is read from the body of the last Register request; once the server
		// forgets the device, the second re-login is refused and the message must name the server.
		server.unregisterDevice(last("Register").optString("UID"));
		fling(video, 50, 200, 30, 0);
		assertEquals(String.format(text(R.string.msg_device_deregistered), CoreFacade.getInstance().getServerName()), waitForAlert());
	}

	/**
	 * The gestures are dispatched to the surface view itself, so that view is returned rather than
	 * the player.
	 */
	private View fullScreenVideo(String camera) {
		ScrCreateViewBlankGrid grid = watchFullScreen(loginAs("admin", "admin123"), camera);
		CameraPlayerView player = grid.findViewById(R.id.one_x_one_camera1);
		assertTrue("no video", Host.waitFor(() -> bitmap(player.getSurfaceView()) != null, 10000));
		return player.getSurfaceView();
	}

	private List<Request> ptz() {
		return server.requests().stream().filter(r -> r.operation.equals("PanTiltZoom")).collect(Collectors.toList());
	}

	/**
	 * Waits for at least count requests, then insists on exactly count, so an extra request from
	 * one gesture fails the test; returns the body of the latest.
	 */
	private JSONObject waitForPtz(int count) {
		assertTrue("PanTiltZoom requests: " + ptz(), Host.waitFor(() -> ptz().size() >= count, 10000));
		assertEquals(count, ptz().size());
		return ptz().get(count - 1).body;
	}

	/** One finger from (x, y) moving dx, dy pixels every 30 ms for ten steps. */
	private static void fling(View view, float x, float y, float dx, float dy) {
		// Every event shares down time t and event times step 30 ms from it without the test
		// sleeping; with dx 30, the finger lifts at x+300 at t+300, which is 1000 px/s in event
		// time.
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			touch(view, MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
		}
		touch(view, MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx * 10, y + dy * 10, 0));
		Host.idle(50);
	}

	/** A thumb held still and a finger beside it moving so their distance goes from one span to the other. */
	private static void pinch(View view, float fromSpan, float toSpan) {
		long t = SystemClock.uptimeMillis();
		float x = 20;
		float y = 200;
		touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// ACTION_POINTER_DOWN with index 1 shifted into the action bits marks the second finger
		// going down, while the first stays at (x, y).
		touch(view, twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, fromSpan));
		for (int i = 1; i <= 10; i++) {
			// With 200 to 400, step i gives a span of 200+20·i, reaching 400 at the tenth step.
			touch(view, twoFingers(t, t + 10 + 30 * i, MotionEvent.ACTION_MOVE, x, y, fromSpan + (toSpan - fromSpan) * i / 10));
		}
		// The fingers lift in reverse order: pointer 1 with ACTION_POINTER_UP, then the last
		// finger with ACTION_UP at the thumb's place.
		touch(view, twoFingers(t, t + 340, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, toSpan));
		touch(view, MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, x, y, 0));
		Host.idle(50);
	}

	/**
	 * Builds a two-pointer event with pointer 0 at (x, y) and pointer 1 span pixels to its right
	 * on the same row, so the span is exactly their distance.
	 */
	private static MotionEvent twoFingers(long down, long time, int action, float x, float y, float span) {
		PointerProperties[] props = new PointerProperties[2];
		PointerCoords[] coords = new PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new PointerCoords();
			coords[i].x = x + i * span;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Zero meta state, button state, device, edge flags, source and flags, with a precision of
		// 1 on both axes.
		return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
