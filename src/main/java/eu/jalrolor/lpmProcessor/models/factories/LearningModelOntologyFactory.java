package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.didacticFactors.DidacticFactor;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.LearningModelOntology;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static-only factory that wraps the Learning Model ontology, read from the classpath resource
 * intui_LM.owl, together with one DidacticFactor per rule annotation.
 */
public class LearningModelOntologyFactory {

	private static final Logger logger = LoggerFactory.getLogger(LearningModelOntologyFactory.class);

	private static final String LOCAL_LMO_FILENAME = "intui_LM.owl";

	/**
	 * Initializes the instance of the Learning Model Ontology class.<br/>
	 * <br/>
	 * For this it loads the Learning Model ontology from a local file and creates a new instance of this class which is
	 * returned. Additionally for each Didactic Factor concept it loads the corresponding
	 * {@link eu.jalrolor.lpmProcessor.didacticFactors.DidacticFactor} class instance from the name of the rule class
	 * stored as annotation in the ontology.
	 * 
	 * @param manager
	 *            the {@link OWLOntologyManager}
	 * @return a new instance of this ontology wrapper class or null on error
	 */
	public static LearningModelOntology createNewInstance(final OWLOntologyManager manager) {

		// Only these two checked exceptions become a null result. Unchecked exceptions, including
		// those from the rule-loading steps, reach the caller.
		try {
			// get the local LM file from jar
			final IRI localIri = IRI.create(Thread.currentThread().getContextClassLoader().getResource(LOCAL_LMO_FILENAME));

			// load ontology and create reasoner
			final OWLOntology onto = manager.loadOntologyFromOntologyDocument(localIri);
			// The reasoner is created before loadDfs because each factor's members are read
			// through it. Inferred class membership therefore counts as well as asserted
			// membership.
			final OWLReasoner reasoner = OwlUtil.getOwlReasoner(onto);

			// get version from the ontology
			final OWLAnnotationProperty versionProp = OwlUtil.getAnnotationProperty("http://www.w3.org/2002/07/owl#", "versionInfo", manager.getOWLDataFactory());
			final String versionPropValue = OwlUtil.getAnnotationPropertyValue(onto, versionProp);

			// get Dfs from the ontology
			final Set<DidacticFactor> dfs = loadDfs(onto, reasoner);

			// create new instance
			return new LearningModelOntology(onto, dfs, versionPropValue);

		} catch (final URISyntaxException ex) {
			logger.error("URI-Exception while loading the Learning Model Ontology", ex);
		} catch (final OWLOntologyCreationException ex) {
			logger.error("Ontology-Exception while loading the Learning Model Ontology", ex);
		}

		return null;
	}

	/**
	 * Loads all Didactic Factor classes from the ontology and returns them.<br/>
	 * <br/>
	 * For this, the subclasses of the {@link LearningModelOntology#DIDACTIC_FACTOR} class are taken and for each an
	 * instance of a {@link DidacticFactor} class is created that is specified in the dfRule annotation value.
	 * 
	 * @param onto
	 *            the OWLOntology object
	 * @param reasoner
	 *            the {@link OWLReasoner}
	 * @return a set of all DF classes
	 */
	private static Set<DidacticFactor> loadDfs(final OWLOntology onto, final OWLReasoner reasoner) {

		final Set<DidacticFactor> dfs = new HashSet<DidacticFactor>();

		for (final OWLClass dfSubClass : OwlUtil.getSubClassesOf(LearningModelOntology.DIDACTIC_FACTOR, onto, true)) {

			// get individuals for this class

			final Collection<OWLNamedIndividual> members = OwlUtil.getNamedIndividualsOfClass(reasoner, dfSubClass, true);

			// A factor class with no individuals yields no DidacticFactor, even if it carries a
			// rule annotation.
			if (!members.isEmpty()) {
				// Every rule annotation on the class creates its own factor, and all of them
				// receive the same members collection.
				for (final OWLAnnotation rule : dfSubClass.getAnnotations(onto, LearningModelOntology.HAS_RULE)) {
					// Precondition: the dfRule value must be a literal. Any other value type fails
					// this cast, and neither this method nor createNewInstance catches the
					// exception.
					final OWLLiteral ruleValue = (OWLLiteral) rule.getValue();
					final DidacticFactor df = getDfFromRuleRef(ruleValue.getLiteral(), members);
					if (df != null) {
						dfs.add(df);
					}
				}
			}
		}

		return dfs;
	}

	/**
	 * Takes the fully qualified class name of a {@link DidacticFactor} class and creates a new instance of it. It calls
	 * the constructor of the rule class which takes the set of individuals of the reference (context) individual.
	 * 
	 * @param ruleRef
	 *            the full qualified name of the DF rule class
	 * @param members
	 *            the members (individuals) to pass to the constructor
	 * @return a new instance of the referenced class or null
	 */
	@SuppressWarnings("unchecked")
	private static DidacticFactor getDfFromRuleRef(final String ruleRef, final Collection<OWLNamedIndividual> members) {

		// A null or blank rule name is skipped without any log entry.
		if (StringUtils.isBlank(ruleRef)) {
			return null;

		} else {
			DidacticFactor df = null;

			try {
				// The rule class must have a public constructor that takes exactly one Collection
				// parameter. Class.forName resolves the name with this class's own loader, not the
				// context loader used for the ontology file.
				final Constructor<DidacticFactor> c = (Constructor<DidacticFactor>) Class.forName(ruleRef).getConstructor(Collection.class);

				if (c == null) {
					logger.warn("Could not create DF rule, could not find constructor: " + ruleRef);
					return null;

				} else {
					// The cast above is unchecked. If the named class does not implement
					// DidacticFactor, the uncaught ClassCastException surfaces here.
					df = c.newInstance(members);
				}
			} catch (final ClassNotFoundException ex) {
				// Each reflection failure is logged and leaves df null. One bad rule drops only
				// that factor, not the whole ontology.
				logger.warn(String.format("DF rule class for '%s' could not be found: %s", ruleRef, ex.getMessage()));

			} catch (final InstantiationException ex) {
				logger.warn(String.format("DF rule class for '%s' could not be instantiated: %s", ruleRef, ex.getMessage()));

			} catch (final IllegalAccessException ex) {
				logger.warn(String.format("DF rule class for '%s' could not be accessed: %s", ruleRef, ex.getMessage()));

			} catch (final NoSuchMethodException ex) {
				logger.warn(String.format("DF rule class for '%s' has no such method: %s", ruleRef, ex.getMessage()));

			} catch (final InvocationTargetException ex) {
				// This wraps the exception thrown by the rule constructor. Only the wrapper's
				// message is logged, not its cause.
				logger.warn(String.format("DF rule class for '%s' cannot be called: %s", ruleRef, ex.getMessage()));
			}

			return df;
		}
	}
}
