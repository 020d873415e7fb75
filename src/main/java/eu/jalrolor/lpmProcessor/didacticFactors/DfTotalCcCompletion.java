/*
 * Measures how much of the learner's macro learning pathway is done, as the integer percentage of
 * its referenced concept containers found among the completed ones, and maps that percentage onto
 * Full, AlmostFull, Half or LessThanHalf. getDfIndividuals passes both inputs from DbAccessUtil to
 * getDfValue and picks the band. getDfValue returns null for a missing pathway, a missing
 * completion collection or a pathway with no references.
 */
package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfTotalCcCompletion extends DidacticFactor {
    
	private static final String FULL = "dfTotalCcCompletion_Full";
	private static final String ALMOSTFULL = "dfTotalCcCompletion_AlmostFull";
	private static final String HALF = "dfTotalCcCompletion_Half";
	private static final String LESSTHANHALF= "dfTotalCcCompletion_LessThanHalf";
	
	public DfTotalCcCompletion(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(FULL);
		fragments.add(ALMOSTFULL);
		fragments.add(HALF);
		fragments.add(LESSTHANHALF);
		
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//calculate the value
		Integer value = getDfValue(
				db.getMacroLpOfLearner(),
				db.getCompletedCCs()
				);
		
		if (value == null) return null;
		
		// Bands are tested from the top: 100 or more is Full, 95 to 99 is AlmostFull, 50 to 94 is
		// Half and 0 to 49 is LessThanHalf. getDfValue yields only values of zero or more.
		if (value >= 100) return new OWLNamedIndividual[] {individualsMap.get(FULL)};
		if (value >= 95) return new OWLNamedIndividual[] {individualsMap.get(ALMOSTFULL)};
		if (value >= 50) return new OWLNamedIndividual[] {individualsMap.get(HALF)};
		if (value >= 0) return new OWLNamedIndividual[] {individualsMap.get(LESSTHANHALF)};
		
		return null;
	}
	
	
	public static Integer getDfValue(MacroLearningPathway currentMacroLp, Collection<ConceptContainer> completedCcs){
		//cancel calculation if important values are absent
		if (currentMacroLp == null) return null;
		if (completedCcs == null) return null;
		
		
		//get total number of CC on current LP
		int totalCcCount = currentMacroLp.getAllReferences().size();
		
		//cancel calculation if the LP contains no CC
		if (totalCcCount==0) return null;

		
		//get number of completed cc on current LP
		int completedCcsOnMacroLp = 0;
		// Only references on this pathway are counted, so completed containers that belong
		// elsewhere do not raise the percentage.
		for (ConceptContainer cc : currentMacroLp.getAllReferences()){
			if (completedCcs.contains(cc)) completedCcsOnMacroLp++;
		}
		
		// Integer division truncates, so 19 of 20 gives 95 (AlmostFull) while 9 of 10 gives 90
		// (Half).
		return completedCcsOnMacroLp*100/totalCcCount;
	}
}
