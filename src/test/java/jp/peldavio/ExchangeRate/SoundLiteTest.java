/*
 * Robolectric tests of SoundLite through its private players, read by reflection: effects through
 * the SoundPool se, looping music through the MediaPlayer bgm, and voice clips through the
 * MediaPlayer voice. Sources are registered with ShadowMediaPlayer beforehand with a 1000 ms
 * length and no preparation delay. A false second constructor flag mutes effects, and a false
 * fourth one makes startVoice return false.
 */
package jp.peldavio.ExchangeRate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundLiteTest {
	static final int SE = 11, BGM_A = 21, BGM_B = 22;
	Application app = RuntimeEnvironment.getApplication();

	static Object field(SoundLite sound, String name) throws Exception {
		Field field = SoundLite.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(sound);
	}

	ShadowMediaPlayer player(SoundLite sound, String name) throws Exception {
		return shadowOf((MediaPlayer)field(sound, name));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void media(DataSource source) {
		ShadowMediaPlayer.addMediaInfo(source, new MediaInfo(1000, 0));
	}

	void resource(int res) {
		media(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + res)));
	}

	@Test public void soundEffects() throws Exception {
		SoundLite sound = new SoundLite(app, true, true, true);
		ShadowSoundPool pool = shadowOf((SoundPool)field(sound, "se"));
		// A play asked for before the pool reports the load waits, and the notifyResourceLoaded
		// call that follows plays it.
		sound.startSe(SE, 1.0f);
		assertFalse(pool.wasResourcePlayed(SE));
		pool.notifyResourceLoaded(SE, true);
		assertTrue(pool.wasResourcePlayed(SE));

		pool.clearPlayed();
		sound.startSe(SE, 0.5f);
		assertEquals(0.5f, pool.getResourcePlaybacks(SE).get(0).leftVolume, 0);
		sound.startTypeSe(SE, 1.0f);
		// A SoundPool loop of -1 repeats until stopped, so startTypeSe keeps sounding until
		// stopTypeSe.
		assertEquals(-1, pool.getResourcePlaybacks(SE).get(1).loop);
		sound.stopTypeSe();

		SoundLite silent = new SoundLite(app, true, false, true);
		ShadowSoundPool silentPool = shadowOf((SoundPool)field(silent, "se"));
		silent.loadSe(SE);
		silentPool.notifyResourceLoaded(SE, true);
		silent.startSe(SE, 1.0f);
		silent.startTypeSe(SE, 1.0f);
		assertFalse(silentPool.wasResourcePlayed(SE));
	}

	@Test public void bgmStartsSwitchesAndStops() throws Exception {
		resource(BGM_A);
		resource(BGM_B);
		SoundLite sound = new SoundLite(app, true, true, true);
		ShadowMediaPlayer bgm = player(sound, "bgm");
		sound.startBgm(BGM_A, 0.8f);
		idle();
		assertTrue(bgm.isReallyPlaying());
		assertTrue(((MediaPlayer)field(sound, "bgm")).isLooping());
		assertTrue(bgm.getSourceUri().toString().endsWith("/" + BGM_A));
		assertEquals(0.8f, bgm.getLeftVolume(), 0);

		// Asking for the track that is already playing must not restart it: the 500 ms position
		// survives.
		bgm.setCurrentPosition(500);
		sound.startBgm(BGM_A, 0.8f);
		assertEquals(500, bgm.getCurrentPositionRaw());
		sound.setVolumeBgm(0.4f);
		assertEquals(0.4f, bgm.getLeftVolume(), 0);

		// Switching tracks keeps the same MediaPlayer and changes its source.
		sound.startBgm(BGM_B, 1.0f);
		idle();
		assertTrue(bgm.getSourceUri().toString().endsWith("/" + BGM_B));
		assertTrue(bgm.isReallyPlaying());
		sound.stopBgm();
		assertFalse(bgm.isReallyPlaying());

		// The async start prepares off the calling path, so the test polls with await instead of a
		// single idle.
		sound.startBgmAsync(BGM_A, 1.0f);
		ServerTest.await(() -> bgm.isReallyPlaying());
		assertTrue(bgm.getSourceUri().toString().endsWith("/" + BGM_A));
	}

	@Test public void voiceDucksTheBgm() throws Exception {
		resource(BGM_A);
		DataSource url = DataSource.toDataSource("http://fx-maker.example/voice/1.mp3");
		media(url);
		SoundLite sound = new SoundLite(app, true, true, true);
		sound.startBgm(BGM_A, 1.0f);
		idle();
		assertTrue(sound.startVoice("/voice/1.mp3"));
		idle();
		ShadowMediaPlayer voice = player(sound, "voice");
		assertTrue(voice.isReallyPlaying());
		assertEquals(url, voice.getDataSource());
		// While the voice plays, the music drops to 0.3 of full volume.
		assertEquals(0.3f, player(sound, "bgm").getLeftVolume(), 0);

		assertFalse(new SoundLite(app, true, true, false).startVoice("/voice/1.mp3"));
	}
}
