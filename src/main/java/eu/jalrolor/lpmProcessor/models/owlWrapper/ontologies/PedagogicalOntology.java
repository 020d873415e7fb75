/*
 * Turns the prefixed names of a pedagogical OWL ontology into OWL API entity objects and checks
 * that a wrapped ontology declares each one. A static initializer expands every name against
 * BASE_IRI through one shared PrefixManager and the data factory OntoMngr.DATAFAC, and stores the
 * results in public constants that other code can read without an instance. The constructor passes
 * the ontology to the Ontology superclass and stores a version string. It then checks 7 classes, 8
 * object properties and 18 data properties in turn, so every constant names an entity in that
 * ontology's signature.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies;

import eu.jalrolor.lpmProcessor.OntoMngr;

import org.apache.commons.lang3.Validate;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.PrefixManager;
import org.semanticweb.owlapi.util.DefaultPrefixManager;

public class PedagogicalOntology extends Ontology{

	/**
	 * Namespace for every entity below; because it ends in '#', an abbreviated name such as
	 * ":hasSize" expands to this string followed by hasSize.
	 */
	public static final String BASE_IRI = "http://www.jalrolor.eu/public/intui_PO.owl#";
	
	
	/**
	 * Makes BASE_IRI the default (empty) prefix, which is what the leading colon in every
	 * abbreviated name selects. It must stay declared above the static block: static initializers
	 * run in textual order, so moving it below would leave it null when the block uses it.
	 */
	private static final PrefixManager PREFIX_MNGR  = new DefaultPrefixManager(BASE_IRI);
	
	//versions
	private final String version;
	
	/**
	 * Returns the string given to the constructor unchanged; nothing checks it, so it can be null
	 * or empty.
	 */
	public String getVersion() {
		return version;
	}
	
	
	
	
	
	
	
	// classes
	
	private static final String KO_ABREV_IRI = ":KnowledgeObject";
	/**
	 * Class names in prefixed form. Each is resolved once in the static block, and the class's IRI
	 * is BASE_IRI plus the text after the colon.
	 */
	private static final String CC_ABREV_IRI = ":ConceptContainer";
	private static final String LP_ABREV_IRI = ":LearningPathway";
	private static final String MICRO_LP_ABREV_IRI = ":MicroLearningPathway";
	private static final String MACRO_LP_ABREV_IRI = ":MacroLearningPathway";
	private static final String KT_ABREV_IRI = ":KnowledgeType";
	private static final String MT_ABREV_IRI = ":MediaType";
	
	
	/**
	 * Each class constant is assigned exactly once in the static block, as final static fields
	 * require. Because they are static, every instance checks against the same entity objects.
	 */
	public static final OWLClass KO_CLASS;
	public static final OWLClass CC_CLASS;
	public static final OWLClass LP_CLASS;
	public static final OWLClass MICRO_LP_CLASS;
	public static final OWLClass MACRO_LP_CLASS;
	public static final OWLClass KT_CLASS;
	public static final OWLClass MT_CLASS;
	
	
	// object properties
	
	private static final String HAS_MICRO_PREDECESSOR_ABREV_IRI = ":hasPredecessorInMicroLp";
	/**
	 * Ordering links in prefixed form, one predecessor and one successor property each for the
	 * micro and the macro form.
	 */
	private static final String HAS_MACRO_PREDECESSOR_ABREV_IRI = ":hasPredecessorInMacroLp";
	private static final String HAS_MICRO_SUCCESSOR_ABREV_IRI = ":hasSuccessorInMicroLp";
	private static final String HAS_MACRO_SUCCESSOR_ABREV_IRI = ":hasSuccessorInMacroLp";
	
	/**
	 * Object property constants resolved from the ordering names above. The constructor checks
	 * that the ontology declares each of them.
	 */
	public static final OWLObjectProperty HAS_MICRO_PREDECESSOR;
	public static final OWLObjectProperty HAS_MACRO_PREDECESSOR;
	public static final OWLObjectProperty HAS_MICRO_SUCCESSOR;
	public static final OWLObjectProperty HAS_MACRO_SUCCESSOR;
	
	
	/**
	 * Object property names for knowledge type, media type, preferred location and
	 * concept-container membership, again relative to BASE_IRI.
	 */
	private static final String HAS_KT_ABREV_IRI = ":hasKnowledgeType";
	private static final String HAS_MT_ABREV_IRI = ":hasMediaType";
	private static final String HAS_PREFERRED_LOCATION_ABREV_IRI = ":hasPreferredLocation";
	private static final String IS_CONTAINED_BY_CC_ABREV_IRI = ":isContainedByConceptContainer";
	
	/**
	 * Constants for the object property names just above, filled in by the static block after the
	 * four ordering properties.
	 */
	public static final OWLObjectProperty HAS_KT;
	public static final OWLObjectProperty HAS_MT;
	public static final OWLObjectProperty HAS_PREFERRED_LOCATION;
	public static final OWLObjectProperty IS_CONTAINED_BY_CC;
	
	
	
	//data properties
	
	private static final String HAS_EQF_LVL_ABREV_IRI = ":hasEqfLevel";
	/**
	 * Data property names in prefixed form, together with the EQF-level name above. Each maps to
	 * one constant below.
	 */
	private static final String HAS_DIFFICULTY_LVL_ABREV_IRI = ":hasDifficultyLevel";
	private static final String HAS_MIN_HEIGHT_ABREV_IRI = ":hasMinimalHeight";
	private static final String HAS_MIN_WIDTH_ABREV_IRI = ":hasMinimalWidth";
	private static final String HAS_RECOMMENDED_AGE_ABREV_IRI = ":hasRecommendedAge";
	private static final String HAS_RECOMMENDED_HEIGHT_ABREV_IRI = ":hasRecommendedHeight";
	private static final String HAS_RECOMMENDED_WIDTH_ABREV_IRI = ":hasRecommendedWidth";
	private static final String HAS_SIZE_ABREV_IRI = ":hasSize";
	private static final String HAS_SUBTITLES_ABREV_IRI = ":hasSubtitles";
	private static final String HAS_LANGUAGE_ABREV_IRI = ":hasLanguage";
	private static final String HAS_ESTIMATED_LEARNING_TIME_ABREV_IRI = ":hasEstimatedLearningTime";
	private static final String HAS_PREFERRED_LOCATION_LONGITUDE_ABREV_IRI = ":hasPreferredLocationLongitude";
	private static final String HAS_PREFERRED_LOCATION_LATITUDE_ABREV_IRI = ":hasPreferredLocationLatitude";
	private static final String HAS_PREFERRED_LOCATION_MARGIN_ABREV_IRI = ":hasPreferredLocationMargin";
	private static final String IS_LINKED_WITH_LMS_ELEMENT_ABREV_IRI = ":isLinkedWithLmsElement";
	private static final String IS_SUITABLE_FOR_BLIND_ABREV_IRI = ":isSuitableForBlind";
	private static final String IS_SUITABLE_FOR_DEAF_ABREV_IRI = ":isSuitableForDeaf";
	private static final String IS_SUITABLE_FOR_MUTE_ABREV_IRI = ":isSuitableForMute";
	
	/**
	 * The declaration order here differs from the order of the names above, but nothing depends on
	 * it. Each constant is tied to its name only by the assignment in the static block.
	 */
	public static final OWLDataProperty HAS_DIFFICULTY_LVL;
	public static final OWLDataProperty HAS_EQF_LVL;
	public static final OWLDataProperty HAS_MIN_HEIGHT;
	public static final OWLDataProperty HAS_MIN_WIDTH;
	public static final OWLDataProperty HAS_RECOMMENDED_AGE;
	public static final OWLDataProperty HAS_RECOMMENDED_HEIGHT;
	public static final OWLDataProperty HAS_RECOMMENDED_WIDTH;
	public static final OWLDataProperty HAS_SIZE;
	public static final OWLDataProperty HAS_SUBTITLES;
	public static final OWLDataProperty HAS_LANGUAGE;
	public static final OWLDataProperty HAS_ESTIMATED_LEARNING_TIME;
	public static final OWLDataProperty HAS_PREFERRED_LOCATION_LONGITUDE;
	public static final OWLDataProperty HAS_PREFERRED_LOCATION_LATITUDE;
	public static final OWLDataProperty HAS_PREFERRED_LOCATION_MARGIN;
	public static final OWLDataProperty IS_LINKED_WITH_LMS_ELEMENT;
	public static final OWLDataProperty IS_SUITABLE_FOR_BLIND;
	public static final OWLDataProperty IS_SUITABLE_FOR_DEAF;
	public static final OWLDataProperty IS_SUITABLE_FOR_MUTE;
	
	static{
			// classes
			//TODO: or use immediatelly getOWLClass("URI")
			KO_CLASS = OntoMngr.DATAFAC.getOWLClass(KO_ABREV_IRI, PREFIX_MNGR);
			// The data factory builds an entity for any IRI, whether or not an ontology declares
			// it, so this check only guards against a null return. Existence is checked later, in
			// the constructor. A NullPointerException thrown here fails class initialization, so
			// the first use of the class raises ExceptionInInitializerError and later uses fail as
			// well.
			Validate.notNull(KO_CLASS);
			
			CC_CLASS = OntoMngr.DATAFAC.getOWLClass(CC_ABREV_IRI, PREFIX_MNGR);
			// Each later class constant follows the same resolve-then-check pattern, so any
			// failure names the first constant that could not be built.
			Validate.notNull(CC_CLASS);
			
			LP_CLASS = OntoMngr.DATAFAC.getOWLClass(LP_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(LP_CLASS);
			
			MICRO_LP_CLASS = OntoMngr.DATAFAC.getOWLClass(MICRO_LP_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(MICRO_LP_CLASS);
			
			MACRO_LP_CLASS = OntoMngr.DATAFAC.getOWLClass(MACRO_LP_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(MACRO_LP_CLASS);
			
			KT_CLASS = OntoMngr.DATAFAC.getOWLClass(KT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(KT_CLASS);
			
			MT_CLASS = OntoMngr.DATAFAC.getOWLClass(MT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(MT_CLASS);
			
			
		
			// object properties
			HAS_MICRO_PREDECESSOR = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_MICRO_PREDECESSOR_ABREV_IRI, PREFIX_MNGR);
			// Object properties are built by the same factory through getOWLObjectProperty. The
			// abbreviated name is expanded the same way as for the classes.
			Validate.notNull(HAS_MICRO_PREDECESSOR);
			
			HAS_MACRO_PREDECESSOR = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_MACRO_PREDECESSOR_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_MACRO_PREDECESSOR);
			
			HAS_MICRO_SUCCESSOR = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_MICRO_SUCCESSOR_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_MICRO_SUCCESSOR);
			
			HAS_MACRO_SUCCESSOR = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_MACRO_SUCCESSOR_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_MACRO_SUCCESSOR);
					
			// The non-ordering object properties are resolved after the four ordering ones. This
			// order only decides which null is reported first.
			HAS_KT = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_KT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_KT);
			
			HAS_MT = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_MT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_MT);
			
			HAS_PREFERRED_LOCATION = OntoMngr.DATAFAC.getOWLObjectProperty(HAS_PREFERRED_LOCATION_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_PREFERRED_LOCATION);
			
			IS_CONTAINED_BY_CC = OntoMngr.DATAFAC.getOWLObjectProperty(IS_CONTAINED_BY_CC_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(IS_CONTAINED_BY_CC);
			
			
		
			
			
			
			// data properties
			HAS_DIFFICULTY_LVL =  OntoMngr.DATAFAC.getOWLDataProperty(HAS_DIFFICULTY_LVL_ABREV_IRI, PREFIX_MNGR);
			// Data properties come through getOWLDataProperty. Their IRIs therefore stand for data
			// properties, although the classes and object properties share the same namespace.
			Validate.notNull(HAS_DIFFICULTY_LVL);
			
			HAS_EQF_LVL = OntoMngr.DATAFAC.getOWLDataProperty(HAS_EQF_LVL_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_EQF_LVL);
			
			HAS_MIN_HEIGHT = OntoMngr.DATAFAC.getOWLDataProperty(HAS_MIN_HEIGHT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_MIN_HEIGHT);
			
			HAS_MIN_WIDTH = OntoMngr.DATAFAC.getOWLDataProperty(HAS_MIN_WIDTH_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_MIN_WIDTH);
			
			HAS_RECOMMENDED_AGE = OntoMngr.DATAFAC.getOWLDataProperty(HAS_RECOMMENDED_AGE_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_RECOMMENDED_AGE);
			
			HAS_RECOMMENDED_HEIGHT = OntoMngr.DATAFAC.getOWLDataProperty(HAS_RECOMMENDED_HEIGHT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_RECOMMENDED_HEIGHT);
			
			HAS_RECOMMENDED_WIDTH = OntoMngr.DATAFAC.getOWLDataProperty(HAS_RECOMMENDED_WIDTH_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_RECOMMENDED_WIDTH);
			
			HAS_SIZE =  OntoMngr.DATAFAC.getOWLDataProperty(HAS_SIZE_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_SIZE);
			
			HAS_SUBTITLES =OntoMngr.DATAFAC.getOWLDataProperty(HAS_SUBTITLES_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_SUBTITLES);
			
			HAS_LANGUAGE = OntoMngr.DATAFAC.getOWLDataProperty(HAS_LANGUAGE_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_LANGUAGE);
			
			HAS_ESTIMATED_LEARNING_TIME = OntoMngr.DATAFAC.getOWLDataProperty(HAS_ESTIMATED_LEARNING_TIME_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_ESTIMATED_LEARNING_TIME);
			
			HAS_PREFERRED_LOCATION_LONGITUDE = OntoMngr.DATAFAC.getOWLDataProperty(HAS_PREFERRED_LOCATION_LONGITUDE_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_PREFERRED_LOCATION_LONGITUDE);
			
			HAS_PREFERRED_LOCATION_LATITUDE = OntoMngr.DATAFAC.getOWLDataProperty(HAS_PREFERRED_LOCATION_LATITUDE_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_PREFERRED_LOCATION_LATITUDE);
			
			HAS_PREFERRED_LOCATION_MARGIN = OntoMngr.DATAFAC.getOWLDataProperty(HAS_PREFERRED_LOCATION_MARGIN_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(HAS_PREFERRED_LOCATION_MARGIN);
			
			IS_LINKED_WITH_LMS_ELEMENT = OntoMngr.DATAFAC.getOWLDataProperty(IS_LINKED_WITH_LMS_ELEMENT_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(IS_LINKED_WITH_LMS_ELEMENT);
			
			IS_SUITABLE_FOR_BLIND = OntoMngr.DATAFAC.getOWLDataProperty(IS_SUITABLE_FOR_BLIND_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(IS_SUITABLE_FOR_BLIND);
			
			IS_SUITABLE_FOR_DEAF = OntoMngr.DATAFAC.getOWLDataProperty(IS_SUITABLE_FOR_DEAF_ABREV_IRI, PREFIX_MNGR);
			Validate.notNull(IS_SUITABLE_FOR_DEAF);
			
			IS_SUITABLE_FOR_MUTE = OntoMngr.DATAFAC.getOWLDataProperty(IS_SUITABLE_FOR_MUTE_ABREV_IRI, PREFIX_MNGR);
			// This is the last assignment. Once the block ends without throwing, every public
			// constant is non-null for the rest of the class's life.
			Validate.notNull(IS_SUITABLE_FOR_MUTE);
		
	}
	
	/**
	 * The superclass call must come first, as Java requires. The version is stored before the
	 * checks run, but a failed check throws and no instance is returned, so that stored value is
	 * never seen.
	 */
	public PedagogicalOntology(OWLOntology onto, String version){
		super(onto);
		this.version = version;
		
		
		//check presence of important entities
		Validate.isTrue(onto.containsClassInSignature(KO_CLASS.getIRI()), String.format("PO does not contain class '%s'", KO_CLASS));
		// Each check asks whether the ontology's signature contains the IRI. If not,
		// Validate.isTrue throws IllegalArgumentException with the formatted message. Checks run
		// in order, so only the first missing entity is reported. The message is built with
		// String.format even when the check passes.
		Validate.isTrue(onto.containsClassInSignature(CC_CLASS.getIRI()), String.format("PO does not contain class '%s'", CC_CLASS));
		Validate.isTrue(onto.containsClassInSignature(LP_CLASS.getIRI()), String.format("PO does not contain class '%s'", LP_CLASS));
		Validate.isTrue(onto.containsClassInSignature(MICRO_LP_CLASS.getIRI()), String.format("PO does not contain class '%s'", MICRO_LP_CLASS));
		Validate.isTrue(onto.containsClassInSignature(MACRO_LP_CLASS.getIRI()), String.format("PO does not contain class '%s'", MACRO_LP_CLASS));
		Validate.isTrue(onto.containsClassInSignature(KT_CLASS.getIRI()), String.format("PO does not contain class '%s'", KT_CLASS));
		Validate.isTrue(onto.containsClassInSignature(MT_CLASS.getIRI()), String.format("PO does not contain class '%s'", MT_CLASS));
		
				
		
	
		// Object properties are checked with containsObjectPropertyInSignature. An IRI declared
		// only as some other kind of entity does not count, so the kind must match as well as the
		// name.
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_MICRO_PREDECESSOR.getIRI()), String.format("PO does not contain object property '%s'", HAS_MICRO_PREDECESSOR));
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_MACRO_PREDECESSOR.getIRI()), String.format("PO does not contain object property '%s'", HAS_MACRO_PREDECESSOR));
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_MICRO_SUCCESSOR.getIRI()), String.format("PO does not contain object property '%s'", HAS_MICRO_SUCCESSOR));
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_MACRO_SUCCESSOR.getIRI()), String.format("PO does not contain object property '%s'", HAS_MACRO_SUCCESSOR));
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_KT.getIRI()), String.format("PO does not contain object property '%s'", HAS_KT));
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_MT.getIRI()), String.format("PO does not contain object property '%s'", HAS_MT));
		Validate.isTrue(onto.containsObjectPropertyInSignature(HAS_PREFERRED_LOCATION.getIRI()), String.format("PO does not contain object property '%s'", HAS_PREFERRED_LOCATION));
		// Container membership is the last object property checked before the data properties. A
		// missing data property is therefore reported only when all 8 object properties are
		// present.
		Validate.isTrue(onto.containsObjectPropertyInSignature(IS_CONTAINED_BY_CC.getIRI()), String.format("PO does not contain object property '%s'", IS_CONTAINED_BY_CC));
		
		
		
		// Data property checks run in the order the constants are declared, not the order their
		// names are listed. This order decides which missing property appears in the message when
		// several are absent.
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_DIFFICULTY_LVL.getIRI()), String.format("PO does not contain data property '%s'", HAS_DIFFICULTY_LVL));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_EQF_LVL.getIRI()), String.format("PO does not contain data property '%s'", HAS_EQF_LVL));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_MIN_HEIGHT.getIRI()), String.format("PO does not contain data property '%s'", HAS_MIN_HEIGHT));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_MIN_WIDTH.getIRI()), String.format("PO does not contain data property '%s'", HAS_MIN_WIDTH));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_RECOMMENDED_AGE.getIRI()), String.format("PO does not contain data property '%s'", HAS_RECOMMENDED_AGE));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_RECOMMENDED_HEIGHT.getIRI()), String.format("PO does not contain data property '%s'", HAS_RECOMMENDED_HEIGHT));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_RECOMMENDED_WIDTH.getIRI()), String.format("PO does not contain data property '%s'", HAS_RECOMMENDED_WIDTH));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_SIZE.getIRI()), String.format("PO does not contain data property '%s'", HAS_SIZE));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_SUBTITLES.getIRI()), String.format("PO does not contain data property '%s'", HAS_SUBTITLES));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_LANGUAGE.getIRI()), String.format("PO does not contain data property '%s'", HAS_LANGUAGE));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_ESTIMATED_LEARNING_TIME.getIRI()), String.format("PO does not contain data property '%s'", HAS_ESTIMATED_LEARNING_TIME));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_PREFERRED_LOCATION_LONGITUDE.getIRI()), String.format("PO does not contain data property '%s'", HAS_PREFERRED_LOCATION_LONGITUDE));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_PREFERRED_LOCATION_LATITUDE.getIRI()), String.format("PO does not contain data property '%s'", HAS_PREFERRED_LOCATION_LATITUDE));
		Validate.isTrue(onto.containsDataPropertyInSignature(HAS_PREFERRED_LOCATION_MARGIN.getIRI()), String.format("PO does not contain data property '%s'", HAS_PREFERRED_LOCATION_MARGIN));
		Validate.isTrue(onto.containsDataPropertyInSignature(IS_LINKED_WITH_LMS_ELEMENT.getIRI()), String.format("PO does not contain data property '%s'", IS_LINKED_WITH_LMS_ELEMENT));
		Validate.isTrue(onto.containsDataPropertyInSignature(IS_SUITABLE_FOR_BLIND.getIRI()), String.format("PO does not contain data property '%s'", IS_SUITABLE_FOR_BLIND));
		Validate.isTrue(onto.containsDataPropertyInSignature(IS_SUITABLE_FOR_DEAF.getIRI()), String.format("PO does not contain data property '%s'", IS_SUITABLE_FOR_DEAF));
		// If this final check passes, the instance is known to hold all 33 checked entities. Other
		// code can then use any public constant against it without checking the signature again.
		Validate.isTrue(onto.containsDataPropertyInSignature(IS_SUITABLE_FOR_MUTE.getIRI()), String.format("PO does not contain data property '%s'", IS_SUITABLE_FOR_MUTE));
	}
	
	
	
}
