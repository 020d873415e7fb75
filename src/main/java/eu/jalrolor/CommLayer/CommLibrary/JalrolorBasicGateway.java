package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import org.glassfish.grizzly.http.server.HttpHandler;
import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.grizzly.http.server.NetworkListener;
import org.glassfish.grizzly.threadpool.ThreadPoolConfig;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.ContainerListener;

/**
 * The basic-mode (REST) gateway. It serves the services of the connections opened on its local
 * address with Jersey on a Grizzly HTTP server, and POSTs each message as XML to its service under
 * the local address when this gateway serves that service, else under the communication-layer
 * address. Connections opened on the same local address share one gateway.
 */
public class JalrolorBasicGateway extends JalrolorGateway {

	/**
	 * Listeners send from inside their callbacks, and each nested request waiting for its reply
	 * holds a server thread.
	 */
	private static final int MAX_WORKER_THREADS = 64;

	private static final Map<String, JalrolorBasicGateway> GATEWAYS = new HashMap<>();

	private static final Client CLIENT = Client.create();

	private final String localUri;
	private final String commLayerUri;
	private final ResourceConfig config = new DefaultResourceConfig();
	private final HttpHandler container;
	private final HttpServer server;

	private JalrolorBasicGateway(URI local, URI commLayer, Class<? extends JalrolorService> service)
			throws IOException {
		localUri = trim(local);
		commLayerUri = trim(commLayer);
		config.getClasses().add(service);
		served.add(name(service));
		container = ContainerFactory.createContainer(HttpHandler.class, config);
		// As GrizzlyServerFactory.createHttpServer does, with a larger worker pool.
		NetworkListener listener = new NetworkListener("grizzly", local.getHost(), local.getPort());
		listener.getTransport().setWorkerThreadPoolConfig(
				ThreadPoolConfig.defaultConfig().copy().setMaxPoolSize(MAX_WORKER_THREADS));
		server = new HttpServer();
		server.addListener(listener);
		server.getServerConfiguration().addHttpHandler(container, local.getPath());
		server.start();
	}

	/**
	 * Serves the service on the local address, starting the gateway of that address if it has not
	 * been started yet.
	 */
	static JalrolorBasicGateway open(URI local, URI commLayer, Class<? extends JalrolorService> service)
			throws IOException {
		synchronized (GATEWAYS) {
			JalrolorBasicGateway gateway = GATEWAYS.get(trim(local));
			if (gateway == null) {
				gateway = new JalrolorBasicGateway(local, commLayer, service);
				GATEWAYS.put(gateway.localUri, gateway);
			} else {
				gateway.config.getClasses().add(service);
				gateway.served.add(name(service));
				((ContainerListener) gateway.container).onReload();
			}
			return gateway;
		}
	}

	/**
	 * Stops serving the service; the server stops with its last service.
	 */
	@Override
	public void close(Class<? extends JalrolorService> service) {
		synchronized (GATEWAYS) {
			served.remove(name(service));
			config.getClasses().remove(service);
			if (config.getClasses().isEmpty()) {
				server.stop();
				GATEWAYS.remove(localUri);
			} else {
				((ContainerListener) container).onReload();
			}
		}
	}

	/**
	 * POSTs to the service's resource for the path, which knows the envelope class.
	 */
	@Override
	protected String send(String path, Class<?> envelopeClass, String xml) throws JalrolorException {
		String base = serves(path) ? localUri : commLayerUri;
		try {
			return CLIENT.resource(base + "/" + path).type(MediaType.APPLICATION_XML).post(String.class, xml);
		} catch (UniformInterfaceException | ClientHandlerException e) {
			throw new JalrolorException("Cannot send to " + base + "/" + path, e);
		}
	}

	/**
	 * The address without a trailing slash, so that paths can be appended to it.
	 */
	static String trim(URI uri) {
		String address = uri.toString();
		return address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
	}
}
