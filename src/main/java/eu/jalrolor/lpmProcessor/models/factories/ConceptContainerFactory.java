/*
 * Builds a course's concept containers from an OWL ontology. The reasoner supplies every named
 * individual of the concept-container class, and the ontology supplies each one's Dublin Core
 * title and description. Each container gets a running number. Any exception aborts the whole
 * load, is logged and yields an empty set.
 */
package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.PedagogicalOntology;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConceptContainerFactory
{
    // <editor-fold defaultstate="collapsed" desc="Logger">
    private final static Logger logger = LoggerFactory.getLogger(ConceptContainerFactory.class);
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Methods">
    public static Set<ConceptContainer> createCcSet(OWLOntology cmOnto,
                                                    OWLReasoner cmReasoner)
    {
        try
        {
            Set<ConceptContainer> ccSet = new HashSet<>();
            for (OWLNamedIndividual ccIndividual : OwlUtil.getNamedIndividualsOfClass(cmReasoner, PedagogicalOntology.CC_CLASS, false))
            {
                // Title and description use the same namespace and differ only in property name;
                // each property is rebuilt through OntoMngr.DATAFAC for every individual.
                String title = OwlUtil.getAnnotationPropertyValue(cmOnto,
                                                                  ccIndividual,
                                                                  OwlUtil.getAnnotationProperty(
                                                                          "http://dublincore.org/documents/dces/",
                                                                          "title",
                                                                          OntoMngr.DATAFAC));
                String description = OwlUtil.getAnnotationPropertyValue(cmOnto,
                                                                        ccIndividual,
                                                                        OwlUtil.getAnnotationProperty(
                                                                                "http://dublincore.org/documents/dces/",
                                                                                "description",
                                                                                OntoMngr.DATAFAC));
                // Numbers start at 1 and follow the set's current size; e.g. with two containers
                // already added, the next gets 3, so numbering follows the iteration order of the
                // reasoner's result.
                ConceptContainer cc = new ConceptContainer(ccIndividual, ccSet.size() + 1, title, description);
                ccSet.add(cc);
            }
            return ccSet;
        }
        catch (Exception ex)
        {
            // The partly filled set is discarded, so callers cannot tell a failed load from a
            // course without containers.
            logger.error("Exception while loading ConceptContainers.", ex);
        }
        return new HashSet<>();
    }
    // </editor-fold>
}
