/*
 * Runs the worker job synchronously through WorkerStarter. The test engine and LMS are handed over
 * as classes with constructor arguments, so they share state with the test through static fields,
 * which are reset before each test. After each visit, the test parses the last LSO the engine
 * received with the OWL API and checks its axioms. course() builds edited copies of the sample
 * course in a temporary folder; other test classes reuse it.
 */
package eu.jalrolor.lpmProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.jalrolor.lpmComInterface.communicators.SlomLocalCommunicator;
import eu.jalrolor.lpmComInterface.runnables.WorkerStarter;
import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.StringDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLOntology;

/**
 * The worker job as WorkerStarter runs it: the real SLOM communicator on the sample course of
 * stubs/slom and the real database, with the engine and the LMS played by the test.
 */
public class LpmProcessorTest
{
	/**
	 * These are the IRI prefixes of the learner model and of the sample course's CCM individuals,
	 * as the assertions expect them.
	 */
	private static final String LM = "http://www.jalrolor.eu/public/intui_LM.owl#";
	private static final String CCM = "http://www.jalrolor.eu/public/sampleCourse/intui_CCM.owl#";

	/** Engine of the test: records what the worker sends. */
	public static class Engine implements IEngineCommunicator
	{
		/**
		 * The lists are static because WorkerStarter creates the engine itself from Engine.class,
		 * so the test never holds that instance.
		 */
		static final List<String> REFLEXES = new ArrayList<>();
		static final List<String> LSOS = new ArrayList<>();

		@Override
		public void sendReflex(String learnerId, String mId, Boolean abortsRecom, String courseId, String reason, List<IEngineCommunicator.Option> options)
		{
			// Only the reason is kept, since the tests compare reasons such as NoSlom or
			// UsePerfFailed.
			REFLEXES.add(reason);
		}

		@Override
		public void sendLso(String mId, String lId, String cId, boolean ccmUpdateNeeded, boolean cmUpdateNeeded, String lso)
		{
			LSOS.add(lso);
		}
	}

	/** LMS of the test: answers with PERF and ENV, where null means no answer. */
	public static class Lms implements ILmsCommunicator
	{
		static Map<String, Map<String, String>> PERF;
		static Map<String, String> ENV;

		@Override
		public Map<String, String> getLmsProfile()
		{
			return null;
		}

		@Override
		public Map<String, Map<String, String>> getUsePerformanceData(String learnerId)
		{
			return PERF;
		}

		@Override
		public Map<String, Map<String, String>> getUsePerformanceData(String learnerId, String... loIds)
		{
			// Both overloads return the same map, whatever the learner or LO ids.
			return PERF;
		}

		@Override
		public Map<String, String> getUseEnvironmentData(String learnerId)
		{
			return ENV;
		}

		@Override
		public void sendLearnerUpdate()
		{
		}
	}

	/**
	 * JUnit makes a new instance per test, so each test gets a learner with no history in the real
	 * database.
	 */
	private final String learner = "testC-" + UUID.randomUUID();

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void reset()
	{
		Engine.REFLEXES.clear();
		Engine.LSOS.clear();
		// An empty map is an answer with no LO data. That differs from null, which the tests use
		// to model an LMS that does not answer.
		Lms.PERF = new HashMap<>();
		Lms.ENV = Collections.singletonMap("dType", "Phone");
	}

	private void visit(String loId, boolean mergedLso)
	{
		visit("stubs/slom", loId, mergedLso, System.currentTimeMillis());
	}

	private void visit(String slomRepo, String loId, boolean mergedLso, long time)
	{
		// run() is called on the current thread, so the static lists are complete when visit
		// returns. slomRepo is the one constructor argument of SlomLocalCommunicator.
		new WorkerStarter(loId, learner, UUID.randomUUID().toString(), time, Engine.class, new Object[0],
				SlomLocalCommunicator.class, new Object[] {slomRepo}, Lms.class, new Object[0], mergedLso).run();
	}

	/** A copy of the sample course in a new folder of temp: each file edited, then named name in place of sampleCourse, the CCM with more axioms. */
	public static Path course(TemporaryFolder temp, String name, UnaryOperator<String> edit, String ccmAxioms) throws Exception
	{
		// The course folder sits directly in the temp root, so callers pass its parent as the SLOM
		// repository.
		Path course = temp.newFolder(name).toPath();
		for (String file : new String[] {"intui_CM.owl", "intui_CCM.owl"})
		{
			// The edit runs before sampleCourse is renamed, so its search strings must match the
			// original files.
			String owl = edit.apply(new String(Files.readAllBytes(Paths.get("stubs/slom/sampleCourse", file)), StandardCharsets.UTF_8))
					.replace("sampleCourse", name);
			// Extra axioms go just before the closing Ontology tag, and only into the CCM. An
			// empty string leaves the CCM as edited.
			Files.write(course.resolve(file), (file.equals("intui_CCM.owl") ? owl.replace("</Ontology>", ccmAxioms + "</Ontology>") : owl)
					.getBytes(StandardCharsets.UTF_8));
		}
		return course;
	}

	/** true if the last LSO sent asserts the individual (of the course or the LMO) to be of the LMO class. */
	private static boolean lsoStates(String lmoClass, String individualIri) throws Exception
	{
		OWLOntology lso = lastLso();
		OWLDataFactory fac = lso.getOWLOntologyManager().getOWLDataFactory();
		// containsAxiom matches asserted axioms only, with no reasoning.
		return lso.containsAxiom(fac.getOWLClassAssertionAxiom(fac.getOWLClass(IRI.create(LM + lmoClass)),
				fac.getOWLNamedIndividual(IRI.create(individualIri))));
	}

	/** the didactic factor values that the last LSO sent gives the learner state, by fragment */
	private static Set<String> lsoDfValues() throws Exception
	{
		OWLOntology lso = lastLso();
		OWLDataFactory fac = lso.getOWLOntologyManager().getOWLDataFactory();
		Set<String> values = new HashSet<>();
		// The values are collected as IRI fragments, such as dfRecentLearningPace_VerySlow.
		for (OWLIndividual value : fac.getOWLNamedIndividual(IRI.create(LM + "learnerState"))
				.getObjectPropertyValues(fac.getOWLObjectProperty(IRI.create(LM + "hasDidacticFactorValue")), lso))
		{
			values.add(value.asOWLNamedIndividual().getIRI().getFragment());
		}
		return values;
	}

	private static OWLOntology lastLso() throws Exception
	{
		// A fresh manager per call avoids a clash with an earlier LSO that has the same ontology
		// IRI. This needs at least one LSO to have been sent.
		return OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(
				new StringDocumentSource(Engine.LSOS.get(Engine.LSOS.size() - 1)));
	}

	@Test
	public void visitsSendLsosWithStateHistoryAndCompletion() throws Exception
	{
		// The first visit makes ko1 current and leaves ko2 unseen.
		visit("LO4711", false);
		assertEquals(Collections.emptyList(), Engine.REFLEXES);
		assertEquals(1, Engine.LSOS.size());
		assertTrue(lsoStates("LearnerState", LM + "learnerState"));
		assertTrue(lsoStates("CurrentLo", CCM + "ko1"));
		assertTrue(lsoStates("UnseenLo", CCM + "ko2"));

		// With completion 100 reported for LO4712, the second visit also marks ko2 complete.
		Lms.PERF.put("LO4712", Collections.singletonMap("completion", "100"));
		visit("LO4712", true);
		assertEquals(2, Engine.LSOS.size());
		assertTrue(lsoStates("LearnerState", LM + "learnerState"));
		assertTrue(lsoStates("CurrentLo", CCM + "ko2"));
		assertTrue(lsoStates("PreviousLo", CCM + "ko1"));
		assertTrue(lsoStates("CompleteLo", CCM + "ko2"));
		// After the second visit, ko1 has moved from current to previous.
		assertFalse(lsoStates("CurrentLo", CCM + "ko1"));
	}

	@Test
	public void unknownLoAndSilentLmsSendErrorReflexes()
	{
		visit("LO-of-no-course", false);
		assertEquals(Collections.singletonList("NoSlom"), Engine.REFLEXES);

		Engine.REFLEXES.clear();
		// Null is no answer from the LMS, so the job stops with UsePerfFailed and sends no LSO.
		Lms.PERF = null;
		visit("LO4711", false);
		assertEquals(Collections.singletonList("UsePerfFailed"), Engine.REFLEXES);
		assertTrue(Engine.LSOS.isEmpty());
	}

	@Test
	public void visitOfKoInTwoCcsOfTheMacroLpSendsMultipleCurrentCc() throws Exception
	{
		// the sample course under other IRIs and LMS ids, with ko3 in cc1 as well as in cc2
		Path course = course(temp, "twoCcCourse", owl -> owl.replace("LO47", "LO48"), "<ObjectPropertyAssertion><ObjectProperty abbreviatedIRI=\"intui_PO:isContainedByConceptContainer\"/>"
				+ "<NamedIndividual IRI=\"#ko3\"/><NamedIndividual IRI=\"http://www.jalrolor.eu/public/twoCcCourse/intui_CM.owl#cc1\"/>"
				+ "</ObjectPropertyAssertion>");

		// LO4813 is the renamed LO4713. Its KO is in two CCs, which yields the MultipleCurrentCc
		// reflex and no LSO.
		visit(course.getParent().toString(), "LO4813", false, System.currentTimeMillis());
		assertEquals(Collections.singletonList("MultipleCurrentCc"), Engine.REFLEXES);
		assertTrue(Engine.LSOS.isEmpty());
	}

	@Test
	public void learnerTakingLongerThanEstimatedHasASlowPace() throws Exception
	{
		// the sample course with 10 minutes estimated for each KO; the learner takes 15 for each
		String axioms = "";
		for (String ko : new String[] {"ko1", "ko2", "ko3"})
		{
			axioms += "<DataPropertyAssertion><DataProperty abbreviatedIRI=\"intui_PO:hasEstimatedLearningTime\"/>"
					+ "<NamedIndividual IRI=\"#" + ko + "\"/><Literal>00:10:00</Literal></DataPropertyAssertion>";
		}
		String repo = course(temp, "paceCourse", owl -> owl.replace("LO47", "LO49"), axioms).getParent().toString();
		// The start is set an hour back so that all four visits, 900000 ms (15 minutes) apart, lie
		// in the past: start, +15, +30 and +45 minutes, the last being 15 minutes ago.
		long start = System.currentTimeMillis() - 3600000;
		// Returning to LO4911 closes the time spent on the third KO. Each KO then took 15 minutes
		// against the 10 estimated.
		String[] los = {"LO4911", "LO4912", "LO4913", "LO4911"};
		for (int i = 0; i < los.length; i++)
		{
			visit(repo, los[i], false, start + i * 900000);
		}
		assertEquals(Collections.emptyList(), Engine.REFLEXES);
		assertEquals(4, Engine.LSOS.size());
		assertTrue(lsoDfValues().contains("dfRecentLearningPace_VerySlow"));
	}
}
