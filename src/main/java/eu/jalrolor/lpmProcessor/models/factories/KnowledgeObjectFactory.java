package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeType;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.Location;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MediaType;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.PedagogicalOntology;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link KnowledgeObjectFactory} creates new instances of {@link KnowledgeObject}.
 */
public class KnowledgeObjectFactory {
	/**
	 * SLF4J logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(KnowledgeObjectFactory.class);

	/**
	 * Creates a {@link KnowledgeObject} for every KO individual of the CCM. Returns an empty set if anything fails.
	 */
	public static Set<KnowledgeObject> createKoSet(final OWLOntology ccmOnto, final OWLReasoner ccmReasoner,
			final Collection<ConceptContainer> ccs) {
		// Validation failures and any exception thrown while building KOs end up in the catch
		// below. Callers never see an exception; they get an empty set and a logged error.
		try {
			Validate.notNull(ccmOnto);
			Validate.notNull(ccmReasoner);
			// An empty container collection is rejected up front, which through the catch yields
			// an empty KO set.
			Validate.notEmpty(ccs);

			final Set<KnowledgeObject> koSet = new HashSet<KnowledgeObject>();

			for (OWLNamedIndividual koIndividual : OwlUtil.getNamedIndividualsOfClass(ccmReasoner,
					PedagogicalOntology.KO_CLASS, false)) {
				// The numeric ID is the current set size plus one, so KOs get 1, 2, 3 and so on in
				// iteration order. If add rejects a KO equal to one already present, the size does
				// not grow and the next KO gets the same ID again.
				koSet.add(createNewKo(koIndividual, ccmOnto, ccs, (koSet.size() + 1)));
			}

			return koSet;

		} catch (Exception ex) {
			logger.error("Exception while loading KOs.", ex);
			// A fresh empty set is returned, not a partial one. KOs built before the failure are
			// discarded.
			return new HashSet<KnowledgeObject>();
		}
	}

	/**
	 * The helpers below may return null. Those nulls reach the KnowledgeObject constructor
	 * unchanged, with no defaults applied here.
	 */
	private static KnowledgeObject createNewKo(final OWLNamedIndividual koIndividual, final OWLOntology ccmOnto,
			final Collection<ConceptContainer> ccs, final int numericId) {
		// *** determine data properties ***
		final Integer difficultyLevel = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_DIFFICULTY_LVL);
		final Integer eqfLevel = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_EQF_LVL);
		final Integer minHeight = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_MIN_HEIGHT);
		final Integer minWidth = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_MIN_WIDTH);
		final Integer recomAge = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_RECOMMENDED_AGE);
		final Integer recomHeight = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_RECOMMENDED_HEIGHT);
		final Integer recomWidth = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_RECOMMENDED_WIDTH);
		final Integer size = getInteger(ccmOnto, koIndividual, PedagogicalOntology.HAS_SIZE);
		final Boolean subtitles = getBoolean(ccmOnto, koIndividual, PedagogicalOntology.HAS_SUBTITLES);
		final Boolean suitableForBlind = getBoolean(ccmOnto, koIndividual, PedagogicalOntology.IS_SUITABLE_FOR_BLIND);
		final Boolean suitableForDeaf = getBoolean(ccmOnto, koIndividual, PedagogicalOntology.IS_SUITABLE_FOR_DEAF);
		final Boolean suitableForMute = getBoolean(ccmOnto, koIndividual, PedagogicalOntology.IS_SUITABLE_FOR_MUTE);
		final String linkdWithLmsElement = getString(ccmOnto, koIndividual,
				PedagogicalOntology.IS_LINKED_WITH_LMS_ELEMENT);
		// Only the first two characters are used, so "de_DE" and "de-AT" both become a
		// language-only Locale.
		final Locale hasLanguage = localeStringToLocale(getString(ccmOnto, koIndividual,
				PedagogicalOntology.HAS_LANGUAGE));
		// Expects "HH:mm:ss"; for example "01:30:00" becomes 5,400,000 ms.
		final Long estimatedLearningTime = timeStringToLong(getString(ccmOnto, koIndividual,
				PedagogicalOntology.HAS_ESTIMATED_LEARNING_TIME));

		// *** determine object properties ***
		final KnowledgeType kt = determineKoKnowledgeType(koIndividual, ccmOnto);
		final MediaType mt = determineKoMediaType(koIndividual, ccmOnto);
		final Location location = determineKoLocation(koIndividual, ccmOnto);

		// *** determine cc connections ***
		final Set<ConceptContainer> ccConnections = determineCcConnections(koIndividual, ccmOnto, ccs);

		// *** determine annotation properties ***
		final String title = OwlUtil.getAnnotationPropertyValue(
				ccmOnto,
				koIndividual,
				OwlUtil.getAnnotationProperty("http://dublincore.org/documents/dces/", "title", OntoMngr.DATAFAC));
		final String description = OwlUtil.getAnnotationPropertyValue(ccmOnto, koIndividual,
				OwlUtil.getAnnotationProperty("http://dublincore.org/documents/dces/", "description", OntoMngr.DATAFAC));

		// *** create ko instance with data provided ***
		return new KnowledgeObject(koIndividual, numericId, ccConnections, linkdWithLmsElement, difficultyLevel,
				eqfLevel, minHeight, minWidth, recomAge, recomHeight, recomWidth, size, estimatedLearningTime,
				hasLanguage, subtitles, suitableForBlind, suitableForDeaf, suitableForMute, location, kt, mt, title,
				description);
	}

	/**
	 * Delegates to {@link OwlUtil#getDataPropertyValueAsInteger(OWLDataProperty, OWLIndividual, OWLOntology)}.
	 * 
	 * @param ccmOnto
	 *            The ontology to access the property from.
	 * @param koIndividual
	 *            The individual to access the property from.
	 * @param prop
	 *            The property to access.
	 * @return The value of the property for the given {@code individual} or <b>null</b> if an error occurred.
	 */
	private static Integer getInteger(final OWLOntology ccmOnto, final OWLNamedIndividual koIndividual,
			final OWLDataProperty prop) {
		return OwlUtil.getDataPropertyValueAsInteger(prop, koIndividual, ccmOnto);
	}

	/**
	 * Delegates to {@link OwlUtil#getDataPropertyValue(OWLDataProperty, OWLIndividual, OWLOntology)}.
	 * 
	 * @param ccmOnto
	 *            The ontology to access the property from.
	 * @param koIndividual
	 *            The individual to access the property from.
	 * @param prop
	 *            The property to access.
	 * @return The value of the property for the given {@code individual} or <b>null</b> if an error occurred.
	 */
	private static String getString(final OWLOntology ccmOnto, final OWLNamedIndividual koIndividual,
			final OWLDataProperty prop) {
		return OwlUtil.getDataPropertyValue(prop, koIndividual, ccmOnto);
	}

	/**
	 * Delegates to {@link OwlUtil#getDataPropertyValueAsBoolean(OWLDataProperty, OWLIndividual, OWLOntology)}.
	 * 
	 * @param ccmOnto
	 *            The ontology to access the property from.
	 * @param koIndividual
	 *            The individual to access the property from.
	 * @param prop
	 *            The property to access.
	 * @return The value of the property for the given {@code individual} or <b>null</b> if an error occurred.
	 */
	private static Boolean getBoolean(final OWLOntology ccmOnto, final OWLNamedIndividual koIndividual,
			final OWLDataProperty prop) {
		return OwlUtil.getDataPropertyValueAsBoolean(prop, koIndividual, ccmOnto);
	}

	/**
	 * Delegates to {@link OwlUtil#getDataPropertyValueAsDouble(OWLDataProperty, OWLIndividual, OWLOntology)}.
	 * 
	 * @param ccmOnto
	 *            The ontology to access the property from.
	 * @param koIndividual
	 *            The individual to access the property from.
	 * @param prop
	 *            The property to access.
	 * @return The value of the property for the given {@code individual} or <b>null</b> if an error occurred.
	 */
	private static Double getDouble(final OWLOntology ccmOnto, final OWLNamedIndividual koIndividual,
			final OWLDataProperty prop) {
		return OwlUtil.getDataPropertyValueAsDouble(prop, koIndividual, ccmOnto);
	}

	/**
	 * Returns the KnowledgeType of the KO, or <b>null</b> if it does not have exactly one.
	 */
	private static KnowledgeType determineKoKnowledgeType(final OWLNamedIndividual koIndividual,
			final OWLOntology ccmOnto) {
		Set<OWLIndividual> ktIndividuals = OwlUtil.getObjectPropertyValue(koIndividual,
				PedagogicalOntology.HAS_KT, ccmOnto);

		// Both zero and several KT values yield null; no single value is picked.
		if ((ktIndividuals != null) && (ktIndividuals.size() == 1)) {
			return KnowledgeType.createInstance(ktIndividuals.iterator().next());
		}

		return null;
	}

	/**
	 * Returns the MediaType of the KO, or <b>null</b> if it does not have exactly one.
	 */
	private static MediaType determineKoMediaType(final OWLNamedIndividual koIndividual, final OWLOntology ccmOnto) {
		Set<OWLIndividual> mtIndividuals = OwlUtil.getObjectPropertyValue(koIndividual,
				PedagogicalOntology.HAS_MT, ccmOnto);

		if ((mtIndividuals != null) && (mtIndividuals.size() == 1)) {
			return MediaType.createInstance(mtIndividuals.iterator().next());
		}

		return null;
	}

	/**
	 * Returns null unless the KO has exactly one preferred location carrying longitude, latitude
	 * and margin. Each missing value is logged with the KO's IRI, not the location's.
	 */
	private static Location determineKoLocation(OWLNamedIndividual individual, OWLOntology ccm) {
		final Set<OWLIndividual> locationIndividuals = OwlUtil.getObjectPropertyValue(individual,
				PedagogicalOntology.HAS_PREFERRED_LOCATION, ccm);

		if ((locationIndividuals != null) && (locationIndividuals.size() == 1)) {
			// The cast requires the single value to be a named individual; an anonymous one would
			// throw ClassCastException here.
			final OWLNamedIndividual locationIndividual = (OWLNamedIndividual) locationIndividuals.iterator().next();

			if (locationIndividual == null) {
				return null;
			}

			Double longitude = getDouble(ccm, locationIndividual,
					PedagogicalOntology.HAS_PREFERRED_LOCATION_LONGITUDE);

			if (longitude == null) {
				logger.warn(String.format("Longitude not specified for KO '%s'.",
						OwlUtil.getIriAsString(individual)));
				return null;
			}

			Double latitude = getDouble(ccm, locationIndividual,
					PedagogicalOntology.HAS_PREFERRED_LOCATION_LATITUDE);

			if (latitude == null) {
				logger.warn(String.format("Latitude not specified for KO '%s'.",
						OwlUtil.getIriAsString(individual)));
				return null;
			}

			Integer margin = getInteger(ccm, locationIndividual,
					PedagogicalOntology.HAS_PREFERRED_LOCATION_MARGIN);

			if (margin == null) {
				logger.warn(String.format("Margin not specified for KO '%s'.",
						OwlUtil.getIriAsString(individual)));
				return null;
			}

			// The constructor takes latitude before longitude, the reverse of the lookup order
			// above.
			return new Location(locationIndividual, latitude, longitude, margin);
		}

		return null;
	}

	/**
	 * Determines the ConceptContainers the given KnowledgeObject is part of.
	 * 
	 * @param koIndividual
	 *            The individual with the relationship to its ConceptContainers.
	 * @param ccm
	 *            The ontology that holds the ConceptContainer memberships.
	 * @param ccs
	 *            The ConceptContainers which should be searched.
	 * @return a {@link Set} of ConceptContainers which are linked to the given KnowledgeObject.
	 */
	private static Set<ConceptContainer> determineCcConnections(final OWLNamedIndividual koIndividual,
			final OWLOntology ccm, final Collection<ConceptContainer> ccs) {
		final Set<ConceptContainer> connectedCcs = new HashSet<ConceptContainer>();

		for (OWLIndividual ccIndividual : OwlUtil.getObjectPropertyValue(koIndividual,
				PedagogicalOntology.IS_CONTAINED_BY_CC, ccm)) {
			// Each reference does a linear scan of all containers, so cost grows with references
			// times containers.
			final ConceptContainer cc = getCcForIri(OwlUtil.getIri(ccIndividual), ccs);

			if (cc != null) {
				connectedCcs.add(cc);
			} else {
				// Unknown CC references are logged and skipped; they do not stop KO creation.
				logger.warn(String.format("KO '%s' references on undefined CC '%s'.",
						OwlUtil.getIriAsString(koIndividual), OwlUtil.getIriAsString(ccIndividual)));
			}
		}

		return connectedCcs;
	}

	/**
	 * Returns the ConceptContainer with the given IRI, or <b>null</b> if none matches.
	 */
	private static ConceptContainer getCcForIri(final IRI iri, final Collection<ConceptContainer> ccs) {
		for (ConceptContainer cc : ccs) {
			// The first match wins, so later containers with the same IRI are never returned.
			if (cc.hasSameIri(iri)) {
				return cc;
			}
		}

		return null;
	}

	/**
	 * 
	 * @param time
	 *            The string representation of the time.
	 * @return The time in milliseconds.
	 */
	protected static Long timeStringToLong(final String time) {
		// Null, empty and whitespace-only strings mean "not specified" and yield null without
		// logging.
		if (StringUtils.isBlank(time)) {
			return null;
		}

		// Because of this length check, only an input of exactly 8 characters such as "01:30:00"
		// reaches the pattern. Longer strings containing a time are refused here.
		if (time.length() != 8) {
			logger.debug(String.format("Invalid number of characters for time-string '%s'.", time));
			return null;
		}

		// find() need not cover the whole string, but with exactly 8 characters any match spans
		// all of it.
		Matcher matcher = Pattern.compile("(\\d\\d)(:)(\\d\\d)(:)(\\d\\d)").matcher(time);
		if (!matcher.find()) {
			return null;
		}

		if (matcher.groupCount() != 5) {
			logger.debug(String.format("Invalid number format for time-string '%s'.", time));
			return null;
		}

		// Groups 2 and 4 capture the colons, so hours, minutes and seconds are the odd groups.
		String hourString = matcher.group(1);
		String minString = matcher.group(3);
		String secString = matcher.group(5);
		try {
			long hours = Long.valueOf(hourString);
			long minutes = Long.valueOf(minString);
			long seconds = Long.valueOf(secString);

			// Fields are not range-checked. "00:90:00" gives 5,400,000 ms, the same as "01:30:00".
			// The largest value, "99:99:99", gives 362,439,000 ms, far inside long range.
			return ((hours * 1000 * 60 * 60) + (minutes * 1000 * 60) + (seconds * 1000));

		} catch (NumberFormatException ex) {
			logger.debug(String.format("Invalid number format for time-string '%s'.", time), ex);
			return null;
		}
	}

	/**
	 * @param locale
	 *            As the locale in string representation.
	 * @return A {@link Locale}.
	 */
	protected static Locale localeStringToLocale(final String locale) {
		try {
			// Fewer than two characters cannot hold a language code, so null is returned.
			if (StringUtils.isBlank(locale) || (locale.length() < 2)) {
				return null;
			}

			// A prefix LocaleUtils does not accept throws IllegalArgumentException, which is
			// handled below and yields null.
			return LocaleUtils.toLocale(locale.substring(0, 2));

		} catch (IllegalArgumentException ex) {
			logger.debug(String.format("Invalid locale format for locale-string '%s'.", locale), ex.getCause());
			return null;
		}
	}
}
