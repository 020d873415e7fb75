package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.PedagogicalOntology;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds macro pathways from the CM over ConceptContainers and micro pathways from the CCM over
 * KnowledgeObjects. Both methods follow the same steps and the same validation rules.
 */
public class LearningPathwayFactory {

	private static final Logger logger = LoggerFactory.getLogger(LearningPathwayFactory.class);

	/**
	 * Initializes a set of macro LP objects that are retrieved from the CM.<br/>
	 * <br/>
	 * For this, first all LP classes are retrieved from the CM. For each of them an instance of the {@link
	 * MacroLearningPathway} class follows. After that for each individual that exists for a LP class, all predecessor
	 * and successor individuals are retrieved and get their corresponding ConceptContainer-instances. These can make up
	 * the start and end of different lines (paths) and all must be added to the {@link
	 * MacroLearningPathway}-instance.<br/>
	 * Finally the overall start and end ConceptContainers of each learning path are calculated and the set of {@link
	 * MacroLearningPathway}-instances is returned.
	 * 
	 * @param cmOnto
	 *            the CM ontology object
	 * @param cmReasoner
	 *            the {@link OWLReasoner} for the CM ontology
	 * @param ccs
	 *            a set of {@link ConceptContainer}-instances
	 * @return the set of macro LPs that are found or an empty set on error
	 */
	public static Set<MacroLearningPathway> createNewMacroLpInstances(final OWLOntology cmOnto, final OWLReasoner cmReasoner,
			final Collection<ConceptContainer> ccs) {
		// Any exception is logged and turned into an empty set. Callers cannot tell an error apart
		// from an ontology that has no LP classes.
		try {
			final Set<MacroLearningPathway> lpSet = new HashSet<MacroLearningPathway>();

			// get all LPs in the CM and create LP objects
			for (final OWLClass lpSubClass : OwlUtil.getSubClassesOf(PedagogicalOntology.MACRO_LP_CLASS, cmOnto, true)) {
				// Title and description come from Dublin Core annotations on the LP class. The
				// namespace string must match the ontology exactly.
				final String title = OwlUtil.getAnnotationPropertyValue(cmOnto, lpSubClass,
						OwlUtil.getAnnotationProperty("http://dublincore.org/documents/dces/", "title", OntoMngr.DATAFAC));
				final String description = OwlUtil.getAnnotationPropertyValue(cmOnto, lpSubClass,
						OwlUtil.getAnnotationProperty("http://dublincore.org/documents/dces/", "description", OntoMngr.DATAFAC));

				final MacroLearningPathway lp = new MacroLearningPathway(lpSubClass, title, description);

				// These sets collect the objects of every step of this LP class. They feed
				// setStarters and setEnders once all steps are processed.
				final Set<LearningObject> predecessors = new HashSet<LearningObject>();
				final Set<LearningObject> successors = new HashSet<LearningObject>();

				// for each LP-step in the CM...
				for (final OWLNamedIndividual lpIndividual : OwlUtil.getNamedIndividualsOfClass(cmReasoner, lpSubClass, true)) {
					// ...get all predecessor CCs
					final Set<ConceptContainer> stepPredecessors = new HashSet<ConceptContainer>();
					for (final OWLIndividual predecessorIndividual : OwlUtil.getObjectPropertyValue(lpIndividual,
							PedagogicalOntology.HAS_MACRO_PREDECESSOR, cmOnto)) {

						// An individual that does not resolve to a known ConceptContainer is
						// dropped. It does not count toward the exactly-one check below.
						final ConceptContainer cc = SlomMetadata.getByIri(OwlUtil.getIriAsString(predecessorIndividual), ccs);

						if (cc != null) {
							// Since this is a set, repeated references to the same container count
							// once.
							stepPredecessors.add(cc);
							predecessors.add(cc);
						}
					}

					// ...get all successor CCs
					final Set<ConceptContainer> stepSuccessors = new HashSet<ConceptContainer>();
					for (final OWLIndividual successorIndividual : OwlUtil.getObjectPropertyValue(lpIndividual,
							PedagogicalOntology.HAS_MACRO_SUCCESSOR, cmOnto)) {

						final ConceptContainer cc = SlomMetadata.getByIri(OwlUtil.getIriAsString(successorIndividual), ccs);

						if (cc != null) {
							stepSuccessors.add(cc);
							successors.add(cc);
						}
					}

					// requirement: each LP step must have exactly one predecessor 
					if (stepPredecessors.size() != 1) {
						// One malformed step aborts the whole build. Every LP already built, of
						// this class or another, is discarded, and the empty result makes
						// SlomFactory fail.
						logger.error(String.format("Invalid count of predecessors for %s.", lpIndividual.getIRI().getFragment()));
						return new HashSet<MacroLearningPathway>();

					// requirement: each LP step must have exactly one successor
					} else if (stepSuccessors.size() != 1) {
						logger.error(String.format("Invalid count of successors for %s.", lpIndividual.getIRI().getFragment()));
						return new HashSet<MacroLearningPathway>();

					} else {
						// for each predecessor...
						for (final ConceptContainer predecessorCc : stepPredecessors) {
							// ...set each successor
							for (final ConceptContainer successorCc : stepSuccessors) {
								// Both step sets hold exactly one element here, so the nested
								// loops run once per step.
								lp.addLearningObjectRelation(predecessorCc, successorCc);
								lp.addLpStep(lpIndividual, predecessorCc, successorCc);
							}
						}
					}
				} // end of individual

				// Starters are predecessors minus successors, and enders the reverse. For example,
				// steps A→B and B→C give starters {A} and enders {C}. A pure cycle A→B, B→A gives
				// neither.
				setStarters(predecessors, successors, lp);
				setEnders(predecessors, successors, lp);

				lpSet.add(lp);
			} // end of class

			return lpSet;

		} catch (final Exception ex) {
			logger.error("Exception while creating new micro LP instances.", ex);
		}

		return new HashSet<MacroLearningPathway>();
	}

	/**
	 * Initializes a set of micro LP objects that are retrieved from the CCM.<br/>
	 * <br/>
	 * For this, first all LP classes are retrieved from the CCM. For each of them an instance of the {@link
	 * MicroLearningPathway} class follows. After that for each individual that exists for a LP class, all predecessor
	 * and successor individuals are retrieved and get their corresponding KnowledgeObject-instances. These can make up
	 * the start and end of different lines (paths) and all must be added to the {@link
	 * MicroLearningPathway}-instance.<br/>
	 * Finally the overall start and end KnowledgeObjects of each learning path are calculated and the set of {@link
	 * MicroLearningPathway}-instances is returned.
	 * 
	 * @param ccmOnto
	 *            the CCM ontology object
	 * @param ccmReasoner
	 *            the {@link OWLReasoner} for the CCM ontology
	 * @param kos
	 *            a set of {@link KnowledgeObject}-instances
	 * @return the set of micro LPs that are found or an empty set on error
	 */
	public static Set<MicroLearningPathway> createNewMicroLpInstances(final OWLOntology ccmOnto, final OWLReasoner ccmReasoner,
			final Collection<KnowledgeObject> kos) {
		// Mirrors createNewMacroLpInstances, using the CCM, the micro properties and
		// KnowledgeObjects. An exception or a malformed step likewise yields an empty set.
		try {
			final Set<MicroLearningPathway> lpSet = new HashSet<MicroLearningPathway>();

			// get all LPs in the CCM and create LP objects
			for (final OWLClass lpSubClass : OwlUtil.getSubClassesOf(PedagogicalOntology.MICRO_LP_CLASS, ccmOnto, true)) {
				final String title = OwlUtil.getAnnotationPropertyValue(ccmOnto, lpSubClass,
						OwlUtil.getAnnotationProperty("http://dublincore.org/documents/dces/", "title", OntoMngr.DATAFAC));
				final String description = OwlUtil.getAnnotationPropertyValue(ccmOnto, lpSubClass,
						OwlUtil.getAnnotationProperty("http://dublincore.org/documents/dces/", "description", OntoMngr.DATAFAC));

				final MicroLearningPathway lp = new MicroLearningPathway(lpSubClass, title, description);

				final Set<LearningObject> predecessors = new HashSet<LearningObject>();
				final Set<LearningObject> successors = new HashSet<LearningObject>();

				// for each LP-step in the CCM...
				for (final OWLNamedIndividual lpIndividual : OwlUtil.getNamedIndividualsOfClass(ccmReasoner, lpSubClass, true)) {
					// ...get all predecessor KOs
					final Set<KnowledgeObject> stepPredecessors = new HashSet<KnowledgeObject>();
					for (final OWLIndividual predecessorIndividual : OwlUtil.getObjectPropertyValue(lpIndividual,
							PedagogicalOntology.HAS_MICRO_PREDECESSOR, ccmOnto)) {

						// A predecessor that does not resolve to a known KnowledgeObject is
						// dropped before the count check.
						final KnowledgeObject ko = SlomMetadata.getByIri(OwlUtil.getIriAsString(predecessorIndividual), kos);

						if (ko != null) {
							stepPredecessors.add(ko);
							predecessors.add(ko);
						}
					}

					// ...get all successor KOs
					final Set<KnowledgeObject> stepSuccessors = new HashSet<KnowledgeObject>();
					for (final OWLIndividual successorIndividual : OwlUtil.getObjectPropertyValue(lpIndividual,
							PedagogicalOntology.HAS_MICRO_SUCCESSOR, ccmOnto)) {

						final KnowledgeObject ko = SlomMetadata.getByIri(OwlUtil.getIriAsString(successorIndividual), kos);

						if (ko != null) {
							stepSuccessors.add(ko);
							successors.add(ko);
						}
					}

					// requirement: each LP step must have exactly one predecessor 
					if (stepPredecessors.size() != 1) {
						// Any step without exactly one predecessor and one successor discards all
						// micro LPs built so far.
						logger.error(String.format("Invalid count of predecessors for %s.", lpIndividual.getIRI().getFragment()));
						return new HashSet<MicroLearningPathway>();

						// requirement: each LP step must have exactly one successor
					} else if (stepSuccessors.size() != 1) {
						logger.error(String.format("Invalid count of successors for %s.", lpIndividual.getIRI().getFragment()));
						return new HashSet<MicroLearningPathway>();

					} else {
						// for each predecessor...
						for (final KnowledgeObject predecessorKo : stepPredecessors) {
							// ...set each successor
							for (final KnowledgeObject successorKo : stepSuccessors) {
								lp.addLearningObjectRelation(predecessorKo, successorKo);
								lp.addLpStep(lpIndividual, predecessorKo, successorKo);
							}
						}
					}
				} // end of individual

				setStarters(predecessors, successors, lp);
				setEnders(predecessors, successors, lp);

				lpSet.add(lp);
			} // end of class

			return lpSet;

		} catch (final Exception ex) {
			logger.error("Exception while creating new micro LP instances.", ex);
		}

		return new HashSet<MicroLearningPathway>();
	}

	/**
	 * Calculates all LearningObjects that are starting objects of a LP.<br/>
	 * <br/>
	 * For this all predecessors that are not successors themselves are in a list of all starting LearningObjects
	 * in the LP. These starting LearningObjects are added to the given {@link LearningPathway} object.
	 * 
	 * @param predecessors
	 *            the list of all predecessors
	 * @param successors
	 *            the list of all successors
	 * @param lp
	 *            the current {@link LearningPathway} object
	 */
	private static void setStarters(final Set<LearningObject> predecessors, final Set<LearningObject> successors, final LearningPathway lp) {
		// The copy keeps removeAll from changing the caller's predecessors set, which setEnders
		// still needs.
		final Set<LearningObject> starters = new HashSet<LearningObject>(predecessors);
		starters.removeAll(successors);
		lp.setStarters(starters);
	}

	/**
	 * Calculates all LearningObjects that are end objects of a LP.<br/>
	 * <br/>
	 * For this all successors that are not predecessors themselves are in a list of all end LearningObjects in the LP.
	 * These end LearningObjects are added to the given {@link LearningPathway} object.
	 * 
	 * @param predecessors
	 *            the list of all predecessors
	 * @param successors
	 *            the list of all successors
	 * @param lp
	 *            the current {@link LearningPathway} object
	 */
	private static void setEnders(final Set<LearningObject> predecessors, final Set<LearningObject> successors, final LearningPathway lp) {
		// The copy keeps the caller's successors set unchanged.
		final Set<LearningObject> enders = new HashSet<LearningObject>(successors);
		enders.removeAll(predecessors);
		lp.setEnders(enders);
	}
}
