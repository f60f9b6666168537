/*
 * Shared base for the Robolectric tests: start() launches whatever activity the package's launch
 * intent names and runs it through setup, and glView() takes the first child of its content frame.
 * engineLines() reads the file named by the VIOLETSTORM_ENGINE_LOG environment variable. Tests
 * record engineLines().size() before acting and hand that count to engineLinesAfter(), so only the
 * lines their own actions wrote are compared.
 */
package com.cybelia.VioletStorm;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and reads the lines of the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Builds and sets up the activity of the package's launch intent. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> start( ) throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage( app.getPackageName() );
		// The class comes from the manifest's launcher entry rather than a class literal, so the
		// test starts the activity Android would; the cast is unchecked.
		Class<MainActivity> activity = (Class<MainActivity>) Class.forName( launch.getComponent().getClassName() );
		return Robolectric.buildActivity( activity, launch ).setup();
	}

	/** The activity's content view: the GL view. */
	static DemoGLSurfaceView glView( MainActivity activity ) {
		ViewGroup content = activity.findViewById( android.R.id.content );
		return (DemoGLSurfaceView) content.getChildAt( 0 );
	}

	/** The engine's lines so far. */
	static List<String> engineLines( ) throws IOException {
		Path log = Paths.get( System.getenv( "VIOLETSTORM_ENGINE_LOG" ) );
		// A log file that does not exist yet reads as no lines, so a count taken before the engine
		// writes anything is 0.
		return Files.exists( log ) ? Files.readAllLines( log ) : new ArrayList<String>();
	}

	/** The engine's lines after the first skip of them. */
	static List<String> engineLinesAfter( int skip ) throws IOException {
		List<String> lines = engineLines();
		// The list is read afresh on each call, so skip must not exceed the lines written by then
		// or subList throws.
		return lines.subList( skip, lines.size() );
	}
}
