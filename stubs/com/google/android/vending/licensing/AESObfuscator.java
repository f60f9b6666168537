// Stand-in for the licence library, which no registry here serves. This stand-in keeps no
// licence answers, so it has nothing to obfuscate; the device id may be null.
package com.google.android.vending.licensing;

public class AESObfuscator {
	/**
	 * Ignores all arguments; the library's derives an AES key from them.
	 */
	public AESObfuscator( byte[] salt, String strPackageName, String strDeviceId ) {
	}
}
