/*
 * Drives DemoGLSurfaceView with synthetic touch and key events and compares the engine log lines
 * they produce. Each test expects exactly one log line per pointer concerned by an event and one
 * per key, in order.
 */
package com.cybelia.VioletStorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;

public class DemoGLSurfaceViewTest extends AppTest {
	@Test
	public void eachPointerReachesTheEngineWithItsOwnPositionAndId( ) throws Exception {
		DemoGLSurfaceView view = glView( start().get() );
		// Puts pointer index 1 into the action's index bits, so the POINTER_DOWN and POINTER_UP
		// below concern the second pointer, whose id is 7.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int skip = engineLines().size();

		touch( view, MotionEvent.ACTION_DOWN, new int[] { 0 }, 10, 20 );
		touch( view, MotionEvent.ACTION_POINTER_DOWN | second, new int[] { 0, 7 }, 10, 20, 300, 400 );
		// One MOVE event carrying both pointers must give one move line for each, in pointer index
		// order.
		touch( view, MotionEvent.ACTION_MOVE, new int[] { 0, 7 }, 11, 21, 301, 401 );
		// Only the lifted pointer is reported: the second pointer at 301, 401 with id 7, not
		// pointer 0.
		touch( view, MotionEvent.ACTION_POINTER_UP | second, new int[] { 0, 7 }, 11, 21, 301, 401 );
		touch( view, MotionEvent.ACTION_UP, new int[] { 0 }, 12, 22 );

		// The third value of each line is the pointer id as given (7), not its index (1).
		assertEquals( Arrays.asList(
				"nativeOnTouchDown 10.0 20.0 0",
				"nativeOnTouchDown 300.0 400.0 7",
				"nativeOnTouchMove 11.0 21.0 0",
				"nativeOnTouchMove 301.0 401.0 7",
				"nativeOnTouchUp 301.0 401.0 7",
				"nativeOnTouchUp 12.0 22.0 0" ), engineLinesAfter( skip ) );
	}

	@Test
	public void aKeyUpReachesTheEngineWhichLeavesItUnhandled( ) throws Exception {
		DemoGLSurfaceView view = glView( start().get() );
		int skip = engineLines().size();

		assertFalse( view.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER ) ) );
		assertEquals( Arrays.asList( "nativeOnKeyUp " + KeyEvent.KEYCODE_ENTER ), engineLinesAfter( skip ) );
	}

	/** Dispatches one event with a pointer of each id, at the x, y pairs in turn. */
	private static void touch( View view, int action, int[] ids, float... xy ) {
		// xy must hold two values for every id; fewer throw ArrayIndexOutOfBoundsException.
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[ ids.length ];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ ids.length ];
		for( int i = 0; i < ids.length; ++i ) {
			pointers[ i ] = new MotionEvent.PointerProperties();
			pointers[ i ].id = ids[ i ];
			coords[ i ] = new MotionEvent.PointerCoords();
			coords[ i ].x = xy[ 2 * i ];
			coords[ i ].y = xy[ 2 * i + 1 ];
		}
		// Arguments after the coordinates: metaState 0, buttonState 0, x and y precision 1,
		// deviceId 0, edgeFlags 0, source 0, flags 0; both times are 0.
		view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, action, ids.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0 ) );
	}
}
