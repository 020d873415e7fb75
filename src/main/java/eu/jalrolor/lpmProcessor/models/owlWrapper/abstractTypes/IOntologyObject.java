/*
 * Common contract for wrappers of OWL API objects, exposing the wrapped object and its IRI and
 * comparing it against a given IRI.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLObject;

/**
 * The common interface for OWL wrapper objects.
 */
public interface IOntologyObject {
	OWLObject getOntoObj();

	boolean hasSameIri(String iri);

	boolean hasSameIri(IRI iri);

	String getIriAsString();

	IRI getIri();

	@Override
	String toString();
}
