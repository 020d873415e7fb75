/*
 * Checks that the LPM and LMS envelope classes survive a JAXB write and read with their IDs,
 * nested lists and an embedded RDF ontology intact. roundTrip marshals an envelope to a string
 * with a context for its own class and unmarshals that string back as the same class. Each test
 * builds an envelope, round-trips it and compares the fields it set.
 */
package eu.jalrolor.comm.entities;

import static org.junit.Assert.assertEquals;

import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.lpm.LearnerStateOntology;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/**
 * The envelopes as they travel: written to XML and read back by the envelope class, since every
 * envelope has the root element JALROLOR.
 */
public class EnvelopeXmlTest
{
	/**
	 * The first test expects getStringContent to return exactly these characters after the round
	 * trip, so any change in how the ontology is written out, such as namespace prefixes or
	 * quoting, breaks that comparison.
	 */
	private static final String LSO = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
			+ "<rdf:Description rdf:about=\"urn:learner:u1\">knows LO1</rdf:Description></rdf:RDF>";

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(T envelope) throws Exception
	{
		// The context is built from the runtime class, so T plays no part in the binding.
		JAXBContext context = JAXBContext.newInstance(envelope.getClass());
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(envelope, xml);
		// Unmarshalling with a declared type returns a JAXBElement; getValue gives the envelope,
		// and the cast to T matches because the same class was named.
		return (T) context.createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml.toString())), envelope.getClass()).getValue();
	}

	@Test
	public void learnerStateKeepsIdsAndOntology() throws Exception
	{
		// The ontology is parsed as LsoOut does it, without namespace awareness.
		LearnerStateOntology ontology = new LearnerStateOntology();
		// The document element, rdf:RDF, becomes the ontology's single content node.
		ontology.setContent(Collections.singletonList(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(LSO.getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
		LearnerState state = new LearnerState();
		state.setmId("m1");
		state.setuId("u1");
		state.setCourseId("c1");
		state.setLearnerStateOntology(ontology);
		// The state travels in the lpm envelope, and its learner-state list is the only field set
		// here.
		eu.jalrolor.comm.entities.lpm.JALROLOR envelope = new eu.jalrolor.comm.entities.lpm.JALROLOR();
		envelope.getLearnerState().add(state);

		// The result is a new object read back from the XML, not the one built above.
		envelope = roundTrip(envelope);

		assertEquals(1, envelope.getLearnerState().size());
		LearnerState received = envelope.getLearnerState().get(0);
		assertEquals("m1", received.getmId());
		assertEquals("u1", received.getuId());
		assertEquals("c1", received.getCourseId());
		assertEquals(LSO, received.getLearnerStateOntology().getStringContent());
	}

	@Test
	public void pollAnswerKeepsLearnerVisitedLoAndTime() throws Exception
	{
		// A poll answer nests the learner and the visited LO as inner classes of the lms Learners
		// type, and each list is filled through its getter.
		Learners.Learner.VisitedLo visitedLo = new Learners.Learner.VisitedLo();
		visitedLo.setLoId("LO4711");
		visitedLo.setTime(1362575466L);
		Learners.Learner learner = new Learners.Learner();
		learner.setUId("jmb0001");
		learner.getVisitedLo().add(visitedLo);
		Learners learners = new Learners();
		learners.setMId("m2");
		learners.getLearner().add(learner);
		eu.jalrolor.comm.entities.lms.JALROLOR envelope = new eu.jalrolor.comm.entities.lms.JALROLOR();
		envelope.getLearners().add(learners);

		envelope = roundTrip(envelope);

		assertEquals(1, envelope.getLearners().size());
		Learners received = envelope.getLearners().get(0);
		assertEquals("m2", received.getMId());
		assertEquals("jmb0001", received.getLearner().get(0).getUId());
		Learners.Learner.VisitedLo receivedLo = received.getLearner().get(0).getVisitedLo().get(0);
		assertEquals("LO4711", receivedLo.getLoId());
		assertEquals(Long.valueOf(1362575466L), receivedLo.getTime());
	}
}
