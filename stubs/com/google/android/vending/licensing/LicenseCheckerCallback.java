// Stand-in for the licence library, which no registry here serves: how a check's answer reaches
// the app.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow( int policyReason );

	void dontAllow( int policyReason );

	void applicationError( int errorCode );
}
