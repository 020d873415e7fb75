/*
 * Drives the five service connections in basic mode against loopback HTTP addresses, and checks
 * what they did by the lines their listeners print to standard output. Before each test, setUp
 * redirects System.out into a buffer and gives every connection a fake listener. Each test then
 * opens the connections it needs, sends one request and counts lines in the buffer, waiting with
 * awaitPrinted where delivery is asynchronous. After each test, tearDown closes all five
 * connections, restores the console and prints the buffered output there.
 */
package eu.jalrolor.CommLayer.CommLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lpm.Learners;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.comm.services.ISlomRepositoryListener;
import eu.jalrolor.comm.services.impl.LmsListenerImpl;
import eu.jalrolor.comm.services.impl.LpmListenerImpl;
import eu.jalrolor.comm.services.impl.QueryBuilderListenerImpl;
import eu.jalrolor.comm.services.impl.RecommendationRewriterListenerImpl;
import eu.jalrolor.comm.services.impl.SlomRepoListenerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.jersey.api.client.Client;

/**
 * The connections in basic mode over HTTP on loopback, with the fake listeners, which print a line
 * per callback.
 */
public class BasicModeTest {

	/**
	 * JUnit 4 makes a new test instance per test method, so these fields are read from getInstance
	 * again for each test.
	 */
	private final LmsServiceConnection lms = LmsServiceConnection.getInstance();
	private final LpmServiceConnection lpm = LpmServiceConnection.getInstance();
	private final QueryBuilderServiceConnection qb = QueryBuilderServiceConnection.getInstance();
	private final RecommendationRewriterServiceConnection rr = RecommendationRewriterServiceConnection.getInstance();
	private final SlomRepoServiceConnection slomRepo = SlomRepoServiceConnection.getInstance();
	/**
	 * Everything printed during a test lands here; count and awaitPrinted search this buffer.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void setUp() {
		// The real stream is kept so tearDown can restore it; the autoflush flag pushes each
		// println into the buffer at once, so polling sees it.
		stdout = System.out;
		System.setOut(new PrintStream(printed, true));
		// Each fake listener is built with the connection it belongs to, before any OpenBasic
		// call.
		lms.setLmsListener(new LmsListenerImpl(lms));
		lpm.setLpmListener(new LpmListenerImpl(lpm));
		qb.setQueryBuilderListener(new QueryBuilderListenerImpl(qb));
		rr.setRrListener(new RecommendationRewriterListenerImpl(rr));
		slomRepo.setSlomRepoListener(new SlomRepoListenerImpl(slomRepo));
	}

	@After
	public void tearDown() {
		// All five are closed, also those the test never opened.
		for (JalrolorServiceConnection connection : new JalrolorServiceConnection[] { lms, lpm, qb, rr, slomRepo })
			connection.Close();
		System.setOut(stdout);
		// Replayed after the console is restored, so a test's callback trace shows on the real
		// console even when it failed.
		stdout.print(printed);
	}

	@Test
	public void learnerPushRunsTheWholeChainOnOneGateway() throws Exception {
		// All five connections serve on this one address and also use it as their own target, so
		// every message is handled in this JVM; the communication-layer address points at a port
		// named unused.
		URI local = URI.create("http://127.0.0.1:18080/cl");
		for (JalrolorServiceConnection connection : new JalrolorServiceConnection[] { lms, lpm, qb, rr, slomRepo })
			connection.OpenBasic(local, URI.create("http://127.0.0.1:18099/unused"));

		// The chain after a push is asynchronous, so the test first waits for sendLearnerState and
		// only then counts the other steps.
		lms.pushUpdate(learner());

		awaitPrinted("LPM Listener: sendLearnerState.", 1);
		// Each step must appear exactly once; a count of two would mean a request was handled
		// twice on the shared gateway.
		for (String line : new String[] { "LPM Listener: onNewPushLearnerRequest.",
				"Slom Repo Listener: onNewSlomDataRequest.", "LPM Listener: onSlomDataResponse.",
				"LMS Listener: onNewUsePerf.", "LPM Listener: onNewUsePerfResponse.", "LMS Listener: onNewUseEnv.",
				"LPM Listener: onNewUseEnvResponse.", "RR Listener: onNewReflexes.", "LMS Listener: onNewTug.",
				"RR Listener: onNewTugs.", "LPM Listener: onRRLearnerUpdate.", "QB Listener: onNewLearnerStates.",
				"LMS Listener: onNewLore.", "LMS Listener: onNewTugAck." })
			assertEquals(line, 1, count(line));
		// A push must not take the pull path.
		assertEquals(0, count("PullLearner"));
	}

	@Test
	public void requestsCrossTwoGatewaysThroughTheCommunicationLayerAddress() throws Exception {
		// The LPM serves on 18081 and sends to 18082, and the other four connections do the
		// reverse, so every request crosses from one gateway to the other.
		URI lpmSide = URI.create("http://127.0.0.1:18081");
		URI lmsSide = URI.create("http://127.0.0.1:18082/");
		lpm.OpenBasic(lpmSide, lmsSide);
		for (JalrolorServiceConnection connection : new JalrolorServiceConnection[] { lms, qb, rr, slomRepo })
			connection.OpenBasic(lmsSide, lpmSide);

		// The pull waits for the LPM envelope, and the LPM listener's USE requests wait for LMS ones.
		List<eu.jalrolor.comm.entities.lpm.Learner> pulled = lms.pullUpdate(learner());
		assertNotNull(pulled);
		assertEquals(1, count("LPM Listener: onNewPullLearnerRequest."));
		assertEquals(1, count("LPM Listener: onNewUseEnvResponse."));
		assertEquals(1, count("LPM Listener: onSlomDataResponse."));

		// The polling request goes from the LPM to the LMS side, and the answer reaches the LPM
		// listener asynchronously; the expected count of two includes a sendLearnerState line
		// printed earlier in this test, since count searches the whole buffer.
		Learners poll = new Learners();
		poll.setMId(lpm.getNewJalrolorMessageId());
		lpm.sendPushWithLearnerPolling(poll);
		awaitPrinted("LPM Listener: onLpmPushWithLearnerPolling.", 1);
		assertEquals(1, count("LMS Listener: onNewLearnerUpdate."));
		awaitPrinted("LPM Listener: sendLearnerState.", 2);
	}

	@Test
	public void slomRepoServiceAnswersContentModelRequests() throws Exception {
		URI local = URI.create("http://127.0.0.1:18083/");
		slomRepo.OpenBasic(local, local);
		// Replaces the fake listener from setUp, so that each answer echoes its course and file
		// IDs and shows the two path segments arrive in order.
		slomRepo.setSlomRepoListener(new ISlomRepositoryListener() {
			@Override
			public String onNewCcmRequest(int courseId, int fileId) {
				return "ccm " + courseId + "/" + fileId;
			}

			@Override
			public String onNewCmRequest(int courseId, int fileId) {
				return "cm " + courseId + "/" + fileId;
			}

			@Override
			public void onNewSlomDataRequest(List<SlomData> slomDatas) {
			}
		});
		// A plain Jersey client calls the REST paths directly; local ends with a slash, so
		// concatenation gives SlomRepoService/Ccm/3/7 without a doubled slash.
		Client client = Client.create();
		assertEquals("ccm 3/7", client.resource(local + "SlomRepoService/Ccm/3/7").get(String.class));
		assertEquals("cm 3/8", client.resource(local + "SlomRepoService/Cm/3/8").get(String.class));
	}

	@Test
	public void sendingToAnAddressWithoutServerThrowsJalrolorException() throws Exception {
		// Nothing serves 18085 in this test, so the pull fails; the error must name the URL it
		// tried, which is the communication-layer address followed by /LpmService/lms.
		lms.OpenBasic(URI.create("http://127.0.0.1:18084"), URI.create("http://127.0.0.1:18085"));
		try {
			lms.pullUpdate(learner());
			fail();
		} catch (JalrolorException e) {
			assertTrue(e.getError(), e.getError().contains("18085/LpmService/lms"));
		}
	}

	/**
	 * Builds a new learner on each call, so requests never share one object.
	 */
	private static Learner learner() {
		Learner learner = new Learner();
		learner.setMId("m1");
		learner.setUId("u1");
		learner.setLoId("LO1");
		learner.setTime(1L);
		return learner;
	}

	private int count(String line) {
		String text = printed.toString();
		// Counts each occurrence by searching again from one character past the previous match; no
		// match gives 0.
		int count = 0;
		for (int at = text.indexOf(line); at >= 0; at = text.indexOf(line, at + 1))
			count++;
		return count;
	}

	private void awaitPrinted(String line, int times) throws InterruptedException {
		// Polls up to 400 times at 50 ms, about 20 seconds, and stops as soon as the count reaches
		// times; a higher count also stops the loop and then fails the exact assert.
		for (int i = 0; i < 400 && count(line) < times; i++)
			Thread.sleep(50);
		assertEquals(line, times, count(line));
	}
}
