package eu.jalrolor.examples;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.LmsServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.QueryBuilderServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.RecommendationRewriterServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.SlomRepoServiceConnection;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.rr.TugAck;
import eu.jalrolor.comm.services.impl.LmsListenerImpl;
import eu.jalrolor.comm.services.impl.LpmListenerImpl;
import eu.jalrolor.comm.services.impl.QueryBuilderListenerImpl;
import eu.jalrolor.comm.services.impl.RecommendationRewriterListenerImpl;
import eu.jalrolor.comm.services.impl.SlomRepoListenerImpl;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens the five connections in one process on a loopback address (basic mode) with the fake
 * listeners, and pushes one learner update from the LMS side. The listeners' lines show the chain:
 * the LPM asks for SLOM data, USE environment and performance and sends a reflex, the
 * recommendation rewriter answers with TUGs and learner updates, the query builder answers the
 * learner states, and the LMS gets LOREs and the TUG acknowledgement, which ends the example.
 * Optional argument: the address (default http://127.0.0.1:18090/jalrolor).
 */
public class CommLayerExample {

	public static void main(String[] args) throws Exception {
		URI address = URI.create(args.length > 0 ? args[0] : "http://127.0.0.1:18090/jalrolor");
		CountDownLatch acknowledged = new CountDownLatch(1);
		LmsServiceConnection lms = LmsServiceConnection.getInstance();
		LpmServiceConnection lpm = LpmServiceConnection.getInstance();
		lms.setLmsListener(new LmsListenerImpl(lms) {
			@Override
			public void onNewTugAck(TugAck tugAck) {
				super.onNewTugAck(tugAck);
				acknowledged.countDown();
			}
		});
		lpm.setLpmListener(new LpmListenerImpl(lpm));
		QueryBuilderServiceConnection.getInstance().setQueryBuilderListener(
				new QueryBuilderListenerImpl(QueryBuilderServiceConnection.getInstance()));
		RecommendationRewriterServiceConnection.getInstance().setRrListener(
				new RecommendationRewriterListenerImpl(RecommendationRewriterServiceConnection.getInstance()));
		SlomRepoServiceConnection.getInstance().setSlomRepoListener(
				new SlomRepoListenerImpl(SlomRepoServiceConnection.getInstance()));
		JalrolorServiceConnection[] connections = { lms, lpm, QueryBuilderServiceConnection.getInstance(),
				RecommendationRewriterServiceConnection.getInstance(), SlomRepoServiceConnection.getInstance() };
		// All services are served here, so the communication layer address is never used.
		for (JalrolorServiceConnection connection : connections)
			connection.OpenBasic(address, address);
		try {
			Learner learner = new Learner();
			learner.setMId(lms.getNewJalrolorMessageId());
			learner.setUId("learner1");
			learner.setLoId("LO4711");
			learner.setTime(System.currentTimeMillis());
			lms.pushUpdate(learner);
			System.out.println(acknowledged.await(30, TimeUnit.SECONDS) ? "Chain complete." : "Chain timed out.");
		} finally {
			for (JalrolorServiceConnection connection : connections)
				connection.Close();
		}
	}
}
