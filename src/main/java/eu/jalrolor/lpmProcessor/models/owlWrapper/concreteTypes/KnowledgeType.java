/*
 * Wraps an ontology individual together with its knowledge type, which is one of a fixed set of
 * named OWL classes held as constants, and answers questions about where that type sits in the
 * class hierarchy. A static initializer builds every constant in one namespace and lists them in
 * KTLIST. It then reads the ontology held by OntoMngr.PO once, recording each type's asserted
 * direct superclasses and subclasses in SUPERMAP and SUBMAP. createInstance picks the knowledge
 * type from an individual's asserted types, and the instance methods walk the two maps, directly
 * or transitively, to test membership in the cooperative, interactive, receptive or automatically
 * assessed branches. The maps reflect the ontology as it is when the class is loaded and are never
 * rebuilt afterwards.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.IOntologyObject;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLObject;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.PrefixManager;
import org.semanticweb.owlapi.util.DefaultPrefixManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances hold only two final references; all hierarchy data is static and shared by every
 * instance.
 */
public class KnowledgeType implements IOntologyObject
{
	/**
	 * Declared before the static block on purpose: static initializers run in textual order, so
	 * the logger is already set when the block below uses it for warnings.
	 */
	private final static Logger logger = LoggerFactory.getLogger(KnowledgeType.class);
	
	/**
	 * The indentation of these constants mirrors a class hierarchy, but it has no effect at
	 * runtime; every hierarchy query uses SUPERMAP and SUBMAP, which are filled from the
	 * ontology's axioms.
	 */
	public final static OWLClass  COOPERATIVEKNOWLEDGE;
	public final static OWLClass     PIQUECURIOSITYCOOPERATION;
	public final static OWLClass     PLANNEDCOOPERATION;
	public final static OWLClass        CONFERENCEPLANNED;
	public final static OWLClass        COUNSELLINGPLANNED;
	public final static OWLClass        HUMANFEEDBACKPLANNED;
	public final static OWLClass        ROLEPLAYPLANNED;
	public final static OWLClass        TALKPLANNED;
	public final static OWLClass        WORKGROUPPLANNED;
	public final static OWLClass     SPONTANEOUSCOOPERATION;
	public final static OWLClass        COMMUNITYCOMMUNICATIONSPONANTEOUS;
	public final static OWLClass        COUNSELLINGONLEARNINGMETHODSPONTANEOUS;
	public final static OWLClass        QUESTIONTOCOUNSELLORSPONTANEOUS;
	public final static OWLClass  INTERACTIVEKNOWLEDGE;
	public final static OWLClass     ASSIGNMENTINTERACTIVEAUTOMATICASSESSMENT;
	public final static OWLClass        ARRANGINGASSIGNMENT;
	public final static OWLClass        ARTICULATIONASSIGNMENT;
	public final static OWLClass        DETECTINGASSIGNMENT;
	public final static OWLClass        DISCRIMINATIONASSIGNMENT;
	public final static OWLClass        EDUCATIONALGAMEASSIGNMENT;
	public final static OWLClass        FILLINTHEBLANKASSIGNMENT;
	public final static OWLClass        MAPPINGASSIGNMENT;
	public final static OWLClass        REPETITIONASSIGNMENT;
	public final static OWLClass            DELAYEDREPEATING;
	public final static OWLClass            DRILLANDPRACTICEREPEATING;
	public final static OWLClass        SEQUENCINGASSIGNMENT;
	public final static OWLClass            BUILDSENTENCESEQUENCING;
	public final static OWLClass            TECHNICALCONSTRUCTIONSEQUENCING;
	public final static OWLClass        SHORTANSWERASSIGNMENT;
	public final static OWLClass        SIMULATIONASSIGNMENT;
	public final static OWLClass        SPELLINGASSIGNMENT;
	public final static OWLClass        TICKINGASSIGNMENT;
	public final static OWLClass            MULTIPLECHOICEASSIGNMENT;
	public final static OWLClass                SINGLECHOICEASSIGNMENT;
	public final static OWLClass                    CHOOSEMETHODSINGLECHOICE;
	public final static OWLClass                    CHOOSEQUESTIONSINGLECHOICE;
	public final static OWLClass            TRUEFALSEASSIGNMENT;
	public final static OWLClass     ASSIGNMENTINTERACTIVENOASSESSMENT;
	public final static OWLClass     ASSIGNMENTINTERACTIVESELFASSESSMENT;
	public final static OWLClass        HANDINASSIGNMENT;
	public final static OWLClass            FORMULATEQUESTIONHANDIN;
	public final static OWLClass            GATHEREVIDENCEHANDIN;
	public final static OWLClass            PLANINVESTIGATIONHANDIN;
	public final static OWLClass            PRESENTEVIDENCEHANDIN;
	public final static OWLClass            PROPOSEHYPOTHESISHANDIN;
	public final static OWLClass            PROVIDEEXPLANATIONHANDIN;
	public final static OWLClass            REFLECTONEVIDENCEHANDIN;
	public final static OWLClass        SIMULATION;
	public final static OWLClass            GOODPRACTICEEXPLANATION;
	public final static OWLClass            GUIDEDSIMULATIONEXPLANATION;
	public final static OWLClass            INTERACTIVEVIDEO;
	public final static OWLClass            INVESTIGATIONSIMULATION;
	public final static OWLClass            MINICBT;
	public final static OWLClass            STEPBYSTEPGOODPRACTICE;
	public final static OWLClass  RECEPTIVEKNOWLEDGE;
	public final static OWLClass     ACTIONRECEPTIVE;
	public final static OWLClass         CHECKLIST;
	public final static OWLClass         INSTRUCTIONS;
	public final static OWLClass         LAW;
	public final static OWLClass         PRINCIPLESTRATEGY;
	public final static OWLClass             FORMULATEQUESTIONPRINCIPLESTRATEGY;
	public final static OWLClass             PLANINVESTIGATIONPRINCIPLESTRATEGY;
	public final static OWLClass             PRESENTEVIDENCEPRINCIPLESTRATEGY;
	public final static OWLClass         RULEACTION;
	public final static OWLClass     EXPLANATIONRECEPTIVE;
	public final static OWLClass         ARGUMENTEXPLANATION;
	public final static OWLClass         COMMENTEXPLANATION;
	public final static OWLClass         DEFINITIONEXPLANATION;
	public final static OWLClass         DESCRIPTIONEXPLANATION;
	public final static OWLClass         EXAMPLEEXPLANATION;
	public final static OWLClass             EXPLANATIONEXAMPLE;
	public final static OWLClass             FURTHEREXPLANATIONEXAMPLE;
	public final static OWLClass             HYPOTHESISEXAMPLE;
	public final static OWLClass             INVESTIGATIONEXAMPLE;
	public final static OWLClass             PRESENTEVIDENCEEXAMPLE;
	public final static OWLClass         EXEMPLIFICATIONEXPLANATION;
	public final static OWLClass         IDEATIPEXPLANATION;
	public final static OWLClass         INTERVIEWVEXPLANATION;
	public final static OWLClass         SIMULATIONEXPLANATION;
	public final static OWLClass     ORIENTATIONRECEPTIVE;
	public final static OWLClass         ABSTRACTORIENTATION;
	public final static OWLClass         FACTORIENTATION;
	public final static OWLClass         HISTORYORIENTATION;
	public final static OWLClass         KNOWLEDGEMAPORIENTATION;
	public final static OWLClass         LOGORIENTATION;
	public final static OWLClass         METHODORIENTATION;
	public final static OWLClass         NEWSORIENTATION;
	public final static OWLClass         OVERVIEWORIENTATION;
	public final static OWLClass         PIQUECURIOSITYORIENTATION;
	public final static OWLClass         QUESTIONORIENTATION;
	public final static OWLClass         SCENARIOORIENTATION;
	public final static OWLClass             STORYSCENARIO;
	public final static OWLClass             VIRTUALWORLDSCENARIO;
	public final static OWLClass     SOURCERECEPTIVE;
	public final static OWLClass         ADDRESSSOURCE;
	public final static OWLClass             ARCHIVEADDRESS;
	public final static OWLClass         LINKLISTSOURCE;
	public final static OWLClass         LITERATURELISTSOURCE;
	
	/**
	 * Maps each KTLIST class to its asserted direct named superclasses, with the KnowledgeType
	 * root removed. Filled once in the static block and not changed afterwards.
	 */
	private final static Map<OWLClass, Collection<OWLClass>> SUPERMAP;
	/**
	 * Maps each KTLIST class to its asserted direct named subclasses, again without the root; this
	 * is the downward counterpart of SUPERMAP.
	 */
	private final static Map<OWLClass, Collection<OWLClass>> SUBMAP;
	/**
	 * Every knowledge type this class recognises. createInstance accepts only these, and only
	 * these become keys in the two maps.
	 */
	private final static List<OWLClass> KTLIST;
	
	static {
		// Each ':Name' below resolves against this namespace as the default prefix, so ':Law'
		// becomes the namespace followed by 'Law'.
		final PrefixManager PREFIX_MNGR = new DefaultPrefixManager("http://www.jalrolor.eu/public/intui_PO.owl#");
    	
		// Each lookup only builds the class object for its IRI; it does not check that the class
		// exists in the ontology, which the loop further down does.
		COOPERATIVEKNOWLEDGE = OntoMngr.DATAFAC.getOWLClass(":CooperativeKnowledge", PREFIX_MNGR);
			PIQUECURIOSITYCOOPERATION = OntoMngr.DATAFAC.getOWLClass(":PiqueCuriosityCooperation", PREFIX_MNGR);
			PLANNEDCOOPERATION = OntoMngr.DATAFAC.getOWLClass(":PlannedCooperation", PREFIX_MNGR);
				CONFERENCEPLANNED = OntoMngr.DATAFAC.getOWLClass(":ConferencePlanned", PREFIX_MNGR);
				COUNSELLINGPLANNED = OntoMngr.DATAFAC.getOWLClass(":CounsellingPlanned", PREFIX_MNGR);
				HUMANFEEDBACKPLANNED = OntoMngr.DATAFAC.getOWLClass(":HumanFeedbackPlanned", PREFIX_MNGR);
				ROLEPLAYPLANNED = OntoMngr.DATAFAC.getOWLClass(":RoleplayPlanned", PREFIX_MNGR);
				TALKPLANNED = OntoMngr.DATAFAC.getOWLClass(":TalkPlanned", PREFIX_MNGR);
				WORKGROUPPLANNED = OntoMngr.DATAFAC.getOWLClass(":WorkgroupPlanned", PREFIX_MNGR);
			SPONTANEOUSCOOPERATION = OntoMngr.DATAFAC.getOWLClass(":SpontaneousCooperation", PREFIX_MNGR);
				COMMUNITYCOMMUNICATIONSPONANTEOUS = OntoMngr.DATAFAC.getOWLClass(":CommunityCommunicationSpontaneous", PREFIX_MNGR);
				COUNSELLINGONLEARNINGMETHODSPONTANEOUS = OntoMngr.DATAFAC.getOWLClass(":CounsellingOnLearningMethodSpontaneous", PREFIX_MNGR);
				QUESTIONTOCOUNSELLORSPONTANEOUS = OntoMngr.DATAFAC.getOWLClass(":QuestionToCounsellorSpontaneous", PREFIX_MNGR);
		INTERACTIVEKNOWLEDGE = OntoMngr.DATAFAC.getOWLClass(":InteractiveKnowledge", PREFIX_MNGR);
			ASSIGNMENTINTERACTIVEAUTOMATICASSESSMENT = OntoMngr.DATAFAC.getOWLClass(":AssignmentInteractiveAutomaticAssessment", PREFIX_MNGR);
				ARRANGINGASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":ArrangingAssignment", PREFIX_MNGR);
				ARTICULATIONASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":ArticulationAssignment", PREFIX_MNGR);
				DETECTINGASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":DetectingAssignment", PREFIX_MNGR);
				DISCRIMINATIONASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":DiscriminationAssignment", PREFIX_MNGR);
				EDUCATIONALGAMEASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":EducationalGameAssignment", PREFIX_MNGR);
				FILLINTHEBLANKASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":FillInTheBlankAssignment", PREFIX_MNGR);
				MAPPINGASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":MappingAssignment", PREFIX_MNGR);
				REPETITIONASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":RepetitionAssignment", PREFIX_MNGR);
					DELAYEDREPEATING = OntoMngr.DATAFAC.getOWLClass(":DelayedRepeating", PREFIX_MNGR);
					DRILLANDPRACTICEREPEATING = OntoMngr.DATAFAC.getOWLClass(":DrillAndPracticeRepeating", PREFIX_MNGR);
				SEQUENCINGASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":SequencingAssignment", PREFIX_MNGR);
					BUILDSENTENCESEQUENCING = OntoMngr.DATAFAC.getOWLClass(":BuildSentenceSequencing", PREFIX_MNGR);
					TECHNICALCONSTRUCTIONSEQUENCING = OntoMngr.DATAFAC.getOWLClass(":TechnicalConstructionSequencing", PREFIX_MNGR);
				SHORTANSWERASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":ShortAnswerAssignment", PREFIX_MNGR);
				SIMULATIONASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":SimulationAssignment", PREFIX_MNGR);
				SPELLINGASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":SpellingAssignment", PREFIX_MNGR);
				TICKINGASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":TickingAssignment", PREFIX_MNGR);
					MULTIPLECHOICEASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":MultipleChoiceAssignment", PREFIX_MNGR);
						SINGLECHOICEASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":SingleChoiceAssignment", PREFIX_MNGR);
							CHOOSEMETHODSINGLECHOICE = OntoMngr.DATAFAC.getOWLClass(":ChooseMethodSingleChoice", PREFIX_MNGR);
							CHOOSEQUESTIONSINGLECHOICE = OntoMngr.DATAFAC.getOWLClass(":ChooseQuestionSingleChoice", PREFIX_MNGR);
					TRUEFALSEASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":TrueFalseAssignment", PREFIX_MNGR);
			ASSIGNMENTINTERACTIVENOASSESSMENT = OntoMngr.DATAFAC.getOWLClass(":AssignmentInteractiveNoAssessment", PREFIX_MNGR);
			ASSIGNMENTINTERACTIVESELFASSESSMENT = OntoMngr.DATAFAC.getOWLClass(":AssignmentInteractiveSelfAssessment", PREFIX_MNGR);
				HANDINASSIGNMENT = OntoMngr.DATAFAC.getOWLClass(":HandInAssignment", PREFIX_MNGR);
					FORMULATEQUESTIONHANDIN = OntoMngr.DATAFAC.getOWLClass(":FormulateQuestionHandIn", PREFIX_MNGR);
					GATHEREVIDENCEHANDIN = OntoMngr.DATAFAC.getOWLClass(":GatherEvidenceHandIn", PREFIX_MNGR);
					PLANINVESTIGATIONHANDIN = OntoMngr.DATAFAC.getOWLClass(":PlanInvestigationHandIn", PREFIX_MNGR);
					PRESENTEVIDENCEHANDIN = OntoMngr.DATAFAC.getOWLClass(":PresentEvidenceHandIn", PREFIX_MNGR);
					PROPOSEHYPOTHESISHANDIN = OntoMngr.DATAFAC.getOWLClass(":ProposeHypothesisHandIn", PREFIX_MNGR);
					PROVIDEEXPLANATIONHANDIN = OntoMngr.DATAFAC.getOWLClass(":ProvideExplanationHandIn", PREFIX_MNGR);
					REFLECTONEVIDENCEHANDIN = OntoMngr.DATAFAC.getOWLClass(":ReflectOnEvidenceHandIn", PREFIX_MNGR);
				SIMULATION = OntoMngr.DATAFAC.getOWLClass(":Simulation", PREFIX_MNGR);
					GOODPRACTICEEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":GoodPracticeExplanation", PREFIX_MNGR);
					GUIDEDSIMULATIONEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":GuidedSimulationExplanation", PREFIX_MNGR);
					INTERACTIVEVIDEO = OntoMngr.DATAFAC.getOWLClass(":InteractiveVideo", PREFIX_MNGR);
					INVESTIGATIONSIMULATION = OntoMngr.DATAFAC.getOWLClass(":InvestigationSimulation", PREFIX_MNGR);
					MINICBT = OntoMngr.DATAFAC.getOWLClass(":MiniCBT", PREFIX_MNGR);
					STEPBYSTEPGOODPRACTICE = OntoMngr.DATAFAC.getOWLClass(":StepByStepGoodPractice", PREFIX_MNGR);
		RECEPTIVEKNOWLEDGE = OntoMngr.DATAFAC.getOWLClass(":ReceptiveKnowledge", PREFIX_MNGR);
			ACTIONRECEPTIVE = OntoMngr.DATAFAC.getOWLClass(":ActionReceptive", PREFIX_MNGR);
				CHECKLIST = OntoMngr.DATAFAC.getOWLClass(":Checklist", PREFIX_MNGR);
				INSTRUCTIONS = OntoMngr.DATAFAC.getOWLClass(":Instructions", PREFIX_MNGR);
				LAW = OntoMngr.DATAFAC.getOWLClass(":Law", PREFIX_MNGR);
				PRINCIPLESTRATEGY = OntoMngr.DATAFAC.getOWLClass(":PrincipleStrategy", PREFIX_MNGR);
					FORMULATEQUESTIONPRINCIPLESTRATEGY = OntoMngr.DATAFAC.getOWLClass(":FormulateQuestionPrincipleStrategy", PREFIX_MNGR);
					PLANINVESTIGATIONPRINCIPLESTRATEGY = OntoMngr.DATAFAC.getOWLClass(":PlanInvestigationPrincipleStrategy", PREFIX_MNGR);
					PRESENTEVIDENCEPRINCIPLESTRATEGY = OntoMngr.DATAFAC.getOWLClass(":PresentEvidencePrincipleStrategy", PREFIX_MNGR);
				RULEACTION = OntoMngr.DATAFAC.getOWLClass(":RuleAction", PREFIX_MNGR);
			EXPLANATIONRECEPTIVE = OntoMngr.DATAFAC.getOWLClass(":ExplanationReceptive", PREFIX_MNGR);
				ARGUMENTEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":ArgumentExplanation", PREFIX_MNGR);
				COMMENTEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":CommentExplanation", PREFIX_MNGR);
				DEFINITIONEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":DefinitionExplanation", PREFIX_MNGR);
				DESCRIPTIONEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":DescriptionExplanation", PREFIX_MNGR);
				EXAMPLEEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":ExampleExplanation", PREFIX_MNGR);
					EXPLANATIONEXAMPLE = OntoMngr.DATAFAC.getOWLClass(":ExplanationExample", PREFIX_MNGR);
					FURTHEREXPLANATIONEXAMPLE = OntoMngr.DATAFAC.getOWLClass(":FurtherExplanationExample", PREFIX_MNGR);
					HYPOTHESISEXAMPLE = OntoMngr.DATAFAC.getOWLClass(":HypothesisExample", PREFIX_MNGR);
					INVESTIGATIONEXAMPLE = OntoMngr.DATAFAC.getOWLClass(":InvestigationExample", PREFIX_MNGR);
					PRESENTEVIDENCEEXAMPLE = OntoMngr.DATAFAC.getOWLClass(":PresentEvidenceExample", PREFIX_MNGR);
				EXEMPLIFICATIONEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":ExemplificationExplanation", PREFIX_MNGR);
				IDEATIPEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":IdeaTipExplanation", PREFIX_MNGR);
				INTERVIEWVEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":InterviewExplanation", PREFIX_MNGR);
				SIMULATIONEXPLANATION = OntoMngr.DATAFAC.getOWLClass(":SimulationExplanation", PREFIX_MNGR);
			ORIENTATIONRECEPTIVE = OntoMngr.DATAFAC.getOWLClass(":OrientationReceptive", PREFIX_MNGR);
				ABSTRACTORIENTATION = OntoMngr.DATAFAC.getOWLClass(":AbstractOrientation", PREFIX_MNGR);
				FACTORIENTATION = OntoMngr.DATAFAC.getOWLClass(":FactOrientation", PREFIX_MNGR);
				HISTORYORIENTATION = OntoMngr.DATAFAC.getOWLClass(":HistoryOrientation", PREFIX_MNGR);
				KNOWLEDGEMAPORIENTATION = OntoMngr.DATAFAC.getOWLClass(":KnowledgeMapOrientation", PREFIX_MNGR);
				LOGORIENTATION = OntoMngr.DATAFAC.getOWLClass(":LogOrientation", PREFIX_MNGR);
				METHODORIENTATION = OntoMngr.DATAFAC.getOWLClass(":MethodOrientation", PREFIX_MNGR);
				NEWSORIENTATION = OntoMngr.DATAFAC.getOWLClass(":NewsOrientation", PREFIX_MNGR);
				OVERVIEWORIENTATION = OntoMngr.DATAFAC.getOWLClass(":OverviewOrientation", PREFIX_MNGR);
				PIQUECURIOSITYORIENTATION = OntoMngr.DATAFAC.getOWLClass(":PiqueCuriosityOrientation", PREFIX_MNGR);
				QUESTIONORIENTATION = OntoMngr.DATAFAC.getOWLClass(":QuestionOrientation", PREFIX_MNGR);
				SCENARIOORIENTATION = OntoMngr.DATAFAC.getOWLClass(":ScenarioOrientation", PREFIX_MNGR);
					STORYSCENARIO = OntoMngr.DATAFAC.getOWLClass(":StoryScenario", PREFIX_MNGR);
					VIRTUALWORLDSCENARIO = OntoMngr.DATAFAC.getOWLClass(":VirtualWorldScenario", PREFIX_MNGR);
			SOURCERECEPTIVE = OntoMngr.DATAFAC.getOWLClass(":SourceReceptive", PREFIX_MNGR);
				ADDRESSSOURCE = OntoMngr.DATAFAC.getOWLClass(":AddressSource", PREFIX_MNGR);
					ARCHIVEADDRESS = OntoMngr.DATAFAC.getOWLClass(":ArchiveAddress", PREFIX_MNGR);
				LINKLISTSOURCE = OntoMngr.DATAFAC.getOWLClass(":LinkListSource", PREFIX_MNGR);
				LITERATURELISTSOURCE = OntoMngr.DATAFAC.getOWLClass(":LiteratureListSource", PREFIX_MNGR);
    	
    	// Each constant must also be added here. A constant left out is never matched by
    	// createInstance and gets no map entries, so its supertype and subtype queries come back
    	// empty. The list is built before the try block, so createInstance can still match types
    	// even if reading the ontology fails.
    	KTLIST = new ArrayList<>();
    	KTLIST.add(COOPERATIVEKNOWLEDGE);
		KTLIST.add(PIQUECURIOSITYCOOPERATION);
		KTLIST.add(PLANNEDCOOPERATION);
			KTLIST.add(CONFERENCEPLANNED);
			KTLIST.add(COUNSELLINGPLANNED);
			KTLIST.add(HUMANFEEDBACKPLANNED);
			KTLIST.add(ROLEPLAYPLANNED);
			KTLIST.add(TALKPLANNED);
			KTLIST.add(WORKGROUPPLANNED);
		KTLIST.add(SPONTANEOUSCOOPERATION);
			KTLIST.add(COMMUNITYCOMMUNICATIONSPONANTEOUS);
			KTLIST.add(COUNSELLINGONLEARNINGMETHODSPONTANEOUS);
			KTLIST.add(QUESTIONTOCOUNSELLORSPONTANEOUS);
	KTLIST.add(INTERACTIVEKNOWLEDGE);
		KTLIST.add(ASSIGNMENTINTERACTIVEAUTOMATICASSESSMENT);
			KTLIST.add(ARRANGINGASSIGNMENT);
			KTLIST.add(ARTICULATIONASSIGNMENT);
			KTLIST.add(DETECTINGASSIGNMENT);
			KTLIST.add(DISCRIMINATIONASSIGNMENT);
			KTLIST.add(EDUCATIONALGAMEASSIGNMENT);
			KTLIST.add(FILLINTHEBLANKASSIGNMENT);
			KTLIST.add(MAPPINGASSIGNMENT);
			KTLIST.add(REPETITIONASSIGNMENT);
				KTLIST.add(DELAYEDREPEATING);
				KTLIST.add(DRILLANDPRACTICEREPEATING);
			KTLIST.add(SEQUENCINGASSIGNMENT);
				KTLIST.add(BUILDSENTENCESEQUENCING);
				KTLIST.add(TECHNICALCONSTRUCTIONSEQUENCING);
			KTLIST.add(SHORTANSWERASSIGNMENT);
			KTLIST.add(SIMULATIONASSIGNMENT);
			KTLIST.add(SPELLINGASSIGNMENT);
			KTLIST.add(TICKINGASSIGNMENT);
				KTLIST.add(MULTIPLECHOICEASSIGNMENT);
					KTLIST.add(SINGLECHOICEASSIGNMENT);
						KTLIST.add(CHOOSEMETHODSINGLECHOICE);
						KTLIST.add(CHOOSEQUESTIONSINGLECHOICE);
				KTLIST.add(TRUEFALSEASSIGNMENT);
		KTLIST.add(ASSIGNMENTINTERACTIVENOASSESSMENT);
		KTLIST.add(ASSIGNMENTINTERACTIVESELFASSESSMENT);
			KTLIST.add(HANDINASSIGNMENT);
				KTLIST.add(FORMULATEQUESTIONHANDIN);
				KTLIST.add(GATHEREVIDENCEHANDIN);
				KTLIST.add(PLANINVESTIGATIONHANDIN);
				KTLIST.add(PRESENTEVIDENCEHANDIN);
				KTLIST.add(PROPOSEHYPOTHESISHANDIN);
				KTLIST.add(PROVIDEEXPLANATIONHANDIN);
				KTLIST.add(REFLECTONEVIDENCEHANDIN);
			KTLIST.add(SIMULATION);
				KTLIST.add(GOODPRACTICEEXPLANATION);
				KTLIST.add(GUIDEDSIMULATIONEXPLANATION);
				KTLIST.add(INTERACTIVEVIDEO);
				KTLIST.add(INVESTIGATIONSIMULATION);
				KTLIST.add(MINICBT);
				KTLIST.add(STEPBYSTEPGOODPRACTICE);
	KTLIST.add(RECEPTIVEKNOWLEDGE);
		KTLIST.add(ACTIONRECEPTIVE);
			KTLIST.add(CHECKLIST);
			KTLIST.add(INSTRUCTIONS);
			KTLIST.add(LAW);
			KTLIST.add(PRINCIPLESTRATEGY);
				KTLIST.add(FORMULATEQUESTIONPRINCIPLESTRATEGY);
				KTLIST.add(PLANINVESTIGATIONPRINCIPLESTRATEGY);
				KTLIST.add(PRESENTEVIDENCEPRINCIPLESTRATEGY);
			KTLIST.add(RULEACTION);
		KTLIST.add(EXPLANATIONRECEPTIVE);
			KTLIST.add(ARGUMENTEXPLANATION);
			KTLIST.add(COMMENTEXPLANATION);
			KTLIST.add(DEFINITIONEXPLANATION);
			KTLIST.add(DESCRIPTIONEXPLANATION);
			KTLIST.add(EXAMPLEEXPLANATION);
				KTLIST.add(EXPLANATIONEXAMPLE);
				KTLIST.add(FURTHEREXPLANATIONEXAMPLE);
				KTLIST.add(HYPOTHESISEXAMPLE);
				KTLIST.add(INVESTIGATIONEXAMPLE);
				KTLIST.add(PRESENTEVIDENCEEXAMPLE);
			KTLIST.add(EXEMPLIFICATIONEXPLANATION);
			KTLIST.add(IDEATIPEXPLANATION);
			KTLIST.add(INTERVIEWVEXPLANATION);
			KTLIST.add(SIMULATIONEXPLANATION);
		KTLIST.add(ORIENTATIONRECEPTIVE);
			KTLIST.add(ABSTRACTORIENTATION);
			KTLIST.add(FACTORIENTATION);
			KTLIST.add(HISTORYORIENTATION);
			KTLIST.add(KNOWLEDGEMAPORIENTATION);
			KTLIST.add(LOGORIENTATION);
			KTLIST.add(METHODORIENTATION);
			KTLIST.add(NEWSORIENTATION);
			KTLIST.add(OVERVIEWORIENTATION);
			KTLIST.add(PIQUECURIOSITYORIENTATION);
			KTLIST.add(QUESTIONORIENTATION);
			KTLIST.add(SCENARIOORIENTATION);
				KTLIST.add(STORYSCENARIO);
				KTLIST.add(VIRTUALWORLDSCENARIO);
		KTLIST.add(SOURCERECEPTIVE);
			KTLIST.add(ADDRESSSOURCE);
				KTLIST.add(ARCHIVEADDRESS);
			KTLIST.add(LINKLISTSOURCE);
			KTLIST.add(LITERATURELISTSOURCE);
			
		// This is the common root of all knowledge types. It is filtered out of every map entry,
		// so transitive lookups end just below it, and the branch tests use the three top-level
		// classes instead.
		final OWLClass topClass = OntoMngr.DATAFAC.getOWLClass(":KnowledgeType", PREFIX_MNGR);
		SUPERMAP = new HashMap<>();
		SUBMAP = new HashMap<>();
		// A failure anywhere in this block is only logged, and class loading still succeeds. A
		// type missing from the ontology is reported and gets empty entries in SUPERMAP and
		// SUBMAP, so every type in KTLIST has an entry.
		try
		{
			for(OWLClass owlClass : KTLIST)
			{
				// This only warns; the loop goes on and still writes both map entries for the
				// class.
				if(!OntoMngr.PO.getOntoObj().containsClassInSignature(owlClass.getIRI()))
				{
					logger.warn(String.format("Specified KT is missing in PO: %s", owlClass.getIRI().toString()));
				}
				
				// If an exception stops this loop part way, the classes after it get no entry at
				// all, and getTypes then treats them like classes outside KTLIST, giving empty
				// sets.
				SUPERMAP.put(owlClass, getSuperClasses(owlClass, OntoMngr.PO.getOntoObj(), topClass));
				SUBMAP.put(owlClass, getSubClasses(owlClass, OntoMngr.PO.getOntoObj(), topClass));
			}
			
			// report related classes that are not part of the known knowledge types
			for(Collection<OWLClass> values : SUPERMAP.values())
			{
				// A superclass that is not a key lies outside KTLIST. It still appears in
				// supertype results, but getTypes does not recurse past it, so anything above it
				// is left out of transitive lookups.
				for(OWLClass value : values)
				{
					if(!SUPERMAP.keySet().contains(value))
					{
						logger.warn(String.format("Detected missing KT type: %s", value.getIRI().toString()));
					}
				}
			}
			
			for(Collection<OWLClass> values : SUBMAP.values())
			{
				for(OWLClass value : values)
				{
					// This is the same check for subclasses. A class is logged once for each entry
					// that lists it, so the same IRI can be reported more than once.
					if(!SUBMAP.keySet().contains(value))
					{
						logger.warn(String.format("Detected missing KT type: %s", value.getIRI().toString()));
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Whatever was put into the maps before the failure is kept, so lookups work for those
			// types and return empty sets for the rest.
			logger.warn("Error on KnowledgeType class init.", ex);
		}
	}
	
	/**
	 * This is the knowledge type chosen by createInstance, always one of the individual's asserted
	 * types when created there.
	 */
	private final OWLClass CURRENTTYPE;
	/**
	 * The wrapped individual; getOntoObj and all the IRI methods refer to it rather than to the
	 * class.
	 */
	private final OWLIndividual INDIVIDUAL;
	
	/**
	 * The type is expected to be one of the KTLIST classes, since only those have supertypes and
	 * subtypes in the maps.
	 */
	protected KnowledgeType(OWLClass type, OWLIndividual individual)
	{
		// Neither argument is checked here, so createInstance is the path that guarantees the type
		// is taken from the individual's own types.
		this.CURRENTTYPE = type;
		this.INDIVIDUAL = individual;
	}

    /**
     * Returns a wrapper for the first asserted type of the individual in the OntoMngr.PO ontology
     * that is in KTLIST, or null when there is none, so callers must handle null. If several
     * asserted types are in KTLIST, the one chosen depends on the iteration order of the returned
     * type collection. Only asserted types count, so a type that would only follow by inference is
     * not seen. Example: an individual asserted as Law and as some unrelated class yields a
     * wrapper whose getType is LAW.
     */
    public static KnowledgeType createInstance(OWLIndividual individual)
    {
        for(OWLClassExpression owlClassExpression : individual.getTypes(OntoMngr.PO.getOntoObj()))
        {
            if(KTLIST.contains(owlClassExpression.asOWLClass()))
            {
                return new KnowledgeType(owlClassExpression.asOWLClass(), individual);
            }
        }
       	return null;
    }
	
	/**
	 * These are only the named superclasses asserted in this ontology, with no reasoner involved,
	 * minus the root. Anonymous class expressions are left out.
	 */
	private static List<OWLClass> getSuperClasses(OWLClass owlClass, OWLOntology onto, OWLClass topClass)
	{
		List<OWLClass> superClasses = new ArrayList<>();
		// The classes returned are the superclass sides of the SubClassOf axioms in which owlClass
		// is the subclass.
		for(OWLClassExpression ce : owlClass.getSuperClasses(onto))
		{
			// isAnonymous is tested first because asOWLClass is valid only on a named class; the
			// short-circuit keeps it from being called on a restriction or other anonymous
			// expression.
			if(!ce.isAnonymous() && !ce.asOWLClass().equals(topClass))
			{
				superClasses.add(ce.asOWLClass());
			}
		}
		return superClasses;
	}
	
	/**
	 * This is the same as getSuperClasses, but downward: only named asserted subclasses, minus the
	 * root.
	 */
	private static List<OWLClass> getSubClasses(OWLClass owlClass, OWLOntology onto, OWLClass topClass)
	{
		List<OWLClass> subClasses = new ArrayList<>();
		// Reads the SubClassOf axioms in which owlClass is the superclass and returns their
		// subclass sides.
		for(OWLClassExpression ce : owlClass.getSubClasses(onto))
		{
			// The same short-circuit guard as in getSuperClasses; the root test matters less here
			// but keeps both methods alike.
			if(!ce.isAnonymous() && !ce.asOWLClass().equals(topClass))
			{
				subClasses.add(ce.asOWLClass());
			}
		}
		return subClasses;
	}
	
	/**
	 * This is the single chosen knowledge type, not every type of the individual.
	 */
	public OWLClass getType()
	{
		return this.CURRENTTYPE;
	}
	
	/**
	 * With false, the result also holds indirect supertypes up to, but not including, the
	 * KnowledgeType root. Each call builds a new set from SUPERMAP.
	 */
	public Collection<OWLClass> getSuperTypes(boolean onlyDirectSuperTypes)
	{
		return getTypes(onlyDirectSuperTypes, this.CURRENTTYPE, SUPERMAP);
	}
	
	/**
	 * With false, the result also holds all descendants found through SUBMAP, limited to classes
	 * whose chain stays inside KTLIST.
	 */
	public Collection<OWLClass> getSubTypes(boolean onlyDirectSubTypes)
	{
		return getTypes(onlyDirectSubTypes, this.CURRENTTYPE, SUBMAP);
	}
	
	/**
	 * Collects the classes listed for typeInScope and, unless onlyDirectTypes is set, recurses
	 * through each of them. A class reached that is no key in the map, one outside KTLIST, adds
	 * nothing. The hierarchy must have no cycles, because nothing here stops the recursion. The
	 * result is always a new HashSet, so callers may change it. Example: say the ontology puts
	 * SingleChoiceAssignment under MultipleChoiceAssignment, under TickingAssignment, under
	 * AssignmentInteractiveAutomaticAssessment, under InteractiveKnowledge. The direct lookup then
	 * yields 1 class, and the full lookup yields those 4.
	 */
	private Collection<OWLClass> getTypes(boolean onlyDirectTypes, OWLClass typeInScope, Map<OWLClass, Collection<OWLClass>> map)
	{
		Set<OWLClass> values = new HashSet<>();
		// An unknown class falls back to an empty list, so the set stays empty instead of addAll
		// receiving null.
		values.addAll(map.getOrDefault(typeInScope, new ArrayList<OWLClass>()));
		
		if(!onlyDirectTypes)
		{
			// The same list is read again for the recursion. Each listed class is expanded on its
			// own, and the set merges classes reached along more than one path, such as an
			// ancestor shared by two parents.
			for (OWLClass nextTypeInScope : map.getOrDefault(typeInScope, new ArrayList<OWLClass>()))
			{
				// onlyDirectTypes is always false on this path, so every level below recurses in
				// turn.
				values.addAll(getTypes(onlyDirectTypes, nextTypeInScope, map));
			}
		}
		
		return values;
	}
	
	public boolean isAutomaticallyAssessedTest()
	{
		// getSuperTypes hands back a new set, so adding the current type on the next line does not
		// touch SUPERMAP.
		Collection<OWLClass> inspectionCollection = getSuperTypes(false);
		// Including the type itself makes an AssignmentInteractiveAutomaticAssessment individual
		// count as a test. A TickingAssignment individual is true when the ontology chain puts it
		// below that class. A class that only sits above it gives false, since only supertypes are
		// searched.
		inspectionCollection.add(getType());
		return inspectionCollection.contains(ASSIGNMENTINTERACTIVEAUTOMATICASSESSMENT);
	}

	@Override
	public OWLObject getOntoObj()
	{
		// Returns the individual, not its knowledge type class.
		return this.INDIVIDUAL;
	}
	
	@Override
	public boolean hasSameIri(String iri)
	{
		// Compares IRI text, so the given string must match exactly what OwlUtil.getIriAsString
		// yields for the individual; no prefix expansion is done here.
		return OwlUtil.getIriAsString(INDIVIDUAL).equals(iri);
	}
	
	@Override
	public boolean hasSameIri(IRI iri)
	{
		// Both sides go through OwlUtil.getIriAsString, so this compares text in the same way as
		// the String overload.
		return OwlUtil.getIriAsString(INDIVIDUAL).equals(OwlUtil.getIriAsString(iri));
	}
	
	@Override
	public String getIriAsString()
	{
		return OwlUtil.getIriAsString(INDIVIDUAL);
	}
	
	@Override
	public IRI getIri()
	{
		return OwlUtil.getIri(INDIVIDUAL);
	}
	
	public boolean isCooperative()
	{
		// True for the branch class itself or for any type below it. If initialisation left the
		// maps empty, only the branch class itself matches.
		return (this.CURRENTTYPE == COOPERATIVEKNOWLEDGE || getSuperTypes(false).contains(COOPERATIVEKNOWLEDGE));
	}
	
	public boolean isInteractive()
	{
		// This is the same test for the interactive branch. Nothing here keeps the branches
		// exclusive: a type placed under two branch classes in the ontology makes both methods
		// true.
		return (this.CURRENTTYPE == INTERACTIVEKNOWLEDGE || getSuperTypes(false).contains(INTERACTIVEKNOWLEDGE));
	}
	
	public boolean isReceptive()
	{
		// This is the same test for the receptive branch, and it depends equally on SUPERMAP
		// having been filled at class loading.
		return (this.CURRENTTYPE == RECEPTIVEKNOWLEDGE || getSuperTypes(false).contains(RECEPTIVEKNOWLEDGE));
	}
}
