package eu.jalrolor.lpmProcessor;

import eu.jalrolor.db.access.DbAccessor;
import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ISlomCommunicator;
import eu.jalrolor.lpmProcessor.didacticFactors.DidacticFactorApplicator;
import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.factories.LearnerStateOntologyFactory;
import eu.jalrolor.lpmProcessor.models.factories.SlomFactory;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.LearnerStateOntology;
import eu.jalrolor.lpmProcessor.utils.CompletionUtil;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;
import eu.jalrolor.lpmProcessor.utils.LpEvalUtil;
import eu.jalrolor.lpmProcessor.utils.ReflexTesterUtil;
import eu.jalrolor.lpmProcessor.utils.SlomMapCache;
import eu.jalrolor.lpmProcessor.utils.UserScoreExtractionUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles one LMS request for one learner: it loads the course SLOM, records learner data,
 * evaluates learning pathways and sends the resulting LSO to the engine. All failures are caught
 * inside work(), so callers only ever see log output.
 */
public class LpmProcessor {

    private static final Logger logger = LoggerFactory.getLogger(LpmProcessor.class);
    private static final SlomMapCache cache = SlomMapCache.getInstance();
    
    private final ISlomCommunicator slomCom;
    private final IEngineCommunicator engineCom;
    private final ILmsCommunicator lmsCom;
    private final DbAccessor accessor;
    private final String mId;
    private final String lId;
    private final long time;
    private final boolean createMergedLso;
    
    /**
     * Not final: a null LO id marks a refresh and is replaced by the learner's last KO from the
     * DB. db is replaced by extendWithSlom once the SLOM is known.
     */
    private String koLmsId;
    private DbAccessUtil db;

    public LpmProcessor(String loId, String learnerId, String mId, long time, ISlomCommunicator slomCom,
            IEngineCommunicator engineCom, ILmsCommunicator lmsCom, DbAccessor accessor, boolean createMergedLso) {
        this.koLmsId = loId;
        this.lId = learnerId;
        this.mId = mId;
        this.time = time;
        this.slomCom = slomCom;
        this.engineCom = engineCom;
        this.lmsCom = lmsCom;
        this.accessor = accessor;
        this.createMergedLso = createMergedLso;
    }

    public void work() {
        // Declared outside the try so both catch blocks can report the course id. It stays null
        // until the SLOM is loaded, hence the "unkownCourse" fallback.
        SlomMetadata slom = null;
        try {
            // Must come before getSlomMetadataForLo, which calls db.extendWithSlom and reassigns
            // db.
            db = new DbAccessUtil(lId, accessor);

            // check if the request is a LO refresh 
            // (current LO determined by db where lo has null value)
            boolean isRefresh = false;
            // The null test must come first, because StringUtils.isBlank(null) is also true. A
            // null id means a refresh; an empty or whitespace id means the session ended.
            if (koLmsId == null) {
                koLmsId = db.getLastKnowledgeObjectLmsId();
                isRefresh = true;
            } else if (StringUtils.isBlank(koLmsId)) {
                db.setSessionEnd();
                logger.debug("Session end registered for learner: " + lId);
                return;
            }

            // ensure that SLOM data for current LO is cached
            slom = getSlomMetadataForLo(koLmsId);
            
            // check whether SLOM is ok
            ReflexTesterUtil.testSlom(mId, lId, slom, engineCom);

            // ensure that user data is inserted or updated if the learner is registered
            if (db.isLearnerRegistered()) {
                db.setLearnerProfile();
                db.setLearnerPreferences();
            }

            // retrieve current MacroLP or (if necessary from SLOM and store it to db)
            MacroLearningPathway currentMacroLp = db.getMacroLpOfLearner();
            // A MacroLP is picked automatically only when the SLOM has exactly one. With zero or
            // several it stays null and testLpSelection decides. The pick is stored so later
            // requests find it in the DB.
            if (currentMacroLp == null && slom.getMacroLps().size() == 1) {
                // current MacroLP not set? - assume it anyway since there seems to be only one
                currentMacroLp = slom.getMacroLps().iterator().next();
                db.setMacroLearningPathway(currentMacroLp);
            }
            
            // retrieve current MicroLP or (if necessary from SLOM and store it to db)
            MicroLearningPathway currentMicroLp = db.getMicroLpOfLearner();
            if (currentMicroLp == null && slom.getMicroLps().size() == 1) {
                // current MicroLP not set? - assume it anyway since there seems to be only one
                currentMicroLp = slom.getMicroLps().iterator().next();
                db.setMicroLearningPathway(currentMicroLp);
            }
            
            // check LP selection
            ReflexTesterUtil.testLpSelection(mId, lId, currentMacroLp, currentMicroLp, slom, engineCom);

            // retrieve current KO
            KnowledgeObject currentKo = slom.getKoByLmsId(koLmsId);

            // retrieve current CCs
            Collection<ConceptContainer> currentCcs = getCurrentCcs(currentKo, currentMacroLp, slom, db);
            
            // test that a CC can be selected now
            ReflexTesterUtil.testCurrentCc(mId, lId, currentCcs, slom, engineCom);
            
            // Relies on testCurrentCc having rejected an empty collection. If several CCs remain,
            // the first in iteration order is used.
            ConceptContainer currentCc = currentCcs.iterator().next();

            // log KO and CC
            if (!isRefresh) {
                // on a refresh request, information for the current LO was already stored in DB
                db.addLearningHistoryEntry(currentKo, currentCc, time);
            }

            // get usage performance data for user from LMS and log it
            UserScoreExtractionUtil useUtil = new UserScoreExtractionUtil();
            // On a refresh, koLmsId is the id read from the DB, not the one passed in.
            boolean usePerfSuccess = useUtil.getAndStoreUsePerfData(lId, koLmsId, currentKo, slom, lmsCom, db);
            ReflexTesterUtil.testUsePerformance(mId, lId, usePerfSuccess, slom, engineCom);

            // get usage environment data for user from LMS and log it
            boolean useEnvSuccess = useUtil.getAndStoreUseEnvData(lId, lmsCom, db);
            ReflexTesterUtil.testUseEnvironment(mId, lId, useEnvSuccess, slom, engineCom);

            // update the completion value of the CCs of the current KO
            CompletionUtil.updateCcCompletionValue(currentKo, db, slom);
            
            // check if data is available for all LPs -> necessary for LP evaluation
            ReflexTesterUtil.testDataAvailability(mId, lId, db, useUtil, slom, engineCom);
            
            // perform LP evaluation
            Set<LpEvaluationResult> lpEvaluations = LpEvalUtil.getLpEvaluations(slom, lId, db);
            ReflexTesterUtil.testLpEvaluations(mId, lId, lpEvaluations, slom, engineCom);
            
            // apply didactic factors
            Collection<OWLNamedIndividual> relevantDfs = DidacticFactorApplicator.applyDidacticFactors(
                    OntoMngr.LMO.getDidacticFactors(), slom, lId, db);

            // *** LSO: create the LSO for current learner and course ***
            LearnerStateOntology lso;
            // Merged builds one set of POs; raw builds separate POs for each (micro) LP.
            if (createMergedLso) {
                // create LSO with merged POs
                lso = LearnerStateOntologyFactory.createLsoMerged(lId, slom, db, relevantDfs);
            } else {
                // create LSO with individual POs for each (micro) LP
                lso = LearnerStateOntologyFactory.createLsoRaw(lId, slom, db, relevantDfs);
            }
            logger.debug(String.format("Create LSO for learner %s, containing %s DFs: %s",
                    lId, relevantDfs.size(), relevantDfs));
            
            String lsoString = lso.toXml();

            // try to send the new LSO to the engine
            engineCom.sendLso(mId, lId, slom.getCourseId(), slom.isCcmUpdateNeeded(), slom.isCmUpdateNeeded(), lsoString);

        } catch (ReflexTesterUtil.ReflexException ex) {
            // A ReflexException ends processing at the failing check and is logged at info level,
            // unlike other exceptions.
            logger.info(String.format("%s-Reflex triggered for learner '%s' ('%s', '%s', '%s').",
                    ex.getMessage(), lId, koLmsId, slom == null ? "unkownCourse" : slom.getCourseId(), mId));
        } catch (Exception ex) {
            // Any other Exception is swallowed here, so no LSO is sent. Errors are not caught and
            // still propagate.
            logger.error(String.format("An exception occured while creating LSO (%s, %s, %s, %s).",
                    lId, koLmsId, slom == null ? "unkownCourse" : slom.getCourseId(), mId), ex);
        }
    }
    
    // ---------- GETTER/SETTER ----------

    public SlomMapCache getCache() {
        // The cache is static, so it is shared by every LpmProcessor instance.
        return cache;
    }

    // ---------- INTERNAL METHODS ----------
    protected SlomMetadata getSlomMetadataForLo(String loId) {
        // try to get SLOM from cache
        SlomMetadata cachedSlom = cache.getSlomMetadata(loId);
        // db is rebuilt on every work() call, so it must be extended even when the SLOM comes from
        // the cache.
        if (cachedSlom != null) {
            // extend DB access with the cached slom metadata
            db = db.extendWithSlom(cachedSlom);
            return cachedSlom;
        }

        // retrieve and store SLOM, if it was not cached before
        ISlomCommunicator.ISlomRefContainer slomData = slomCom.getSlomDataForLo(loId);

        // Nothing is cached for a null result, so the next request for this LO queries the
        // communicator again.
        if (slomData == null) {
            logger.warn("Retrieved illegal SLOM data for LO {}", loId);
            return null;
        }

        SlomMetadata slom;
        if (slomData instanceof ISlomCommunicator.SlomFileRefContainer) {
            // file references
            ISlomCommunicator.SlomFileRefContainer fileContainer = 
                    (ISlomCommunicator.SlomFileRefContainer) slomData;
            slom = SlomFactory.createNewInstance(fileContainer.getCcmFile(),
                    fileContainer.getCmFile());
        } else if (slomData instanceof ISlomCommunicator.SlomUrlRefContainer) {
            // URL references
            ISlomCommunicator.SlomUrlRefContainer urlContainer = 
                    (ISlomCommunicator.SlomUrlRefContainer) slomData;
            slom = SlomFactory.createNewInstance(urlContainer.getCcmUrl(),
                    urlContainer.getCmUrl());
        } else {
            logger.error(String.format("Unknown SLOM container type: %s", slomData.getClass().getName()));
            return null;
        }

        // The SLOM is stored before descriptions are written. storeDescriptions therefore runs
        // only when a SLOM is first loaded, not on cache hits.
        cache.store(slom);

        // SLOM was just created -> extend DB access with effective slom metadata
        db = db.extendWithSlom(slom);

        // store titles and descriptions of the KO, CC, MacroLP and MicroLP elements of the new SLOM
        storeDescriptions(slom, db);

        return slom;
    }

    /**
     * One try wraps all four loops. A failure is only logged, and it leaves the remaining elements
     * and element types unwritten.
     */
    private void storeDescriptions(SlomMetadata slom, DbAccessUtil db) {
        try {
            for (LearningPathway value : slom.getMacroLps()) {
                db.setMacroLpData(value.getIriAsString(), value.getTitle(), value.getDescription());
            }
            for (LearningPathway value : slom.getMicroLps()) {
                db.setMicroLpData(value.getIriAsString(), value.getTitle(), value.getDescription());
            }
            for (ConceptContainer value : slom.getCcs()) {
                db.setCcData(value.getIriAsString(), value.getTitle(), value.getDescription());
            }
            for (KnowledgeObject value : slom.getKos()) {
                db.setKoData(value.getIriAsString(), value.getTitle(), value.getDescription(), value.getLinkedLmsElement());
            }
        } catch (Exception ex) {
            logger.error("Error updating SLOM data descriptions in the DB.", ex);
        }
    }

    /**
     * Narrows the KO's CCs in stages and stops as soon as at most one remains. currentMacroLp is
     * dereferenced only when the KO references two or more CCs.
     */
    private Collection<ConceptContainer> getCurrentCcs(KnowledgeObject currentKo, 
            MacroLearningPathway currentMacroLp, SlomMetadata slom, DbAccessUtil db) {
        // get CCs associated with current KO
        Collection<ConceptContainer> ccSelectionSet = new HashSet<>(currentKo.getCcReferences());
        if (ccSelectionSet.size() <= 1) {
            // no selection possible -> return either 0 or 1 element
            return ccSelectionSet;
        }

        // reduce list to current MacroLP - this list will then hopefully contain only one CC
        ccSelectionSet.retainAll(currentMacroLp.getAllReferences());

        if (ccSelectionSet.size() <= 1) {
            return ccSelectionSet;
        }

        // try to reduce the list by filtering out the CCs that have already been completed by the user
        ccSelectionSet.removeAll(db.getCompletedCCs());
        // The result may still hold several CCs. It may also be empty if every remaining CC is
        // already completed.
        return ccSelectionSet;
    }
}
