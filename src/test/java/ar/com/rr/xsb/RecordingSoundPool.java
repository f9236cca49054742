/*
 * A Robolectric shadow that records SoundPool calls in a list that tests read and clear. load also
 * passes through to ShadowSoundPool so its bookkeeping keeps working, while stop, pause, resume
 * and unload only record.
 */
package ar.com.rr.xsb;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Test shadow of SoundPool: ShadowSoundPool's record of loads and plays, plus the calls that it
 * lets pass unseen, as "name argument" (a load on the main thread as "main load").
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {

	/**
	 * The list is synchronized because category loads run on a background thread while tests read
	 * it on the main thread.
	 */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	@Override
	protected int load(Context context, int resId, int priority) {
		// The prefix tells which thread loaded the sound. Tests compare whole strings, so a
		// main-thread load never matches "load id".
		calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main load " : "load ") + resId);
		return super.load(context, resId, priority);
	}

	@Implementation
	protected void stop(int streamId) {
		calls.add("stop " + streamId);
	}

	@Implementation
	protected void pause(int streamId) {
		calls.add("pause " + streamId);
	}

	@Implementation
	protected void resume(int streamId) {
		calls.add("resume " + streamId);
	}

	@Implementation
	protected boolean unload(int soundId) {
		calls.add("unload " + soundId);
		// unload always reports success.
		return true;
	}
}
