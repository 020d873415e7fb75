package eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.factories.OntologyFactory;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.IOntologyObject;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyAlreadyExistsException;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;

/**
 * This class provides a holder for OWLOntology with common serialization.
 */
public class Ontology implements IOntologyObject {

    /**
     * This is never null after construction, so subclasses may read it directly.
     */
    protected final OWLOntology ontoObj;

    /**
     * <b>Constructor</b> - a null ontology is not allowed.
     *
     * @param ontoObj not null instance of an {@link OWLOntology}
     */
    public Ontology(OWLOntology ontoObj) {
        // A null ontology fails with NullPointerException, so getOntoObj never returns null.
        Validate.notNull(ontoObj);

        this.ontoObj = ontoObj;
    }

    /**
     * Returns the content of the property {@link #ontoObj}.
     *
     * @return the {@link OWLOntology} of {@link #ontoObj}
     */
    @Override
    public OWLOntology getOntoObj() {
        return ontoObj;
    }

    /**
     * Tests if the given {@link String} is equal to the URI/IRI of this ontology, ignoring case.
     *
     * @param iri IRI as string
     * @return true if both IRIs are equal
     */
    @Override
    public boolean hasSameIri(String iri) {
        // A null argument throws NullPointerException. IRIs that differ only in letter case are
        // treated as equal.
        return iri.equalsIgnoreCase(getIriAsString());
    }

    /**
     * Tests if the given {@link IRI} is equal to the URI/IRI of this ontology, ignoring case.
     *
     * @param iri IRI to compare
     * @return true if both IRIs are equal
     */
    @Override
    public boolean hasSameIri(IRI iri) {
        // The comparison goes through the string form, so it follows the same case-insensitive
        // rule.
        return hasSameIri(iri.toString());
    }


    /**
     * Returns the ontology IRI.
     *
     * @return IRI as {@link IRI}
     */
    @Override
    public IRI getIri() {
        return OwlUtil.getIri(this.ontoObj);
    }

    /**
     * Returns the ontology IRI String.
     *
     * @return IRI as {@link String}
     */
    @Override
    public String getIriAsString() {
        return OwlUtil.getIriAsString(this.ontoObj);
    }

    /**
     * Returns the fragment of the ontology IRI.
     *
     * @return IRI fragment
     */
    @Override
    public String toString() {
        return OwlUtil.getIri(this.ontoObj).getFragment();
    }

    /**
     * Creates a new Ontology instance by a given URL. An ontology already loaded by the manager is reused.
     *
     * @param url URL
     * @return new  Ontology instance
     * @throws OWLOntologyCreationException if the ontology cannot be loaded
     * @throws URISyntaxException if the URL is not a valid URI
     */
    public static Ontology createFromUrl(URL url) throws OWLOntologyCreationException, URISyntaxException {
        OWLOntology onto;
        try {
            // The shared manager refuses a second ontology with the same ID. The already loaded
            // instance is then returned instead, so repeated calls wrap the same OWLOntology.
            onto = OntoMngr.MANAGER.loadOntology(IRI.create(url));
        } catch (OWLOntologyAlreadyExistsException ex) {
            onto = OntoMngr.MANAGER.getOntology(ex.getOntologyID());
        }
        return OntologyFactory.createNewInstance(onto);
    }

    /**
     * Creates a new instance by a given file. An ontology already loaded by the manager is reused.
     *
     * @param file File
     * @return new  Ontology instance, or null if the file is null or not readable
     * @throws OWLOntologyCreationException if the ontology cannot be loaded
     */
    public static Ontology createFromFile(File file) throws OWLOntologyCreationException {
        // A null or unreadable file, including one that does not exist, gives null instead of an
        // exception. Only load failures throw.
        if (null == file) {
            return null;
        }
        if (!file.canRead()) {
            return null;
        }
        OWLOntology onto;
        try {
            onto = OntoMngr.MANAGER.loadOntologyFromOntologyDocument(file);
        } catch (OWLOntologyAlreadyExistsException ex) {
            // If the ID is already loaded, the manager's existing ontology is used and this file's
            // content is ignored.
            onto = OntoMngr.MANAGER.getOntology(ex.getOntologyID());
        }
        return OntologyFactory.createNewInstance(onto);
    }
}
