package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.LearnerStateOntology;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.LearningModelOntology;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassAssertionAxiom;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiom;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds one learner state ontology holding the learner-state individual, DF references, selected
 * LPs, current and previous LOs, and a completion class for each LO.
 */
public class LearnerStateOntologyFactory {

	/**
	 * SLF4J logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(LearnerStateOntologyFactory.class);

	/**
	 * Filled with the learner ID's hashCode, not the ID itself. The IRI can therefore hold a
	 * negative number, and IDs with equal hash codes produce the same IRI.
	 */
	private static final String LSO_IRI_TEMPLATE = "http://www.jalrolor.eu/lsos/%s.owl";

	/**
	 * Filled once at class load and handed to every LearnerStateOntology created here.
	 */
	private static final Map<String, String> PREFIXES = new HashMap<String, String>();
	static {
		LearnerStateOntologyFactory.PREFIXES.put("intui_PO", "http://www.jalrolor.eu/public/intui_PO.owl#");
		LearnerStateOntologyFactory.PREFIXES.put("intui_LMO", "http://www.jalrolor.eu/public/intui_LM.owl#");
	}

	/**
	 * 
	 * @param learnerId
	 *            The ID of the learner this LSO belongs to.
	 * @param slom
	 *            The SLOM which may be linked within the LSO.
	 * @param db
	 *            The DB access to retrieve the learner's history.
	 * @param validDfIndividuals
	 *            The valid DF individuals to reference from the learner state.
	 */
	public static LearnerStateOntology createLsoMerged(final String learnerId, final SlomMetadata slom,
			final DbAccessUtil db, final Collection<OWLNamedIndividual> validDfIndividuals) {
		// Only ontology creation failures become a null result. NullPointerException from the
		// Validate checks in markSelectedLp propagates to the caller.
		try {
			final OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
			final OWLDataFactory datafac = manager.getOWLDataFactory();
			// The merged variant brings PO, LMO and the SLOM's CM and CCM into the LSO, so slom
			// and its CM and CCM must be non-null here.
			final OWLOntology lso = createLsoBase(manager, createLsoIri(learnerId), OntoMngr.PO.getOntoObj(),
					OntoMngr.LMO.getOntoObj(), slom.getCm().getOntoObj(), slom.getCcm().getOntoObj());

			return createLso(manager, datafac, lso, slom, db, validDfIndividuals);

		} catch (OWLOntologyCreationException ex) {
			logger.error(String.format("Exception during merged LSO creation for learner '%s'", learnerId), ex);
			return null;
		}
	}

	/**
	 * 
	 * @param learnerId
	 *            The ID of the learner this LSO belongs to.
	 * @param slom
	 *            The SLOM which may be linked within the LSO.
	 * @param db
	 *            The DB access to retrieve the learner's history.
	 * @param validDfIndividuals
	 *            The valid DF individuals to reference from the learner state.
	 */
	public static LearnerStateOntology createLsoRaw(final String learnerId, final SlomMetadata slom,
			final DbAccessUtil db, final Collection<OWLNamedIndividual> validDfIndividuals) {
		try {
			final OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
			final OWLDataFactory datafac = manager.getOWLDataFactory();
			// No ontologies are passed, so the LSO starts empty. It holds only the axioms added by
			// createLso, but slom is still read there for completion states.
			final OWLOntology lso = createLsoBase(manager, createLsoIri(learnerId));

			return createLso(manager, datafac, lso, slom, db, validDfIndividuals);

		} catch (OWLOntologyCreationException ex) {
			logger.error(String.format("Exception during raw LSO creation for learner '%s'", learnerId), ex);
			return null;
		}
	}

	/**
	 * 
	 * @param learnerId
	 *            The ID of the current learner.
	 * @return an IRI for the learner state ontology
	 */
	private static String createLsoIri(final String learnerId) {
		// Each public method creates its own manager, so this IRI only has to be distinct within
		// that manager.
		return String.format(LearnerStateOntologyFactory.LSO_IRI_TEMPLATE, learnerId.hashCode());
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param iri
	 *            The IRI for the new ontology.
	 * @param ontos
	 *            The ontologies that should be auto-imported.
	 */
	private static OWLOntology createLsoBase(final OWLOntologyManager manager, final String iri,
			final OWLOntology... ontos) throws OWLOntologyCreationException {
		final IRI lsoIri = IRI.create(iri);
		// Removing an ontology already registered under this IRI keeps createOntology from failing
		// on a duplicate IRI.
		if (manager.contains(lsoIri)) {
			manager.removeOntology(manager.getOntology(lsoIri));
		}

		// Zero ontologies give an empty LSO, and one is passed to createOntology together with the
		// IRI. Two or more are merged by OwlUtil.
		if (ontos.length == 0) {
			return manager.createOntology(lsoIri);
		} else if (ontos.length == 1) {
			final Set<OWLOntology> ontoSet = new HashSet<OWLOntology>();
			ontoSet.add(ontos[0]);
			return manager.createOntology(lsoIri, ontoSet);
		} else {
			return OwlUtil.mergeOntologies(manager, lsoIri, ontos);
		}
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The base LSO
	 * @param slom
	 *            The SLOM which may be linked within the LSO.
	 * @param db
	 *            The DB access to retrieve the learner's history.
	 * @param dfIndividuals
	 *            The valid DF individuals to reference from the learner state.
	 * @return A {@link LearnerStateOntology} with axioms for the selected LPs, the current and previous LOs and the
	 *         completion states.
	 */
	private static LearnerStateOntology createLso(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final SlomMetadata slom, final DbAccessUtil db,
			final Collection<OWLNamedIndividual> dfIndividuals) {
		// The learner-state individual is created first because the DF references are asserted on
		// it.
		final OWLIndividual learnerState = addLearnerStateIndividual(manager, datafac, lso);
		addDfReferences(manager, datafac, lso, learnerState, dfIndividuals);
		markSelectedLp(manager, datafac, lso, db);
		markLoPositions(manager, datafac, lso, db);
		markCompletionStates(manager, datafac, lso, slom, db);

		return new LearnerStateOntology(lso, PREFIXES);
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO to which the additional axiom should be added.
	 * @return A reference to the learnerState individual
	 */
	private static OWLIndividual addLearnerStateIndividual(final OWLOntologyManager manager,
			final OWLDataFactory datafac, final OWLOntology lso) {
		// Every LSO uses this same individual IRI; learners differ only by the ontology IRI.
		final OWLIndividual lsIndividual = datafac.getOWLNamedIndividual(IRI
				.create("http://www.jalrolor.eu/public/intui_LM.owl#learnerState"));
		final OWLClassAssertionAxiom classAssertion = datafac.getOWLClassAssertionAxiom(
				LearningModelOntology.LEARNER_STATE_CLASS, lsIndividual);
		manager.addAxiom(lso, classAssertion);

		return lsIndividual;
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO to which the additional axiom should be added.
	 * @param dfIndividuals
	 *            The valid DF individuals to reference from the learner state.
	 */
	private static void addDfReferences(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final OWLIndividual learnerState,
			final Collection<OWLNamedIndividual> dfIndividuals) {
		// An empty collection adds no axioms.
		for (final OWLNamedIndividual dfIndividual : dfIndividuals) {
			manager.addAxiom(lso, datafac.getOWLObjectPropertyAssertionAxiom(
					LearningModelOntology.HAS_DF_VALUE, learnerState, dfIndividual));
		}
	}

	/**
	 * Creates OWL API axioms for the current LPM and LPMm and add them to the specified LSO.
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO to which the additional axiom should be added.
	 * @param db
	 *            The DB access to retrieve the learner's history.
	 */
	private static void markSelectedLp(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final DbAccessUtil db) {
		// Both macro and micro LP must exist. A null from either makes Validate throw
		// NullPointerException, which the public methods do not catch.
		markSelectedLp(manager, datafac, lso, db.getMacroLpOfLearner());
		markSelectedLp(manager, datafac, lso, db.getMicroLpOfLearner());
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO to which the additional axiom should be added.
	 * @param lp
	 *            The selected LP.
	 */
	private static void markSelectedLp(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final LearningPathway lp) {
		Validate.notNull(lp, "The selected LP was null.");

		// The LP is a class here, so it is made a subclass of CURRENT_LP instead of receiving a
		// class assertion.
		final OWLSubClassOfAxiom subClassAssertion = datafac.getOWLSubClassOfAxiom(lp.getOntoObj(),
				LearningModelOntology.CURRENT_LP);
		manager.addAxiom(lso, subClassAssertion);
	}

	/**
	 * 
	 * @param lso
	 *            The LSO.
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param db
	 *            The DB access to retrieve the learner's history.
	 */
	private static void markLoPositions(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final DbAccessUtil db) {
		// toArray fills this length-2 array. With a history of one, slot 1 stays null and no
		// previous LO is marked; with an empty history both slots stay null. Index 0 is taken as
		// current and index 1 as previous, in the order the DB returns.
		KnowledgeObject[] kos = new KnowledgeObject[2];
		kos = db.getHistoryOfKOs(2).toArray(kos);
		Validate.notEmpty(kos, "The history of KOs was empty.");
		markCurrentLo(manager, datafac, lso, kos[0]);
		markPreviousLo(manager, datafac, lso, kos[1]);

		ConceptContainer[] ccs = new ConceptContainer[2];
		ccs = db.getHistoryOfCCs(2).toArray(ccs);
		Validate.notEmpty(kos, "The history of CCs was empty.");
		// A null slot from a short CC history is skipped by markCurrentLo and markPreviousLo.
		markCurrentLo(manager, datafac, lso, ccs[0]);
		markPreviousLo(manager, datafac, lso, ccs[1]);
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO.
	 * @param lo
	 *            The current LO.
	 */
	private static void markCurrentLo(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final LearningObject lo) {
		// Null means no LO at this position, so nothing is asserted.
		if (lo == null) {
			return;
		}

		final OWLClassAssertionAxiom classAssertion = datafac.getOWLClassAssertionAxiom(
				LearningModelOntology.CURRENT_LO, lo.getOntoObj());
		manager.addAxiom(lso, classAssertion);
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO.
	 * @param lo
	 *            The previous LO.
	 */
	private static void markPreviousLo(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final LearningObject lo) {
		if (lo != null) {
			final OWLClassAssertionAxiom classAssertion = datafac.getOWLClassAssertionAxiom(
					LearningModelOntology.PREVIOUS_LO, lo.getOntoObj());
			manager.addAxiom(lso, classAssertion);
		}
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO.
	 * @param slom
	 *            The SLOM which may be linked within the LSO.
	 * @param db
	 *            The DB access to retrieve the learner's history.
	 */
	private static void markCompletionStates(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final SlomMetadata slom, final DbAccessUtil db) {
		for (final KnowledgeObject ko : slom.getKos()) {
			// A stored grade takes precedence. Without one, the DB completion status is used, and
			// a null there counts as unseen below.
			final Integer grade = db.getKoCompletionGrade(ko.getIriAsString());
			if (grade != null) {
				markCompletionStatus(manager, datafac, lso, ko, grade);

			} else {
				markCompletionStatus(manager, datafac, lso, ko, db.getCompletionStatus(ko));
			}
		}

		for (final ConceptContainer cc : slom.getCcs()) {
			// CCs only have a yes/no status, mapped to 100 (complete) or 0 (unseen), so a CC is
			// never partially complete.
			markCompletionStatus(manager, datafac, lso, cc, db.getCompletionStatus(cc) ? 100 : 0);
		}
	}

	/**
	 * 
	 * @param manager
	 *            The {@link OWLOntologyManager} that was used to create the OWL API objects.
	 * @param datafac
	 *            The {@link OWLDataFactory} that was used to create the OWL API objects.
	 * @param lso
	 *            The LSO.
	 * @param lo
	 *            The LO for which the completion status should be set.
	 * @param completionStatus
	 *            The completion status.
	 */
	private static void markCompletionStatus(final OWLOntologyManager manager, final OWLDataFactory datafac,
			final OWLOntology lso, final LearningObject lo, final Integer completionStatus) {
		final OWLClassAssertionAxiom classAssertion;

		// Exactly one of three classes is asserted per LO. Examples: 10 is unseen, 11 and 75 are
		// partially complete, and 76 is complete. Negative values count as unseen and values above
		// 100 as complete.
		if ((completionStatus != null) && (completionStatus > 10)) {
			// > 10 at least partially complete

			if (completionStatus <= 75) {
				// 11-75 partially complete
				classAssertion = datafac.getOWLClassAssertionAxiom(LearningModelOntology.PARTIALLY_COMPLETE_LO,
						lo.getOntoObj());

			} else {
				// 76-100 complete
				classAssertion = datafac.getOWLClassAssertionAxiom(LearningModelOntology.COMPLETE_LO,
						lo.getOntoObj());
			}

		} else {
			// null, 0-10 unseen
			classAssertion = datafac.getOWLClassAssertionAxiom(LearningModelOntology.UNSEEN_LO, lo.getOntoObj());
		}

		manager.addAxiom(lso, classAssertion);
	}

}
