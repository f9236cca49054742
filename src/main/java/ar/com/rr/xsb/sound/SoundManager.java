/*
 * Singleton around one SoundPool, keyed by raw resource id. Call initialize before load, and load
 * a sound before playing it. load stores the pool's sample id in a private record, which also
 * keeps the stream id of the latest play. play, playLoop, stop, pause and resume look up that
 * record and do nothing for ids that were never loaded. Playback volume follows the music stream
 * volume, scaled to 0..1.
 */
package ar.com.rr.xsb.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Collection;
import java.util.HashMap;

/**
 * Singleton for sound management
 */
public class SoundManager {
    private static SoundManager instance = new SoundManager();

    private Context context;
    private AudioManager audioManager;
    private SoundPool soundPool;
    private HashMap<Integer, SoundElement> soundMap;
    /**
     * Playback speed passed to every play call; 1 is normal speed.
     */
    private float rate = 1f;
    private boolean alreadyInitialized;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return instance;
    }

    /**
     * The context and audio manager are replaced on every call. The map and pool are created only
     * once, so later values of maxStreams are ignored.
     */
    public void initialize(Context mContext, int maxStreams) {
        context = mContext;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (!alreadyInitialized) {
            soundMap = new HashMap<Integer, SoundElement>();
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
            alreadyInitialized = true;
        }
    }

    /**
     * Each resource id is loaded only once, and repeated calls reuse the first sample id.
     */
    public void load(Integer soundId) {
        SoundElement se = soundMap.get(soundId);
        if (se == null) {
            int sId = soundPool.load(context, soundId, 1);
            se = new SoundElement();
            se.soundId = sId;
            soundMap.put(soundId, se);
        }
    }

    public void play(Integer soundId) {
        SoundElement se = soundMap.get(soundId);
        if (se != null) {
            int sId = se.soundId;
            // With a music volume of 9 out of a maximum of 15, the volume is 9 / 15 = 0.6. Float
            // division is used because streamVolume is a float.
            float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            streamVolume = streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Only the latest stream id is kept, so stop, pause and resume act on the most recent
            // playback. A loop count of 0 plays the sound once.
            se.streamId = soundPool.play(sId, streamVolume, streamVolume, 1, 0, rate);
        }
    }

    public void playLoop(Integer soundId) {
        SoundElement se = soundMap.get(soundId);
        if (se != null) {
            int sId = se.soundId;
            float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A loop count of -1 repeats until stopped, and the volume is lowered by 0.01, e.g.
            // 0.6 to 0.59. The cast is needed because the double literal makes the expression a
            // double.
            streamVolume = (float) (streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 0.01);
            se.streamId = soundPool.play(sId, streamVolume, streamVolume, 1, -1, rate);
        }
    }

    public void stop(Integer soundId) {
        SoundElement se = soundMap.get(soundId);
        if (se != null) {
            int streamId = se.streamId;
            // A stream id of -1 means no stream has been recorded, and a failed play returns 0, so
            // both are skipped.
            if (streamId > 0) {
                soundPool.stop(streamId);
                // Cleared so that a second stop, pause or resume does nothing. pause does not
                // clear it, so resume can reach the same stream.
                se.streamId = -1;
            }
        }
    }

    public void pause(Integer soundId) {
        SoundElement se = soundMap.get(soundId);
        if (se != null) {
            int streamId = se.streamId;
            if (streamId > 0) {
                soundPool.pause(streamId);
            }
        }
    }

    public void resume(Integer soundId) {
        SoundElement se = soundMap.get(soundId);
        if (se != null) {
            int streamId = se.streamId;
            if (streamId > 0) {
                soundPool.resume(streamId);
            }
        }
    }

    /**
     * Stops and unloads every loaded sample, and clears the map so that later load calls load the
     * samples again.
     */
    public void unloadAll() {
        Collection<SoundElement> elements = soundMap.values();
        for (SoundElement el : elements) {
            soundPool.stop(el.streamId);
            soundPool.unload(el.soundId);
        }
        soundMap.clear();
    }

    public float getRate() {
        return rate;
    }

    public void setRate(final float rate) {
        this.rate = rate;
    }

    private static class SoundElement {
        private int soundId;
        /**
         * -1 means no stream has been started yet, or the last one was stopped.
         */
        private int streamId = -1;
    }
 }
