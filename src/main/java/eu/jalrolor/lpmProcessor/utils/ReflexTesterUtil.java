/*
 * Checks the state of a learner's processing step and, when a check fails, builds a reflex
 * describing the problem and hands it to the private dispatcher. The dispatcher sends error and
 * learner reflexes through the engine communicator and then throws ReflexException, so a caller
 * running several tests in a row stops at the first one that fires and can read the reflex from
 * the exception. Tests that find nothing to report return normally. Most tests take the course id
 * from the given metadata.
 */
package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.models.reflex.IErrorReflex;
import eu.jalrolor.lpmProcessor.models.reflex.ILearnerReflex;
import eu.jalrolor.lpmProcessor.models.reflex.Reflex;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexDataIncomplete;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexMacroLpEval;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexMacroLpNotSet;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexMicroLpEval;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexMicroLpNotSet;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexMultipleCurrentCc;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexNoCurrentCc;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexNoSlom;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexUseEnvFailed;
import eu.jalrolor.lpmProcessor.models.reflex.ReflexUsePerfFailed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bundles test methods for reflexes. This way all the logic is encapsulated in one single place. 
 */
public abstract class ReflexTesterUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReflexTesterUtil.class);

    /**
     * Checked exception that carries the reflex which stopped a test; its message is the reflex's
     * string form, so a caller can log it and also inspect the reflex itself through getReflex.
     */
    public static class ReflexException extends Exception {

        private final Reflex MSG;

        public ReflexException(Reflex msg) {
            super(msg.toString());
            this.MSG = msg;
        }

        public Reflex getReflex() {
            return MSG;
        }
    }

    /**
     * Every error or learner reflex is sent through com and then ends the calling test by
     * throwing, so it is delivered before the exception propagates. A null reflex or any other
     * type is only logged, and the test returns normally.
     */
    private static void handleReflex(Reflex reflex, IEngineCommunicator com) throws ReflexException {
        if (reflex == null) {
            LOGGER.error("Received a null-reflex.");
        } else if (reflex instanceof IErrorReflex) {
            reflex.send(com);
            LOGGER.debug("Registered error reflex: " + reflex.toString());
            throw new ReflexException(reflex);
        } else if (reflex instanceof ILearnerReflex) {
            reflex.send(com);
            LOGGER.debug("Registered learner reflex: " + reflex.toString());
            throw new ReflexException(reflex);
        } else {
            LOGGER.debug("Unknown reflex type: " + reflex.toString());
        }
    }

    /**
     * Reports missing metadata; the reflex gets null as its third argument because there is no
     * metadata to pass.
     */
    public static void testSlom(String mId, String lId, SlomMetadata slom,
            IEngineCommunicator com) throws ReflexException {
        if (slom == null) {
            handleReflex(new ReflexNoSlom(mId, lId, null), com);
        }
    }

    /**
     * Requires slom to be non-null, since both branches read its course id. The macro check runs
     * first, so when both pathways are missing and the macro reflex throws, only the macro reflex
     * is sent.
     */
    public static void testLpSelection(String mId, String lId, MacroLearningPathway macroLp,
            MicroLearningPathway microLp, SlomMetadata slom, IEngineCommunicator com) throws ReflexException {
        if (macroLp == null) {
            handleReflex(new ReflexMacroLpNotSet(mId, lId, slom.getCourseId(), slom), com);
        }
        if (microLp == null) {
            handleReflex(new ReflexMicroLpNotSet(mId, lId, slom.getCourseId(), slom), com);
        }
    }

    public static void testCurrentCc(String mId, String lId, Collection<ConceptContainer> currentCcs,
            SlomMetadata slom, IEngineCommunicator com) throws ReflexException {
        // A null collection counts as empty here. Example: zero containers give the no-current
        // reflex, three give the multiple reflex, and exactly one passes both checks.
        if (CollectionUtils.isEmpty(currentCcs)) {
            handleReflex(new ReflexNoCurrentCc(mId, lId, slom.getCourseId()), com);
        }
        if (currentCcs.size() >= 2) {
            handleReflex(new ReflexMultipleCurrentCc(mId, lId, slom.getCourseId(), currentCcs), com);
        }
    }

    /**
     * A false flag becomes the failed-performance reflex; true passes without any reflex.
     */
    public static void testUsePerformance(String mId, String lId, boolean usePerfSuccess,
            SlomMetadata slom, IEngineCommunicator com) throws ReflexException {
        if (!usePerfSuccess) {
            handleReflex(new ReflexUsePerfFailed(mId, lId, slom.getCourseId()), com);
        }
    }

    /**
     * A false flag becomes the failed-environment reflex; true passes without any reflex.
     */
    public static void testUseEnvironment(String mId, String lId, boolean useEnvSuccess,
            SlomMetadata slom, IEngineCommunicator com) throws ReflexException {
        if (!useEnvSuccess) {
            handleReflex(new ReflexUseEnvFailed(mId, lId, slom.getCourseId()), com);
        }
    }

    public static void testDataAvailability(String mId, String lId, DbAccessUtil db,
            UserScoreExtractionUtil useUtil, SlomMetadata slom, IEngineCommunicator com) throws ReflexException {
        // ReflexDataIncomplete inspects the database access object and yields null when no data is
        // missing, in which case nothing is handled.
        Reflex reflex = ReflexDataIncomplete.getReflexes(mId, lId, slom.getCourseId(), db);
        if (reflex != null) {
            handleReflex(reflex, com);
        }
    }

    public static void testLpEvaluations(String mId, String lId, Set<LpEvaluationResult> lps,
            SlomMetadata slom, IEngineCommunicator com) throws ReflexException {
        // A null or empty set produces no reflex at all.
        if (!CollectionUtils.isEmpty(lps)) {
            Set<LpEvaluationResult> microLps = new HashSet<>();
            Set<LpEvaluationResult> macroLps = new HashSet<>();
            // Each result goes into at most one set; macro is tested first, so a result flagged as
            // both lands in the macro set, and one flagged as neither is dropped.
            for (LpEvaluationResult lp : lps) {
                if (lp.isMacro()) {
                    macroLps.add(lp);
                } else if (lp.isMicro()) {
                    microLps.add(lp);
                }
            }
            // The micro reflex is handled before the macro one; if it throws, the macro reflex is
            // never sent. Both are built even when their set is empty.
            handleReflex(new ReflexMicroLpEval(mId, lId, slom.getCourseId(), microLps), com);
            handleReflex(new ReflexMacroLpEval(mId, lId, slom.getCourseId(), macroLps), com);
        }
    }
}
