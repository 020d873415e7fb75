package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.PedagogicalOntology;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.net.URISyntaxException;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the Pedagogical Ontology from the classpath resource intui_PO.owl through the context
 * class loader. getPoLocation reads that same resource.
 */
public class PedagogicalOntologyFactory {

	private static final Logger logger = LoggerFactory.getLogger(PedagogicalOntologyFactory.class);

	private static final String LOCAL_PO_FILENAME = "intui_PO.owl";

	/**
	 * Initializes the instance of the Pedagogical Ontology class.<br/>
	 * <br/>
	 * For this it loads the Pedagogical ontology from a local file and creates a new instance of this class which is
	 * returned.
	 * 
	 * @param manager
	 *            the {@link OWLOntologyManager}
	 * @return a new instance of this ontology wrapper class or null on error
	 */
	public static PedagogicalOntology createNewInstance(final OWLOntologyManager manager) {

		// Only URI and ontology-creation failures become null. Unchecked exceptions reach the
		// caller.
		try {
			// get the local PO file from jar
			final IRI localIri = IRI.create(Thread.currentThread().getContextClassLoader().getResource(LOCAL_PO_FILENAME));

			// load ontology
			final OWLOntology onto = manager.loadOntologyFromOntologyDocument(localIri);

			// get version from the ontology
			final OWLAnnotationProperty versionProp = OwlUtil.getAnnotationProperty("http://www.w3.org/2002/07/owl#", "versionInfo", manager.getOWLDataFactory());
			// The owl:versionInfo annotation is passed to the wrapper exactly as read.
			final String versionPropValue = OwlUtil.getAnnotationPropertyValue(onto, versionProp);

			// create new instance
			return new PedagogicalOntology(onto, versionPropValue);

		} catch (final URISyntaxException ex) {
			logger.error("URI-Exception while loading the Pedagogical Ontology", ex);
		} catch (final OWLOntologyCreationException ex) {
			logger.error("Ontology-Exception while loading the Pedagogical Ontology", ex);
		}

		return null;
	}

	/**
	 * Returns the physical location of the PO.<br/>
	 * <br/>
	 * For this the resource in the jar is looked up and its location returned as a string.
	 * 
	 * @return the physical location of the PO
	 */
	public static String getPoLocation() {
		// Precondition: intui_PO.owl must be on the context classpath. Otherwise getResource
		// returns null and toString throws a NullPointerException.
		return Thread.currentThread().getContextClassLoader().getResource(LOCAL_PO_FILENAME).toString();
	}
}
