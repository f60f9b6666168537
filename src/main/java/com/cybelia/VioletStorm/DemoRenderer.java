package com.cybelia.VioletStorm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Connects GLSurfaceView callbacks to native code. It is handed to nativeInit, so native code can
 * call its public methods for links, the text field, the keyboard and score requests.
 */
class DemoRenderer implements GLSurfaceView.Renderer {
	
	private Context context;
	private GLSurfaceView myParentView;
	private SoundManager mySoundManager;
	private MusicManager myMusicManager;

    public DemoRenderer(Context context, GLSurfaceView parentView) {
    	
    	this.context = context;
    	
    	myParentView = parentView;
    	
    	mySoundManager = new SoundManager( context, 16 );
    	myMusicManager = new MusicManager( context );
    	
    	// Seeds the frame timer, so the first onDrawFrame measures from construction.
    	startTime = System.currentTimeMillis();
    	
    }

    /**
     * Runs on the GL thread each time the EGL context is created, so nativeInit may run more than
     * once.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	
    	// Look up the APK path of this package so the native code can read its assets.
    	PackageManager pManager = context.getPackageManager();
    	ApplicationInfo app = null;
    	try {
			app = pManager.getApplicationInfo( "com.cybelia.VioletStorm", 0 );
		}
		catch (PackageManager.NameNotFoundException eNME) {
			eNME.printStackTrace();
			// Without the APK path the native code cannot load assets, so startup stops here
			// instead of continuing with a null app.
			throw new RuntimeException( "Unable to locate assets, aborting..." );
		}
    	String strArchivePath = app.sourceDir;
    	
        nativeInit( strArchivePath, mySoundManager, myMusicManager, this );
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        nativeResize(w, h);
    }

    public void onDrawFrame(GL10 gl) {
    	// Keep at least 16 milliseconds between frames by sleeping off the rest of the interval.
    	long curTime = System.currentTimeMillis();
    	long diffTime = curTime - startTime;
    	long desiredTime = 16L;
    	// For example, 10 ms since the last frame gives a 6 ms sleep, and 20 ms gives none. This
    	// caps the rate near 62 frames per second.
    	if( diffTime < desiredTime ) {
    		try {
				Thread.sleep( desiredTime - diffTime ); 
			} 
    		catch (InterruptedException e) {
			}
    	}
    	// Reset after the sleep, so the next interval also counts this frame's render time.
    	startTime = System.currentTimeMillis();
    	
        nativeRender();
    }
    
    public void openLink( String strUrl ) {
        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( strUrl ) );
        // context is the activity here, so the browser opens in the current task.
        context.startActivity( browserIntent );
    }
    
    /**
     * These calls forward to MainActivity, so context must be that activity or the cast fails.
     */
    public void setNativeTextFieldValue( String strValue ) {
    	((MainActivity)context).setNativeTextFieldValue( strValue );
    }
    
    public void createNativeTextField( String strElemType, float x, float y, float w, float h ) {
    	// The cast truncates toward zero. For example, 10.7 becomes 10 and -0.5 becomes 0.
    	int intX = (int)x;
    	int intY = (int)y;
    	int intW = (int)w;
    	int intH = (int)h;
    	((MainActivity)context).createNativeTextField( strElemType, intX, intY, intW, intH );
    }
    
    public void destroyNativeTextField( ) {
    	((MainActivity)context).destroyNativeTextField();
    }
    
    public void showKeyboard( ) {
    	InputMethodManager inputMgr = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
    	inputMgr.showSoftInput(myParentView, 0 );
    }
    
    public void hideKeyboard( ) {
		InputMethodManager inputMgr = (InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE );
		// The window token is null while the view is detached, and then nothing is hidden.
		inputMgr.hideSoftInputFromWindow( myParentView.getWindowToken(), 0 );
    }
    
    /**
     * Uploads a single score to the score server at the given URL and returns the response text,
     * or an empty string if the request fails.
     */
    public String uploadSingleScore( String strUrl, String strUserName, String strHash, String strScore, String strKod, String strGameTime, String strSessionId ) {
    	
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost( strUrl );
	    BufferedReader reader = null;
	    String strRes = "";
	
	    try {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>( 6 );
	        
	        // Set all the parameters
	        nameValuePairs.add( new BasicNameValuePair( "uname", strUserName ) );
	        nameValuePairs.add( new BasicNameValuePair( "phash", strHash ) );
	        nameValuePairs.add( new BasicNameValuePair( "score", strScore ) );
	        nameValuePairs.add( new BasicNameValuePair( "kod", strKod ) );
	        nameValuePairs.add( new BasicNameValuePair( "gtime", strGameTime ) );
	        nameValuePairs.add( new BasicNameValuePair( "gs", strSessionId ) );
	        // The pairs are sent as a URL-encoded form POST body.
	        httppost.setEntity( new UrlEncodedFormEntity( nameValuePairs ) );
	
	        // execute blocks until the response arrives, so it must not run on the UI thread,
	        // where Android rejects network access.
	        HttpResponse response = httpclient.execute(httppost);
	        
	        // Read the whole response into one string and return it to the native code, which parses it:
	        reader = new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) ); 
	        StringBuffer sb = new StringBuffer( "" ); 
	        String line = ""; 
	        // Every line, including the last, gets the separator appended, so a non-empty result
	        // always ends with one.
	        String NL = System.getProperty( "line.separator" );
	        while( ( line = reader.readLine() ) != null ) {
	            sb.append( line + NL );
	        }
	        reader.close();
	
	        // strRes is set only after the whole body is read, so any failure leaves the empty
	        // string.
	        strRes = sb.toString();
	    }
	    catch( ClientProtocolException e ) {
	    	// Could not read - connectivity problem. Just return nothing.
	    }
	    catch( IOException e ) {
	    	// Could not read - communication problem. Just return nothing.
	    }
	    finally {
	    	// Make sure we close - just to be safe:
	        if ( reader != null ) {
	            try { 
	            	reader.close();
	            } 
	            catch (IOException e) {
	            	// Nothing to do - we're truly screwed at this point :)
	            }
	            finally {
		            reader = null;
	            }
	        }
	        httpclient.getConnectionManager().shutdown();
	    }
    	
    	return strRes;
    }

    /**
     * Loads the global high scores for this game from the given URL and returns the response text,
     * or an empty string if the request fails.
     */
    public String loadGlobalScores( String strUrl ) {
    	
	    HttpClient httpclient = new DefaultHttpClient();
	    // Sent as a POST with no body.
	    HttpPost httppost = new HttpPost( strUrl );
	    BufferedReader reader = null;
	    String strRes = "";
	
	    try {
	        HttpResponse response = httpclient.execute(httppost);
	        
	        // Read the whole response into one string and return it to the native code, which parses it:
	        reader = new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) ); 
	        StringBuffer sb = new StringBuffer( "" ); 
	        String line = ""; 
	        String NL = System.getProperty( "line.separator" );
	        while( ( line = reader.readLine() ) != null ) {
	            sb.append( line + NL );
	        }
	        reader.close();
	
	        strRes = sb.toString();
	    }
	    catch( ClientProtocolException e ) {
	    	// Could not read - connectivity problem. Just return nothing.
	    }
	    catch( IOException e ) {
	    	// Could not read - communication problem. Just return nothing.
	    }
	    finally {
	    	// Make sure we close - just to be safe:
	        if ( reader != null ) {
	            try { 
	            	reader.close();
	            } 
	            catch (IOException e) {
	            	// Nothing to do - we're truly screwed at this point :)
	            }
	            finally {
		            reader = null;
	            }
	        }
	        httpclient.getConnectionManager().shutdown();
	    }
    	
    	return strRes;
    }
    
    /**
     * Registers both managers and this renderer with native code; it is called from
     * onSurfaceCreated, before any resize or render.
     */
    private static native void nativeInit(String archivePath, Object soundManager, Object musicManager, Object demoRenderer);
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();
    private static native void nativeDone();
    
    /**
     * Wall-clock time in milliseconds when the previous frame was let through.
     */
    private long startTime;
}
