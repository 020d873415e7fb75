package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.CommLayer.CommLibrary.advanced.JalrolorAdvancedGateway;

import java.io.IOException;
import java.net.URI;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Base of the communication layer connections. A connection offers its service (getServiceClass)
 * and sends its messages through a gateway: the basic REST one (OpenBasic) or the advanced XMPP
 * one (OpenAdvanced).
 */
public abstract class JalrolorServiceConnection {

	/**
	 * The gateway the connection sends through; null while the connection is closed.
	 */
	protected JalrolorGateway gatewayObject;

	/**
	 * The local address the connection's service is offered on, without a trailing slash.
	 */
	protected String uriString;

	/**
	 * Opens the connection in basic mode.
	 * 
	 * @param serviceUri
	 *            the local address on which the service is offered; connections opened on the
	 *            same address share one server.
	 * @param commLayerUri
	 *            the communication layer address that messages for services not offered here go
	 *            to.
	 * @throws IOException
	 *             when the server cannot be started on serviceUri.
	 */
	public void OpenBasic(URI serviceUri, URI commLayerUri) throws IOException {
		gatewayObject = JalrolorBasicGateway.open(serviceUri, commLayerUri, getServiceClass());
		uriString = JalrolorBasicGateway.trim(serviceUri);
		getLogger().info("Serving " + getServiceClass().getSimpleName() + " on " + uriString + ", peers at "
				+ commLayerUri);
	}

	/**
	 * Opens the connection in advanced mode, through the XMPP server and the TSB user.
	 */
	public void OpenAdvanced(String xmppUser, String xmppPsw, String xmppServer, int xmppServerPort,
			String tsbUsername) throws IOException {
		gatewayObject = JalrolorAdvancedGateway.open(xmppUser, xmppPsw, xmppServer, xmppServerPort, tsbUsername,
				getServiceClass());
		uriString = "xmpp:" + xmppUser + "@" + xmppServer;
		getLogger().info("Serving " + getServiceClass().getSimpleName() + " as " + uriString + ", peers at "
				+ tsbUsername);
	}

	/**
	 * Closes the connection; the gateway stops when its last connection closes.
	 */
	public void Close() {
		if (gatewayObject != null) {
			gatewayObject.close(getServiceClass());
			gatewayObject = null;
			getLogger().info("Closed " + getServiceClass().getSimpleName());
		}
	}

	/**
	 * A new message id: a random UUID string.
	 */
	public String getNewJalrolorMessageId() {
		return UUID.randomUUID().toString();
	}

	protected abstract Logger getLogger();

	protected abstract Class<? extends JalrolorService> getServiceClass();
}
