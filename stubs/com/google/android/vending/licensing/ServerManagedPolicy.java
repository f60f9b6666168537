// Stand-in for the licence library, which no registry here serves. The stand-in of the licence
// server always refuses, so this policy has no answers to keep.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	/**
	 * Stores nothing; the library keeps server answers in preferences.
	 */
	public ServerManagedPolicy( Context context, AESObfuscator obfuscator ) {
	}
}
