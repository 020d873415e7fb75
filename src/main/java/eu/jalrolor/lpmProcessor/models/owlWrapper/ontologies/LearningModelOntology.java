/*
 * Wraps a learning-model ontology together with its configured didactic factors and a version
 * string, and checks that the ontology declares a fixed vocabulary. A static initializer builds
 * the OWL classes and properties once, by resolving short names against BASE_IRI through a prefix
 * manager and the shared data factory in OntoMngr. The constructor then requires each of these
 * entities to appear in the given ontology's signature, and otherwise fails with an
 * IllegalArgumentException naming the missing one. Code holding a successfully built instance can
 * therefore use these constants against its ontology, while the factor set is only handed out
 * read-only.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.didacticFactors.DidacticFactor;

import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.PrefixManager;
import org.semanticweb.owlapi.util.DefaultPrefixManager;

/**
 * This class provides a holder for the LearningModel Ontology (LMO) instance.
 */
public class LearningModelOntology extends Ontology {

    public static final String BASE_IRI = "http://www.jalrolor.eu/public/intui_LM.owl#";
    /**
     * The manager maps the default prefix to BASE_IRI, so an abbreviated name such as
     * ":LearnerState" expands to BASE_IRI followed by "LearnerState".
     */
    private static final PrefixManager PREFIX_MNGR = new DefaultPrefixManager(BASE_IRI);

    // <editor-fold defaultstate="collapsed" desc="String constants">
    private static final String DIDACTIC_FACTOR_ABBREV_IRI = ":DidacticFactor";

    /**
     * The leading colon selects the default prefix of PREFIX_MNGR when these short names are
     * expanded in the static block.
     */
    private static final String LEARNER_STATE_CLASS_ABBREV_IRI = ":LearnerState";
    private static final String CURRENT_LP_ABBREV_IRI = ":CurrentLearningPathway";
    private static final String PREVIOUS_LO_ABBREV_IRI = ":PreviousLo";
    private static final String CURRENT_LO_ABBREV_IRI = ":CurrentLo";
    private static final String COMPLETE_LO_ABBREV_IRI = ":CompleteLo";
    private static final String PARTIALLY_COMPLETE_LO_ABBREV_IRI = ":PartiallyCompleteLo";
    private static final String UNSEEN_LO_ABBREV_IRI = ":UnseenLo";

    /**
     * One name becomes an object property and the other an annotation property, and the
     * constructor checks each against the matching kind of signature.
     */
    private static final String HAS_DF_VALUE_ABBREV_IRI = ":hasDidacticFactorValue";
    private static final String HAS_RULE_ABBREV_IRI = ":hasDeterminingRule";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Class definitions">
    // Classes
    public static final OWLClass DIDACTIC_FACTOR;
    public static final OWLClass LEARNER_STATE_CLASS;
    public static final OWLClass CURRENT_LP;
    public static final OWLClass PREVIOUS_LO;
    public static final OWLClass CURRENT_LO;
    public static final OWLClass COMPLETE_LO;
    public static final OWLClass PARTIALLY_COMPLETE_LO;
    public static final OWLClass UNSEEN_LO;
    // </editor-fold>

    // Object Property
    public static final OWLObjectProperty HAS_DF_VALUE;

    // Annotation Property
    public static final OWLAnnotationProperty HAS_RULE;

    static {
        // Static initializers run in textual order, so PREFIX_MNGR is already assigned when this
        // block starts; a failed check here aborts class initialization.
        Validate.notNull(PREFIX_MNGR);

        // <editor-fold defaultstate="collapsed" desc="Class definitions">
        DIDACTIC_FACTOR = OntoMngr.DATAFAC.getOWLClass(DIDACTIC_FACTOR_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(DIDACTIC_FACTOR);

        LEARNER_STATE_CLASS = OntoMngr.DATAFAC.getOWLClass(LEARNER_STATE_CLASS_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(LEARNER_STATE_CLASS);

        CURRENT_LP = OntoMngr.DATAFAC.getOWLClass(CURRENT_LP_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(CURRENT_LP);

        PREVIOUS_LO = OntoMngr.DATAFAC.getOWLClass(PREVIOUS_LO_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(PREVIOUS_LO);

        CURRENT_LO = OntoMngr.DATAFAC.getOWLClass(CURRENT_LO_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(CURRENT_LO);

        COMPLETE_LO = OntoMngr.DATAFAC.getOWLClass(COMPLETE_LO_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(COMPLETE_LO);

        PARTIALLY_COMPLETE_LO = OntoMngr.DATAFAC.getOWLClass(PARTIALLY_COMPLETE_LO_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(PARTIALLY_COMPLETE_LO);

        UNSEEN_LO = OntoMngr.DATAFAC.getOWLClass(UNSEEN_LO_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(UNSEEN_LO);
        // </editor-fold>

        HAS_DF_VALUE = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_DF_VALUE_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(HAS_DF_VALUE);

        HAS_RULE = OntoMngr.DATAFAC.getOWLAnnotationProperty(HAS_RULE_ABBREV_IRI, PREFIX_MNGR);
        Validate.notNull(HAS_RULE);
    }

    /**
     * The set is stored as passed, not copied, so later changes made by the caller are visible
     * through getDidacticFactors.
     */
    private final Set<DidacticFactor> dfs;
    /**
     * Not validated, so it may be null.
     */
    private final String version;

    /**
     * <b>Constructor</b> - takes an {@link OWLOntology} as input.
     *
     * @param onto fully qualified LMO
     * @param dfs populated set of configured Didactic Factors
     * @param version version number of the configured model
     */
    public LearningModelOntology(OWLOntology onto, Set<DidacticFactor> dfs, String version) {
        // The superclass rejects a null ontology before the signature checks below dereference it.
        super(onto);

        Validate.notNull(dfs);
        // Rejects an empty set with an IllegalArgumentException, so every instance holds at least
        // one factor.
        Validate.notEmpty(dfs);

        this.version = version;
        this.dfs = dfs;

        // check for known classes
        Validate.isTrue(onto.containsClassInSignature(DIDACTIC_FACTOR.getIRI()),
                String.format("LMO does not contain class '%s'", DIDACTIC_FACTOR));

        // The message uses the entity's own string form, so the failure names exactly which
        // expected class is absent.
        Validate.isTrue(onto.containsClassInSignature(LEARNER_STATE_CLASS.getIRI()),
                String.format("LMO does not contain class '%s'", LEARNER_STATE_CLASS));
        Validate.isTrue(onto.containsClassInSignature(CURRENT_LP.getIRI()),
                String.format("LMO does not contain class '%s'", CURRENT_LP));
        Validate.isTrue(onto.containsClassInSignature(PREVIOUS_LO.getIRI()),
                String.format("LMO does not contain class '%s'", PREVIOUS_LO));
        Validate.isTrue(onto.containsClassInSignature(CURRENT_LO.getIRI()),
                String.format("LMO does not contain class '%s'", CURRENT_LO));
        Validate.isTrue(onto.containsClassInSignature(COMPLETE_LO.getIRI()),
                String.format("LMO does not contain class '%s'", COMPLETE_LO));
        Validate.isTrue(onto.containsClassInSignature(PARTIALLY_COMPLETE_LO.getIRI()),
                String.format("LMO does not contain class '%s'", PARTIALLY_COMPLETE_LO));
        Validate.isTrue(onto.containsClassInSignature(UNSEEN_LO.getIRI()),
                String.format("LMO does not contain class '%s'", UNSEEN_LO));

        // check for known properties
        Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_DF_VALUE.getIRI()),
                String.format("LMO does not contain object property '%s'", HAS_DF_VALUE));

        // An entity with this IRI declared as a different kind of property does not satisfy this
        // check.
        Validate.isTrue(onto.containsAnnotationPropertyInSignature(HAS_RULE.getIRI()),
                String.format("LMO does not contain annotation property '%s'", HAS_RULE));
    }

    /**
     * This is a getter that returns an unmodifiableSet of didactic factors.
     *
     * @return an unmodifiableSet of didactic factors
     */
    public Set<DidacticFactor> getDidacticFactors() {
        // The view is read-only, so add or remove calls on it throw UnsupportedOperationException,
        // yet it still reflects changes made to the underlying set.
        return Collections.unmodifiableSet(dfs);
    }

    /**
     * Returns the version exactly as given to the constructor, including null.
     */
    public String getVersion() {
        return version;
    }
}
