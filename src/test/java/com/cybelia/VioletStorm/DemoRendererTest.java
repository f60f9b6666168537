/*
 * Calls DemoRenderer's GL callbacks and its platform hooks directly, with no GL thread and null in
 * place of the GL objects. Each test then checks the engine log, the view tree, the input method
 * shadow or the started intents.
 */
package com.cybelia.VioletStorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class DemoRendererTest extends AppTest {
	@Test
	public void theRenderLoopInitsResizesAndRendersAtMostEvery16Ms( ) throws Exception {
		MainActivity activity = start().get();
		DemoRenderer renderer = glView( activity ).mRenderer;
		int skip = engineLines().size();

		// Null GL arguments are enough, as the expected lines show the callbacks only pass sizes
		// and calls on to the engine.
		renderer.onSurfaceCreated( null, null );
		renderer.onSurfaceChanged( null, 640, 480 );
		renderer.onDrawFrame( null );
		// The stamp is taken just after the first frame; the second call must not return within
		// about 15 ms, and both frames must still reach the engine, so the renderer waits out its
		// 16 ms interval rather than dropping the frame. 15 ms leaves slack for timer rounding.
		long letThrough = System.nanoTime();
		renderer.onDrawFrame( null );
		assertTrue( System.nanoTime() - letThrough >= 15000000L );

		// nativeInit is expected to receive the APK path, then the two managers and the renderer,
		// each logged by its toString.
		String strApk = activity.getPackageManager().getApplicationInfo( "com.cybelia.VioletStorm", 0 ).sourceDir;
		assertEquals( Arrays.asList(
				"nativeInit " + strApk + " " + ReflectionHelpers.getField( renderer, "mySoundManager" )
					+ " " + ReflectionHelpers.getField( renderer, "myMusicManager" ) + " " + renderer,
				"nativeResize 640 480",
				"nativeRender",
				"nativeRender" ), engineLinesAfter( skip ) );
	}

	@Test
	public void theTextFieldShowsTakesValuesAndForwardsTextWhileItShows( ) throws Exception {
		MainActivity activity = start().get();
		DemoRenderer renderer = glView( activity ).mRenderer;
		ViewGroup content = activity.findViewById( android.R.id.content );
		int skip = engineLines().size();

		renderer.createNativeTextField( "name", 10.7f, 20.2f, 200.9f, 40.0f );
		// The field must be added as the content frame's second child, after the GL view.
		EditText field = (EditText) content.getChildAt( 1 );
		// Position and size are truncated toward zero: 10.7 gives 10, 20.2 gives 20 and 200.9
		// gives 200.
		assertEquals( 10.0f, field.getTranslationX(), 0.0f );
		assertEquals( 20.0f, field.getTranslationY(), 0.0f );
		assertEquals( 200, field.getLayoutParams().width );
		assertEquals( 40, field.getLayoutParams().height );
		// A value set from the engine and a user's append are both forwarded, giving the lines
		// with Ann and then Anne.
		renderer.setNativeTextFieldValue( "Ann" );
		field.append( "e" );

		renderer.destroyNativeTextField();
		assertNull( field.getParent() );
		// After destroy, the field is detached and a late value must not change it, so its text
		// stays Anne.
		renderer.setNativeTextFieldValue( "late" );
		assertEquals( "Anne", field.getText().toString() );
		// This append and the one after the new field is created go to the detached field, and
		// neither may reach the engine.
		field.append( "!" );

		renderer.createNativeTextField( "", 0, 0, 100, 30 );
		field.append( "?" );

		assertEquals( Arrays.asList( "nativeOnTextChanged name Ann", "nativeOnTextChanged name Anne" ), engineLinesAfter( skip ) );
	}

	@Test
	public void theKeyboardShowsAndHides( ) throws Exception {
		MainActivity activity = start().get();
		DemoRenderer renderer = glView( activity ).mRenderer;
		InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );

		renderer.showKeyboard();
		// The renderer must work through the activity's InputMethodManager, which the shadow
		// records.
		assertTrue( shadowOf( inputMgr ).isSoftInputVisible() );
		renderer.hideKeyboard();
		assertFalse( shadowOf( inputMgr ).isSoftInputVisible() );
	}

	@Test
	public void aLinkOpensInTheBrowser( ) throws Exception {
		MainActivity activity = start().get();

		glView( activity ).mRenderer.openLink( "https://example.org/news" );
		Intent browser = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, browser.getAction() );
		assertEquals( Uri.parse( "https://example.org/news" ), browser.getData() );
	}
}
