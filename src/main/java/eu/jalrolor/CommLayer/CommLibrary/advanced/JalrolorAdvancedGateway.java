package eu.jalrolor.CommLayer.CommLibrary.advanced;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorGateway;
import eu.jalrolor.CommLayer.CommLibrary.JalrolorService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;


import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * The advanced-mode (XMPP) gateway. It logs in to the XMPP server with one account and sends each
 * message for a service it does not serve to the TSB account as an XMPP message: the marshalled
 * envelope is the body, the service path the subject and the envelope class the property
 * {@value #ENVELOPE}. The answer comes back as a message without subject carrying the request's
 * packet id. Connections opened with the same account share one gateway.
 */
public class JalrolorAdvancedGateway extends JalrolorGateway implements PacketListener {

	/**
	 * The message property holding the envelope class name of a request.
	 */
	static final String ENVELOPE = "envelope";

	private static final Logger LOGGER = Logger.getLogger(JalrolorAdvancedGateway.class.getName());

	private static final Map<String, JalrolorAdvancedGateway> GATEWAYS = new HashMap<>();

	/**
	 * Handles the incoming requests, so that a listener sending and waiting from inside a callback
	 * does not hold Smack's single listener thread, which delivers the replies.
	 */
	private static final ExecutorService RECEIVER = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "jalrolor-xmpp-receive");
		thread.setDaemon(true);
		return thread;
	});

	private final String account;
	private final String tsbAddress;
	private final XMPPConnection connection;
	/**
	 * The requests waiting for their answer, by packet id.
	 */
	private final Map<String, CompletableFuture<Message>> pending = new ConcurrentHashMap<>();

	private JalrolorAdvancedGateway(String account, String user, String password, String server, int port,
			String tsbUser) throws XMPPException {
		this.account = account;
		ConnectionConfiguration config = new ConnectionConfiguration(server, port);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connection = new XMPPConnection(config);
		connection.connect();
		ConnectionListener listener = new ConnectionListener(this);
		connection.addConnectionListener(listener);
		connection.addPacketListener(listener, new PacketTypeFilter(Message.class));
		connection.addPacketListener(this, new PacketTypeFilter(Message.class));
		connection.login(user, password);
		tsbAddress = tsbUser + "@" + connection.getServiceName();
	}

	/**
	 * Serves the service through the XMPP account, logging in if no connection of this process
	 * has yet.
	 */
	public static JalrolorAdvancedGateway open(String user, String password, String server, int port, String tsbUser,
			Class<? extends JalrolorService> service) throws IOException {
		String account = user + "@" + server + ":" + port;
		synchronized (GATEWAYS) {
			JalrolorAdvancedGateway gateway = GATEWAYS.get(account);
			if (gateway == null) {
				try {
					gateway = new JalrolorAdvancedGateway(account, user, password, server, port, tsbUser);
				} catch (XMPPException e) {
					throw new IOException("Cannot log in as " + account, e);
				}
				GATEWAYS.put(account, gateway);
			}
			gateway.served.add(name(service));
			return gateway;
		}
	}

	/**
	 * Stops serving the service; the gateway disconnects with its last service.
	 */
	@Override
	public void close(Class<? extends JalrolorService> service) {
		synchronized (GATEWAYS) {
			served.remove(name(service));
			if (served.isEmpty()) {
				GATEWAYS.remove(account);
				connection.disconnect();
				for (CompletableFuture<Message> answer : pending.values())
					answer.completeExceptionally(new IOException("Disconnected"));
			}
		}
	}

	/**
	 * Handles the message in place when this gateway serves its service, else sends it to the TSB
	 * account and waits for the answer.
	 */
	@Override
	protected String send(String path, Class<?> envelopeClass, String xml) throws JalrolorException {
		if (serves(path))
			return receive(xml, envelopeClass);
		Message request = new Message(tsbAddress);
		request.setSubject(path);
		request.setProperty(ENVELOPE, envelopeClass.getName());
		request.setBody(xml);
		String id = request.getPacketID();
		CompletableFuture<Message> answer = new CompletableFuture<>();
		pending.put(id, answer);
		try {
			connection.sendPacket(request);
			Message reply = answer.get();
			if (reply.getType() == Message.Type.error)
				throw new JalrolorException("Error from " + tsbAddress + " for " + path, new IOException(
						String.valueOf(reply.getError() != null ? reply.getError() : reply.getBody())));
			return reply.getBody();
		} catch (InterruptedException | ExecutionException e) {
			throw new JalrolorException("No answer from " + tsbAddress + " for " + path, e);
		} finally {
			pending.remove(id);
		}
	}

	/**
	 * A message with subject is a request, handled on a thread of its own; one without is the
	 * answer to the request with its packet id.
	 */
	@Override
	public void processPacket(Packet packet) {
		Message message = (Message) packet;
		if (message.getSubject() == null) {
			CompletableFuture<Message> answer = pending.get(message.getPacketID());
			if (answer != null)
				answer.complete(message);
		} else if (message.getType() != Message.Type.error) {
			RECEIVER.execute(() -> answer(message));
		}
	}

	/**
	 * Passes a request to the receiving side and sends its reply text back to the sender.
	 */
	private void answer(Message request) {
		Message reply = new Message(request.getFrom());
		reply.setPacketID(request.getPacketID());
		try {
			reply.setBody(receive(request.getBody(), Class.forName((String) request.getProperty(ENVELOPE))));
		} catch (JalrolorException | ClassNotFoundException | RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Cannot handle the message from " + request.getFrom(), e);
			reply.setType(Message.Type.error);
			reply.setError(new XMPPError(XMPPError.Condition.interna_server_error, String.valueOf(e)));
		}
		connection.sendPacket(reply);
	}
}
