/*
 * Reaches into the app's singletons by reflection and drives activities through Robolectric. Each
 * test calls reset before anything else. launch and open build activities from intents, and
 * awaitStarted pumps the main looper while background work finishes. pool exposes the
 * SoundManager's pool shadow, and raw reads a raw resource as text.
 */
package ar.com.rr.xsb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ar.com.rr.xsb.loader.DataLoader;
import ar.com.rr.xsb.sound.SoundManager;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helpers: starts the app from its launcher entry and follows the intents it starts.
 * Robolectric keeps static fields between tests, so reset gives each test fresh singletons, as a
 * new process would.
 */
public final class TestApp {

	private TestApp() {
	}

	public static void reset() throws Exception {
		// SoundManager's singleton is swapped through its private field named instance. Renaming
		// that field breaks the reset.
		Field instance = SoundManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, fresh(SoundManager.class));
		DataLoader.setInstance(fresh(DataLoader.class));
	}

	/**
	 * This calls the private no-argument constructor. A type without one makes
	 * getDeclaredConstructor throw NoSuchMethodException.
	 */
	private static <T> T fresh(Class<T> type) throws Exception {
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/** The SoundManager's pool, seen through its shadow. */
	public static RecordingSoundPool pool() throws Exception {
		Field soundPool = SoundManager.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		// The extracted shadow is a RecordingSoundPool only when the test class registers it
		// through Config. Otherwise the assignment to the return type throws ClassCastException.
		return Shadow.extract(soundPool.get(SoundManager.getInstance()));
	}

	/** Starts the activity that the manifest's launcher entry names, as a phone does. */
	public static ActivityController<Activity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> open(Intent intent) throws Exception {
		// The activity class is looked up from the intent's component name, so only explicit
		// intents work here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup drives the new activity through its start-up lifecycle until it is resumed and
		// visible.
		return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs the main looper until the activity has started another one, for at most 10 seconds. */
	public static Intent awaitStarted(Activity from) throws InterruptedException {
		ShadowActivity shadow = shadowOf(from);
		// 1000 rounds of 10 ms give the 10 second limit. The sleep lets the background thread
		// progress, and idle runs whatever it posted to the main looper. If nothing was started in
		// time, the result is null.
		for (int i = 0; i < 1000 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadow.getNextStartedActivity();
	}

	public static String raw(int id) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
			// The whole resource is read and decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
