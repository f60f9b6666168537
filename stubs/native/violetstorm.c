/*
 * Stand-in for the game's native engine (library "violetstorm"), which is not here. Each native
 * method of the Java layer prints one line with its name and arguments and returns a default; it
 * keeps no game state and drives nothing. Each line is also appended to the file named by the
 * environment variable VIOLETSTORM_ENGINE_LOG, when it is set, so that tests can read it.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#include "com_cybelia_VioletStorm_MainActivity.h"
#include "com_cybelia_VioletStorm_DemoGLSurfaceView.h"
#include "com_cybelia_VioletStorm_DemoRenderer.h"

static void say( const char *fmt, ... )
{
	va_list args;
	const char *path = getenv( "VIOLETSTORM_ENGINE_LOG" );
	FILE *log = path ? fopen( path, "a" ) : NULL;

	va_start( args, fmt );
	vprintf( fmt, args );
	va_end( args );
	printf( "\n" );
	fflush( stdout );
	if( log ) {
		va_start( args, fmt );
		vfprintf( log, fmt, args );
		va_end( args );
		fprintf( log, "\n" );
		fclose( log );
	}
}

/* Says name, then the string or strings (second may be NULL). */
static void sayStrings( JNIEnv *env, const char *name, jstring first, jstring second )
{
	const char *one = (*env)->GetStringUTFChars( env, first, NULL );
	const char *two = second ? (*env)->GetStringUTFChars( env, second, NULL ) : "";

	say( second ? "%s %s %s" : "%s %s", name, one, two );
	(*env)->ReleaseStringUTFChars( env, first, one );
	if( second ) (*env)->ReleaseStringUTFChars( env, second, two );
}

/* The object's toString(), which names its class. */
static jstring describe( JNIEnv *env, jobject obj )
{
	jclass cls = (*env)->GetObjectClass( env, obj );
	jmethodID toString = (*env)->GetMethodID( env, cls, "toString", "()Ljava/lang/String;" );
	return (jstring)(*env)->CallObjectMethod( env, obj, toString );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_MainActivity_nativePause( JNIEnv *env, jclass cls )
{
	say( "nativePause" );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_MainActivity_nativeResume( JNIEnv *env, jclass cls )
{
	say( "nativeResume" );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_MainActivity_nativeRelease( JNIEnv *env, jclass cls )
{
	say( "nativeRelease" );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_MainActivity_nativeOnTextChanged( JNIEnv *env, jclass cls, jstring strType, jstring strText )
{
	sayStrings( env, "nativeOnTextChanged", strType, strText );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_MainActivity_nativeSetupArchiveDir( JNIEnv *env, jclass cls, jstring path )
{
	sayStrings( env, "nativeSetupArchiveDir", path, NULL );
}

JNIEXPORT jboolean JNICALL Java_com_cybelia_VioletStorm_DemoGLSurfaceView_nativeOnKeyUp( JNIEnv *env, jclass cls, jint keyCode )
{
	say( "nativeOnKeyUp %d", keyCode );
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoGLSurfaceView_nativeOnTouchDown( JNIEnv *env, jclass cls, jfloat x, jfloat y, jint pointerID )
{
	say( "nativeOnTouchDown %.1f %.1f %d", x, y, pointerID );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoGLSurfaceView_nativeOnTouchUp( JNIEnv *env, jclass cls, jfloat x, jfloat y, jint pointerID )
{
	say( "nativeOnTouchUp %.1f %.1f %d", x, y, pointerID );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoGLSurfaceView_nativeOnTouchMove( JNIEnv *env, jclass cls, jfloat x, jfloat y, jint pointerID )
{
	say( "nativeOnTouchMove %.1f %.1f %d", x, y, pointerID );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoRenderer_nativeInit( JNIEnv *env, jclass cls, jstring archivePath, jobject soundManager, jobject musicManager, jobject demoRenderer )
{
	jstring sound = describe( env, soundManager );
	jstring music = describe( env, musicManager );
	jstring renderer = describe( env, demoRenderer );
	const char *path = (*env)->GetStringUTFChars( env, archivePath, NULL );
	const char *one = (*env)->GetStringUTFChars( env, sound, NULL );
	const char *two = (*env)->GetStringUTFChars( env, music, NULL );
	const char *three = (*env)->GetStringUTFChars( env, renderer, NULL );

	say( "nativeInit %s %s %s %s", path, one, two, three );
	(*env)->ReleaseStringUTFChars( env, archivePath, path );
	(*env)->ReleaseStringUTFChars( env, sound, one );
	(*env)->ReleaseStringUTFChars( env, music, two );
	(*env)->ReleaseStringUTFChars( env, renderer, three );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoRenderer_nativeResize( JNIEnv *env, jclass cls, jint w, jint h )
{
	say( "nativeResize %d %d", w, h );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoRenderer_nativeRender( JNIEnv *env, jclass cls )
{
	say( "nativeRender" );
}

JNIEXPORT void JNICALL Java_com_cybelia_VioletStorm_DemoRenderer_nativeDone( JNIEnv *env, jclass cls )
{
	say( "nativeDone" );
}
