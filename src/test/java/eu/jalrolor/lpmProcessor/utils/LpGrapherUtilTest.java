/*
 * Checks the Graphviz file that LpGrapherUtil.createGraph writes for a loaded SLOM into a given
 * folder. The file is named after the CCM ontology IRI rather than the file on disk, and names
 * with dashes in them must appear quoted.
 */
package eu.jalrolor.lpmProcessor.utils;

import static org.junit.Assert.assertTrue;

import eu.jalrolor.lpmProcessor.LpmProcessorTest;
import eu.jalrolor.lpmProcessor.models.factories.SlomFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Graphviz code written for a course: the sample course of stubs/slom with dashes in its names.
 */
public class LpGrapherUtilTest
{
	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void graphOfCourseWithDashedNamesIsValidDotInTheGivenFolder() throws Exception
	{
		// the CCM named fractions-course.owl, cc1 named cc-1
		Path course = LpmProcessorTest.course(temp, "graphCourse",
				owl -> owl.replace("sampleCourse/intui_CCM.owl", "graphCourse/fractions-course.owl").replace("cc1", "cc-1"), "");
		File graphs = temp.newFolder("graphs");

		assertTrue(LpGrapherUtil.createGraph(SlomFactory.createNewInstance(course.resolve("intui_CCM.owl").toFile(),
				course.resolve("intui_CM.owl").toFile()), graphs));
		// The CCM file on disk is still intui_CCM.owl, so the name fractions-course.gv can only
		// come from the ontology IRI.
		String dot = new String(Files.readAllBytes(graphs.toPath().resolve("fractions-course.gv")), StandardCharsets.UTF_8);
		// The DOT text is the failure message. A name with a dash is not a valid unquoted DOT
		// identifier, so it has to be quoted.
		assertTrue(dot, dot.startsWith("digraph \"fractions-course\" {"));
		assertTrue(dot, dot.contains(" \"ko1\" -> \"cc-1\" "));
	}
}
