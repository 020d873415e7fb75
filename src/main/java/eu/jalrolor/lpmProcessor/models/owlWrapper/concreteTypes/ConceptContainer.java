package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;

import java.util.Collection;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

/**
 * Representation of a concept mapping CC.
 */
public class ConceptContainer extends LearningObject {

	/**
	 * 
	 * @param cc
	 *            the OWL individual
	 * @param numericId
	 *            the numeric ID of the OWL object
	 * @param title
	 *            the OWL object's title
	 * @param description
	 *            the OWL object's description
	 */
	public ConceptContainer(final OWLNamedIndividual cc, final int numericId, final String title,
			final String description) {
		super(cc, numericId, title, description);
	}

	/**
	 * Delegates to the metadata; this class keeps no KO list of its own.
	 */
	public Collection<KnowledgeObject> getReferencedKos(final SlomMetadata slom) {
		return slom.getReferences(this);
	}

	/**
	 * Narrows to CCs, so KO neighbours are dropped. The result is a new set, and changing it
	 * leaves the stored relations untouched.
	 */
	@Override
	public Set<ConceptContainer> getDirectSucessorsFor(final LearningPathway lp) {
		return LearningObject.getAsSubtypedSet(getLpReferences(lp, successors), ConceptContainer.class);
	}

	@Override
	public Set<ConceptContainer> getDirectPredecessorsFor(final LearningPathway lp) {
		return LearningObject.getAsSubtypedSet(getLpReferences(lp, predecessor), ConceptContainer.class);
	}
}
