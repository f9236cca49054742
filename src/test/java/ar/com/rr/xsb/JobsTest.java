/*
 * Drives the app end to end under Robolectric. TestApp launches the launcher activity, the tests
 * click real views, and each intent that gets started is followed to the next screen. Every test
 * first resets the SoundManager and DataLoader singletons, so a rate set or a sound loaded in one
 * test is gone in the next. RecordingSoundPool stands in for SoundPool, so sound loads, plays,
 * stops and unloads can be checked by name. openMain and openBoard chain the screens, and
 * openBoard waits for the category's background load before opening its board.
 */
package ar.com.rr.xsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import ar.com.rr.xsb.component.FxButton;
import ar.com.rr.xsb.loader.DataLoader;
import ar.com.rr.xsb.model.SoundElement;
import ar.com.rr.xsb.sound.SoundManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool.Playback;

/**
 * One test a job of JOBS.md, from the launcher entry through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSoundPool.class)
public class JobsTest {

	@Before
	public void setUp() throws Exception {
		// Without this, Robolectric's kept statics would carry state across tests, for instance
		// the rate of 2 left by the options test.
		TestApp.reset();
	}

	@Test
	public void launchShowsStartScreenWithItsThreeButtons() throws Exception {
		Activity start = TestApp.launch().get();

		assertTrue(start instanceof StartActivity);
		// getCreatedFromResId tells which drawable resource the background was built from.
		assertEquals(R.drawable.start_screen, shadowOf(start.findViewById(R.id.start_layout).getBackground()).getCreatedFromResId());
		assertPicture(R.drawable.start, start, R.id.btn_start);
		assertPicture(R.drawable.options, start, R.id.btn_options);
		assertPicture(R.drawable.quit, start, R.id.btn_quit);
	}

	@Test
	public void startOpensMain() throws Exception {
		assertTrue(openMain() instanceof MainActivity);
	}

	@Test
	public void optionsDialogSetsRateOnOkAndKeepsItOnCancel() throws Exception {
		Activity start = TestApp.launch().get();
		SoundManager soundManager = SoundManager.getInstance();
		float[] rates = { 0.5f, 1f, 2f };

		// Seek bar positions 0, 1 and 2 map to rates 0.5, 1 and 2. Each round opens a fresh dialog
		// and confirms with OK.
		for (int position = 0; position < rates.length; position++) {
			Dialog dialog = openOptions(start);
			SeekBar seekBar = dialog.findViewById(R.id.rate_control);
			assertEquals(2, seekBar.getMax());
			// The default position of 1 is checked only on the first opening, because later
			// openings start from the rate that the previous OK set.
			if (position == 0) {
				assertEquals(1, seekBar.getProgress());
			}
			seekBar.setProgress(position);
			dialog.findViewById(R.id.btn_ok).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(rates[position], soundManager.getRate(), 0f);
		}

		// After the loop the rate is 2. Moving to position 0 and then cancelling must leave it at
		// 2, not 0.5.
		Dialog dialog = openOptions(start);
		((SeekBar) dialog.findViewById(R.id.rate_control)).setProgress(0);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2f, soundManager.getRate(), 0f);
	}

	@Test
	public void quitFinishesStart() throws Exception {
		Activity start = TestApp.launch().get();
		start.findViewById(R.id.btn_quit).performClick();
		assertTrue(start.isFinishing());
	}

	@Test
	public void mainListsCategoriesOnWallpaperWithMatchingColour() throws Exception {
		Activity main = openMain();
		ViewGroup buttons = main.findViewById(R.id.internal_layout);
		// There is one category per line of the raw file, and the buttons must follow line order.
		String[] lines = TestApp.raw(R.raw.categories).split("\n");

		assertEquals(lines.length, buttons.getChildCount());
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[i], ((FxButton) buttons.getChildAt(i)).getText().toString());
		}

		int wallpaper = shadowOf(main.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId();
		// The theme index comes from which wallpaper was drawn. For example, wall3 gives index 2,
		// which expects yellow text.
		int theme = Arrays.asList(R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4, R.drawable.wall5).indexOf(wallpaper);
		int[] colours = { Color.RED, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN };
		Canvas canvas = new Canvas();
		// Giving the button a size first lets draw actually emit the text event checked below.
		buttons.getChildAt(0).layout(0, 0, 200, 100);
		buttons.getChildAt(0).draw(canvas);
		assertEquals(colours[theme], shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
	}

	@Test
	public void pickingCategoryLoadsItsSoundsOffUiThreadThenOpensItsBoard() throws Exception {
		Activity main = openMain();
		((ViewGroup) main.findViewById(R.id.internal_layout)).getChildAt(2).performClick();
		// Clicking the third category, child 2, must show the loading dialog at once, before the
		// board opens.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertNotNull(loading.findViewById(R.id.loading_dialog));

		// awaitStarted pumps the main looper until the background load ends and the board's intent
		// has been started.
		Intent board = TestApp.awaitStarted(main);

		assertEquals(CategoryActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(2, board.getIntExtra(Constants.CATEGORY_PARAM, -1));
		assertFalse(loading.isShowing());
		List<SoundElement> sounds = DataLoader.getInstance().getCategoriesArray().get(2).getElements();
		List<String> calls = TestApp.pool().calls;
		// Each load must be recorded exactly as "load id". The list compares whole strings, so a
		// load made on the main thread, recorded as "main load id", would fail contains.
		assertEquals(sounds.size(), calls.size());
		for (SoundElement sound : sounds) {
			assertTrue(calls.contains("load " + sound.getSoundId()));
		}
	}

	@Test
	public void boardPlaysPressedSoundAtRateAndMusicVolume() throws Exception {
		Activity main = openMain();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// The expected volume is 5 over the stream maximum; with a maximum of 15 that is about
		// 0.333.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		SoundManager.getInstance().setRate(2f);
		Activity board = openBoard(main, 1).get();
		ViewGroup buttons = board.findViewById(R.id.internal_layout);
		List<SoundElement> sounds = DataLoader.getInstance().getCategoriesArray().get(1).getElements();

		assertEquals(sounds.size(), buttons.getChildCount());
		for (int i = 0; i < sounds.size(); i++) {
			assertEquals(sounds.get(i).getDescription(), ((FxButton) buttons.getChildAt(i)).getText().toString());
		}

		// The fourth button must play the fourth sound of the category, once.
		buttons.getChildAt(3).performClick();
		List<Playback> played = TestApp.pool().getResourcePlaybacks(sounds.get(3).getSoundId());
		assertEquals(1, played.size());
		float volume = 5f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(volume, played.get(0).leftVolume, 1e-6f);
		assertEquals(volume, played.get(0).rightVolume, 1e-6f);
		// A loop value of 0 plays the sound once, with no repeat.
		assertEquals(0, played.get(0).loop);
		assertEquals(2f, played.get(0).rate, 0f);
	}

	@Test
	public void boardStillPlaysAfterRotationAndAfterRestoreInNewProcess() throws Exception {
		ActivityController<Activity> board = openBoard(openMain(), 1);
		Intent intent = board.get().getIntent();
		int soundId = DataLoader.getInstance().getCategoriesArray().get(1).getElements().get(0).getSoundId();

		// recreate stands in for a rotation, and the rebuilt board must still play.
		board.recreate();
		((ViewGroup) board.get().findViewById(R.id.internal_layout)).getChildAt(0).performClick();
		assertEquals(1, TestApp.pool().getResourcePlaybacks(soundId).size());

		// The reset wipes the singletons the way a new process would, so reopening the same intent
		// must load the category again by itself.
		TestApp.reset();
		Activity restored = TestApp.open(intent).get();
		((ViewGroup) restored.findViewById(R.id.internal_layout)).getChildAt(0).performClick();
		// The reset also brings a fresh pool, so the count starts over at one.
		assertEquals(1, TestApp.pool().getResourcePlaybacks(soundId).size());
	}

	@Test
	public void leavingBoardStopsAndUnloadsEverySound() throws Exception {
		ActivityController<Activity> board = openBoard(openMain(), 0);
		ViewGroup buttons = board.get().findViewById(R.id.internal_layout);
		int soundId = DataLoader.getInstance().getCategoriesArray().get(0).getElements().get(0).getSoundId();
		buttons.getChildAt(0).performClick();
		RecordingSoundPool pool = TestApp.pool();
		// Clearing here leaves only the calls made while leaving the board.
		pool.calls.clear();

		board.get().onBackPressed();
		board.pause().stop().destroy();

		// The stream started by the click, expected as id 1, must be stopped.
		assertTrue(pool.calls.contains("stop 1"));
		// There must be exactly one unload per button, that is, per sound of the category.
		assertEquals(buttons.getChildCount(), pool.calls.stream().filter(call -> call.startsWith("unload ")).count());
		buttons.getChildAt(0).performClick();
		// calls.clear does not touch playbacks, so the earlier click already counts as one. A
		// count still at one shows that a click after leaving plays nothing.
		assertEquals(1, pool.getResourcePlaybacks(soundId).size());
	}

	private static void assertPicture(int picture, Activity activity, int button) {
		ImageButton imageButton = activity.findViewById(button);
		// getCurrent picks the drawable shown in the button's current state, which matters when
		// the image is a state list.
		assertEquals(picture, shadowOf(imageButton.getDrawable().getCurrent()).getCreatedFromResId());
	}

	private static Dialog openOptions(Activity start) {
		start.findViewById(R.id.btn_options).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Finding options_layout shows that the latest dialog is the options one and not some
		// other.
		assertNotNull(dialog.findViewById(R.id.options_layout));
		return dialog;
	}

	private static Activity openMain() throws Exception {
		Activity start = TestApp.launch().get();
		start.findViewById(R.id.btn_start).performClick();
		// The intent that the start button started is the one that opens the main screen.
		return TestApp.open(shadowOf(start).getNextStartedActivity()).get();
	}

	private static ActivityController<Activity> openBoard(Activity main, int category) throws Exception {
		((ViewGroup) main.findViewById(R.id.internal_layout)).getChildAt(category).performClick();
		// The board is opened only after the load finishes and its intent has been started.
		return TestApp.open(TestApp.awaitStarted(main));
	}
}
