// Stand-in for the game's score server, which is not here and is not rebuilt. A small HTTP server
// on 127.0.0.1 that keeps every score uploaded to it, with its fields as they arrive. A request
// with a form body is an upload, answered with one line of acknowledgement; a request with no body
// is a load, answered with the kept scores, best first, one "name score" line each.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private final HttpServer myServer;
	// Every upload, its fields in the order they came.
	private final List<Map<String, String>> myScores = new ArrayList<Map<String, String>>();

	/** Starts serving on the given port of 127.0.0.1; 0 takes a free one. */
	public ScoreServer( int port ) throws IOException {
		myServer = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		myServer.createContext( "/", this::handle );
		myServer.start();
	}

	public int getPort( ) {
		return myServer.getAddress().getPort();
	}

	public synchronized List<Map<String, String>> getScores( ) {
		return new ArrayList<Map<String, String>>( myScores );
	}

	public void stop( ) {
		myServer.stop( 0 );
	}

	private void handle( HttpExchange exchange ) throws IOException {
		String strBody = new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 );
		StringBuilder sb = new StringBuilder();
		synchronized( this ) {
			if( strBody.isEmpty() ) {
				List<Map<String, String>> best = new ArrayList<Map<String, String>>( myScores );
				best.sort( Comparator.comparingLong( (Map<String, String> s) -> Long.parseLong( s.get( "score" ) ) ).reversed() );
				for( Map<String, String> s : best ) {
					sb.append( s.get( "uname" ) ).append( ' ' ).append( s.get( "score" ) ).append( '\n' );
				}
			}
			else {
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for( String strPair : strBody.split( "&" ) ) {
					String[] kv = strPair.split( "=", 2 );
					fields.put( URLDecoder.decode( kv[0], StandardCharsets.UTF_8 ),
							URLDecoder.decode( kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8 ) );
				}
				myScores.add( fields );
				sb.append( "stored " ).append( fields.get( "uname" ) ).append( ' ' ).append( fields.get( "score" ) ).append( '\n' );
			}
		}
		byte[] answer = sb.toString().getBytes( StandardCharsets.UTF_8 );
		exchange.sendResponseHeaders( 200, answer.length );
		try( OutputStream out = exchange.getResponseBody() ) {
			out.write( answer );
		}
	}
}
