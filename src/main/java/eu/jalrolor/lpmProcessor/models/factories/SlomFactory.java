package eu.jalrolor.lpmProcessor.models.factories;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.Ontology;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Set;

import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is for the creation of the object that is used for managing all SLOM-relevant data.
 */
public class SlomFactory {

	private static final Logger logger = LoggerFactory.getLogger(SlomFactory.class);

	/**
	 * Initializes the instance of the {@link SlomMetadata} class.<br/>
	 * <br/>
	 * For this it loads the CM and CCM from the given files.
	 * 
	 * @param ccmFile
	 *            the {@link File} of the CCM ontology
	 * @param cmFile
	 *            the {@link File} of the CM ontology
	 * 
	 * @return a new object of this class or null on error
	 */
	public static SlomMetadata createNewInstance(final File ccmFile, final File cmFile) {

		try {
			// Both files must be non-null. Only OWLOntologyCreationException is caught, so other
			// exceptions escape.
			logger.debug(String.format("Starting to load SLOM data:\n\t'%s'\n\t'%s'", ccmFile.getAbsolutePath(), cmFile.getAbsolutePath()));

			// load CM ontology
			final Ontology cm = Ontology.createFromFile(cmFile);
			// A failed CM load returns before the CCM file is read.
			if (cm == null) {
				logger.error(String.format("CM '%s' was not loaded", cmFile.getAbsolutePath()));
				return null;
			}

			// load CCM ontology
			final Ontology ccm = Ontology.createFromFile(ccmFile);
			if (ccm == null) {
				logger.error(String.format("CCM '%s' was not loaded", ccmFile.getAbsolutePath()));
				return null;
			}

			// create new instance
			final SlomMetadata slom = createNewInstance(ccm, cm);

			logger.debug(String.format("Finished loading SLOM data:\n\t'%s'\n\t'%s'.", ccmFile.getAbsolutePath(), cmFile.getAbsolutePath()));
			return slom;

		} catch (final OWLOntologyCreationException ex) {
			logger.error(String.format("Exception on reading SLOM data:\n\t'%s'\n\t'%s'", ccmFile.getAbsolutePath(), cmFile.getAbsolutePath()), ex);
		}

		return null;
	}

	/**
	 * Initializes the instance of the {@link SlomMetadata} class.<br/>
	 * <br/>
	 * For this it loads the CM and CCM from the given URLs.
	 * 
	 * @param ccmUrl
	 *            the {@link URL} to the CCM ontology
	 * @param cmUrl
	 *            the {@link URL} to the CM ontology
	 * 
	 * @return a new object of this class or null on error
	 */
	public static SlomMetadata createNewInstance(final URL ccmUrl, final URL cmUrl) {

		try {
			// Null URLs print as "null" here. Only the loaders below can fail on them.
			logger.debug(String.format("Starting to load SLOM data:\n\t'%s'\n\t'%s'", ccmUrl, cmUrl));

			// load CM ontology
			final Ontology cm = Ontology.createFromUrl(cmUrl);
			if (cm == null) {
				logger.error(String.format("CM '%s' was not loaded", cmUrl));
				return null;
			}

			// load CCM ontology
			final Ontology ccm = Ontology.createFromUrl(ccmUrl);
			if (ccm == null) {
				logger.error(String.format("CCM '%s' was not loaded", ccmUrl));
				return null;
			}

			// create new instance
			final SlomMetadata slom = createNewInstance(ccm, cm);

			logger.debug(String.format("Finished loading SLOM data:\n\t'%s'\n\t'%s'", ccmUrl, cmUrl));
			return slom;

		} catch (final OWLOntologyCreationException | URISyntaxException ex) {
			logger.error(String.format("Exception on reading SLOM data:\n\t'%s'\n\t'%s'", ccmUrl, cmUrl), ex);
		}

		return null;
	}

	/**
	 * Initializes the instance of the {@link SlomMetadata} class.<br/>
	 * <br/>
	 * For this it builds the CCs, KOs and LPs from the given CM and CCM ontologies.
	 * 
	 * @param ccm
	 *            the {@link Ontology} object for the CCM ontology
	 * @param cm
	 *            the {@link Ontology} object for the CM ontology
	 * 
	 * @return a new object of this class or null on error
	 */
	private static SlomMetadata createNewInstance(final Ontology ccm, final Ontology cm) {

		// create reasoner on the CM
		final OWLReasoner cmReasoner = OwlUtil.getOwlReasoner(cm.getOntoObj());

		// create a set of CCs with context
		final Set<ConceptContainer> ccSet = ConceptContainerFactory.createCcSet(cm.getOntoObj(), cmReasoner);
		// The order matters. CCs come first because KOs and macro LPs resolve their references
		// against ccSet, and KOs must exist before micro LPs for the same reason. An empty set
		// aborts the load.
		if (ccSet.isEmpty()) {
			logger.error("Set of loaded Concept Containers is null.");
			return null;
		}
		logger.debug(String.format("%d Concept Containers loaded.", ccSet.size()));

		// create reasoner on the CCM
		final OWLReasoner ccmReasoner = OwlUtil.getOwlReasoner(ccm.getOntoObj());

		// create a set of KOs with context
		final Set<KnowledgeObject> koSet = KnowledgeObjectFactory.createKoSet(ccm.getOntoObj(), ccmReasoner, ccSet);
		if (koSet.isEmpty()) {
			logger.error("Set of loaded Knowledge Objects is null.");
			return null;
		}
		logger.debug(String.format("%d Knowledge Objects loaded.", koSet.size()));

		// create a set of macro LPs from the CM
		final Set<MacroLearningPathway> macroLps = LearningPathwayFactory.createNewMacroLpInstances(cm.getOntoObj(), cmReasoner, ccSet);
		// The LP factory returns an empty set after any error or malformed step. A single bad step
		// in the CM therefore fails the whole load.
		if (macroLps == null || macroLps.isEmpty()) {
			logger.error("No macro LPs found in CCM.");
			return null;
		}
		logger.debug(String.format("%d macro LPs loaded.", macroLps.size()));

		// create a set of micro LPs from the CCM
		final Set<MicroLearningPathway> microLps = LearningPathwayFactory.createNewMicroLpInstances(ccm.getOntoObj(), ccmReasoner, koSet);
		// A single bad step in the CCM likewise fails the whole load.
		if (microLps == null || microLps.isEmpty()) {
			logger.error("No micro LPs found in CCM.");
			return null;
		}
		logger.debug(String.format("%d micro LPs loaded.", microLps.size()));

		// Argument order is CCM, CM, KOs, CCs, micro LPs, macro LPs.
		return new SlomMetadata(ccm, cm, koSet, ccSet, microLps, macroLps);
	}
}
