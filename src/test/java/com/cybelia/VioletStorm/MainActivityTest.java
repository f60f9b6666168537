/*
 * Checks MainActivity's start-up window, its engine calls and its licence dialogs. The
 * LicenseChecker here always answers dontAllow with NOT_LICENSED, so every start ends on the
 * unlicensed dialog. Button clicks post their work to the main looper, so tests idle it before
 * looking at the result. spinnerShows() reads the window's indeterminate progress view to see
 * whether a check is under way.
 */
package com.cybelia.VioletStorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class MainActivityTest extends AppTest {
	@Test
	public void startsFullscreenBehindTheRefusedLicenceCheck( ) throws Exception {
		// Counted before start, so the lines written during start-up are the ones compared.
		int skip = engineLines().size();
		MainActivity activity = start().get();

		assertTrue( activity.getWindow().hasFeature( Window.FEATURE_NO_TITLE ) );
		assertTrue( ( activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN ) != 0 );
		ViewGroup content = activity.findViewById( android.R.id.content );
		assertTrue( content.getChildAt( 0 ) instanceof DemoGLSurfaceView );
		// Start-up must give the engine the files directory and then resume it, and nothing else.
		assertEquals( Arrays.asList( "nativeSetupArchiveDir " + activity.getFilesDir(), "nativeResume" ), engineLinesAfter( skip ) );

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dialog.isShowing() );
		// Not cancelable, so the dialog cannot be dismissed without choosing a button.
		assertFalse( shadowOf( dialog ).isCancelable() );
		assertEquals( activity.getString( R.string.unlicensed_dialog_title ), shadowOf( dialog ).getTitle() );
		assertEquals( activity.getString( R.string.unlicensed_dialog_body ), shadowOf( dialog ).getMessage() );
		// The button labels are compared as literals, not as string resources.
		assertEquals( "Buy", dialog.getButton( AlertDialog.BUTTON_POSITIVE ).getText().toString() );
		assertEquals( "Quit", dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).getText().toString() );
		// Once the refusal has arrived, the spinner must be hidden again.
		assertFalse( spinnerShows( activity ) );
	}

	@Test
	public void buyOpensTheMarketPageAndQuitFinishes( ) throws Exception {
		MainActivity activity = start().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		// The click's handler runs from the main looper, so it is idled before the started intent
		// is read.
		shadowOf( Looper.getMainLooper() ).idle();
		Intent market = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, market.getAction() );
		// The market page is addressed by the package name.
		assertEquals( Uri.parse( "http://market.android.com/details?id=com.cybelia.VioletStorm" ), market.getData() );
		assertFalse( activity.isFinishing() );

		dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void retryChecksAgainAndIsRefusedAgain( ) throws Exception {
		MainActivity activity = start().get();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Dialog id 1 must give the retry dialog; the checker here never answers RETRY, so the
		// test asks for that dialog directly.
		activity.showDialog( 1 );
		shadowOf( Looper.getMainLooper() ).idle();
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( activity.getString( R.string.unlicensed_dialog_retry_body ), shadowOf( retry ).getMessage() );
		assertEquals( "Retry", retry.getButton( AlertDialog.BUTTON_POSITIVE ).getText().toString() );

		retry.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		// Runs only the click's task: the spinner must show when the check starts, and the refusal
		// must be handled in a later task, which idle() then runs.
		shadowOf( Looper.getMainLooper() ).runOneTask();
		assertTrue( spinnerShows( activity ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertFalse( spinnerShows( activity ) );
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( refused.isShowing() );
		assertEquals( activity.getString( R.string.unlicensed_dialog_body ), shadowOf( refused ).getMessage() );
	}

	@Test
	public void pauseResumeAndDestroyReachTheEngine( ) throws Exception {
		ActivityController<MainActivity> controller = start();
		int skip = engineLines().size();
		// Each lifecycle step must reach the engine in the same order: pause, resume, then release
		// on destroy.
		controller.pause().resume().destroy();
		assertEquals( Arrays.asList( "nativePause", "nativeResume", "nativeRelease" ), engineLinesAfter( skip ) );
	}

	private static boolean spinnerShows( MainActivity activity ) {
		// The spinner is the framework's progress_circular view, so its id comes from the system
		// resources rather than R.
		int spinnerId = Resources.getSystem().getIdentifier( "progress_circular", "id", "android" );
		View spinner = activity.getWindow().getDecorView().findViewById( spinnerId );
		return spinner.getVisibility() == View.VISIBLE;
	}
}
