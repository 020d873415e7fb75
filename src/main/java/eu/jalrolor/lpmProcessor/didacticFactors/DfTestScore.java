/*
 * Rates the learner's most recent knowledge object when it is an automatically assessed test,
 * mapping its completion grade from DbAccessUtil onto VeryGood, Good or Bad. It returns null when
 * there is no last object, when the object has no knowledge type or is not such a test, or when no
 * grade is recorded.
 */
package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfTestScore extends DidacticFactor {	
	
	private static final String VERYGOOD = "dfTestScore_VeryGood";
	private static final String GOOD = "dfTestScore_Good";
	private static final String BAD = "dfTestScore_Bad";
	
	public DfTestScore(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(VERYGOOD);
		fragments.add(GOOD);
		fragments.add(BAD);
		
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//get the calculated Value of the latest test
		KnowledgeObject ko = db.getLastKnowledgeObject();
		
		//cancel calculation if important values are absent
		if (ko == null) return null;
		
		// This null check must come first because the next line calls a method on the knowledge
		// type.
		if (ko.getKnowledgeType() == null) return null;
		if (!ko.getKnowledgeType().isAutomaticallyAssessedTest()) return null;
		
		//if it is a real test, get the grade
		Integer grade = db.getKoCompletionGrade(ko.getIriAsString());
			
		//cancel calculation if important values are absent
		if (grade == null) return null;
						
		// Lower grades rank better: up to 2 is VeryGood, 3 or 4 is Good and 5 or 6 is Bad. Grades
		// above 6 return null, while zero and negative grades count as VeryGood.
		if (grade <= 2) return new OWLNamedIndividual[] { individualsMap.get(VERYGOOD)};
		if (grade <= 4) return new OWLNamedIndividual[] { individualsMap.get(GOOD)};
		if (grade <= 6) return new OWLNamedIndividual[] { individualsMap.get(BAD)};
		
		return null;
	}
}
