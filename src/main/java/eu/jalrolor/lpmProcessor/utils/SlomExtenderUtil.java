/*
 * Marks the pathway step individuals that begin or end each learning pathway by adding class
 * assertions to an ontology. Each public method checks its four arguments, then runs the matching
 * private worker once on the first ontology with macro pathways and once on the second with micro
 * pathways, returning both results as a pair. The workers add axioms through a fresh ontology
 * manager and return the same ontology object they were given.
 */
package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util to extend SLOM parts with sub-elements. 
 */
public class SlomExtenderUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SlomExtenderUtil.class);

    /**
     * Returns null when any argument is null or when building the marker class IRI fails;
     * otherwise the left of the pair is cm with macro starters marked and the right is ccm with
     * micro starters marked.
     */
    public static Pair<OWLOntology, OWLOntology> extendWithLpStarters(
            OWLOntology cm, Collection<MacroLearningPathway> macroLps,
            OWLOntology ccm, Collection<MicroLearningPathway> microLps) {
        try {
            if (cm == null || macroLps == null || ccm == null || microLps == null) {
                return null;
            }
            return Pair.of(
                    extendWithLpStarters(cm, macroLps),
                    extendWithLpStarters(ccm, microLps));
        } catch (MalformedURLException | URISyntaxException ex) {
            LOGGER.error("Failed to extend SLOM data with LP starters.", ex);
            return null;
        }
    }

    private static OWLOntology extendWithLpStarters(OWLOntology onto,
            Collection<? extends LearningPathway> lps) throws MalformedURLException, URISyntaxException {
        OWLOntologyManager manager = OwlUtil.createOwlOntologyManager();
        OWLDataFactory datafac = OwlUtil.createOwlDataFactory(manager);
        // The marker class IRI is the PO ontology's IRI with the fragment appended, passed through
        // URL so a malformed base raises MalformedURLException.
        OWLClassExpression classExp = datafac.getOWLClass(
                IRI.create(new URL(OntoMngr.PO.getIriAsString() + "#FirstPathwayElement")));
        for (LearningPathway lp : lps) {
            for (LearningObject lo : lp.getStarters()) {
                // Find KO that matches the LP starter.
                for (Map.Entry<OWLNamedIndividual, LearningObject[]> stepEntry : lp.getLpSteps().entrySet()) {
                    if (stepEntry.getValue()[0].equals(lo)) {
                        manager.addAxiom(onto, datafac.getOWLClassAssertionAxiom(classExp, stepEntry.getKey()));
                        break; // for loop
                    }
                }
            }
        }
        return onto;
    }

    /**
     * Same contract as the starter variant, pairing cm with macro enders and ccm with micro
     * enders.
     */
    public static Pair<OWLOntology, OWLOntology> extendWithLpEnders(
            OWLOntology cm, Collection<MacroLearningPathway> macroLps,
            OWLOntology ccm, Collection<MicroLearningPathway> microLps) {
        try {
            if (cm == null || macroLps == null || ccm == null || microLps == null) {
                return null;
            }
            return Pair.of(
                    extendWithLpEnders(cm, macroLps),
                    extendWithLpEnders(ccm, microLps));
        } catch (MalformedURLException | URISyntaxException ex) {
            LOGGER.error("Failed to extend SLOM data with LP starters.", ex);
            return null;
        }
    }

    private static OWLOntology extendWithLpEnders(OWLOntology onto,
            Collection<? extends LearningPathway> lps)
            throws MalformedURLException, URISyntaxException {
        OWLOntologyManager manager = OwlUtil.createOwlOntologyManager();
        OWLDataFactory datafac = OwlUtil.createOwlDataFactory(manager);
        OWLClassExpression classExp = datafac.getOWLClass(
                IRI.create(new URL(OntoMngr.PO.getIriAsString() + "#LastPathwayElement")));
        for (LearningPathway lp : lps) {
            for (LearningObject lo : lp.getEnders()) {
                // Find KO that matches the LP ender.
                for (Map.Entry<OWLNamedIndividual, LearningObject[]> stepEntry : lp.getLpSteps().entrySet()) {
                    if (stepEntry.getValue()[1].equals(lo)) {
                        manager.addAxiom(onto, datafac.getOWLClassAssertionAxiom(classExp, stepEntry.getKey()));
                        break; // for loop
                    }
                }
            }
        }
        // The ontology passed in is returned, not a new one.
        return onto;
    }
}
