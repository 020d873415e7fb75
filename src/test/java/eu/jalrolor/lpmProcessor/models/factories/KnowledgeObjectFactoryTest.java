package eu.jalrolor.lpmProcessor.models.factories;

import static org.junit.Assert.assertEquals;

import eu.jalrolor.lpmProcessor.LpmProcessorTest;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The KOs of a course as the SLOM load builds them: the sample course of stubs/slom under other IRIs.
 */
public class KnowledgeObjectFactoryTest
{
	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void koLevelsAndTaggedQuotedTitleAreReadAsGiven() throws Exception
	{
		// ko1 with a difficulty level of 2, an EQF level of 5 and an English title with quotes
		Path course = LpmProcessorTest.course(temp, "levelCourse",
				owl -> owl.replace("<Literal>What is a fraction</Literal>", "<Literal xml:lang=\"en\">What is a \"fraction\"</Literal>"),
				level("hasDifficultyLevel", 2) + level("hasEqfLevel", 5));

		KnowledgeObject ko = SlomFactory.createNewInstance(course.resolve("intui_CCM.owl").toFile(),
				course.resolve("intui_CM.owl").toFile()).getKoByLmsId("LO4711");
		assertEquals(Integer.valueOf(2), ko.getDifficultyLevel());
		assertEquals(Integer.valueOf(5), ko.getEqfLevel());
		assertEquals("What is a \"fraction\"", ko.getTitle());
	}

	private static String level(String property, int value)
	{
		return "<DataPropertyAssertion><DataProperty abbreviatedIRI=\"intui_PO:" + property + "\"/>"
				+ "<NamedIndividual IRI=\"#ko1\"/><Literal>" + value + "</Literal></DataPropertyAssertion>";
	}
}
