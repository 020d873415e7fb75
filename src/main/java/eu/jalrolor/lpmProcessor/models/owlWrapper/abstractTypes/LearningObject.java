/*
 * Wraps an OWL named individual as a node that can appear in learning pathways, keeping separate
 * successor and predecessor sets for each pathway. Pathways fill these through addSuccessor and
 * addPredecessor, and every pathway passed in is also recorded in referencedLps. Lookups go
 * through getLpReferences, which yields the stored set or a fresh empty one, and subclasses narrow
 * the results with getAsSubtypedSet. No equals or hashCode is declared, so pathways and objects
 * used as map keys or set members match by identity.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes;

import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLNamedIndividual;

/**
 * A potential part of any learning pathway.
 */
public abstract class LearningObject implements IOntologyObject {

	protected final OWLNamedIndividual ONTOOBJ;
	protected int numericId;

	/**
	 * Keyed by pathway, each value holds the objects that follow this one in that pathway; a key
	 * exists only once a relation was added, which hasSuccessorFor relies on.
	 */
	protected final Map<LearningPathway, Set<LearningObject>> successors = new HashMap<>();
	protected final Map<LearningPathway, Set<LearningObject>> predecessor = new HashMap<>();
	/**
	 * Every pathway that appears in either map, whichever side of the relation this object was on.
	 */
	protected final Set<LearningPathway> referencedLps = new HashSet<>();

	protected final String TITLE;
	protected final String DESCRIPTION;

	public LearningObject(final OWLNamedIndividual ontoObj, final int numericId, final String title,
			final String description) {
		Validate.notNull(ontoObj);
		ONTOOBJ = ontoObj;
		Validate.notNull(numericId);
		this.numericId = numericId;
		TITLE = title;
		DESCRIPTION = description;
	}

	@Override
	public OWLNamedIndividual getOntoObj() {
		return ONTOOBJ;
	}

	@Override
	public boolean hasSameIri(final String iri) {
		// Case-insensitive match against the full IRI text; a null argument throws
		// NullPointerException.
		return iri.equalsIgnoreCase(getIriAsString());
	}

	@Override
	public boolean hasSameIri(final IRI iri) {
		return hasSameIri(iri.toString());
	}

	@Override
	public IRI getIri() {
		return OwlUtil.getIri(ONTOOBJ);
	}

	@Override
	public String getIriAsString() {
		return OwlUtil.getIriAsString(ONTOOBJ);
	}

	@Override
	public String toString() {
		return OwlUtil.getIri(ONTOOBJ).getFragment();
	}

	public int getNumericId() {
		return numericId;
	}

	public void setNumericId(final int numericId) {
		this.numericId = numericId;
	}

	public boolean isKo() {
		return this instanceof KnowledgeObject;
	}

	public boolean isCc() {
		return this instanceof ConceptContainer;
	}

	public <LP extends LearningPathway, LO extends LearningObject> void addSuccessor(final LP lp, final LO lo) {
		addLpRelation(lp, lo, successors);
	}

	public <LP extends LearningPathway, LO extends LearningObject> void addPredecessor(final LP lp, final LO lo) {
		addLpRelation(lp, lo, predecessor);
	}

	/**
	 * Creates the pathway's set on first use, so after the call both the key and the referencedLps
	 * entry exist; adding the same object twice leaves the set unchanged.
	 */
	private <LP extends LearningPathway, LO extends LearningObject> void addLpRelation(final LP lp, final LO lo,
			final Map<LP, Set<LO>> map) {
		if (!map.containsKey(lp)) {
			map.put(lp, new HashSet<>());
		}
		if (!referencedLps.contains(lp)) {
			referencedLps.add(lp);
		}
		map.get(lp).add(lo);
	}

	public <LP extends LearningPathway> boolean hasSuccessorFor(final LP lp) {
		return successors.containsKey(lp);
	}

	public <LP extends LearningPathway> boolean hasPredecessorFor(final LP lp) {
		return predecessor.containsKey(lp);
	}

	public <LP extends LearningPathway> Set<? extends LearningObject> getDirectSucessorsFor(final LP lp) {
		return getLpReferences(lp, successors);
	}

	public <LP extends LearningPathway> Set<? extends LearningObject> getDirectPredecessorsFor(final LP lp) {
		return getLpReferences(lp, predecessor);
	}

	/**
	 * Returns the stored set itself when present, so changes to it change the relation; a missing
	 * pathway yields a new empty set that is not stored.
	 */
	protected <LP extends LearningPathway, LO extends LearningObject> Set<? extends LearningObject> getLpReferences(
			final LP lp, final Map<LP, Set<LO>> map) {
		if (map.containsKey(lp)) {
			return map.get(lp);
		}
		return new HashSet<>();
	}

	/**
	 * Keeps, in a new set, only elements whose runtime class is classOfLo or a subtype of it: for
	 * {cc1, ko1, ko2} and KnowledgeObject.class the result is {ko1, ko2}. Null or empty input
	 * gives an empty set.
	 */
	public static <LO extends LearningObject> Set<LO> getAsSubtypedSet(final Set<? extends LearningObject> set,
			final Class<LO> classOfLo) {
		final Set<LO> newSet = new HashSet<>();
		if (set == null) {
			return newSet;
		}
		if (set.isEmpty()) {
			return newSet;
		}
		for (final LearningObject lo : set) {
			if (classOfLo.isAssignableFrom(lo.getClass())) {
				newSet.add(classOfLo.cast(lo));
			}
		}
		return newSet;
	}

	public String getTitle() {
		return TITLE;
	}

	public String getDescription() {
		return DESCRIPTION;
	}
}
