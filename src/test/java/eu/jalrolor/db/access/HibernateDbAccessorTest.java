/*
 * Exercises the Hibernate-backed DbAccessor against a live database, covering learning steps, KO
 * and CC completion, learning-path selections, logins and sessions, and LMS properties. One
 * accessor is created for the whole class. Every test writes under learner, course and LMS IDs
 * that contain RUN, so rows left by earlier runs don't match, and then reads the data back through
 * the same accessor. The last test also opens its own Hibernate session to query the stored rows
 * directly.
 */
package eu.jalrolor.db.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.jalrolor.db.entities.LmsProperties;
import eu.jalrolor.types.ComStyle;
import eu.jalrolor.types.LoreLvl;
import eu.jalrolor.types.MediaLvl;
import eu.jalrolor.types.NameFormality;
import eu.jalrolor.types.UseLvl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the Hibernate accessor the LPM rests on, against the MariaDB of hibernate.cfg.xml.
 * Learner and course IDs are unique to each run.
 */
public class HibernateDbAccessorTest {

	/**
	 * RUN is the start time in milliseconds written in base 36 (1000 ms would give "rs"); all
	 * tests of one run share it.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	private static final String COURSE = "course-B-" + RUN;
	private static DbAccessor db;

	@BeforeClass
	public static void connect() throws DbAccessException {
		db = DbAccessor.createHibernateDbAccessor();
	}

	/**
	 * The name keeps each test's learners apart from the other tests, and RUN keeps them apart
	 * from other runs.
	 */
	private static String learner(String name) {
		return "dbtest-B-" + name + "-" + RUN;
	}

	@Test
	public void learningStepsGiveHistoriesNewestFirstAndLearningTimes() {
		String l = learner("steps");
		// Steps are stored out of time order, and one of them is in another course; the histories
		// must still come back sorted by time, newest first, and limited to COURSE.
		assertTrue(db.storeLearningStep(l, COURSE, "ko1", "cc1", 1000));
		db.storeLearningStep(l, COURSE, "ko3", "cc2", 5000);
		db.storeLearningStep(l, COURSE, "ko2", "cc1", 3000);
		db.storeLearningStep(l, "other-" + COURSE, "koX", "ccX", 500);
		db.storeKoData("ko3", COURSE, "KO 3", "the third KO", "LO3");

		// Sorted by time: ko3 at 5000, ko2 at 3000, ko1 at 1000.
		assertEquals(Arrays.asList("ko3", "ko2", "ko1"), db.getHistoryOfKOs(l, COURSE));
		assertEquals(Arrays.asList("ko3", "ko2"), db.getHistoryOfKOs(l, COURSE, 2));
		// The limit of two cuts each list after its two newest steps; the CCs of those steps are
		// cc2 and cc1.
		assertEquals(Arrays.asList("cc2", "cc1"), db.getHistoryOfCCs(l, COURSE, 2));
		assertEquals("ko3", db.getLastKnowledgeObjectIri(l, COURSE));
		// This lookup takes no course, yet still gives cc2, because the other course's step was
		// stored later but has the older time, 500.
		assertEquals("cc2", db.getLastConceptContainerIri(l));
		// The LMS ID comes from storeKoData, which linked ko3 to LO3.
		assertEquals("LO3", db.getLastKnowledgeObjectLmsId(l));
		// A KO's learning time is the gap to the next step by time: ko1 at 1000 is followed by ko2
		// at 3000, which gives 2000. ko3 is the newest step, so it has no next step and gives
		// null.
		assertEquals(Long.valueOf(2000), db.getLearningTime(l, "ko1"));
		assertNull(db.getLearningTime(l, "ko3"));
		assertTrue(db.getHistoryOfKOs(learner("nobody"), COURSE).isEmpty());
	}

	@Test
	public void koAndCcCompletionAreStoredAndListed() {
		String l = learner("completion");
		db.storeKoCompletion(l, COURSE, "koA", true, 80, 20, null);
		db.storeKoCompletion(l, COURSE, "koB", true, 50, 100, 100);
		db.storeKoCompletionSeenPercentage(l, COURSE, "koC", 90);
		db.storeKoCompletionAccessed(l, COURSE, "koC", true);
		// koC was written by two separate calls, and both land in one row; its seen percentage of
		// 90 also reads as its completion status.
		assertEquals(Integer.valueOf(90), db.getKoCompletionSeenPercentage(l, "koC"));
		assertEquals(Boolean.TRUE, db.getKoCompletionAccessed(l, "koC"));
		assertEquals(Integer.valueOf(90), db.getKoCompletionStatus(l, "koC"));
		assertEquals(Arrays.asList("koA", "koC"), db.getCompletedKOs(l, COURSE));

		// Storing koA again with nulls clears its grade and accessed flag instead of keeping the
		// old values, and its status becomes the last argument, 30; koA then drops out of the
		// completed list.
		db.storeKoCompletion(l, COURSE, "koA", null, null, null, 30);
		assertNull(db.getKoCompletionGrade(l, "koA"));
		assertNull(db.getKoCompletionAccessed(l, "koA"));
		assertEquals(Integer.valueOf(30), db.getKoCompletionStatus(l, "koA"));
		assertEquals(Arrays.asList("koC"), db.getCompletedKOs(l, COURSE));

		// A CC with no stored row reads as not completed.
		assertFalse(db.getCcCompletionStatus(l, "ccA"));
		db.storeCcCompletion(l, COURSE, "ccA", true);
		db.storeCcCompletion(l, COURSE, "ccB", true);
		assertEquals(Arrays.asList("ccA", "ccB"), db.getCompletedCcs(l, COURSE));
		// Storing false for ccA updates the same row and removes it from the completed list.
		db.storeCcCompletion(l, COURSE, "ccA", false);
		assertFalse(db.getCcCompletionStatus(l, "ccA"));
		assertEquals(Arrays.asList("ccB"), db.getCompletedCcs(l, COURSE));
	}

	@Test
	public void lpSelectionReplacesTheFormerAndCountsLearners() {
		String a = learner("lpA");
		String b = learner("lpB");
		// Before any selection there is no LP for the learner, and an LP nobody chose has
		// popularity 0, not null.
		assertNull(db.getMicroLpOfLearner(a, COURSE));
		assertEquals(Integer.valueOf(0), db.getPopularityOfMicroLp("micro1", COURSE));
		db.storeMicroLpSelection(a, "micro1", COURSE);
		db.storeMicroLpSelection(b, "micro1", COURSE);
		db.storeMacroLpSelection(a, "macro1", COURSE);
		assertEquals(Integer.valueOf(2), db.getPopularityOfMicroLp("micro1", COURSE));

		// Learner a's new micro choice replaces micro1 and leaves the macro selection alone, so
		// micro1's popularity falls from 2 to 1.
		db.storeMicroLpSelection(a, "micro2", COURSE);
		assertEquals("micro2", db.getMicroLpOfLearner(a, COURSE));
		assertEquals("macro1", db.getMacroLpOfLearner(a, COURSE));
		assertEquals(Integer.valueOf(1), db.getPopularityOfMicroLp("micro1", COURSE));
		assertEquals(Integer.valueOf(1), db.getPopularityOfMacroLp("macro1", COURSE));

		// Before any evaluation incident there is no step count. Afterwards only ko2, stored after
		// the incident, is counted, even though its time argument is only 2.
		assertNull(db.getStepsSinceLastLpEvaluation(a, COURSE));
		db.storeLearningStep(a, COURSE, "ko1", "cc1", 1);
		db.storeLpEvaluationIncident(a, COURSE);
		db.storeLearningStep(a, COURSE, "ko2", "cc1", 2);
		assertEquals(Integer.valueOf(1), db.getStepsSinceLastLpEvaluation(a, COURSE));
		assertTrue(db.getTimeSinceLastLpEvaluation(a, COURSE) < 60000);
	}

	@Test
	public void loginAndLogoutGiveLoginTimesAndSessionDurations() throws InterruptedException {
		String l = learner("session");
		assertFalse(db.isLoggedIn(l));
		long before = System.currentTimeMillis();
		// The login time is taken at the call, so it is at least the clock reading just before it.
		db.loginUser(l, COURSE);
		assertTrue(db.isLoggedIn(l));
		Long first = db.getLoginTime(l, COURSE);
		assertTrue(first >= before);
		assertNull(db.getPreviousLoginTime(l, COURSE));
		// The sleep makes the first session last at least 20 ms, which the duration check below
		// relies on.
		Thread.sleep(20);
		db.logoutUser(l);
		assertFalse(db.isLoggedIn(l));
		long firstDuration = db.getSessionDurations(l, COURSE).iterator().next();
		assertTrue(firstDuration >= 20);

		Thread.sleep(5);
		db.loginUser(l, COURSE);
		// The second login turns the first one into the previous login.
		assertEquals(first, db.getPreviousLoginTime(l, COURSE));
		assertTrue(db.getLoginTime(l, COURSE) > first);
		List<Long> durations = new ArrayList<Long>(db.getSessionDurations(l, COURSE));
		assertEquals(2, durations.size());
		// The open second session also has a duration, listed first; the finished first session
		// comes second.
		assertEquals(firstDuration, durations.get(1).longValue());
		// Learner l, logged in to COURSE, is among another learner's peers but not among its own.
		assertTrue(db.getPeerIds(learner("peer"), COURSE).contains(l));
		assertFalse(db.getPeerIds(l, COURSE).contains(l));
	}

	@Test
	public void lmsPropertiesAreKeptOncePerLms() throws DbAccessException {
		String lms = "lms-B-" + RUN;
		// The first call gives only a name and type; the second, with the same ID, must replace
		// it, so exactly one row remains, with the new name and levels.
		db.storeLmsProperties(lms, "Old", "Moodle", null, null, null, null, null);
		// "high" matches High regardless of case, and ComStyle 2 maps to Polling.
		db.storeLmsProperties(lms, "New", "Moodle", MediaLvl.fromString("high"), LoreLvl.fromInt(1),
				UseLvl.fromInt(1), NameFormality.fromInt(0), ComStyle.fromInt(2));
		// A row with a null LMS ID is still stored; the test finds it with an is-null query and
		// tells it apart from others by its RUN-based name.
		db.storeLmsProperties(null, "Unnamed " + RUN, null, null, null, null, null, null);
		// A separate session, closed by try-with-resources, reads the stored rows directly.
		try (Session s = HibernateDbAccessor.getSessionFactory().openSession()) {
			List<LmsProperties> rows = s.createQuery("from LmsProperties where lmsId = :id", LmsProperties.class)
					.setParameter("id", lms).list();
			assertEquals(1, rows.size());
			assertEquals("New", rows.get(0).lmsName);
			assertEquals(MediaLvl.High, rows.get(0).mediaLvl);
			assertEquals(ComStyle.Polling, rows.get(0).comStyle);
			List<LmsProperties> unnamed = s.createQuery("from LmsProperties where lmsId is null", LmsProperties.class)
					.list();
			assertEquals(1, unnamed.size());
			assertEquals("Unnamed " + RUN, unnamed.get(0).lmsName);
		}
	}
}
