/*
 * Checks the snapshot button of a single full-screen camera. Once the saving message gives way to
 * the question whether to send the snapshot, OK must hand exactly one send intent to another app.
 * Its body names the camera, the site and today's date, and it carries an attached image of the
 * shown frame's size. With external storage reported removed, a message must appear and nothing
 * may leave the app.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.host.Host;

/** The snapshot button of a full-screen camera: save the frame, offer to e-mail it. */
public class SnapshotTest extends AppTestCase {

	@Test
	public void snapshotIsSavedAndSentByEmail() {
		CameraPlayerView player = fullScreen("Parking");
		Bitmap shown = bitmap(player.getSurfaceView());
		player.findViewById(R.id.snapshot_btn_1).performClick();
		assertEquals(text(R.string.lbl_send_snapshot), waitForSnapshotAnswer());
		// MMM dd, yyyy gives a month abbreviation, a two-digit day and a four-digit year in the
		// default locale, matching the start of the mail body.
		String day = new SimpleDateFormat("MMM dd, yyyy").format(new Date());
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.idle(200);

		List<Intent> sent = Host.handedToOtherApps();
		assertEquals(1, sent.size());
		// The app may wrap the send intent in a chooser, in which case the ACTION_SEND intent sits
		// inside it as EXTRA_INTENT.
		Intent send = sent.get(0).getAction().equals(Intent.ACTION_CHOOSER)
				? sent.get(0).getParcelableExtra(Intent.EXTRA_INTENT) : sent.get(0);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("Snapshot from camera Parking at site Head Office taken on " + day));
		Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull("no attachment", attached);
		File file = new File(attached.getPath());
		assertTrue("attached file missing: " + file, file.isFile());
		BitmapFactory.Options size = new BitmapFactory.Options();
		// inJustDecodeBounds fills in only outWidth and outHeight without building a bitmap, which
		// is enough to compare with the shown frame.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), size);
		assertEquals("image width", shown.getWidth(), size.outWidth);
		assertEquals("image height", shown.getHeight(), size.outHeight);
	}

	@Test
	public void withoutMemoryCardTheAppSaysSo() {
		CameraPlayerView player = fullScreen("Parking");
		// Host.launch mounted the storage, and it is marked removed only after the video plays, so
		// only this click sees it missing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		player.findViewById(R.id.snapshot_btn_1).performClick();
		assertEquals(text(R.string.msg_sd_card_not_available), waitForSnapshotAnswer());
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.idle(200);
		assertEquals(List.of(), Host.handedToOtherApps());
	}

	private CameraPlayerView fullScreen(String camera) {
		ScrCreateViewBlankGrid grid = watchFullScreen(loginAs("admin", "admin123"), camera);
		CameraPlayerView player = grid.findViewById(R.id.one_x_one_camera1);
		assertTrue("no video", Host.waitFor(() -> bitmap(player.getSurfaceView()) != null, 10000));
		Host.idle(300);
		return player;
	}

	/** The message shown once saving is over. */
	private static String waitForSnapshotAnswer() {
		// Polls until an alert differs from the saving text; on a timeout it returns whatever
		// shows, null or still the saving text, and the caller's assertEquals fails.
		String saving = text(R.string.msg_saving_snapshot);
		Host.waitFor(() -> alert() != null && !alert().equals(saving), 10000);
		return alert();
	}
}
