package eu.jalrolor.lpmProcessor.models.factories;

import static org.junit.Assert.assertEquals;

import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
		Path course = temp.newFolder("levelCourse").toPath();
		for (String file : new String[] {"intui_CM.owl", "intui_CCM.owl"})
		{
			String owl = new String(Files.readAllBytes(Paths.get("stubs/slom/sampleCourse", file)), StandardCharsets.UTF_8)
					.replace("sampleCourse", "levelCourse")
					.replace("<Literal>What is a fraction</Literal>", "<Literal xml:lang=\"en\">What is a \"fraction\"</Literal>")
					.replace("</Ontology>", file.equals("intui_CCM.owl") ? level("hasDifficultyLevel", 2) + level("hasEqfLevel", 5) + "</Ontology>" : "</Ontology>");
			Files.write(course.resolve(file), owl.getBytes(StandardCharsets.UTF_8));
		}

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
