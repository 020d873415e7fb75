package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract representation of a didactic factor.
 */
public abstract class DidacticFactor {

	private static final Logger LOGGER = LoggerFactory.getLogger(DidacticFactor.class);

	protected Map<String, OWLNamedIndividual> individualsMap = new HashMap<String, OWLNamedIndividual>();
	
	public DidacticFactor(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException,
			IllegalArgumentException {
		// Validate.notEmpty throws NullPointerException for a null collection and
		// IllegalArgumentException for an empty one, as declared above.
		Validate.notEmpty(loadedIndividuals);
		// This abstract method is called from the superclass constructor, before subclass fields
		// are set, so implementations must not depend on instance state.
		if (this.getExpectedIndividualFragments().size() != loadedIndividuals.size()) {
			throw new IllegalArgumentException(String.format("Number of expected individuals of DF '%s' does not match the actually loaded count: %d/%d.",
					this.getClass().getName(), getExpectedIndividualFragments().size(), loadedIndividuals.size()));
		}
		// Only the count is checked above, so an unexpected fragment is logged and dropped.
		// individualsMap can then hold fewer entries than expected, and a repeated fragment
		// overwrites the earlier individual.
		for (OWLNamedIndividual individual : loadedIndividuals) {
			if (!this.getExpectedIndividualFragments().contains(individual.getIRI().getFragment())) {
				LOGGER.warn(String.format("DfIndividual '%s' was not contained in expected DfIndividual-Set of DF '%s'.", individual.getIRI().getFragment(), this.getClass().getName()));
			} else {
				individualsMap.put(individual.getIRI().getFragment(), individual);
			}
		}
		
	}
	
	/**
	 * Contract to return the fixed set of expected individuals in the ontology. Used for a simple validation.
	 * @return The set of individuals by name
	 */
	protected abstract Collection<String> getExpectedIndividualFragments();
	
	/** Represents the application logic of this DF to the provided metadata
	 * 
	 * @param slom valid SlomMetadata for the processed SLO
	 * @param db valid DB connection
	 * @return One or several individuals out of the individual-Set set determining whether this DF fits to the Learner or not
	 */
	public abstract OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db);
}
