// Stand-in for the licence library and its licence server, which are not here. Like a server that
// knows no licence for this user, it always refuses: every check answers dontAllow with
// Policy.NOT_LICENSED, whatever the key, policy or device.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker( Context context, Policy policy, String strPublicKey ) {
	}

	public void checkAccess( LicenseCheckerCallback callback ) {
		// Answers at once on the calling thread; the library answers later, from another thread.
		callback.dontAllow( Policy.NOT_LICENSED );
	}

	/** The stand-in binds to no service, so there is nothing to unbind. */
	public void onDestroy( ) {
	}
}
