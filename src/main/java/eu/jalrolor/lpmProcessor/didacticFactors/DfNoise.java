/*
 * Sorts a noise reading from DbAccessUtil into one of four bands and returns the matching
 * individual as a one-element array, or null when no reading exists.
 */
package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfNoise extends DidacticFactor {	
	
	private static final String QUIET = "dfNoise_Quiet";
	private static final String GOOD = "dfNoise_Good";
	private static final String LOUD = "dfNoise_Loud";
	private static final String TOOLOUD= "dfNoise_TooLoud";
	
	public DfNoise(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(QUIET);
		fragments.add(GOOD);
		fragments.add(LOUD);
		fragments.add(TOOLOUD);
				
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//get the calculated Value
		Integer noise = db.getNoise();
		
		//cancel calculation if important values are absent
		if (noise == null) return null;
		
		// Checks run from the highest threshold down, so each band is a half-open range: above 120
		// is TooLoud, 71 to 120 is Loud and 51 to 70 is Good. For example, 70 gives Good and 71
		// gives Loud.
		if (noise > 120) return new OWLNamedIndividual[] {individualsMap.get(TOOLOUD)};
		if (noise > 70) return new OWLNamedIndividual[] {individualsMap.get(LOUD)};		
		if (noise > 50) return new OWLNamedIndividual[] {individualsMap.get(GOOD)};
		
		// Every reading at or below 50, including zero and negative readings, ends up here.
		return new OWLNamedIndividual[] {individualsMap.get(QUIET)};
	}
}
