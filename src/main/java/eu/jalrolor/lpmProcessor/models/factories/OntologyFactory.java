package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.Ontology;

import org.semanticweb.owlapi.model.OWLOntology;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A null ontology gives null with an error log, not an exception.
 */
public class OntologyFactory {

	private static final Logger logger = LoggerFactory.getLogger(OntologyFactory.class);

	/**
	 * Initializes an {@link Ontology}-instance.
	 * 
	 * @param onto
	 *            the {@link OWLOntology} object
	 * @return an object of this class or null on error
	 */
	public static Ontology createNewInstance(final OWLOntology onto) {

		if (onto == null) {
			logger.error("The given OWLOntology was null.");
			return null;
		}

		return new Ontology(onto);
	}

}
