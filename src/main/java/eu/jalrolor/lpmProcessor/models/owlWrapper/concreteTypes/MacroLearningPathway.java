/*
 * Narrows pathway results to concept containers: each override passes the base data through
 * LearningObject.getAsSubtypedSet and returns a new set holding only ConceptContainer instances.
 * isMacro identifies this class, which makes getCoverage count CCs.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;

import java.util.Set;

import org.semanticweb.owlapi.model.OWLClass;

/**
 * A container for CCs consisting of a starter, steps, and enders (linear).
 */
public class MacroLearningPathway extends LearningPathway {

	public MacroLearningPathway(final OWLClass lp, final String title, final String description) {
		super(lp, title, description);
	}

	@Override
	public Set<ConceptContainer> getStarters() {
		// Returns a new filtered set, not the unmodifiable view the base getter gives, so edits to
		// it do not change the pathway.
		return LearningObject.getAsSubtypedSet(starters, ConceptContainer.class);
	}

	@Override
	public Set<ConceptContainer> getEnders() {
		return LearningObject.getAsSubtypedSet(enders, ConceptContainer.class);
	}

	@Override
	public Set<ConceptContainer> getAllReferences() {
		// Usages may also hold KOs; they are dropped here.
		return LearningObject.getAsSubtypedSet(usages, ConceptContainer.class);
	}

	@Override
	public <LO extends LearningObject> Set<ConceptContainer> getReferenceesFor(final LO referencer) {
		return LearningObject.getAsSubtypedSet(super.getReferenceesFor(referencer), ConceptContainer.class);
	}

	@Override
	public <LO extends LearningObject> Set<ConceptContainer> getReferencersFor(final LO referencee) {
		// The base method scans every referencer, and its result is then filtered.
		return LearningObject.getAsSubtypedSet(super.getReferencersFor(referencee), ConceptContainer.class);
	}

}
