/*
 * Runs the LMS and LPM connections in advanced mode over XMPP and checks what reaches the LPM
 * side. The LMS side gets the fake listener, but the LPM side gets a dynamic proxy that records
 * each callback's method name and first argument in lpmCalls. Each test logs both connections in,
 * sends a request, and reads the recorded call from that queue.
 */
package eu.jalrolor.CommLayer.CommLibrary.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.jalrolor.CommLayer.CommLibrary.LmsServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.services.ILpmListener;
import eu.jalrolor.comm.services.impl.LmsListenerImpl;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The connections in advanced mode through the local prosody (.ci/xmpp): the LPM side logs in as
 * lpm, the LMS side as tsb, each naming the other as its TSB user.
 */
public class AdvancedModeTest {

	private final LmsServiceConnection lms = LmsServiceConnection.getInstance();
	private final LpmServiceConnection lpm = LpmServiceConnection.getInstance();
	/**
	 * The LPM listener's callbacks, each as its method name and argument.
	 */
	private final BlockingQueue<List<?>> lpmCalls = new LinkedBlockingQueue<>();

	@Before
	public void setUp() {
		lms.setLmsListener(new LmsListenerImpl(lms));
		// Every ILpmListener method ends up in this handler; only the first argument is kept, and
		// returning null gives each callback no value.
		lpm.setLpmListener((ILpmListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILpmListener.class }, (proxy, method, args) -> {
					lpmCalls.add(Arrays.asList(method.getName(), args[0]));
					return null;
				}));
	}

	@After
	public void tearDown() {
		lpm.Close();
		lms.Close();
	}

	@Test(timeout = 20000)
	public void profileRequestAndLearnerPushCrossTheXmppServer() throws Exception {
		lpm.OpenAdvanced("lpm", "lpm", "localhost", 5222, "tsb");
		lms.OpenAdvanced("tsb", "tsb", "localhost", 5222, "lpm");

		eu.jalrolor.comm.entities.lpm.LmsProfile request = new eu.jalrolor.comm.entities.lpm.LmsProfile();
		request.setMId("m1");
		lpm.sendLmsProfile(request);
		// Polling without a timeout returns at once, or null if the queue is empty, so this relies
		// on the callback arriving before sendLmsProfile returns.
		List<?> call = lpmCalls.poll();
		assertEquals("onNewLmsProfile", call.get(0));
		// The fake LMS listener answers with a profile whose first data value is pepe.
		assertEquals("pepe", ((LmsProfile) call.get(1)).getData().get(0).getValue());

		Learner learner = new Learner();
		learner.setMId("m2");
		learner.setUId("u1");
		lms.pushUpdate(learner);
		// The push arrives asynchronously, so here the poll waits up to ten seconds.
		call = lpmCalls.poll(10, TimeUnit.SECONDS);
		assertEquals("onNewPushLearnerUpdate", call.get(0));
		assertEquals("u1", ((Learner) ((List<?>) call.get(1)).get(0)).getUId());
	}

	@Test(timeout = 20000)
	public void oneAccountHandlesItsOwnServicesInPlaceAndOthersFailWithoutPeer() throws Exception {
		// Both sides log in as lpm and name an absent TSB user. The profile request is still
		// answered in place, while the learner state must go to the peer and fails; its error
		// names nobody@localhost, so the peer address is the TSB user at the given host.
		lpm.OpenAdvanced("lpm", "lpm", "localhost", 5222, "nobody");
		lms.OpenAdvanced("lpm", "lpm", "localhost", 5222, "nobody");

		eu.jalrolor.comm.entities.lpm.LmsProfile request = new eu.jalrolor.comm.entities.lpm.LmsProfile();
		request.setMId("m1");
		lpm.sendLmsProfile(request);
		assertEquals("onNewLmsProfile", lpmCalls.poll().get(0));

		LearnerState state = new LearnerState();
		state.setmId("m3");
		state.setuId("u1");
		try {
			lpm.sendLearnerState(state);
			fail();
		} catch (JalrolorException e) {
			assertTrue(e.getError(), e.getError().contains("nobody@localhost"));
		}
	}
}
