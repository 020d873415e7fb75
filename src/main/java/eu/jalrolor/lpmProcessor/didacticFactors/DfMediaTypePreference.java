package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.semanticweb.owlapi.model.OWLNamedIndividual;

/**
 * Derives the learner's preferred media type from the knowledge objects they picked out of earlier
 * recommendations, and yields one individual or none.
 */
public class DfMediaTypePreference extends DidacticFactor {	
	
	private static final String COMMUNICATION = "dfMediaTypePreference_Communication";
	private static final String INTERACTION = "dfMediaTypePreference_Interaction";
	private static final String PRESENTATION = "dfMediaTypePreference_Presentation";

	public DfMediaTypePreference(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(COMMUNICATION);
		fragments.add(INTERACTION);
		fragments.add(PRESENTATION);
		
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {		
		
		//get the calculated Value
		MT prefMt = getValue(db.getRecomSelections());
		
		if (prefMt == null) return null;
		
		// A null from getValue means no data or no single leader, and produces no individual.
		if (prefMt == MT.Communication) return new OWLNamedIndividual[] { individualsMap.get(COMMUNICATION) };
		if (prefMt == MT.Interaction) return new OWLNamedIndividual[] { individualsMap.get(INTERACTION) };
		if (prefMt == MT.Presentation) return new OWLNamedIndividual[] { individualsMap.get(PRESENTATION) };
		
		return null;
	}
	
	
	//helper stuff
	enum MT {
		Communication,
		Interaction,
		Presentation
	}
	
	static MT getValue(List<Pair<List<KnowledgeObject>, KnowledgeObject>> recomSelections){
		//cancel calculation if important values are absent
		if (CollectionUtils.isEmpty(recomSelections)) return null;
		
		// Index 0 is communication, 1 is interaction and 2 is presentation; this order must match
		// the compareCtrs parameters.
		int[] count = countMts(recomSelections);

		return compareCtrs(count[0], count[1], count[2]);
	}
	
	private static int[] countMts(
			List<Pair<List<KnowledgeObject>, KnowledgeObject>> recomSelections) {
		
		//count mediaType occurances in selections
		Integer communicationCtr = 0;
		Integer interactionCtr = 0;
		Integer presentationCtr = 0;
		
		for (Pair<List<KnowledgeObject>, KnowledgeObject> recomSelection : recomSelections){
			List<KnowledgeObject> stepRecom = recomSelection.getLeft();
			KnowledgeObject stepSelection = recomSelection.getRight();
			
			//consider only steps that where not replaced
			//also with steps that don't have interesting selections
			if (stepRecom != null
					&& stepRecom.size() > 1
					&& stepSelection != null
					&& stepSelection.getMediaType() != null
					&& stepRecom.contains(stepSelection)
				){
				// Counts only steps that offered more than one recommendation where the learner
				// picked one of them that has a media type. The continue statements make each
				// selection count at most once.
				if (stepSelection.getMediaType().isCommunication()) { communicationCtr++; continue;}
				if (stepSelection.getMediaType().isInteraction()) { interactionCtr++; continue;}
				if (stepSelection.getMediaType().isPresentation()) { presentationCtr++; continue;}
			}
		}
		
		
		return new int[] {communicationCtr, interactionCtr, presentationCtr};
	}

	private static MT compareCtrs(int communicationCtr, int interactionCtr,
			int presentationCtr) {
		
		// A type wins only with a strict lead over both others, e.g. 4,2,1 gives Communication and
		// 4,2,4 gives null. Equal communication and interaction counts give Presentation if it
		// leads them, else null.
		if (communicationCtr > interactionCtr) {
			if (communicationCtr > presentationCtr) return MT.Communication;
			if (communicationCtr == presentationCtr) return null;
			//communicationCtr < presentationCtr
			return MT.Presentation;
		}
		if (communicationCtr < interactionCtr) {
			if (interactionCtr > presentationCtr) return MT.Interaction;
			if (interactionCtr == presentationCtr) return null;
			//interactionCtr < presentationCtr
			return MT.Presentation;
		}
		//communication == interaction
		if (presentationCtr > communicationCtr) return MT.Presentation;
		return null;
		
		
	}
}
