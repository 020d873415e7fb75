package eu.jalrolor.lpmProcessor.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.coode.owlapi.turtle.TurtleOntologyFormat;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.RDFXMLOntologyFormat;
import org.semanticweb.owlapi.io.StringDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLDataPropertyExpression;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyExpression;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyFormat;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologySetProvider;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.model.UnknownOWLOntologyException;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;
import org.semanticweb.owlapi.reasoner.structural.StructuralReasonerFactory;
import org.semanticweb.owlapi.util.OWLOntologyMerger;
import org.semanticweb.owlapi.util.SimpleIRIMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers over the OWL API for IRIs, entities, property values, annotations, merging and
 * serialization. The class is not instantiable.
 */
public class OwlUtil {

    /** The logger */
    private static final Logger logger = LoggerFactory.getLogger(OwlUtil.class);

    /**
     * Default Constructor. Disabled.
     */
    private OwlUtil() {}

    /**
     * Returns the iri of an ontology.
     * @param ontology - the ontology to get the iri from
     * @return - the iri
     */
    public static IRI getIri(OWLOntology ontology) {

        return ontology.getOntologyID().getOntologyIRI();
    }

    /**
     * Returns the iri of an individual.
     * @param individual - the individual to get the iri from
     * @return - the iri
     */
    public static IRI getIri(OWLIndividual individual) {

        // Only named individuals are accepted; an anonymous individual makes this cast throw
        // ClassCastException.
        return ((OWLNamedIndividual) individual).getIRI();
    }

    /**
     * Returns the iri of a property.
     * @param objectProperty - the property to get the iri from
     * @return - the iri
     */
    public static IRI getIri(OWLObjectProperty objectProperty) {

        return objectProperty.getIRI();
    }

    /**
     * Returns the iri as string.
     * @param iri - the iri to transform to a string
     * @return - the string representation of the iri
     */
    public static String getIriAsString(IRI iri) {

        return iri.toString();
    }

    /**
     * Returns the iri of a property as string.
     * @param objectProperty - the property to get the iri from
     * @return - the iri
     */
    public static String getIriAsString(OWLObjectProperty objectProperty) {

        return getIri(objectProperty).toString();
    }

    /**
     * Returns the iri of an individual as string.
     * @param individual - the individual to get the iri from
     * @return - the iri
     */
    public static String getIriAsString(OWLIndividual individual) {

        return getIri(individual).toString();
    }

    /**
     * Returns the iri of an ontology as string.
     * @param ontology - the ontology to get the iri from
     * @return - the iri
     */
    public static String getIriAsString(OWLOntology ontology) {

        return getIri(ontology).toString();
    }

    /**
     * Creates a OWL-reasoner based on a ontology.
     * @param ontology - the ontology to build the reasoner on
     * @return - the created reasoner
     */
    public static OWLReasoner getOwlReasoner(OWLOntology ontology) {

        // The structural reasoner answers from asserted axioms and their hierarchy rather than
        // doing full OWL reasoning. Precomputing here prepares the hierarchy before the first
        // query instead of during it.
        OWLReasonerFactory reasonerFactory = new StructuralReasonerFactory();
        OWLReasoner reasoner = reasonerFactory.createReasoner(ontology);
        reasoner.precomputeInferences();
        return reasoner;
    }

    /**
     * Returns the owlClass element with the given name and the given base URI.
     * @param baseURI   - the base URI (must not be blank)
     * @param className - the class name (without prefix)
     * @param fac       - the OWLDataFactory to create the access to the class
     * @return - the OWLClass object must not be NULL
     */
    public static OWLClass getOwlClass(String baseURI, String className, OWLDataFactory fac) {

        // The base URI is joined without a separator, so it must already end in one: "base#" and
        // "Course" give "base#Course". The factory returns an entity for any IRI, declared or not,
        // so a misspelt name yields a class with no instances rather than an error.
        return fac.getOWLClass(IRI.create(baseURI + className));
    }

    /**
     * Returns the object property element with the given name and the given base URI.
     * @param baseURI      - the base URI (must not be blank)
     * @param propertyName - the property name (without prefix)
     * @param fac          - the OWLDataFactory to create the access to the class
     * @return - the OWLObjectProperty object must not be NULL
     * @see OwlUtil#getOwlClass(String, String, OWLDataFactory)
     */
    public static OWLObjectProperty getObjectProperty(String baseURI, String propertyName, OWLDataFactory fac) {

        // Same joining rule as getOwlClass.
        return fac.getOWLObjectProperty(IRI.create(baseURI + propertyName));
    }

    /**
     * Returns the data property element with the given name and the given base URI.
     *
     * @param baseURI - the base URI (must not be blank)
     * @param propertyName - the property name (without prefix)
     * @param fac - the OWLDataFactory to create the access to the class
     * @return - the OWLDataProperty object must not be NULL
     * @see OwlUtil#getOwlClass(String, String, OWLDataFactory)
     */
    public static OWLDataProperty getDataProperty(String baseURI, String propertyName, OWLDataFactory fac) {

        return fac.getOWLDataProperty(IRI.create(baseURI + propertyName));
    }

    /**
     * Returns the annotation property element with the given name and the given base URI.
     *
     * @param baseURI - the base URI (must not be blank)
     * @param propertyName - the property name (without prefix)
     * @param fac - the OWLDataFactory to create the access to the class
     * @return - the OWLAnnotationProperty object must not be NULL
     * @see OwlUtil#getOwlClass(String, String, OWLDataFactory)
     */
    public static OWLAnnotationProperty getAnnotationProperty(String baseURI, String propertyName, OWLDataFactory fac) {

        return fac.getOWLAnnotationProperty(IRI.create(baseURI + propertyName));
    }

    /**
     * Returns all named individuals of a given class in a given ontology.
     * @param reasoner - the OWLReasoner which is used to perform the query.
     * @param owlClass  - the class of which the named individuals are requested (must not be NULL)
     * @param onlyDirectSubs - true, if only the direct instances of the class are requested
     * @return - the set of named individuals of the aforementioned class
     */
    public static Set<OWLNamedIndividual> getNamedIndividualsOfClass(OWLReasoner reasoner, OWLClass owlClass, boolean onlyDirectSubs) {

        // getFlattened merges the reasoner's equivalence nodes into one set. With onlyDirectSubs
        // true, instances known only through a subclass are left out.
        return reasoner.getInstances(owlClass, onlyDirectSubs).getFlattened();
    }

    /**
     * Returns the all named object sub-properties of a given object property in a given ontology.
     * @param objectProperty - the object property of which the named sub-properties are requested (must not be NULL)
     * @param onto - the ontology in which the property is defined (must not be NULL)
     * @return - a set of sub object-properties (might be empty)
     */
    public static Set<OWLObjectProperty> getSubPropertiesOfProperty(OWLObjectProperty objectProperty, OWLOntology onto) {

        Set<OWLObjectProperty> propSet = new HashSet<>();
        // Only sub-properties asserted in this one ontology are found. An inverse-property
        // expression among them makes the cast throw ClassCastException.
        for (OWLObjectPropertyExpression prop : objectProperty.getSubProperties(onto)) {
            propSet.add((OWLObjectProperty) prop);
        }
        return propSet;
    }

    /**
     * Returns a map of all object property values of a given individual.
     * @param namedIndividual - the individual to get the property values from
     * @param ontology the ontology that contains the individual (must not be null)
     * @return - a map of all object property values (may me empty, never NULL)
     */
    public static Map<OWLObjectPropertyExpression, Set<OWLIndividual>> getObjectPropertiesOfNamedIndividual(
            OWLNamedIndividual namedIndividual, OWLOntology ontology) {

        return namedIndividual.getObjectPropertyValues(ontology);
    }

    /**
     * Values of a single object property for the individual; the set is empty when nothing is
     * asserted.
     */
    public static Set<OWLIndividual> getObjectPropertyValuesOfNamedIndividual(OWLNamedIndividual namedIndividual,
                                                                              OWLOntology onto, OWLObjectProperty objectProperty) {

        return namedIndividual.getObjectPropertyValues(objectProperty, onto);
    }


    /**
     * Returns a map of all data property values of a given individual.
     * @param namedIndividual - the individual to get the property values from
     * @param ontology the ontology that contains the individual (must not be null)
     * @return - a map of all data property values (may me empty, never NULL)
     */
    public static Map<OWLDataPropertyExpression, Set<OWLLiteral>> getDataPropertiesOfNamedIndividual(
            OWLNamedIndividual namedIndividual, OWLOntology ontology) {

        return namedIndividual.getDataPropertyValues(ontology);
    }

    /**
     * Values of a single data property for the individual, as literals that keep their datatype or
     * language.
     */
    public static Set<OWLLiteral> getDataPropertyValuesOfNamedIndividual(OWLNamedIndividual namedIndividual,
                                                                         OWLOntology onto, OWLDataPropertyExpression dataProperty) {

        return namedIndividual.getDataPropertyValues(dataProperty, onto);
    }

    /**
     * Returns the value of a requested annotation property that refers to the given ontology.
     * If more than one value is found, the first value is returned.
     * @param onto  - the ontology that is referred by the annotation property
     * @param annotationProp - the annotation property to get the value
     * @return - the value as string (might be null, if no value was found)
     */
    public static String getAnnotationPropertyValue(OWLOntology onto, OWLAnnotationProperty annotationProp) {

        // The annotation set has no defined order, so when several annotations use the property,
        // which one is returned is not fixed. A literal gives its text alone, without quotes,
        // language tag or datatype; any other value gives its string form.
        for (OWLAnnotation annotation : onto.getAnnotations()) {
            if (annotation.getProperty().equals(annotationProp)) {
                return annotation.getValue() instanceof OWLLiteral ? ((OWLLiteral) annotation.getValue()).getLiteral() : annotation.getValue().toString();
            }
        }
        return null;
    }

    /**
     * Returns the value of a requested annotation property of a given individual and a given ontology
     * @param onto  - the ontology that is referred by the annotation property
     * @param annotationProp - the annotation property to get the value from
     * @param individual - the individual to which the annotation property belongs to
     * @return - the value as string (might be null, if no value was found)
     */
    public static String getAnnotationPropertyValue(OWLOntology onto, OWLNamedIndividual individual,
                                                    OWLAnnotationProperty annotationProp) {

        // Same first-match and literal rules as the ontology variant; only annotations on this
        // individual are scanned.
        for (OWLAnnotation annotation : individual.getAnnotations(onto, annotationProp)) {
            if (annotation.getProperty().equals(annotationProp)) {
                return annotation.getValue() instanceof OWLLiteral ? ((OWLLiteral) annotation.getValue()).getLiteral() : annotation.getValue().toString();
            }
        }
        return null;
    }

    /**
     * Returns the value of a requested annotation property of a given class and a given ontology
     * @param onto  - the ontology that is referred by the annotation property
     * @param annotationProp - the annotation property to get the value from
     * @param owlClass - the class to which the annotation property belongs to
     * @return - the value as string (might be null, if no value was found)
     */
    public static String getAnnotationPropertyValue(OWLOntology onto, OWLClass owlClass,
                                                    OWLAnnotationProperty annotationProp) {

        // Same first-match and literal rules, applied to annotations on this class.
        for (OWLAnnotation annotation : owlClass.getAnnotations(onto, annotationProp)) {
            if (annotation.getProperty().equals(annotationProp)) {
                return annotation.getValue() instanceof OWLLiteral ? ((OWLLiteral) annotation.getValue()).getLiteral() : annotation.getValue().toString();
            }
        }
        return null;
    }

    /**
     * Returns the all sub object properties of the given object property that are defined within the given set of ontologies.
     * @param objectProperty - the object property to get the all sub object properties from
     * @param ontologySet    - the set of ontologies that define possible sub-properties
     * @param recursive      - true, if all sub object properties of sub object properties should also be returned.
     * @return - a set of the defined sub object properties. All entries are not null
     */
    public static Set<OWLObjectProperty> getSubObjectPropertiesOf(OWLObjectProperty objectProperty,
                                                                  Set<OWLOntology> ontologySet, boolean recursive) {

        Set<OWLObjectProperty> properties = new HashSet<>();

        // Sub-properties are looked up across all given ontologies. Each must be a named property,
        // since asOWLObjectProperty throws for an inverse expression. Duplicates reached along
        // several paths collapse in the set.
        for (OWLObjectPropertyExpression subProp : objectProperty.getSubProperties(ontologySet)) {
            properties.add(subProp.asOWLObjectProperty());

            if (recursive) {
                properties.addAll(getSubObjectPropertiesOf(subProp.asOWLObjectProperty(), ontologySet, true));
            }
        }

        return properties;
    }

    /**
     * Returns all defined sub classes of the given owl-class defined within the given ontologies.
     * @param owlClass - the owl-class to get all sub-classes from
     * @param ontos - the ontologies to get the set of sub-classes from
     * @param recursive - true, if all sub-classes of sub-classes should also be returned
     * @return - a set of sub-classes. All entries are not null
     */
    public static Set<OWLClass> getSubClassesOf(OWLClass owlClass, Set<OWLOntology> ontos, boolean recursive) {

        Set<OWLClass> subClasses = new HashSet<>();

        // Each sub-class expression must be a named class, since asOWLClass throws for anonymous
        // expressions. The recursion passes the flag on, and it is always true at that point.
        for (OWLClassExpression subClass : owlClass.getSubClasses(ontos)) {
            subClasses.add(subClass.asOWLClass());

            if (recursive) {
                subClasses.addAll(getSubClassesOf(subClass.asOWLClass(), ontos, recursive));
            }
        }

        return subClasses;

    }

    /**
     * Returns all defined sub classes of the given owl-class defined within the given ontology.
     * @param owlClass - the owl-class to get all sub-classes from
     * @param onto - the ontology to get the set of sub-classes from
     * @param recursive - true, if all sub-classes of sub-classes should also be returned
     * @return - a set of sub-classes. All entries are not null
     */
    public static Set<OWLClass> getSubClassesOf(OWLClass owlClass, OWLOntology onto, boolean recursive) {

        Set<OWLClass> subClasses = new HashSet<>();

        // Single-ontology variant: sub-classes asserted only in other ontologies are not found.
        for (OWLClassExpression subClass : owlClass.getSubClasses(onto)) {
            subClasses.add(subClass.asOWLClass());

            if (recursive) {
                subClasses.addAll(getSubClassesOf(subClass.asOWLClass(), onto, recursive));
            }
        }
        return subClasses;
    }

    /**
     * Adds a set of iri mappings to the given OWLOntologyManager.
     * @param manager - the ontology manager to add the mapping to
     * @param mapping - the iri mappings to add
     */
    public static void addIriMapping(OWLOntologyManager manager, Map<IRI, IRI> mapping) {

        for (Map.Entry<IRI, IRI> entry: mapping.entrySet()) {
            manager.addIRIMapper(new SimpleIRIMapper(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Adds an iri mappings to the given OWLOntologyManager.
     * @param manager - the onotology managed to add the mapping to
     * @param originalIri - the original iri that should be redirected to another location
     * @param replacementIRI - the iri to which the original iri should be redirected to
     */
    public static void addIriMapping(OWLOntologyManager manager, IRI originalIri, IRI replacementIRI) {

        manager.addIRIMapper(new SimpleIRIMapper(originalIri, replacementIRI));
    }

    /**
     * Returns the imported ontology of a given ontology.
     * @param sourceOntotlogy - the ontology from whose imports the ontology should be returned (must not be NULL).
     * @param importOntologyFileName - the fragment of the iri of the imported ontology (must not be NULL)
     * @return - the ontology (null, if no import matches)
     *
     * @see OwlUtil#getIri(OWLOntology)
     */
    public static OWLOntology getOntologyFromImports(OWLOntology sourceOntotlogy, String importOntologyFileName) {

        // Matches on the fragment of each import's ontology IRI only. When two imports share a
        // fragment, the first one met in the unordered import set wins.
        for (OWLOntology onto : sourceOntotlogy.getImports()) {
            if (importOntologyFileName.equals(onto.getOntologyID().getOntologyIRI().getFragment())) {
                return onto;
            }
        }
        return null;
    }

    /**
     * Same lookup as getObjectPropertyValuesOfNamedIndividual, with the arguments in a different
     * order.
     */
    public static Set<OWLIndividual> getObjectPropertyValue(OWLNamedIndividual individual, OWLObjectProperty objectProp, OWLOntology ontology) {
        return individual.getObjectPropertyValues(objectProp, ontology);
    }

    /**
     * Returns a new {@link OWLOntologyManager} instance.
     * @return - the new instance
     */
    public static OWLOntologyManager createOwlOntologyManager() {
        return OWLManager.createOWLOntologyManager();
    }

    /**
     * Returns the {@link OWLDataFactory} of the given manager.
     * @param manager - the OWLOntologyManager which will be used to create the OWLDataFactory
     * @return - the OWLDataFactory
     */
    public static OWLDataFactory createOwlDataFactory(OWLOntologyManager manager) {
        return manager.getOWLDataFactory();
    }

    /**
     * Merges the given ontologies into one ontology and returns the newly created ontology
     * @param manager - - the ontology manager which will be used to create the merged ontology
     * @param iri - the IRI of the newly created ontology
     * @param ontologies - the ontologies to merge
     * @return - the merged ontology (null, if fewer than two ontologies are given or merging fails)
     */
    public static OWLOntology mergeOntologies(OWLOntologyManager manager, IRI iri, OWLOntology... ontologies) {

        // Fewer than two ontologies give null. None is logged as an error, one only as a warning,
        // so callers must check for null in both cases.
        if (ontologies.length <= 0) {
            logger.error("The given ontology collection to merge is emtpy.");
            return null;
        } else if (ontologies.length == 1) {
            logger.warn("The given ontology collection to merge only containes one item.");
            return null;
        }

        try {
            // A local adapter exposes the varargs array as the set the merger reads. Passing the
            // same ontology twice collapses it to one entry.
            class CustomOwlOntologySetProvider implements OWLOntologySetProvider {

                OWLOntology[] ontologies;

                public CustomOwlOntologySetProvider(OWLOntology... ontologies) {
                    this.ontologies = ontologies;
                }

                @Override
                public Set<OWLOntology> getOntologies() {
                    return new HashSet<>(Arrays.asList(this.ontologies));
                }
            }

            OWLOntologyMerger merger = new OWLOntologyMerger(new CustomOwlOntologySetProvider(ontologies));
            // The merged ontology is created in the given manager under iri. If the manager
            // already holds an ontology with that IRI, the resulting OWLOntologyCreationException
            // is caught below and null is returned.
            return merger.createMergedOntology(manager, iri);
        } catch (OWLOntologyCreationException ex) {
            logger.error("Ontology creation exception while merging ontologies.", ex);
            return null;
        }
    }

    /**
     * Transforms the given ontology into a Turtle string representation.
     * @param ontology - the ontology to transform
     * @param additionalPrefixes - a map of additional prefixes that should be used within the transformed string.
     * @return - the string representation of the given ontology in form of Turtle
     */
    public static String toTurtle(OWLOntology ontology, Map<String, String> additionalPrefixes) {

        // Null input yields null rather than an exception; an empty prefix map is accepted.
        if (ontology == null) {
            logger.error("The given ontology is null.");
            return null;
        }

        if (additionalPrefixes == null) {
            logger.error("The given ontology prefixes are null.");
            return null;
        }

        try {
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLOntologyFormat format = manager.getOntologyFormat(ontology);
            TurtleOntologyFormat turtleFormat = new TurtleOntologyFormat();
            // Starting from the prefixes of the ontology's current format keeps its existing short
            // names in the output.
            turtleFormat.copyPrefixesFrom(format.asPrefixOWLOntologyFormat());

            // add custom prefixes
            for (Map.Entry<String, String> entry : additionalPrefixes.entrySet()) {
                // setPrefix replaces a copied prefix of the same name, so the additional map wins
                // on clashes.
                turtleFormat.setPrefix(entry.getKey(), entry.getValue());
            }
            // Set after both prefix sources, so the ontology IRI is the default prefix whatever
            // they contained.
            turtleFormat.setDefaultPrefix(getIriAsString(ontology));

            // store to stream
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            manager.saveOntology(ontology, turtleFormat, stream);
            // Decoded as UTF-8, the charset the ontology was written in, like toXml.
            return stream.toString("UTF-8");
        } catch (UnknownOWLOntologyException | OWLOntologyStorageException | UnsupportedEncodingException ex) {
            logger.error("Exception on converting OWLOntology object to Turtle.", ex);
            return null;
        }
    }

    /**
     * Transforms the given ontology into an XML string representation.
     * @param ontology - the ontology to transform
     * @param additionalPrefixes - a map of additional prefixes that should be used within the transformed string.
     * @return - the string representation of the given ontology in form of XML
     */
    public static String toXml(OWLOntology ontology, Map<String, String> additionalPrefixes) {

        if (ontology == null) {
            logger.error("The given ontology is null.");
            return null;
        }

        if (additionalPrefixes == null) {
            logger.error("The given ontology prefixes are null.");
            return null;
        }

        try {
            OWLOntologyManager manager = ontology.getOWLOntologyManager();
            OWLOntologyFormat format = manager.getOntologyFormat(ontology);
            RDFXMLOntologyFormat xmlFormat = new RDFXMLOntologyFormat();
            // Same prefix order as toTurtle: copied prefixes first, then the additional ones, then
            // the ontology IRI as default.
            xmlFormat.copyPrefixesFrom(format.asPrefixOWLOntologyFormat());

            // add custom prefixes
            for (Map.Entry<String, String> entry : additionalPrefixes.entrySet()) {
                xmlFormat.setPrefix(entry.getKey(), entry.getValue());
            }
            xmlFormat.setDefaultPrefix(getIriAsString(ontology));

            // store to stream
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            manager.saveOntology(ontology, xmlFormat, stream);
            return stream.toString("UTF-8");
        } catch (UnknownOWLOntologyException | OWLOntologyStorageException | UnsupportedEncodingException ex) {
            logger.error("Exception on converting OWLOntology object to XML.", ex);
            return null;
        }
    }

    /**
     * Transforms the given XML owl string to an ontology.
     * @param ontology - the XML string to transform
     * @return - the loaded ontology
     * @throws OWLOntologyCreationException - if the string could not be loaded as an ontology
     */
    public static OWLOntology fromXml(String ontology) throws OWLOntologyCreationException {

        // Each call uses a fresh manager, so IRI mappings added to other managers do not apply
        // when imports are resolved. The returned ontology belongs to this new manager.
        OWLOntologyManager manager = createOwlOntologyManager();
        return manager.loadOntologyFromOntologyDocument(new StringDocumentSource(ontology));
    }

    /**
     * Returns the value of a given datatype property defined for a given individual in a given ontology.
     * @param individual - the individual to get the datatype property value from
     * @param prop - the required datatype property
     * @param onto - the ontology that contains the individual
     * @return the value of the datatype property if exactly one is defined, otherwise NULL
     */
    public static String getDataPropertyValue(OWLDataProperty prop, OWLNamedIndividual individual, OWLOntology onto) {

        String value = null;
        Set<OWLLiteral> values = getDataPropertyValuesOfNamedIndividual(individual, onto, prop);
        // Exactly one value gives its text. No value gives null silently, and two or more give
        // null with a warning rather than an arbitrary pick.
        if (values.size() == 1) {
            // getLiteral returns only the lexical form, without datatype or language tag.
            value = values.iterator().next().getLiteral();
        } else if (values.size() >= 2) {
            logger.warn(String.format("DataProperty %s could not be added for '%s', because more than one value has been defined.",
                    prop, individual.getIRI().getFragment()));
        }
        return value;
    }

    /**
     * Returns the value of a datatype property defined for a given individual in a given ontology as typed Boolean
     * @param prop - the data property to get the value from
     * @param individual - the individual in which the data property value is defined
     * @param onto - the ontology that contains the individual
     * @return - the typed object value of the data property (<b>NULL</b> if undefined)
     */
    public static Boolean getDataPropertyValueAsBoolean(OWLDataProperty prop, OWLNamedIndividual individual, OWLOntology onto) {

        String valueString = getDataPropertyValue(prop, individual, onto);
        try {
            // Blank or missing values give null. Boolean.valueOf yields true only for "true" in
            // any letter case; any other non-blank text, such as "yes" or "1", gives false.
            return StringUtils.isBlank(valueString) ? null : Boolean.valueOf(valueString);
        } catch (NumberFormatException ex) {
            logger.warn(String.format("DataProperty %s could not be added for '%s', " +
                            "because the value '%s' could not be converted to Integer.",
                    prop, individual.getIRI().getFragment(), valueString), ex);
            return null;
        }
    }

    /**
     * Returns the value of a datatype property defined for a given individual in a given ontology as typed Integer
     * @param prop - the data property to get the value from
     * @param individual - the individual in which the data property value is defined
     * @param onto - the ontology that contains the individual
     * @return - the typed object value of the data property (<b>NULL</b> if undefined)
     */
    public static Integer getDataPropertyValueAsInteger(OWLDataProperty prop, OWLNamedIndividual individual, OWLOntology onto) {

        String valueString = getDataPropertyValue(prop, individual, onto);
        try {
            // Integer.valueOf accepts only a plain decimal integer. "42" gives 42, while "4.2", "
            // 42" or a value beyond the int range throws and yields null with a warning.
            return StringUtils.isBlank(valueString) ? null : Integer.valueOf(valueString);
        } catch (NumberFormatException ex) {
            logger.warn(String.format("DataProperty %s could not be added for '%s', " +
                            "because the value '%s' could not be converted to Integer.",
                    prop, individual.getIRI().getFragment(), valueString), ex);
            return null;
        }
    }

    /**
     * Returns the value of a datatype property defined for a given individual in a given ontology as typed Double
     * @param prop - the data property to get the value from
     * @param individual - the individual in which the data property value is defined
     * @param onto - the ontology that contains the individual
     * @return - the typed object value of the data property (<b>NULL</b> if undefined)
     */
    public static Double getDataPropertyValueAsDouble(OWLDataProperty prop, OWLNamedIndividual individual, OWLOntology onto) {

        String valueString = getDataPropertyValue(prop, individual, onto);
        try {
            // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" (1000.0)
            // and "NaN"; any other unparsable text yields null with a warning.
            return StringUtils.isBlank(valueString) ? null : Double.valueOf(valueString);
        } catch (NumberFormatException ex) {
            logger.warn(String.format("DataProperty %s could not be added for '%s', " +
                            "because the value '%s' could not be converted to Integer.",
                    prop, individual.getIRI().getFragment(), valueString), ex);
            return null;
        }
    }
}
