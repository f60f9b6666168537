/*
 * Sets up a GL view drawn on top of the window with an 8-bit RGBA, 16-bit depth surface, hands
 * drawing to a DemoRenderer, and forwards key releases and touches to static native methods. Each
 * down or up action sends one native call for the pointer it names, while each move sends one call
 * per active pointer.
 */
package com.cybelia.VioletStorm;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView {
	
	DemoRenderer mRenderer;
	
    public DemoGLSurfaceView(Context context) {
        super(context);
        super.setZOrderOnTop( true );
		super.setEGLConfigChooser( 8, 8, 8, 8, 16, 0 );
		super.getHolder().setFormat( PixelFormat.RGBA_8888 );
		
		mRenderer = new DemoRenderer( context, this );
        setRenderer( mRenderer );
    }
    
    @Override 
    public boolean onKeyUp( int keyCode, KeyEvent msg ) {
    	return nativeOnKeyUp( keyCode );
    }
    
    @Override 
    public boolean onTouchEvent( MotionEvent ev ) {
    	    	
    	// The pointer index is packed into the action bits, so when a second finger goes down the
    	// index is 1 and x, y and id describe that finger.
    	int ind = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    	int pointerID = ev.getPointerId( ind );
    	float x = ev.getX( ind );
    	float y = ev.getY( ind );
    	
    	int action = ev.getAction();
    	int actionCode = action & MotionEvent.ACTION_MASK;
    	switch(actionCode) {
    	case MotionEvent.ACTION_POINTER_DOWN:
    	case MotionEvent.ACTION_DOWN:
    		nativeOnTouchDown( x, y, pointerID );
    		break;
    	case MotionEvent.ACTION_POINTER_UP:
    	case MotionEvent.ACTION_UP:
    		nativeOnTouchUp( x, y, pointerID );
    		break;
    	case MotionEvent.ACTION_MOVE:
    		int cnt = ev.getPointerCount();
    		
    		// Iterate over all pointers and notify the native code about their positions:
    		for( int i = 0; i < cnt; ++i ) {
    			pointerID = ev.getPointerId( i );
    	    	x = ev.getX( i );
    	    	y = ev.getY( i );
    			nativeOnTouchMove( x, y, pointerID );
    		}
    		break;
    	}
    	
    	// Every event counts as consumed, including actions no case matches, such as cancel.
    	return true;
    }
    
    private static native boolean nativeOnKeyUp( int keyCode );
    
    private static native void nativeOnTouchDown( float x, float y, int pointerID );
    private static native void nativeOnTouchUp( float x, float y, int pointerID );
    private static native void nativeOnTouchMove( float x, float y, int pointerID );

}
