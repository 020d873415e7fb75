/*
 * Registers one object as a Smack connection-creation listener, connection-state listener and
 * packet listener. Every callback is empty except two. A failed reconnection prints the
 * exception's stack trace, and each processed packet prints its sender address to standard output.
 */
package eu.jalrolor.CommLayer.CommLibrary.advanced;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;

public class ConnectionListener implements ConnectionCreationListener,
		org.jivesoftware.smack.ConnectionListener, PacketListener {

	public ConnectionListener(JalrolorAdvancedGateway jalrolorGateway) {
	}

	@Override
	public void connectionClosed() {
	}

	@Override
	public void connectionClosedOnError(Exception e) {
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionSuccessful() {
	}

	@Override
	public void reconnectionFailed(Exception e) {
		// This is the only connection-state callback that reports anything, and it writes to
		// standard error.
		e.printStackTrace();

	}

	@Override
	public void connectionCreated(XMPPConnection connection) {
	}

	@Override
	public void processPacket(Packet packet) {
		// Only the sender is printed, and the packet body is not read.
		System.out.println(packet.getFrom());

	}

}
