// Stand-in (test code, not part of the product) for the LMS whose learners the LPM follows.
package eu.jalrolor.stubs;

import eu.jalrolor.CommLayer.CommLibrary.LmsServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Authentication;
import eu.jalrolor.comm.entities.lms.Data;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.LoMapping;
import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.RetVal;
import eu.jalrolor.comm.entities.lms.ScoreType;
import eu.jalrolor.comm.entities.lms.Tug;
import eu.jalrolor.comm.entities.lms.UseEnv;
import eu.jalrolor.comm.entities.lms.UsePerf;
import eu.jalrolor.comm.entities.rr.TugAck;
import eu.jalrolor.comm.services.ILmsListener;
import eu.jalrolor.lpmComInterface.utils.ValueConverterUtil;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the LMS (learning management system) whose learners the LPM follows. It answers the
 * LPM's LMS profile, USE environment and USE performance requests from a data file
 * (stubs/lms-data.properties: profile.KEY, env.LEARNER.KEY, perf.LEARNER.LO.SCORETYPE, where the
 * learner * stands for every learner), each answer carrying its request's mId. A learner's visit
 * ({@link #visit}) waits for the LPM's next poll, or is pushed at once when the profile's comStyle
 * is given and is not 2 (polling). It prints the LOREs, TUGs and TUG acknowledgements of the
 * recommendation rewriter, and sends a learner's answer to the last TUG back to it ({@link #answer}).
 */
public class LmsStandIn implements ILmsListener {

	private final LmsServiceConnection connection = LmsServiceConnection.getInstance();
	private final Properties data = new Properties();
	/** Visits waiting for the LPM's next poll. */
	private final Queue<Learners.Learner> visits = new ConcurrentLinkedQueue<>();
	/** The mId of the last TUG each learner got. */
	private final Map<String, String> lastTug = new ConcurrentHashMap<>();

	public LmsStandIn(File dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			data.load(reader);
		}
	}

	/**
	 * A learner visits the LO with the given LMS id. Read like the LPM reads the profile: no or no
	 * numeric comStyle means polling.
	 */
	public void visit(String learnerId, String lmsLoId) throws JalrolorException {
		Integer comStyle = ValueConverterUtil.toInteger(data.getProperty("profile.comStyle"));
		if (comStyle == null || comStyle == 2) {
			Learners.Learner learner = new Learners.Learner();
			learner.setUId(learnerId);
			Learners.Learner.VisitedLo visited = new Learners.Learner.VisitedLo();
			visited.setLoId(lmsLoId);
			visited.setTime(System.currentTimeMillis());
			learner.getVisitedLo().add(visited);
			visits.add(learner);
			System.out.println("LMS: visit of " + lmsLoId + " by " + learnerId + " waits for the LPM's poll.");
		} else {
			Learner learner = new Learner();
			learner.setMId(connection.getNewJalrolorMessageId());
			learner.setUId(learnerId);
			learner.setLoId(lmsLoId);
			learner.setTime(System.currentTimeMillis());
			connection.pushUpdate(learner);
			System.out.println("LMS: visit of " + lmsLoId + " by " + learnerId + " pushed.");
		}
	}

	/**
	 * The learner answers the last TUG it got; the answer goes to the recommendation rewriter.
	 */
	public void answer(String learnerId) throws JalrolorException {
		String tugId = lastTug.remove(learnerId);
		if (tugId == null) {
			System.out.println("LMS: " + learnerId + " has no TUG to answer.");
			return;
		}
		connection.sendTugResponse(tug(tugId, learnerId));
		System.out.println("LMS: " + learnerId + " answered TUG " + tugId + ".");
	}

	/**
	 * The values given for every learner, then for this one, by their key after the learner.
	 */
	private Map<String, String> values(String kind, String learnerId) {
		Map<String, String> values = new TreeMap<>();
		for (String learner : new String[] { "*", learnerId }) {
			String prefix = kind + "." + learner + ".";
			for (String key : data.stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					values.put(key.substring(prefix.length()), data.getProperty(key).trim());
				}
			}
		}
		return values;
	}

	private static Data data(String name, String value) {
		Data data = new Data();
		data.setName(name);
		data.setValue(value);
		return data;
	}

	private static Tug tug(String mId, String learnerId) {
		Tug tug = new Tug();
		tug.setMId(mId);
		tug.setUId(learnerId);
		tug.setRetVal(RetVal.OK);
		return tug;
	}

	@Override
	public LmsProfile onNewLmsProfile(eu.jalrolor.comm.entities.lpm.LmsProfile request) {
		LmsProfile profile = new LmsProfile();
		profile.setMId(request.getMId());
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("profile.")) {
				profile.getData().add(data(key.substring("profile.".length()), data.getProperty(key).trim()));
			}
		}
		System.out.println("LMS: LMS profile sent.");
		return profile;
	}

	@Override
	public List<UseEnv> onNewUseEnv(List<eu.jalrolor.comm.entities.lpm.UseEnv> requests) {
		List<UseEnv> answers = new ArrayList<>();
		for (eu.jalrolor.comm.entities.lpm.UseEnv request : requests) {
			UseEnv answer = new UseEnv();
			answer.setMId(request.getMId());
			answer.setUId(request.getUId());
			answer.setRetVal(RetVal.OK);
			for (Map.Entry<String, String> value : values("env", request.getUId()).entrySet()) {
				answer.getData().add(data(value.getKey(), value.getValue()));
			}
			answers.add(answer);
			System.out.println("LMS: USE environment of " + request.getUId() + " sent.");
		}
		return answers;
	}

	/**
	 * Answers with every LO the data file holds scores of for the learner.
	 */
	@Override
	public List<UsePerf> onNewUsePerf(List<eu.jalrolor.comm.entities.lpm.UsePerf> requests) {
		List<UsePerf> answers = new ArrayList<>();
		for (eu.jalrolor.comm.entities.lpm.UsePerf request : requests) {
			UsePerf answer = new UsePerf();
			answer.setMId(request.getMId());
			answer.setUId(request.getUId());
			Map<String, UsePerf.LoPerf> perLo = new TreeMap<>();
			for (Map.Entry<String, String> value : values("perf", request.getUId()).entrySet()) {
				int dot = value.getKey().lastIndexOf('.');
				UsePerf.LoPerf loPerf = perLo.computeIfAbsent(value.getKey().substring(0, dot), lo -> {
					UsePerf.LoPerf created = new UsePerf.LoPerf();
					created.setLoId(lo);
					answer.getLoPerf().add(created);
					return created;
				});
				ScoreType score = new ScoreType();
				score.setType(value.getKey().substring(dot + 1));
				score.setValue(value.getValue());
				loPerf.getScore().add(score);
			}
			answers.add(answer);
			System.out.println("LMS: USE performance of " + request.getUId() + " sent.");
		}
		return answers;
	}

	/**
	 * The LPM's poll: the visits since the last one, or none.
	 */
	@Override
	public Learners onNewLearnerUpdate(eu.jalrolor.comm.entities.lpm.Learners poll) {
		Learners answer = new Learners();
		answer.setMId(poll.getMId());
		for (Learners.Learner visit; (visit = visits.poll()) != null;) {
			answer.getLearner().add(visit);
		}
		if (answer.getLearner().isEmpty()) {
			return null;
		}
		System.out.println("LMS: " + answer.getLearner().size() + " visit(s) handed to the LPM's poll.");
		return answer;
	}

	@Override
	public List<Lore> onNewLore(List<eu.jalrolor.comm.entities.rr.Lore> lores) {
		List<Lore> answers = new ArrayList<>();
		for (eu.jalrolor.comm.entities.rr.Lore lore : lores) {
			System.out.println("LMS: LORE received: " + lore);
			Lore answer = new Lore();
			answer.setMId(lore.getMId());
			answer.setUId(lore.getUId());
			answer.setRetVal(RetVal.OK);
			answers.add(answer);
		}
		return answers;
	}

	@Override
	public List<Tug> onNewTug(List<eu.jalrolor.comm.entities.rr.Tug> tugs) {
		List<Tug> answers = new ArrayList<>();
		for (eu.jalrolor.comm.entities.rr.Tug tug : tugs) {
			System.out.println("LMS: TUG received: " + tug);
			lastTug.put(tug.getUId(), tug.getMId());
			answers.add(tug(tug.getMId(), tug.getUId()));
		}
		return answers;
	}

	@Override
	public void onNewTugAck(TugAck tugAck) {
		System.out.println("LMS: TUG acknowledgement received: " + tugAck);
	}

	@Override
	public void onNewLearnerUpdateResponse(List<eu.jalrolor.comm.entities.lpm.Learner> learners) {
		System.out.println("LMS: " + learners.size() + " learner update(s) received.");
	}

	/** Not asked by the LPM. */
	@Override
	public List<LoMapping> onNewLoMapping(List<eu.jalrolor.comm.entities.lpm.LoMapping> requests) {
		return null;
	}

	/** Not asked by the LPM. */
	@Override
	public Authentication onNewAuthentication(eu.jalrolor.comm.entities.lpm.Authentication request) {
		return null;
	}
}
