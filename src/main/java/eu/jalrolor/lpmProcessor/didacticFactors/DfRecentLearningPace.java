package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfRecentLearningPace extends DidacticFactor {	
	
	private static final String VERYFAST = "dfRecentLearningPace_VeryFast";
	private static final String FAST = "dfRecentLearningPace_Fast";
	private static final String NORMAL = "dfRecentLearningPace_Normal";
	private static final String SLOW = "dfRecentLearningPace_Slow";
	private static final String VERYSLOW= "dfRecentLearningPace_VerySlow";
	
	/**
	 * Upper limit on distinct knowledge objects taken from the history.
	 */
	private static final int INSPECTIONSIZE = 10;
	
	public DfRecentLearningPace(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(VERYFAST);
		fragments.add(FAST);
		fragments.add(NORMAL);
		fragments.add(SLOW);
		fragments.add(VERYSLOW);
				
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//get history
		List<KnowledgeObject> history = db.getHistoryOfKOs();
		
		//cancel calculation if important values are absent
		if (CollectionUtils.isEmpty(history)) return null;
		// At least four history entries are required, counted before duplicates are dropped.
		if (history.size() <= 3) return null;		
		
		List<Long> actualLearningTimes = new ArrayList<Long>();
		List<Long> estLearningTimes = new ArrayList<Long>();
		// Both lists are filled in one loop, so position i in each refers to the same knowledge
		// object.
		for (KnowledgeObject ko : filterKos(history, INSPECTIONSIZE)){
			actualLearningTimes.add(db.getLearningTime(ko));
			
			estLearningTimes.add(ko.getEstimatedLearningTime());
		}
		
		//compute the pace (actual time in percent of the estimated time)
		Integer value = getValue(actualLearningTimes, estLearningTimes);
		
		//cancel if required values absent
		if (value == null) return null;
		
		// Percent of actual over estimated time: 150 and above is VerySlow and below 50 is
		// VeryFast, e.g. averages 90 and 60 give 150.
		if (value >= 150) return new OWLNamedIndividual[] {individualsMap.get(VERYSLOW)};
		if (value >= 120) return new OWLNamedIndividual[] {individualsMap.get(SLOW)};
		if (value >= 80) return new OWLNamedIndividual[] {individualsMap.get(NORMAL)};
		if (value >= 50) return new OWLNamedIndividual[] {individualsMap.get(FAST)};				
		
		return new OWLNamedIndividual[] {individualsMap.get(VERYFAST)};
	}
	
	
	//helper
	public static List<KnowledgeObject> filterKos(List<KnowledgeObject> kos, int maxSize){
		// Keeps first occurrences in history order. A maxSize of zero or less never equals the
		// size after an add, so it means no limit.
		List<KnowledgeObject> filteredKos = new ArrayList<KnowledgeObject>();

		//cancel calculation if important values are absent
		if (kos == null) return filteredKos;
		
		for (KnowledgeObject ko : kos){
			//drop duplicates
			if (!filteredKos.contains(ko)) filteredKos.add(ko);
			
			//break when enough entries
			if (filteredKos.size() == maxSize) break;
		}
		return filteredKos;
	}
	
	public static Integer getValue(List<Long> actualLearningTimes, List<Long> estLearningTimes){
		//cancel calculation if important values are absent
		if (CollectionUtils.isEmpty(actualLearningTimes)) return null;
		if (CollectionUtils.isEmpty(estLearningTimes)) return null;

		//calculate avg speed over all actuals
		long avgALT = 0;
		// Null entries add nothing but still count in the divisor, so each acts as zero. The
		// division truncates.
		for (Long actualLT : actualLearningTimes){
			if (actualLT != null) avgALT += actualLT;
		}
		avgALT /= actualLearningTimes.size();
		
		//and estimated
		long avgELT = 0;
		for (Long estLT : estLearningTimes){
			if (estLT != null) avgELT += estLT;
		}
		avgELT /= estLearningTimes.size();

		//comparison is only possible if values where not null
		if (avgELT == 0) return null;
		
		//return pace
		return new Long(avgALT*100/avgELT).intValue();
	}
}
