/*
 * Checks that the Home grid's sound buttons let only one tile be heard at a time. Two cameras are
 * placed in the grid. A listener on Robolectric's audio-track shadow then records which tracks
 * receive non-silent data during a one-second window after each press.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.media.AudioTrack;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import stubs.host.Host;

/** The sound button of a Home grid tile: one tile heard at a time. */
public class AudioTest extends AppTestCase {

	// audible bytes written per track since the last look
	private final Map<AudioTrack, Integer> heard = new ConcurrentHashMap<>();
	/**
	 * Silent buffers, all zero bytes, are ignored. Otherwise the whole buffer's length is added to
	 * that track's total.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, data, format) -> {
		for (byte b : data) {
			if (b != 0) {
				heard.merge(track, data.length, Integer::sum);
				return;
			}
		}
	};

	/**
	 * The listener is registered through a static method, so it must be removed or it would keep
	 * hearing later tests.
	 */
	@After
	public void deaf() {
		ShadowAudioTrack.removeAudioDataListener(ear);
	}

	@Test
	public void soundButtonPlaysOneTileAndMutesTheOther() {
		ScrHome home = loginAs("admin", "admin123");
		addToHomeGrid(home, R.id.image_view_1_1_six, "Lobby PTZ");
		ScrCreateViewBlankGrid grid = addToHomeGrid(home, R.id.image_view_1_2_six, "Parking");
		CameraPlayerView lobby = grid.findViewById(R.id.two_x_two_camera1);
		CameraPlayerView parking = grid.findViewById(R.id.two_x_two_camera2);
		ShadowAudioTrack.addAudioDataListener(ear);
		Host.idle(500);
		assertTrue("audio before any sound button", playingTracks().isEmpty());

		lobby.findViewById(R.id.sound_btn_1).performClick();
		Set<AudioTrack> lobbyTrack = playingTracks();
		assertEquals("tracks heard after unmuting the lobby", 1, lobbyTrack.size());

		parking.findViewById(R.id.sound_btn_2).performClick();
		Host.idle(300);
		heard.clear();
		Set<AudioTrack> parkingTrack = playingTracks();
		assertEquals("tracks heard after unmuting the parking", 1, parkingTrack.size());
		// If the lobby's track were still heard, the set would contain it.
		assertFalse("the lobby was not muted", parkingTrack.containsAll(lobbyTrack));

		parking.findViewById(R.id.sound_btn_2).performClick();
		Host.idle(300);
		heard.clear();
		assertTrue("audio after muting", playingTracks().isEmpty());
	}

	/** The tracks that get sound during the next second. */
	private Set<AudioTrack> playingTracks() {
		// Clearing first means the result holds only tracks written during this second. The copy
		// is a snapshot that later writes cannot change.
		heard.clear();
		Host.idle(1000);
		return Set.copyOf(heard.keySet());
	}
}
