/*
 * Maps names to raw resource names through load, and plays one track at a time on a single
 * MediaPlayer that each playSound replaces. The last volume set is kept so that each new player
 * starts at it. Stop, pause and resume act on the current player, whatever name is passed.
 */
package com.cybelia.VioletStorm;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

class MusicManager {
	public MusicManager( Context appContext ) {
		pContext = appContext;		
		myLastVolume = 1.0f;
	}
	
	public void setVolume( float vol ) {
		if( null != mp ) {
			mp.setVolume( vol, vol );
		}
		
		// Stored even when no player exists, so the next playSound applies it.
		myLastVolume = vol;		
	}
	
	public void load( String soundName, String filePath ) {
		mySounds.put( soundName, new MusicInstance( soundName, filePath ) );
	}
	
	private MediaPlayer mp;

	// [ Name, MusicInstance ]
	private HashMap<String, MusicInstance> mySounds = new HashMap<String, MusicInstance> (); 

	public void playSound( String soundName ) {
		MusicInstance mi = mySounds.get( soundName );
		
		// soundName must have been passed to load first; getIdentifier returns 0 when no raw
		// resource has that name, which skips playback.
		int resID = pContext.getResources().getIdentifier( mi.myPath , "raw", pContext.getPackageName() );

		// Only play if the raw resource exists.
		if( 0 != resID ) {			
			if( null != mp ) {
				mp.reset();
				mp.release();
			}
			mp = MediaPlayer.create( pContext, resID );
			try {
				mp.setVolume( myLastVolume, myLastVolume );
				mp.start();
			}
			catch( IllegalStateException eISE ) {
				
			}
		}
		
	}
	
	public void stopSound( String soundName ) {
		try {
			if( null != mp ) {
				mp.stop();
			}
		}
		catch( IllegalStateException eISE ) {			
		}
	}
	
	public void pauseSound( String soundName ) {
		try {
			if( null != mp ) {
				mp.pause();
			}
		}
		catch( IllegalStateException eISE ) {			
		}
	}
	
	public void unpauseSound( String soundName ) {
		try {
			if( null != mp ) {
				mp.start();
			}
		}
		catch( IllegalStateException eISE ) {			
		}
	}
	
	public void unloadAll() {
		// Released as in playSound, so no music plays on and its resources are freed.
		if( null != mp ) {
			mp.reset();
			mp.release();
			mp = null;
		}
	}
	
	private float myLastVolume;
	private Context pContext;
}
