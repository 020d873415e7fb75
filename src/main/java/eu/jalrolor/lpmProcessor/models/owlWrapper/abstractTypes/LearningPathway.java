/*
 * Wraps an OWL class as a pathway that links learning objects to each other.
 * addLearningObjectRelation records each referencer-to-referencee link in references, adds both
 * sides to usages, and mirrors the link into the objects' own successor and predecessor maps keyed
 * by this pathway, so the pathway view and the object view stay in step. Starters, enders and
 * steps are stored separately through their setters and addLpStep. Getters hand out unmodifiable
 * views or new sets, and getAsSubtypedSet narrows mixed sets to one subtype.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLNamedIndividual;

/**
 * A container for LOs consisting of a starter, steps, and enders (linear).
 */
public abstract class LearningPathway implements IOntologyObject {

	protected final OWLClass ontoObj;
	/**
	 * Maps each referencer to the set of objects it links to; this holds the same data as the
	 * referencers' successor maps for this pathway.
	 */
	protected Map<LearningObject, Set<LearningObject>> references = new HashMap<>();
	protected Set<LearningObject> usages = new HashSet<>();
	/**
	 * -1 means not yet computed; getCoverage fills it in once.
	 */
	protected int coverage = -1;
	protected Set<LearningObject> starters = new HashSet<>();
	protected Set<LearningObject> enders = new HashSet<>();
	/**
	 * Each step individual maps to a two-element array, with index 0 the predecessor and index 1
	 * the successor.
	 */
	protected Map<OWLNamedIndividual, LearningObject[]> lpSteps = new HashMap<>();

	protected final String TITLE;
	protected final String DESCRIPTION;

	public LearningPathway(final OWLClass ontoObj, final String title, final String description) {
		Validate.notNull(ontoObj);
		this.ontoObj = ontoObj;
		TITLE = title;
		DESCRIPTION = description;
	}

	@Override
	public OWLClass getOntoObj() {
		return ontoObj;
	}

	@Override
	public boolean hasSameIri(final String iri) {
		return iri.equalsIgnoreCase(getIriAsString());
	}

	@Override
	public boolean hasSameIri(final IRI iri) {
		return hasSameIri(iri.toString());
	}

	@Override
	public IRI getIri() {
		return ontoObj.getIRI();
	}

	@Override
	public String getIriAsString() {
		return ontoObj.getIRI().toString();
	}

	@Override
	public String toString() {
		return ontoObj.getIRI().getFragment();
	}

	public boolean isMicro() {
		return this instanceof MicroLearningPathway;
	}

	public boolean isMacro() {
		return this instanceof MacroLearningPathway;
	}

	/**
	 * Percentage of CCs (macro) or KOs (otherwise) that have at least one successor in this
	 * pathway, using integer division: 3 of 8 KOs gives 300 / 8 = 37. It is computed on the first
	 * call and cached, so later calls return the stored value without reading slom.
	 */
	public int getCoverage(final SlomMetadata slom) {
		if (coverage == -1) {
			int c = 0;
			final boolean isMacro = isMacro();
			for (final LearningObject lo : isMacro ? slom.getCcs() : slom.getKos()) {
				// Only objects that are referencers in this pathway have a successor entry, so
				// referencees at the end of a chain are not counted.
				if (lo.hasSuccessorFor(this)) {
					c++;
				}
			}
			final int total = isMacro ? slom.getCcs().size() : slom.getKos().size();
			coverage = (c * 100) / total;
		}
		return coverage;
	}

	/**
	 * Sub-LOs as members of LPs linked each other (i.e. CCs link to KOs) will be
	 * added as relations to the LOs and vice versa.
	 * 
	 * @param referencer
	 *            the linking side (i.e. CC side)
	 * @param referencee
	 *            the linked side (i.e. KO side)
	 */
	public <LO extends LearningObject> void addLearningObjectRelation(final LO referencer, final LO referencee) {
		if (!references.containsKey(referencer)) {
			final Set<LearningObject> newSet = new HashSet<>();
			newSet.add(referencee);
			references.put(referencer, newSet);
		} else {
			references.get(referencer).add(referencee);
		}
		usages.add(referencer);
		usages.add(referencee);
		// Mirror the link into the objects themselves; without these calls hasSuccessorFor, and
		// therefore getCoverage, would not see it.
		referencer.addSuccessor(this, referencee);
		referencee.addPredecessor(this, referencer);
	}

	public Map<LearningObject, Set<LearningObject>> getReferenceMap() {
		return Collections.unmodifiableMap(references);
	}

	public <LO extends LearningObject> Set<? extends LearningObject> getReferenceesFor(final LO referencer) {
		// Returns the stored set when present, not a read-only view, or otherwise a new empty set.
		return references.containsKey(referencer) ? references.get(referencer) : new HashSet<>();
	}

	/**
	 * Reverse lookup that scans every referencer's set, so its cost grows with the number of
	 * links; the result is a new set.
	 */
	public <LO extends LearningObject> Set<? extends LearningObject> getReferencersFor(final LO referencee) {
		final Set<LearningObject> referencers = new HashSet<>();
		for (final LearningObject key : references.keySet()) {
			if (references.get(key).contains(referencee)) {
				referencers.add(key);
			}
		}
		return referencers;
	}

	public Set<? extends LearningObject> getAllReferences() {
		return Collections.unmodifiableSet(usages);
	}

	public void setStarters(final Set<? extends LearningObject> starters) {
		// Copies the argument, so later changes to the caller's set do not affect the pathway.
		this.starters = new HashSet<>(starters);
	}

	public Set<? extends LearningObject> getStarters() {
		return Collections.unmodifiableSet(starters);
	}

	public void setEnders(final Set<? extends LearningObject> enders) {
		this.enders = new HashSet<>(enders);
	}

	public Set<? extends LearningObject> getEnders() {
		return Collections.unmodifiableSet(enders);
	}

	public <LO extends LearningObject> void addLpStep(final OWLNamedIndividual lpIndividual, final LO predecessor,
			final LO successor) {
		// The put replaces any earlier step recorded for the same individual.
		lpSteps.put(lpIndividual, new LearningObject[] { predecessor, successor });
	}

	public Map<OWLNamedIndividual, LearningObject[]> getLpSteps() {
		return Collections.unmodifiableMap(lpSteps);
	}

	public String getTitle() {
		return TITLE;
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	public static <LP extends LearningPathway> Set<LP> getAsSubtypedSet(final Set<? extends LearningPathway> set,
			final Class<LP> classOfLp) {
		final Set<LP> newSet = new HashSet<>();
		if (set == null) {
			return newSet;
		}
		if (set.isEmpty()) {
			return newSet;
		}
		for (final LearningPathway lp : set) {
			if (classOfLp.isAssignableFrom(lp.getClass())) {
				newSet.add(classOfLp.cast(lp));
			}
		}
		return newSet;
	}

}
