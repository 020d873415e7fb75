/*
 * Turns the learner's languages from DbAccessUtil into spoken-language individuals, using each
 * Language's getDfValue string as the lookup key. The expected fragments are the values of five
 * languages.
 */
package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;
import eu.jalrolor.types.Language;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfSpokenLanguage extends DidacticFactor {

	public DfSpokenLanguage(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(Language.German.getDfValue());
		fragments.add(Language.English.getDfValue());
		fragments.add(Language.Spanish.getDfValue());
		fragments.add(Language.Italian.getDfValue());
		fragments.add(Language.Hebrew.getDfValue());
		
		return fragments;
	}
	
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		//TODO use slom
		
		//get the calculated Value
		Collection<Language> langInputs = db.getLearnerLanguages();
		
		//cancel calculation if important values are absent
		if (langInputs == null) return null;
		if (langInputs.isEmpty()) return null;
		
		// The set collapses duplicates, so inputs that resolve to the same individual yield one
		// entry.
		Set<OWLNamedIndividual> langOutputs = new HashSet<OWLNamedIndividual>();		
		for (Language langInput : langInputs){
			// A language whose value has no individual gives a null lookup, and that language is
			// skipped instead of failing.
			OWLNamedIndividual item = individualsMap.get(langInput.getDfValue());
			if (item != null) langOutputs.add(item);
		}
		
		// This can return an empty array instead of null when languages are present but none
		// resolves. The order follows the set's iteration, not the input.
		return langOutputs.toArray(new OWLNamedIndividual[langOutputs.size()]);
	}
}
