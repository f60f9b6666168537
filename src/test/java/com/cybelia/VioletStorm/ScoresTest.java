/*
 * Runs the renderer's score upload and load against a ScoreServer that is started on a free port
 * before each test and stopped after it. Upload and load go to the same URL; the server tells them
 * apart by whether the request has a body.
 */
package com.cybelia.VioletStorm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import scoreserver.ScoreServer;

public class ScoresTest extends AppTest {
	/**
	 * The server ends its lines with \n, but the expected text uses the JVM's separator, so the
	 * renderer must return each line ended with that separator.
	 */
	private static final String NL = System.getProperty( "line.separator" );

	private ScoreServer myServer;
	private String strUrl;

	@Before
	public void startTheScoreServer( ) throws Exception {
		// Port 0 lets the system choose a free port, which strUrl then reads back.
		myServer = new ScoreServer( 0 );
		strUrl = "http://127.0.0.1:" + myServer.getPort() + "/scores";
	}

	@After
	public void stopTheScoreServer( ) {
		myServer.stop();
	}

	@Test
	public void uploadedScoresArriveAsSentAndLoadBestFirst( ) throws Exception {
		DemoRenderer renderer = glView( start().get() ).mRenderer;

		// The name, hash and kod hold &, = and a space, so they arrive as sent only if the
		// renderer encodes the form fields; the answer is the server's acknowledgement line.
		assertEquals( "stored Ann & Bo 120" + NL, renderer.uploadSingleScore( strUrl, "Ann & Bo", "a1=b", "120", "k 1", "65", "s1" ) );
		renderer.uploadSingleScore( strUrl, "Cy", "c2", "300", "k2", "90", "s2" );

		Map<String, String> first = new LinkedHashMap<String, String>();
		first.put( "uname", "Ann & Bo" );
		first.put( "phash", "a1=b" );
		first.put( "score", "120" );
		first.put( "kod", "k 1" );
		first.put( "gtime", "65" );
		first.put( "gs", "s1" );
		assertEquals( first, myServer.getScores().get( 0 ) );
		assertEquals( "Cy", myServer.getScores().get( 1 ).get( "uname" ) );

		// Loading must list Cy (300) before Ann & Bo (120): best score first, not upload order.
		assertEquals( "Cy 300" + NL + "Ann & Bo 120" + NL, renderer.loadGlobalScores( strUrl ) );
	}

	@Test
	public void aServerThatDoesNotAnswerGivesNothing( ) throws Exception {
		DemoRenderer renderer = glView( start().get() ).mRenderer;
		// Stopped before the calls, so the connection is refused, and both calls must return an
		// empty string instead of throwing.
		myServer.stop();

		assertEquals( "", renderer.uploadSingleScore( strUrl, "Ann", "h", "1", "k", "2", "s" ) );
		assertEquals( "", renderer.loadGlobalScores( strUrl ) );
	}
}
