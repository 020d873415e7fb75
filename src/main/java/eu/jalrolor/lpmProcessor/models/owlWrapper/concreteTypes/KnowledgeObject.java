/*
 * Holds the data of one knowledge object: the concept containers it belongs to, plus optional
 * metadata such as levels, dimensions, learning time, language, accessibility flags, a linked
 * element, type, location and media type. Metadata fields use boxed types, so each may be null
 * when the value is absent, and the getters return them unchanged. Pathway links come from the
 * base class; this class narrows successor, predecessor and pathway results to KnowledgeObject and
 * MicroLearningPathway sets.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

/**
 * A KO technically inherited from LO to enable a common root class for nodes in
 * a learning path. On the semantic side, KOs are totally different from CCs and
 * hence share no common interface.
 */
public class KnowledgeObject extends LearningObject {

	/**
	 * The concept containers this object belongs to, given at construction; it is separate from
	 * the per-pathway links and is read by isContainedIn and getCcReferences.
	 */
	private final Set<ConceptContainer> references;

	private final Integer difficultyLevel;
	private final Integer eqfLevel;
	private final Integer minimalHeight;
	private final Integer minimalWidth;
	private final Integer recommendedAge;
	private final Integer recommendedHeight;
	private final Integer recommendedWidth;
	private final Integer digitalSize;

	private final Long estimatedLearningTime;

	private final Locale language;

	private final Boolean subtiles;
	private final Boolean suitableForBlind;
	private final Boolean suitableForDeaf;
	private final Boolean suitableForMute;

	private final String linkedLmsElement;

	private final KnowledgeType knowledgeType;
	private final Location location;
	private final MediaType mediaType;

	/**
	 * 
	 * @param ko
	 *            the OWL individual
	 * @param numericId
	 *            the numeric ID of the OWL object
	 * @param references
	 *            CC references
	 * @param difficultyLevel
	 *            OWL data property
	 * @param title
	 *            OWL data property
	 * @param description
	 *            OWL data property
	 */
	public KnowledgeObject(final OWLNamedIndividual ko, final int numericId, final Set<ConceptContainer> references,
			final String linkedLmsElement, final Integer difficultyLevel, final Integer eqfLevel,
			final Integer minimalHeight, final Integer minimalWidth, final Integer recommendedAge,
			final Integer recommendedHeight, final Integer recommendedWidth, final Integer digitalSize,
			final Long estimatedLearningTime, final Locale language, final Boolean subtiles,
			final Boolean suitableForBlind, final Boolean suitableForDeaf, final Boolean suitableForMute,
			final Location location, final KnowledgeType knowledgeType, final MediaType mediaType, final String title,
			final String description) {
		// The base constructor rejects a null ko; all other arguments are stored without checks.
		super(ko, numericId, title, description);
		// Keeps the set reference it receives, so later changes the caller makes to that set show
		// through getCcReferences.
		this.references = references;

		this.difficultyLevel = difficultyLevel;
		this.eqfLevel = eqfLevel;
		this.minimalHeight = minimalHeight;
		this.minimalWidth = minimalWidth;
		this.recommendedAge = recommendedAge;
		this.recommendedHeight = recommendedHeight;
		this.recommendedWidth = recommendedWidth;
		this.digitalSize = digitalSize;

		this.estimatedLearningTime = estimatedLearningTime;

		this.language = language;

		this.subtiles = subtiles;
		this.suitableForBlind = suitableForBlind;
		this.suitableForDeaf = suitableForDeaf;
		this.suitableForMute = suitableForMute;

		this.linkedLmsElement = linkedLmsElement;

		this.knowledgeType = knowledgeType;
		this.location = location;
		this.mediaType = mediaType;
	}

	/**
	 * Read-only view over the stored set rather than a copy.
	 */
	public Set<ConceptContainer> getCcReferences() {
		return Collections.unmodifiableSet(references);
	}

	public boolean isContainedIn(final ConceptContainer cc) {
		// Membership follows ConceptContainer equality, which is object identity because no equals
		// is declared in its class chain.
		return references.contains(cc);
	}

	/**
	 * 
	 * @return the difficulty level or null
	 */
	public Integer getDifficultyLevel() {
		return difficultyLevel;
	}

	public Integer getEqfLevel() {
		return eqfLevel;
	}

	public Integer getMinimalHeight() {
		return minimalHeight;
	}

	public Integer getMinimalWidth() {
		return minimalWidth;
	}

	public Integer getRecommendedAge() {
		return recommendedAge;
	}

	public Integer getRecommededHeight() {
		return recommendedHeight;
	}

	public Integer getRecommendedWidth() {
		return recommendedWidth;
	}

	public Integer getDigitalSize() {
		return digitalSize;
	}

	public Long getEstimatedLearningTime() {
		return estimatedLearningTime;
	}

	public Locale getLanguage() {
		return language;
	}

	public Boolean getSubtiles() {
		return subtiles;
	}

	public Boolean getSuitableForBlind() {
		return suitableForBlind;
	}

	public Boolean getSuitableForDeaf() {
		return suitableForDeaf;
	}

	public Boolean getSuitableForMute() {
		return suitableForMute;
	}

	public String getLinkedLmsElement() {
		return linkedLmsElement;
	}

	public KnowledgeType getKnowledgeType() {
		return knowledgeType;
	}

	public Location getLocation() {
		return location;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public boolean isAutomaticallyAssessedTest() {
		// A missing type counts as not an automatically assessed test instead of throwing.
		if (knowledgeType == null) {
			return false;
		}
		return knowledgeType.isAutomaticallyAssessedTest();
	}

	@Override
	public Set<KnowledgeObject> getDirectSucessorsFor(final LearningPathway lp) {
		// Filters the base class's stored set into a new set holding KOs only, so CC neighbours
		// are dropped and changes to the result do not reach the relation.
		return LearningObject.getAsSubtypedSet(getLpReferences(lp, successors), KnowledgeObject.class);
	}

	@Override
	public Set<KnowledgeObject> getDirectPredecessorsFor(final LearningPathway lp) {
		// Same filtering as for successors, applied to the predecessor map.
		return LearningObject.getAsSubtypedSet(getLpReferences(lp, predecessor), KnowledgeObject.class);
	}

	public Set<MicroLearningPathway> getLearningPathwayReferences() {
		// Every pathway in which this KO took part in a relation, on either side, restricted to
		// micro pathways; macro pathways are left out.
		return LearningPathway.getAsSubtypedSet(referencedLps, MicroLearningPathway.class);
	}
}
