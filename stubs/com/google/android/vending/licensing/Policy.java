// Stand-in for the licence library, which no registry here serves: the codes that its callback
// hands to the app.
package com.google.android.vending.licensing;

/**
 * Unlike the library's Policy, declares no methods.
 */
public interface Policy {
	/** The server said that this user holds no licence. */
	int NOT_LICENSED = 1;
	/** The server could not be asked; the check may be tried again. */
	int RETRY = 2;
}
