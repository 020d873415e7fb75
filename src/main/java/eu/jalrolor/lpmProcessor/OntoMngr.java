/*
 * Creates the shared OWL ontology manager and data factory, then loads the pedagogical and
 * learning-model ontologies through that manager, all once in a static initializer, and exposes
 * them as constants. Each stage catches and logs its own exception and leaves its constant null,
 * so later stages still run; if the manager fails, both factories receive null.
 */
package eu.jalrolor.lpmProcessor;

import eu.jalrolor.lpmProcessor.models.factories.LearningModelOntologyFactory;
import eu.jalrolor.lpmProcessor.models.factories.PedagogicalOntologyFactory;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.LearningModelOntology;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.PedagogicalOntology;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OntoMngr {

    private static final Logger logger = LoggerFactory.getLogger(LearningModelOntologyFactory.class);

    public static final OWLOntologyManager MANAGER;
    public static final OWLDataFactory DATAFAC;
    public static final PedagogicalOntology PO;
    public static final LearningModelOntology LMO;
    
    static {
        OWLOntologyManager manager = null;
        OWLDataFactory dataFac = null;
        try {
            manager = OWLManager.createOWLOntologyManager();
            dataFac = manager.getOWLDataFactory();
        } catch (Exception ex) {
            logger.error("Exception during initialization of OWL toolset.", ex);
        }
        // Static finals are assigned after the try block because assigning them inside it would
        // leave them possibly unassigned on the exception path.
        MANAGER = manager;
        DATAFAC = dataFac;
        
        PedagogicalOntology po = null;
        try {
            logger.debug("Loading PO");
            po = PedagogicalOntologyFactory.createNewInstance(MANAGER);
            logger.debug(String.format("Loaded PO, version '%s'.", po.getVersion()));
        } catch (Exception ex) {
            logger.error("Exception during initialization of PO.", ex);
        }
        PO = po;
 
        LearningModelOntology lmo = null;
        try {
            logger.debug("Loading LMO");
            // LpmProcessor.work reads the didactic factors from LMO, so a null LMO makes that
            // request fail in its general catch block.
            lmo = LearningModelOntologyFactory.createNewInstance(MANAGER);
            logger.debug(String.format("Loaded LMO, version '%s'.", lmo.getVersion()));
        } catch (Exception ex) {
            logger.error("Exception during initialization of LMO.", ex);
        }
        LMO = lmo;
    }
}
