package com.cybelia.VioletStorm;

// Pairs a loaded sample id with the id of the stream playing it (-1 if none).
class SoundInstance {
	SoundInstance( int iSoundId ) {
		mySoundId = iSoundId;
		myStreamId = -1;
	}
	
	public int mySoundId;
	public int myStreamId;
	
	/**
	 * For example, "[ SampleId: 3 , StreamId: -1 ]" before any stream starts.
	 */
	public String toString( ) {
		return  "[ SampleId: " + mySoundId + " , StreamId: " + myStreamId + " ]";
	}
}
