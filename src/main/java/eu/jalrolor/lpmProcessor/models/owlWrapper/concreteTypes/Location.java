/*
 * Wraps an OWL individual with a latitude, a longitude and an integer margin, and implements the
 * shared IRI contract through OwlUtil.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.IOntologyObject;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLObject;

public class Location implements IOntologyObject {

	protected final OWLIndividual ontoObj;
	protected final double latitude;
	protected final double longitude;
	protected final int margin;

	/**
	 * Unlike the learning classes, nothing is validated here.
	 */
	public Location(final OWLIndividual ontoObj, final double latitude, final double longitude, final int margin) {
		this.ontoObj = ontoObj;
		this.latitude = latitude;
		this.longitude = longitude;
		this.margin = margin;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getMargin() {
		return margin;
	}

	@Override
	public OWLObject getOntoObj() {
		return ontoObj;
	}

	@Override
	public boolean hasSameIri(final String iri) {
		// Exact, case-sensitive comparison, unlike LearningObject and LearningPathway, which
		// ignore case.
		return OwlUtil.getIriAsString(ontoObj).equals(iri);
	}

	@Override
	public boolean hasSameIri(final IRI iri) {
		// Both sides are turned into strings through OwlUtil before the exact comparison.
		return OwlUtil.getIriAsString(ontoObj).equals(OwlUtil.getIriAsString(iri));
	}

	@Override
	public String getIriAsString() {
		return OwlUtil.getIriAsString(ontoObj);
	}

	@Override
	public IRI getIri() {
		return OwlUtil.getIri(ontoObj);
	}
}
