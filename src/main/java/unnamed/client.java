/*
 * Opens a TCP socket to a host record, routed through the proxy the system picks.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;

final class client {
	// The flow guard that loops test; 0 lets them run.
	static int controlFlag;

	// Connects to the record's host and port ([0] name, [1][0] port) through the proxy the system chooses for it.
	static final Object connect(byte guard, Object[] record) throws LookupException {
		String host = (String) record[0];
		int port = 949427645 * ((int[]) record[1])[0];
		try {
			Socket socket = new Socket(ProxySelector.getDefault().select(new URI("socket://" + host + ":" + port)).get(0));
			socket.connect(new InetSocketAddress(host, port));
			return socket;
		} catch (Exception e) {
			// Every failure, from a bad URI to a refused connection, becomes a LookupException,
			// and a null message turns into the text "null".
			throw new LookupException(String.valueOf(e.getMessage()));
		}
	}
}
