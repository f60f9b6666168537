package com.cybelia.VioletStorm;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

class SoundManager implements SoundPool.OnLoadCompleteListener {

    private SoundPool sndPool; 
    private float rate = 1.0f;
    private float masterVolume = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private float balance = 1.0f; // The centre: both channels at the master volume.
 
    private HashMap<String, SoundInstance> mySounds = new HashMap<String, SoundInstance>(); // name, SoundInstance
    private Context pContext;
    
    private HashMap<Integer, String> myQueuedSounds = new HashMap<Integer, String>(); // Sound id and string.
    
    
    public SoundManager(
    		Context appContext,
			int iNumChannels) {
    	sndPool = new SoundPool(iNumChannels, AudioManager.STREAM_MUSIC, 0);
    	// Registered before any load so no completion callback is missed.
    	sndPool.setOnLoadCompleteListener( this );
    	pContext = appContext;
    }



	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Play a sound that was requested before it had finished loading.
		try {
			String strSound = myQueuedSounds.get(sampleId);
			// Retries use full volume, not the caller's multiplier. If this play fails again,
			// playSound sees the entry still queued and skips it, and the remove below then drops
			// it, so each sample gets one retry.
			playSound(strSound, 1.0f);
			myQueuedSounds.remove(sampleId);
		}
		// No queued sound for this sample, ignore it.
		catch (NullPointerException npe) {
			
		}	
	} // end OnLoadComplete
    
    
    public void setVolume(float vol) {
    	masterVolume = vol;
    	// A balance below 1 attenuates the right channel, above 1 the left one.
    	if (balance < 1.0f) {
    		leftVolume = masterVolume;
    		// Example: volume 0.8, balance 0.75 gives left 0.8, right 0.6.
    		rightVolume = masterVolume * balance;
    	}
    	else {
    		rightVolume = masterVolume;
    		// Example: volume 0.8, balance 1.5 gives right 0.8, left 0.8 * 0.5 = 0.4.
    		leftVolume = masterVolume * (2.0f - balance);
    	}
    }
    
    
    /*
     * We want to cache just the sounds we actually care to preload. 
     */
    public void load (
    		String soundName, 
    		String filePath) {
        
    	int resID = pContext.getResources().getIdentifier( filePath, "raw", pContext.getPackageName());

    	// getIdentifier returns 0 when no raw resource has this name, so the sound is skipped
    	// silently.
    	if ( resID != 0 ) {
    		int sound_id = sndPool.load( pContext, resID, 1 );
    		mySounds.put(soundName, new SoundInstance(sound_id));
    	}

    } // end load


    public void playSound(
    		String soundName,
    		float fVolumeMult ) {

    	try {
	    	// Only the newest stream per name is kept, so stop and pause reach just the latest
	    	// overlapping play.
	    	int sound_id = mySounds.get(soundName).mySoundId;
	
	        int stream_id = sndPool.play(
	        				sound_id, 
	        				leftVolume * fVolumeMult, 
	        				rightVolume * fVolumeMult, 
	        				1,
	        				0, rate );
	        // A failed play stores 0 here, so stop, pause and resume do nothing until a later play
	        // succeeds.
	        mySounds.get(soundName).myStreamId = stream_id;
        	// Add to the queued sounds if it's not there 
	        if (stream_id == 0) {
	        	if (myQueuedSounds.get(sound_id) == null) {
	        		myQueuedSounds.put(sound_id, soundName);
	        	}
	        }
    	}
    	// If the item is not present, just ignore.
    	catch (NullPointerException npe) {
    		
    	}
    } // end playSound
    
    
    
    public void stopSound(String soundName) {

    	try {
    		int stream_id = mySounds.get(soundName).myStreamId;
    		if (stream_id > 0) {
    			sndPool.stop(stream_id);
    		}
    	}
    	catch (NullPointerException npe) {
    		
    	}
    	
    } // end stopSound
    
    
    
    public void pauseSound(String soundName) {
    	// The stream_id passed to this method must be valid. If it is equal to zero, this method will do nothing.
    	try {
    		int stream_id = mySounds.get(soundName).myStreamId;
    		if (stream_id > 0) {
    			sndPool.pause(stream_id);
    	    }
    	}
    	catch (NullPointerException npe) {
    		
    	}
    } // end pauseSound
    
    
    
    public void unpauseSound(String soundName) {
    	// The stream_id passed to this method must be valid. If it is equal to zero, this method will do nothing.
    	try {
    		int stream_id = mySounds.get(soundName).myStreamId;
    		if (stream_id > 0) {
    			sndPool.resume(stream_id);
    	    }
    	}
    	catch (NullPointerException npe) {
    		
    	}
    } // end unpauseSound
    

    public void unloadAll() {
    	// The pool can't be used after release, so this manager can't play again.
    	sndPool.release();
    } // end unloadAll
    
   
   
} // end SoundManager
