/*
 * Maps the learner's learning attitude and preferred difficulty level, both read from
 * DbAccessUtil, onto one of four motivation individuals. getExpectedIndividualFragments lists the
 * four fragment keys, and getDfIndividuals looks up the key for the matching pairing in the
 * inherited individualsMap and wraps it in a one-element array. It returns null when either input
 * is absent or the pairing has no individual.
 */
package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;
import eu.jalrolor.types.DifficultyLevel;
import eu.jalrolor.types.LearningAttitude;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfMotivation extends DidacticFactor {	

	private static final String HIGHMOTIVATEDBEGINNER = "dfMotivation_HighMotivatedBeginner";
	private static final String HIGHMOTIVATEDINTERMEDIATE = "dfMotivation_HighMotivatedIntermediate";
	private static final String LOWMOTIVATEDINTERMEDIATE = "dfMotivation_LowMotivatedIntermediate";
	private static final String LOWMOTIVATEDADVANCED = "dfMotivation_LowMotivatedAdvanced";

	public DfMotivation(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		// The same constants serve as the lookup keys in getDfIndividuals, so each fragment must
		// match its key exactly.
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(HIGHMOTIVATEDBEGINNER);		
		fragments.add(HIGHMOTIVATEDINTERMEDIATE);
		fragments.add(LOWMOTIVATEDINTERMEDIATE);
		fragments.add(LOWMOTIVATEDADVANCED);
		
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//get the calculated values
		LearningAttitude motivated = db.getLearningAttitude();
		DifficultyLevel prefDifficulty = db.getPreferredDifficultyLevel();
		
		//cancel calculation if important values are absent
		if (motivated == null || prefDifficulty == null) return null;
		
		// Only four pairings are mapped: motivated with Beginner or Intermediate, and unmotivated
		// with Intermediate or Advanced. For example, motivated with Advanced or unmotivated with
		// Beginner fails all four checks and falls through to null.
		if (motivated == LearningAttitude.motivated && prefDifficulty == DifficultyLevel.Beginner) return new OWLNamedIndividual[] { individualsMap.get(HIGHMOTIVATEDBEGINNER)};
		if (motivated == LearningAttitude.motivated && prefDifficulty == DifficultyLevel.Intermediate) return new OWLNamedIndividual[] { individualsMap.get(HIGHMOTIVATEDINTERMEDIATE)};
		if (motivated == LearningAttitude.unmotivated && prefDifficulty == DifficultyLevel.Intermediate) return new OWLNamedIndividual[] { individualsMap.get(LOWMOTIVATEDINTERMEDIATE)};
		if (motivated == LearningAttitude.unmotivated && prefDifficulty == DifficultyLevel.Advanced) return new OWLNamedIndividual[] { individualsMap.get(LOWMOTIVATEDADVANCED)};
		
		//no valid combination of settings
		return null;
	}
}
