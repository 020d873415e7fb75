package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.Path;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * The gateway a connection sends through (its gatewayObject): the part shared by the basic REST
 * gateway and the advanced XMPP gateway. A message envelope goes to the service whose connection
 * consumes its content; on arrival each element is handed to that connection's on... method and
 * the answers make up the reply envelope. A transport only implements {@link #send} and passes
 * what arrives to {@link #receive}.
 */
public abstract class JalrolorGateway {

	/**
	 * Hands the elements of one class to the connection that consumes them and puts its answers
	 * into the reply envelope.
	 */
	private interface Handler<T, R> {
		void handle(List<T> elements, R reply) throws JalrolorException;
	}

	/**
	 * Where the elements of one class go: the service path, the class of the envelope that service
	 * answers with (null: it answers "OK") and the handler on the receiving side.
	 */
	private static final class Route {
		final String path;
		final Class<?> replyClass;
		final Handler<Object, Object> handler;

		Route(String path, Class<?> replyClass, Handler<Object, Object> handler) {
			this.path = path;
			this.replyClass = replyClass;
			this.handler = handler;
		}
	}

	private static final Logger LOGGER = Logger.getLogger(JalrolorGateway.class.getName());
	private static final Map<Class<?>, Route> ROUTES = new HashMap<>();
	private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();

	/**
	 * Runs the sends whose reply nobody reads, so that a listener sending from inside a callback
	 * does not hold the server thread that called it.
	 */
	private static final ExecutorService SENDER = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "jalrolor-send");
		thread.setDaemon(true);
		return thread;
	});

	static {
		LmsServiceConnection lms = LmsServiceConnection.getInstance();
		LpmServiceConnection lpm = LpmServiceConnection.getInstance();
		RecommendationRewriterServiceConnection rr = RecommendationRewriterServiceConnection.getInstance();
		QueryBuilderServiceConnection qb = QueryBuilderServiceConnection.getInstance();
		SlomRepoServiceConnection slomRepo = SlomRepoServiceConnection.getInstance();
		Class<eu.jalrolor.comm.entities.lms.JALROLOR> lmsReply = eu.jalrolor.comm.entities.lms.JALROLOR.class;
		Class<eu.jalrolor.comm.entities.lpm.JALROLOR> lpmReply = eu.jalrolor.comm.entities.lpm.JALROLOR.class;

		on(eu.jalrolor.comm.entities.lpm.UseEnv.class, "LmsService/lpm", lmsReply,
				(in, out) -> addAll(out.getUseEnv(), lms.onUseEnvRequest(in)));
		on(eu.jalrolor.comm.entities.lpm.UsePerf.class, "LmsService/lpm", lmsReply,
				(in, out) -> addAll(out.getUsePerf(), lms.onUsePerfRequest(in)));
		on(eu.jalrolor.comm.entities.lpm.LmsProfile.class, "LmsService/lpm", lmsReply,
				(in, out) -> out.setLmsProfile(lms.onLmsProfileRequest(in.get(0))));
		on(eu.jalrolor.comm.entities.lpm.LoMapping.class, "LmsService/lpm", lmsReply,
				(in, out) -> addAll(out.getLoMapping(), lms.onLoMappingRequest(in)));
		on(eu.jalrolor.comm.entities.lpm.Authentication.class, "LmsService/lpm", lmsReply, (in, out) -> {
			for (eu.jalrolor.comm.entities.lpm.Authentication authentication : in) {
				eu.jalrolor.comm.entities.lms.Authentication answer = lms.onAuthenticationLmsRequest(authentication);
				if (answer != null)
					out.getAuthentication().add(answer);
			}
		});
		on(eu.jalrolor.comm.entities.lpm.Learner.class, "LmsService/lpm", lmsReply,
				(in, out) -> lms.onNewLearnerUpdateResponse(in));
		// The answer to a poll goes on to the LPM as a new message.
		on(eu.jalrolor.comm.entities.lpm.Learners.class, "LmsService/lpm", lmsReply, (in, out) -> {
			for (eu.jalrolor.comm.entities.lpm.Learners poll : in) {
				eu.jalrolor.comm.entities.lms.Learners answer = lms.onLearnerUpdateLmsRequest(poll);
				if (answer != null) {
					eu.jalrolor.comm.entities.lms.JALROLOR message = new eu.jalrolor.comm.entities.lms.JALROLOR();
					message.getLearners().add(answer);
					lms.gatewayObject.doRequestLpmService(message, true);
				}
			}
		});
		on(eu.jalrolor.comm.entities.rr.Lore.class, "LmsService/rr", lmsReply,
				(in, out) -> addAll(out.getLore(), lms.onLoreLmsRequest(in)));
		on(eu.jalrolor.comm.entities.rr.Tug.class, "LmsService/rr", lmsReply,
				(in, out) -> addAll(out.getTug(), lms.onTugLmsRequest(in)));
		on(eu.jalrolor.comm.entities.rr.TugAck.class, "LmsService/rr", lmsReply,
				(in, out) -> lms.onTugAckResponse(in.get(0)));

		on(eu.jalrolor.comm.entities.lms.Learner.class, "LpmService/lms", lpmReply, (in, out) -> {
			List<eu.jalrolor.comm.entities.lms.Learner> pushed = new ArrayList<>();
			List<eu.jalrolor.comm.entities.lms.Learner> pulled = new ArrayList<>();
			for (eu.jalrolor.comm.entities.lms.Learner learner : in)
				(Boolean.TRUE.equals(learner.isPushType()) ? pushed : pulled).add(learner);
			if (!pulled.isEmpty())
				lpm.onNewPullLearnerUpdate(pulled);
			if (!pushed.isEmpty())
				lpm.onNewPushLearnerUpdate(pushed);
		});
		on(eu.jalrolor.comm.entities.lms.Learners.class, "LpmService/lms", lpmReply,
				(in, out) -> lpm.onNewPushWithLearnerPolling(in));
		on(eu.jalrolor.comm.entities.lms.UseEnv.class, "LpmService/lms", lpmReply,
				(in, out) -> lpm.onNewUseEnvResponse(in));
		on(eu.jalrolor.comm.entities.lms.UsePerf.class, "LpmService/lms", lpmReply,
				(in, out) -> lpm.onNewUsePerfResponse(in));
		on(eu.jalrolor.comm.entities.lms.LmsProfile.class, "LpmService/lms", lpmReply,
				(in, out) -> lpm.onNewLmsProfile(in.get(0)));
		on(eu.jalrolor.comm.entities.rr.Learner.class, "LpmService/rr", lpmReply,
				(in, out) -> lpm.onNewRRLearnerUpdate(in));
		on(eu.jalrolor.comm.entities.slomRepo.SlomData.class, "LpmService/slomRepo", lpmReply,
				(in, out) -> lpm.onNewSlomDataResponse(in));
		on(eu.jalrolor.comm.entities.slomRepo.SlomUpdate.class, "LpmService/slomRepo", lpmReply,
				(in, out) -> lpm.onNewSlomUpdateResponse(in));

		on(eu.jalrolor.comm.entities.lpm.Reflex.class, "RecommendationRewriterService/lpm", null,
				(in, out) -> rr.onNewReflexes(in));
		on(eu.jalrolor.comm.entities.lms.Lore.class, "RecommendationRewriterService/lms", null,
				(in, out) -> rr.onNewLores(in));
		on(eu.jalrolor.comm.entities.lms.Tug.class, "RecommendationRewriterService/lms", null,
				(in, out) -> rr.onNewTugs(in));
		on(eu.jalrolor.comm.entities.qb.ReasoningResults.class, "RecommendationRewriterService/qb", null,
				(in, out) -> rr.onNewReasoningResults(in.get(0)));
		on(eu.jalrolor.comm.entities.qb.QueryBuilderOutput.class, "RecommendationRewriterService/qb", null,
				(in, out) -> rr.onNewQueryBuilderOutput(in));

		on(eu.jalrolor.comm.entities.lpm.LearnerState.class, "QueryBuilderService/LearnerState", null,
				(in, out) -> qb.onNewLearnerStates(in));
		on(eu.jalrolor.comm.entities.lpm.SlomData.class, "SlomRepoService/lpm", null,
				(in, out) -> slomRepo.onNewSlomDataRequest(in));
	}

	@SuppressWarnings("unchecked")
	private static <T, R> void on(Class<T> element, String path, Class<R> replyClass, Handler<T, R> handler) {
		ROUTES.put(element, new Route(path, replyClass, (Handler<Object, Object>) (Handler<?, ?>) handler));
	}

	private static <T> void addAll(List<T> reply, List<? extends T> answers) {
		if (answers != null)
			for (T answer : answers)
				if (answer != null)
					reply.add(answer);
	}

	/**
	 * Names of the services served here, as in their @Path ("LmsService").
	 */
	protected final Set<String> served = ConcurrentHashMap.newKeySet();

	/**
	 * Whether this gateway serves the service of the path ("LmsService/lpm").
	 */
	protected boolean serves(String path) {
		return served.contains(path.substring(0, path.indexOf('/')));
	}

	/**
	 * Delivers a marshalled envelope to the service at path ("LmsService/lpm": the LMS service,
	 * an envelope of package lpm) and returns the service's answer text. The receiving side passes
	 * the text and the envelope class to {@link #receive}.
	 */
	protected abstract String send(String path, Class<?> envelopeClass, String xml) throws JalrolorException;

	/**
	 * The connection serving the given service leaves the gateway.
	 */
	public abstract void close(Class<? extends JalrolorService> service);

	public Object doRequestLpmService(Object envelope) throws JalrolorException {
		return request(envelope, false);
	}

	public Object doRequestLpmService(Object envelope, boolean noReply) throws JalrolorException {
		return request(envelope, noReply);
	}

	public Object doRequestLmsService(Object envelope) throws JalrolorException {
		return request(envelope, false);
	}

	public Object doRequestLmsService(Object envelope, boolean noReply) throws JalrolorException {
		return request(envelope, noReply);
	}

	public Object doRequestQbService(Object envelope) throws JalrolorException {
		return request(envelope, false);
	}

	public Object doRequestRrService(Object envelope) throws JalrolorException {
		return request(envelope, false);
	}

	public Object doRequestSlomRepoService(Object envelope) throws JalrolorException {
		return request(envelope, false);
	}

	/**
	 * Sends the envelope to the service consuming its content. With noReply the send runs in the
	 * background and null is returned; otherwise it waits and returns the service's reply envelope
	 * (null for services that answer none).
	 */
	private Object request(Object envelope, boolean noReply) throws JalrolorException {
		Map<Class<?>, List<Object>> content = contents(envelope);
		if (content.isEmpty())
			throw new JalrolorException("No service consumes " + envelope, new IllegalArgumentException("empty envelope"));
		Route route = ROUTES.get(content.keySet().iterator().next());
		String xml = marshal(envelope);
		if (!noReply) {
			String reply = send(route.path, envelope.getClass(), xml);
			return route.replyClass == null ? null : unmarshal(reply, route.replyClass);
		}
		SENDER.execute(() -> {
			try {
				send(route.path, envelope.getClass(), xml);
			} catch (JalrolorException e) {
				LOGGER.log(Level.SEVERE, e.getError(), e);
			}
		});
		return null;
	}

	/**
	 * Receiving side: unmarshals an envelope of the given class, hands each element to the
	 * connection that consumes it and returns the marshalled reply envelope, or "OK" when the
	 * consuming service answers with none.
	 */
	public static String receive(String xml, Class<?> envelopeClass) throws JalrolorException {
		Object reply = null;
		for (Map.Entry<Class<?>, List<Object>> part : contents(unmarshal(xml, envelopeClass)).entrySet()) {
			Route route = ROUTES.get(part.getKey());
			if (reply == null && route.replyClass != null) {
				try {
					reply = route.replyClass.getConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new JalrolorException("Cannot create " + route.replyClass, e);
				}
			}
			route.handler.handle(part.getValue(), reply);
		}
		return reply == null ? "OK" : marshal(reply);
	}

	/**
	 * The routed elements of an envelope grouped by class, in the envelope's field order.
	 */
	private static Map<Class<?>, List<Object>> contents(Object envelope) throws JalrolorException {
		Map<Class<?>, List<Object>> content = new LinkedHashMap<>();
		try {
			for (Field field : envelope.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				Object value = field.get(envelope);
				for (Object element : value instanceof List ? (List<?>) value : Collections.singletonList(value))
					if (element != null && ROUTES.containsKey(element.getClass()))
						content.computeIfAbsent(element.getClass(), c -> new ArrayList<>()).add(element);
			}
		} catch (IllegalAccessException e) {
			throw new JalrolorException("Cannot read " + envelope, e);
		}
		return content;
	}

	private static JAXBContext context(Class<?> envelopeClass) throws JAXBException {
		JAXBContext context = CONTEXTS.get(envelopeClass);
		if (context == null) {
			context = JAXBContext.newInstance(envelopeClass);
			CONTEXTS.put(envelopeClass, context);
		}
		return context;
	}

	/**
	 * The name of a service, as in its @Path ("LmsService").
	 */
	protected static String name(Class<?> service) {
		return service.getAnnotation(Path.class).value().replace("/", "");
	}

	public static String marshal(Object envelope) throws JalrolorException {
		try {
			StringWriter xml = new StringWriter();
			context(envelope.getClass()).createMarshaller().marshal(envelope, xml);
			return xml.toString();
		} catch (JAXBException e) {
			throw new JalrolorException("Cannot marshal " + envelope, e);
		}
	}

	/**
	 * Every envelope's root element is JALROLOR, so the class to bind to is given.
	 */
	public static <T> T unmarshal(String xml, Class<T> envelopeClass) throws JalrolorException {
		try {
			return context(envelopeClass).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), envelopeClass)
					.getValue();
		} catch (JAXBException e) {
			throw new JalrolorException("Cannot unmarshal " + envelopeClass.getName(), e);
		}
	}
}
