package com.cybelia.VioletStorm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;

/**
 * Hosts the GL view, a single-line text field that is overlaid when native code asks for it, and
 * the license check.
 */
public class MainActivity extends Activity implements TextWatcher {
	private GLSurfaceView mGLView;
	
	private MyEditView myTextEdit;
	private boolean mIsShowingText;
	private String myTextTypename;
    /**
     * License callbacks can arrive off the UI thread, so their UI work is posted through mHandler.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int policyReason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.

				return;
			}
			// Should allow user access.
			displayResult(getString(R.string.allow));
		}
		
		public void dontAllow(int policyReason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.

				return;
			}
			displayResult(getString(R.string.dont_allow));
			// Should not allow access. In most cases, the app should assume
			// the user has access unless it encounters this. If it does,
			// the app should inform the user of their unlicensed ways
			// and then either shut down the app or limit the user to a
			// restricted set of features.
			// In this example, we show a dialog that takes the user to Market.
			// If the reason for the lack of license is that the service is
			// unavailable or there is another problem, we display a
			// retry button on the dialog and a different message.

			displayDialog(policyReason == Policy.RETRY);
		}
		
		public void applicationError(int errorCode) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.

				return;
			}
			// This is a polite way of saying the developer made a mistake
			// while setting up or calling the license checker library.
			// Please examine the error code and fix the error.

			String result = String.format(getString(R.string.application_error),
					errorCode);
			displayResult(result);
		}
	}
	
	private void displayResult( String val ) {
		// Posted to the UI thread because license callbacks do not run on it.
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}
	
	/**
	 * The spinner shows until a callback hides it. The dialog's retry button also calls this.
	 */
	private void doCheck( ) {
		setProgressBarIndeterminateVisibility(true);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unbinds the licensing service so the activity does not keep the connection.
		mChecker.onDestroy();
	    
		nativeRelease();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 comes from displayDialog when a retry is possible. Any other id shows the buy text.
		final boolean retry = id == 1;
		// The dialog is not cancelable, so the user has to retry, buy or quit.
		return new AlertDialog.Builder(this)
		.setTitle(R.string.unlicensed_dialog_title)
		.setCancelable(false)
		.setMessage(retry ? R.string.unlicensed_dialog_retry_body :
				R.string.unlicensed_dialog_body)
				.setPositiveButton(retry ? R.string.retry_button :
					R.string.buy_button, new DialogInterface.OnClickListener() {
						boolean mRetry = retry;
						public void onClick(DialogInterface dialog, int which) {
							if ( mRetry ) {
								doCheck( );
							}
							else {
								Intent marketIntent = new Intent(
							            Intent.ACTION_VIEW,
							            Uri.parse("http://market.android.com/details?id=" + 
					                            getPackageName()));
								startActivity(marketIntent);								
							}
						}
					})
					.setNegativeButton( R.string.quit_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish( );
						}
					})
					.create( );
	}
	
	private void displayDialog(final boolean showRetry) {
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				 // Show a dialog to let the user know
				// whether or not they are entitled to use the application
				 // This dialog lets the user exit the application gracefully
				// or retry contacting the server.
				showDialog( showRetry ? 1 : 0 );
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so both requests come before
		// it.
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		
		myTextTypename = "";
		
		mIsShowingText = false;
    	mLicenseCheckerCallback = new MyLicenseCheckerCallback( );
    	String deviceId = Settings.Secure.getString( getContentResolver( ), Settings.Secure.ANDROID_ID );
    	// Construct the LicenseChecker with a Policy. The library calls the callback when done.
    	mChecker = new LicenseChecker(
    			this, new ServerManagedPolicy(this,
    					new AESObfuscator( SALT, getPackageName( ), deviceId ) ),
    					BASE64_PUBLIC_KEY
    					);
    	mHandler = new Handler();
    	
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    						WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // Tell the native code where the app's files directory is.
    	File filesDir = getApplicationContext().getFilesDir( );
    	// Runs before the GL view exists, so the path is set before any renderer callback.
    	nativeSetupArchiveDir( filesDir.toString( ) );
        mGLView = new DemoGLSurfaceView(this);
        // Redraws continuously; the sleep in onDrawFrame is what limits the frame rate.
        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        setContentView(mGLView);
        
        // Created once and reused. It sits in the layout only while a native text field is shown.
        myTextEdit = new MyEditView( this );
        myTextEdit.setText( "Test" );
        myTextEdit.setMinLines( 1 );
        myTextEdit.setMaxLines( 1 );
        myTextEdit.setTransformationMethod(new SingleLineTransformationMethod());
        // This activity receives the edits and forwards them in afterTextChanged.
        myTextEdit.addTextChangedListener( this );
        
    	// Perform the actual check:
    	doCheck( );
	}
	
	public void createNativeTextField( final String strElemType, final int x, final int y, final int w, final int h ) {
		// Run on the UI thread
		runOnUiThread( new Runnable() {

			public void run() {
		    	// The type tags the edits sent back to native code. An empty type stops forwarding
		    	// (see afterTextChanged).
		    	myTextTypename = strElemType;

				mIsShowingText = true;
				
				// The field is laid out w by h at the origin, then moved to x, y by translation.
				addContentView( myTextEdit, new AbsoluteLayout.LayoutParams( w, h, 0, 0 ) );
		    	
				myTextEdit.setTranslationX( x );
				myTextEdit.setTranslationY( y );
				
			}

		} );		
	}
	
	public void setNativeTextFieldValue( final String strValue ) {
		// Run on the UI thread
		runOnUiThread( new Runnable() {

			public void run() {
				// The check drops updates that arrive after destroyNativeTextField has cleared the
				// flag.
				if( mIsShowingText ) {
					myTextEdit.setText( strValue );				
				}
			}

		} );
	}
	
	public void destroyNativeTextField() {
		// The flag is cleared right away, so forwarding stops at once, and again when the removal
		// runs, after any create that was queued before it.
		mIsShowingText = false;
		runOnUiThread( new Runnable() {

			public void run( ) {
				mIsShowingText = false;
			    ViewGroup vg = (ViewGroup) myTextEdit.getParent();
			    vg.removeView(myTextEdit);				
			}

		} );
		
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // GL rendering is paused before native code is told, and resumed in the same order.
        mGLView.onPause();
        nativePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        nativeResume();
    }
    
    public void afterTextChanged(Editable s) {
    	// Text set through setNativeTextFieldValue also lands here and is reported back to native
    	// code.
    	if( mIsShowingText && myTextTypename.length() > 0 ) {
    		nativeOnTextChanged( myTextTypename, s.toString( ) );    	
    	}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
    
    /**
     * Replaces EditText drawing with a black rectangle over the whole view, since super.onDraw is
     * never called.
     */
    private class MyEditView extends EditText {

    	Paint paint = new Paint( );
    	
    	public MyEditView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public MyEditView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MyEditView(Context context) {
			super(context);
		}
		
		@Override
		protected void onDraw( Canvas canvas ) {
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(1);
			canvas.drawRect( 0.f , 0.f, canvas.getWidth( ), canvas.getHeight( ), paint );
		}
		
    }
           
    private static native void nativePause();
    private static native void nativeResume();
    private static native void nativeRelease();
    private static native void nativeOnTextChanged( String strType, String strText );
    private static native void nativeSetupArchiveDir( String path );
    
    static {
        // Loaded once when the class initializes, before any native method of this class can run.
        System.loadLibrary("violetstorm");
    }

    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    // A handler on the UI thread.
    private Handler mHandler;

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


}
