package eu.jalrolor.lpmComInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.jalrolor.CommLayer.CommLibrary.QueryBuilderServiceConnection;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.rr.Tug;
import eu.jalrolor.comm.services.impl.QueryBuilderListenerImpl;
import eu.jalrolor.stubs.LmsStandIn;
import eu.jalrolor.stubs.PeersStandIn;
import eu.jalrolor.stubs.SlomRepoStandIn;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LPM as Main starts it, in a child JVM (Main ends with System.exit), against the stand-ins of
 * its peers in this JVM on loopback; the SLOM comes from the SLOM repository stand-in. `shutdown`
 * at its console ends it with 0.
 */
public class LpmEndToEndTest {

	/**
	 * All the peers share this one address, which the LPM receives as clAddress; the LPM serves on
	 * the second address.
	 */
	private static final String PEERS = "http://127.0.0.1:18150/peers";
	private static final String LPM = "http://127.0.0.1:18151/lpm";
	/**
	 * Both queues are shared by the tests and the callback threads, so entries for other learners
	 * can be queued ahead of a test's own, and the tests skip them.
	 */
	private static final BlockingQueue<LearnerState> STATES = new LinkedBlockingQueue<>();
	private static final BlockingQueue<Tug> TUGS = new LinkedBlockingQueue<>();
	private static LmsStandIn lms;
	private static File log;
	private static Process lpm;

	@BeforeClass
	public static void startPeersAndLpm() throws Exception {
		lms = new LmsStandIn(new File("stubs/lms-data.properties")) {
			@Override
			public List<eu.jalrolor.comm.entities.lms.Tug> onNewTug(List<Tug> tugs) {
				TUGS.addAll(tugs);
				return super.onNewTug(tugs);
			}
		};
		PeersStandIn.listen(lms, new SlomRepoStandIn(new File("stubs/slom"), URI.create(PEERS)),
				new QueryBuilderListenerImpl(QueryBuilderServiceConnection.getInstance()) {
					@Override
					public void onNewLearnerStates(List<LearnerState> learnerStates) {
						STATES.addAll(learnerStates);
						super.onNewLearnerStates(learnerStates);
					}
				});
		// Both addresses are opened before the child starts, so the peers are already listening
		// when the LPM comes up.
		PeersStandIn.open(new String[] { PEERS, LPM });
		log = new File(System.getProperty("java.io.tmpdir"), "lpm-end-to-end.log");
		// Output and errors of the child go into one log file, which the failure messages point
		// to.
		lpm = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), Main.class.getName(), "-lpmAddress", LPM, "-clAddress", PEERS)
				.redirectErrorStream(true).redirectOutput(log).start();
	}

	@AfterClass
	public static void shutdownLpmAndPeers() throws Exception {
		try {
			// The command ends with a newline and is flushed, so the child's console reads it as a
			// complete line.
			lpm.getOutputStream().write("shutdown\n".getBytes(StandardCharsets.UTF_8));
			lpm.getOutputStream().flush();
			assertTrue(lpm.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, lpm.exitValue());
		} finally {
			// Runs even when the wait or the exit check fails, so the LPM process does not outlive
			// the tests.
			lpm.destroyForcibly();
			PeersStandIn.close();
		}
	}

	@Test
	public void polledVisitLeadsToTheLsoAtTheQueryBuilder() throws Exception {
		// A random learner ID tells this test's entries apart in the shared queue.
		String learner = "e2e-" + UUID.randomUUID();
		lms.visit(learner, "LO4711");
		LearnerState state;
		// Each poll waits up to 90 seconds; an entry for another learner restarts the wait, and a
		// timeout fails with the path of the log.
		do {
			state = STATES.poll(90, TimeUnit.SECONDS);
			assertNotNull("no LSO, see " + log, state);
		} while (!learner.equals(state.getuId()));
		assertEquals("-1949323941", state.getCourseId());
		assertNotNull(state.getLearnerStateOntology());
	}

	@Test
	public void visitOfAnLoNoCourseHoldsLeadsToATugForTheLearner() throws Exception {
		String learner = "e2e-" + UUID.randomUUID();
		// No course holds LO-none, so the visit has to lead to a TUG for this learner rather than
		// a learner state.
		lms.visit(learner, "LO-none");
		Tug tug;
		do {
			tug = TUGS.poll(90, TimeUnit.SECONDS);
			assertNotNull("no TUG, see " + log, tug);
		} while (!learner.equals(tug.getUId()));
	}
}
