/*
 * Emits the single mute individual when DbAccessUtil reports the learner as mute, and nothing
 * otherwise.
 */
package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfMute extends DidacticFactor {
	
	private static final String MUTE = "dfMute_IsMute";

	public DfMute(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		// This is the only expected fragment and the only key looked up below.
		fragments.add(MUTE);		
		
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//get the calculated Value
		Boolean mute = db.isLearnerMute();
		
		// A null or false answer from isLearnerMute falls through to null, so the factor appears
		// only for a positive answer.
		if (mute == Boolean.TRUE) return new OWLNamedIndividual[] { individualsMap.get(MUTE)};
		
		return null;
	}
}
