/*
 * Tests SoundManager on RecordingSoundPool. setUp initializes it, loads a01 and clears the calls,
 * so each test sees only its own. The tests check that stream controls act only on the stream of
 * the latest loop and that sounds never loaded are ignored.
 */
package ar.com.rr.xsb.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import ar.com.rr.xsb.R;
import ar.com.rr.xsb.RecordingSoundPool;
import ar.com.rr.xsb.TestApp;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool.Playback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSoundPool.class)
public class SoundManagerTest {

	private Application app;
	private SoundManager soundManager;
	private RecordingSoundPool pool;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
		soundManager = SoundManager.getInstance();
		soundManager.initialize(app, 23);
		soundManager.load(R.raw.a01);
		pool = TestApp.pool();
		pool.calls.clear();
	}

	@Test
	public void loopAndStreamControlsActOnLatestStreamOnly() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The music stream is set to its maximum before the loop plays, and the loop's volume is
		// checked below.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		// No stream exists before any play, so these three calls must record nothing.
		soundManager.pause(R.raw.a01);
		soundManager.resume(R.raw.a01);
		soundManager.stop(R.raw.a01);

		soundManager.playLoop(R.raw.a01);
		soundManager.pause(R.raw.a01);
		soundManager.resume(R.raw.a01);
		soundManager.stop(R.raw.a01);
		// After the stop, a further resume and stop must be ignored, leaving exactly one pause,
		// one resume and one stop.
		soundManager.resume(R.raw.a01);
		soundManager.stop(R.raw.a01);

		Playback loop = pool.getResourcePlaybacks(R.raw.a01).get(0);
		// A loop value of -1 repeats the sound until it is stopped.
		assertEquals(-1, loop.loop);
		assertEquals(0.99f, loop.leftVolume, 1e-6f);
		assertEquals(Arrays.asList("pause 1", "resume 1", "stop 1"), pool.calls);
	}

	@Test
	public void loadsEachSoundOnceAndIgnoresSoundsNotLoaded() {
		// a01 was already loaded in setUp, so loading it again must make no pool call.
		soundManager.load(R.raw.a01);
		// a02 was never loaded, so play, playLoop and stop must all do nothing for it.
		soundManager.play(R.raw.a02);
		soundManager.playLoop(R.raw.a02);
		soundManager.stop(R.raw.a02);

		assertTrue(pool.calls.isEmpty());
		assertFalse(pool.wasResourcePlayed(R.raw.a02));
	}
}
