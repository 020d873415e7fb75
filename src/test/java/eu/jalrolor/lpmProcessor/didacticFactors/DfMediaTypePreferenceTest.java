package eu.jalrolor.lpmProcessor.didacticFactors;

import static org.junit.Assert.assertEquals;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.factories.SlomFactory;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

/**
 * The media type preference derived from the KOs a learner picked, on the sample course of stubs/slom.
 */
public class DfMediaTypePreferenceTest
{
	@Test
	public void presentationLeadingTiedCommunicationAndInteractionIsPreferred()
	{
		SlomMetadata slom = SlomFactory.createNewInstance(new File("stubs/slom/sampleCourse/intui_CCM.owl"),
				new File("stubs/slom/sampleCourse/intui_CM.owl"));
		KnowledgeObject text = slom.getKoByLmsId("LO4711");
		KnowledgeObject form = slom.getKoByLmsId("LO4712");

		// offered a text and a form, the learner picked the text: no communication, no interaction, one presentation
		assertEquals(DfMediaTypePreference.MT.Presentation,
				DfMediaTypePreference.getValue(Collections.singletonList(Pair.of(Arrays.asList(text, form), text))));
	}
}
