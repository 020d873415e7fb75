/*
 * Stores placeholder micro and macro learning-path selections for one learner and course, then
 * runs Main in a child JVM with this test's class path. Main must exit with status 0 within two
 * minutes and must have replaced both selections with the IRIs asserted below.
 */
package eu.jalrolor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.jalrolor.db.access.DbAccessor;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainTest {

	private static final String LEARNER = "intuitelstudent1";
	private static final String COURSE = "943474587";

	@Test
	public void mainStoresBothLpSelectionsAndExitsWithZero() throws Exception {
		DbAccessor db = DbAccessor.createHibernateDbAccessor();
		db.storeMicroLpSelection(LEARNER, "before", COURSE);
		db.storeMacroLpSelection(LEARNER, "before", COURSE);

		// The child uses the same Java installation and class path as the test; inheritIO sends
		// its output to this test's console.
		Process main = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), Main.class.getName()).inheritIO().start();
		// waitFor returns false if Main is still running after two minutes, and that fails the
		// test.
		assertTrue(main.waitFor(2, TimeUnit.MINUTES));
		assertEquals(0, main.exitValue());

		assertEquals("http://www.jalrolor.eu/public/moodleTestCase/intui_CCM.owl#HasMicroLp",
				db.getMicroLpOfLearner(LEARNER, COURSE));
		assertEquals("http://www.jalrolor.eu/public/moodleTestCase/intui_CM.owl#HasMacroLp",
				db.getMacroLpOfLearner(LEARNER, COURSE));
	}
}
