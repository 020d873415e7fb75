// Stand-in (test code, not part of the product) for the LPM's peers: LMS, SLOM repository and engine.
package eu.jalrolor.stubs;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.LmsServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.QueryBuilderServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.RecommendationRewriterServiceConnection;
import eu.jalrolor.CommLayer.CommLibrary.SlomRepoServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.services.IQueryBuilderListener;
import eu.jalrolor.comm.services.impl.QueryBuilderListenerImpl;
import eu.jalrolor.comm.services.impl.RecommendationRewriterListenerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;

/**
 * Stand-in for the programs the LPM talks to, in one process: the LMS ({@link LmsStandIn}, data
 * from stubs/lms-data.properties), the SLOM repository ({@link SlomRepoStandIn}, the courses of
 * stubs/slom) and the engine, whose query builder and recommendation rewriter are the project's
 * fake listeners. Run it from the project folder.
 * <ul>
 * <li>Basic mode: {@code PeersStandIn <localAddress> <lpmAddress> [lmsDataFile]} serves the
 * peers' services on the local address and sends to the LPM's.</li>
 * <li>Advanced mode: {@code PeersStandIn <xmppUser> <xmppPsw> <xmppServer> <xmppPort> <lpmUser>
 * [lmsDataFile]} logs in to the XMPP server (as the TSB account) and sends to the LPM's account.</li>
 * </ul>
 * Console commands: {@code visit <learnerId> <lmsLoId>}, {@code answer <learnerId>} (the learner
 * answers its last TUG), {@code update <lmsLoId>} (the course holding the LO has changed),
 * {@code quit}.
 */
public class PeersStandIn {

	private static final JalrolorServiceConnection[] CONNECTIONS = { LmsServiceConnection.getInstance(),
			SlomRepoServiceConnection.getInstance(), QueryBuilderServiceConnection.getInstance(),
			RecommendationRewriterServiceConnection.getInstance() };

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || args.length > 6 || args.length == 4) {
			System.out.println("Usage: PeersStandIn <localAddress> <lpmAddress> [lmsDataFile]"
					+ " | PeersStandIn <xmppUser> <xmppPsw> <xmppServer> <xmppPort> <lpmUser> [lmsDataFile]");
			System.exit(1);
		}
		boolean basic = args.length < 5;
		LmsStandIn lms = new LmsStandIn(new File(args.length == 3 || args.length == 6 ? args[args.length - 1] : "stubs/lms-data.properties"));
		SlomRepoStandIn slomRepo = new SlomRepoStandIn(new File("stubs/slom"), basic ? URI.create(args[0]) : null);
		listen(lms, slomRepo, new QueryBuilderListenerImpl(QueryBuilderServiceConnection.getInstance()));
		open(basic ? Arrays.copyOf(args, 2) : Arrays.copyOf(args, 5));
		System.out.println("Peers ready: visit <learnerId> <lmsLoId> | answer <learnerId> | update <lmsLoId> | quit");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("quit");) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].equals("visit") && words.length == 3) {
					lms.visit(words[1], words[2]);
				} else if (words[0].equals("answer") && words.length == 2) {
					lms.answer(words[1]);
				} else if (words[0].equals("update") && words.length == 2) {
					slomRepo.update(words[1]);
				} else if (!words[0].isEmpty()) {
					System.out.println("Unknown command: " + line);
				}
			} catch (JalrolorException ex) {
				System.out.println("Not sent: " + ex.getError());
			}
		}
		close();
	}

	/**
	 * Sets the listeners of the four connections; the recommendation rewriter's is the project's
	 * fake.
	 */
	public static void listen(LmsStandIn lms, SlomRepoStandIn slomRepo, IQueryBuilderListener queryBuilder) {
		LmsServiceConnection.getInstance().setLmsListener(lms);
		SlomRepoServiceConnection.getInstance().setSlomRepoListener(slomRepo);
		QueryBuilderServiceConnection.getInstance().setQueryBuilderListener(queryBuilder);
		RecommendationRewriterServiceConnection.getInstance().setRrListener(
				new RecommendationRewriterListenerImpl(RecommendationRewriterServiceConnection.getInstance()));
	}

	/**
	 * Opens the four connections: basic with two arguments, advanced with five.
	 */
	public static void open(String[] args) throws IOException {
		for (JalrolorServiceConnection connection : CONNECTIONS) {
			if (args.length == 2) {
				connection.OpenBasic(URI.create(args[0]), URI.create(args[1]));
			} else {
				connection.OpenAdvanced(args[0], args[1], args[2], Integer.parseInt(args[3]), args[4]);
			}
		}
	}

	public static void close() {
		for (JalrolorServiceConnection connection : CONNECTIONS) {
			connection.Close();
		}
	}
}
