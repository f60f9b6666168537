/*
 * Pairs a music name with the raw resource name MusicManager plays.
 */
package com.cybelia.VioletStorm;

class MusicInstance {
	MusicInstance( String idToken, String strPath ) {
		myPath = strPath;
		myId = idToken;
	}
	
	public String myId;
	public String myPath;
}
