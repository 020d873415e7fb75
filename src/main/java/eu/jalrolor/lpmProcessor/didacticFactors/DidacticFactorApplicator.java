package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides functionality for the applicatoin of a stack of DidacticFactors to the current user/session
 */
public class DidacticFactorApplicator {

	private static final Logger logger = LoggerFactory.getLogger(DidacticFactorApplicator.class);

	/**
	 *  Applies all provided DfTests to the current user/session and returns the matching individuals of the ontology
	 * @param dfsToTest Set of DFs to test
	 * @param slom Valid SLOMetadata
	 * @param learnerId ID_Name of the current learner
	 * @param db Valid DB Access information
	 * @return Set of matching individuals
	 */
	public static Collection<OWLNamedIndividual> applyDidacticFactors(Collection<DidacticFactor> dfsToTest,
			SlomMetadata slom,
			String learnerId, DbAccessUtil db) {

		// Any exception from any DF discards what earlier DFs produced, so the caller gets either
		// the full result or an empty set, never a partial one.
		try {
			Collection<OWLNamedIndividual> dfIndividuals = new HashSet<OWLNamedIndividual>();
			for (DidacticFactor df : dfsToTest) {
				OWLNamedIndividual[] values = df.getDfIndividuals(slom, db);
				// Null arrays and null elements are skipped, and the HashSet merges individuals
				// returned by more than one DF.
				if (values != null) {
					for (OWLNamedIndividual value : values) {
						if (value != null) {
							dfIndividuals.add(value);
						}
					}
				}
			} 
			return dfIndividuals;
		} catch (Exception ex) {
			logger.error("Error during DF calculation: ", ex);
			return new HashSet<OWLNamedIndividual>();
		}
	}

}
