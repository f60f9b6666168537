/*
 * Checks the renderer's SoundManager and MusicManager against Robolectric's SoundPool and
 * MediaPlayer shadows. The private fields mySoundManager, myMusicManager, sndPool and mp are
 * reached through ReflectionHelpers, so renaming any of them breaks these tests at run time, not
 * at compile time. Effects are checked by the volumes of each recorded playback; music is checked
 * by the shadow state of whichever player mp holds after each call.
 */
package com.cybelia.VioletStorm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends AppTest {
	@Test
	public void effectsPlayTheirRawSoundAtTheVolumeOnBothChannels( ) throws Exception {
		SoundManager sounds = ReflectionHelpers.getField( glView( start().get() ).mRenderer, "mySoundManager" );
		ShadowSoundPool pool = shadowOf( (SoundPool) ReflectionHelpers.getField( sounds, "sndPool" ) );

		sounds.load( "shot", "laser" );
		sounds.load( "boom", "explosion" );
		// A name with no raw resource behind it is loaded and played like the others; the test
		// passes only if neither call throws.
		sounds.load( "none", "no_such_sound" );
		sounds.playSound( "shot", 0.5f );
		// The expected values fit the manager's volume times the call's factor: shot, played
		// before this line, gives 1.0 × 0.5 = 0.5, and boom gives 0.8 × 1.0 = 0.8, which needs a
		// starting volume of 1.0.
		sounds.setVolume( 0.8f );
		sounds.playSound( "boom", 1.0f );
		sounds.playSound( "none", 1.0f );

		ShadowSoundPool.Playback shot = pool.getResourcePlaybacks( R.raw.laser ).get( 0 );
		assertEquals( 0.5f, shot.leftVolume, 0.0f );
		assertEquals( 0.5f, shot.rightVolume, 0.0f );
		ShadowSoundPool.Playback boom = pool.getResourcePlaybacks( R.raw.explosion ).get( 0 );
		assertEquals( 0.8f, boom.leftVolume, 0.0f );
		assertEquals( 0.8f, boom.rightVolume, 0.0f );
	}

	@Test
	public void musicPlaysOneTrackAtATimeUntilItIsUnloaded( ) throws Exception {
		MusicManager music = ReflectionHelpers.getField( glView( start().get() ).mRenderer, "myMusicManager" );
		for( int id : new int[] { R.raw.ui_music, R.raw.desert_music } ) {
			// The MediaPlayer shadow only opens data sources it has been told about, so each
			// track's android.resource URI is registered first, with a 1000 ms duration and no
			// preparation delay.
			ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( "android.resource://com.cybelia.VioletStorm/" + id ),
					new ShadowMediaPlayer.MediaInfo( 1000, 0 ) );
		}
		music.load( "menu", "ui_music" );
		music.load( "level", "desert_music" );
		music.setVolume( 0.5f );

		music.playSound( "menu" );
		// mp is read after each play because a new play replaces the player: the first one must
		// then be released (END) while the second is STARTED.
		MediaPlayer menu = ReflectionHelpers.getField( music, "mp" );
		music.playSound( "level" );
		MediaPlayer level = ReflectionHelpers.getField( music, "mp" );
		assertEquals( State.END, shadowOf( menu ).getState() );
		assertEquals( State.STARTED, shadowOf( level ).getState() );
		// The volume set before the track was played must already apply to its player.
		assertEquals( 0.5f, shadowOf( level ).getLeftVolume(), 0.0f );

		music.pauseSound( "level" );
		assertEquals( State.PAUSED, shadowOf( level ).getState() );
		music.unpauseSound( "level" );
		assertEquals( State.STARTED, shadowOf( level ).getState() );
		music.setVolume( 0.3f );
		// setVolume must also reach the player that is already running.
		assertEquals( 0.3f, shadowOf( level ).getRightVolume(), 0.0f );
		music.stopSound( "level" );
		assertEquals( State.STOPPED, shadowOf( level ).getState() );

		// After a stop, the loaded names are still known, so playing menu again must start a fresh
		// player.
		music.playSound( "menu" );
		MediaPlayer again = ReflectionHelpers.getField( music, "mp" );
		assertEquals( State.STARTED, shadowOf( again ).getState() );
		// unloadAll must release the player that is playing, not only forget the names.
		music.unloadAll();
		assertEquals( State.END, shadowOf( again ).getState() );
	}
}
