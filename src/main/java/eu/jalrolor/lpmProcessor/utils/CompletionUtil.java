package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Utility class to calculate various completion related values with data provided by the {@link DbAccessUtil}.
 *
 */
public class CompletionUtil {

    /**
     * Simplified interface for {@link CompletionUtil#updateKoCompletionValue(String, Boolean, Integer,
     * Integer, Integer, DbAccessUtil)}
     */
    public static void updateKoCompletionValue(KnowledgeObject ko, Boolean accessed, Integer grade,
            Integer seenPercentage, Integer textCompletion, DbAccessUtil db) {
        updateKoCompletionValue(ko.getIriAsString(), accessed, grade, seenPercentage, textCompletion, db);
    }

    /**
     * Checks if the given values are different from the currently stored completion state of the given
     * KO and only updates the stored data if there is a difference. Does nothing for 'not changed' values.
     *
     * @param koIri IRI of KO
     * @param accessed Boolean indicating whether a certain KO has been accessed
     * @param grade Integer indicating the grade the learner has achieved in the KO
     *            or null if no appropriate method is available for a certain KO
     * @param seenPercentage Integer indicating the percentage the learner has seen a certain KO
     *                or null if no appropriate method is available for a certain KO
     * @param textCompletion Integer indicating the completion state of text field activities
     * @param db For storing data
     */
    public static void updateKoCompletionValue(String koIri, Boolean accessed, Integer grade, Integer seenPercentage,
            Integer textCompletion, DbAccessUtil db) {
        Boolean accessedStored = db.getKoCompletionAccessed(koIri);
        Integer gradeStored = db.getKoCompletionGrade(koIri);
        Integer seenPercentageStored = db.getKoCompletionSeenPercentage(koIri);
        Integer textCompletionStored = db.getKoCompletionTextualCompletion(koIri);

        // This chain only decides whether to write. Objects.equals treats two nulls as equal, so a
        // field that is null both stored and given counts as unchanged.
        if (!Objects.equals(accessedStored, accessed)) {
            // values are different, store update
        } else if (!Objects.equals(gradeStored, grade)) {
            // values are different, store update
        } else if (!Objects.equals(seenPercentageStored, seenPercentage)) {
            // values are different, store update
        } else if (!Objects.equals(textCompletionStored, textCompletion)) {
            // values are different, store update
        } else {
            // nothing changed
            return;
        }

        // A difference in any single field writes all four given values together, so a null passed
        // here replaces what was stored for that field.
        db.setKoCompletionStatus(koIri, accessed, grade, seenPercentage, textCompletion);
    }

    /**
     * After calling {@link #updateKoCompletionValue(String, Boolean, Integer, Integer, Integer, DbAccessUtil)}
     * with current data, this method is supposed to be called to update the completion state of related
     * Concept Containers. The provided completion values must have been saved to the {@link DbAccessUtil} via
     * {@link DbAccessUtil#setKoCompletionStatus(String, Boolean, Integer, Integer, Integer)} before calling
     * this one.
     *
     * @param ko A certain KO, the completion criteria have been checked and possibly updated (in Data Base)
     *        references all CCs which use this KO. They can be re-checked
     * @param db For retrieving data
     * @param slom The SLOM meta data of the Learning Activity the KO is part of
     */
    public static void updateCcCompletionValue(KnowledgeObject ko, DbAccessUtil db, SlomMetadata slom) {
        // Both lists are read once before the loop. A CC's check depends only on completed KOs, so
        // writes made in the loop do not change later results.
        List<KnowledgeObject> completedKos = db.getCompletedKOs();
        List<ConceptContainer> completedCcs = db.getCompletedCCs();
        for (ConceptContainer cc : ko.getCcReferences()) {
            boolean isComplete = isCompletedCc(cc, slom, completedKos);
            boolean isStoredAsComplete = completedCcs.contains(cc);
            // Only CCs that reference this KO are rechecked. Writes go both ways: a CC stored as
            // complete is reset when its value drops below 100.
            if (isComplete != isStoredAsComplete) {
                db.setCcCompletionStatus(cc, isComplete);
            }
        }
    }

    /**
     * Simplified interface for {@link #getCcCompletion(ConceptContainer, SlomMetadata, Collection)}
     */
    protected static boolean isCompletedCc(ConceptContainer cc, SlomMetadata slom, Collection<KnowledgeObject> completedKos) {
        Integer value = getCcCompletion(cc, slom, completedKos);
        // Only exactly 100 counts. A null value, from no related mLPs or no routes, is treated as
        // not completed.
        if ((value != null) && (value.intValue() == 100)) {
            return true;
        }
        return false;
    }

    /**
     * @param cc
     *            A certain CC, the completion is of interest
     * @param slom
     * @param completedKos
     *            Collection of completed KOs in the Data Base
     * @return Completion value of a certain CC or null
     */
    public static Integer getCcCompletion(ConceptContainer cc, SlomMetadata slom,
            Collection<KnowledgeObject> completedKos) {
        List<MicroLearningPathway> mLPsToInspect = getMicroLpsToInspect(cc, slom);
        if (CollectionUtils.isEmpty(mLPsToInspect)) {
            // null value is semantically not the same as 0. This Method cannot produce
            // meaningful results if the CC has no related mLPs, hence null
            return null;
        }
        List<Integer> completionValues = new ArrayList<Integer>();
        for (final MicroLearningPathway microLp : mLPsToInspect) {
            Set<KnowledgeObject> starters = microLp.getStarters();
            // Only starters that are KOs of this CC are followed, so an mLP with no such starter
            // adds no values.
            starters.retainAll(cc.getReferencedKos(slom));
            for (KnowledgeObject starter : starters) {
                getPercentageCompletionOfRoutes(completionValues, starter, microLp, completedKos, 0, 0);
            }
        }
        if (completionValues.isEmpty()) {
            return null;
        }
        // actually intended for split path cases:
        // choose maximal occurring value
        int max = 0;
        // Example: one route with 2 of 3 KOs completed (66) and another with 1 of 1 (100) give
        // 100.
        for (Integer completionValue : completionValues) {
            if ((completionValue != null) && (completionValue > max)) {
                max = completionValue;
            }
        }
        return Integer.valueOf(max);
    }

    /**
     * @param cc
     * @param slom
     * @return All mLPs which are related to any KO associated with the given CC.
     */
    private static List getMicroLpsToInspect(ConceptContainer cc, SlomMetadata slom) {
        // Keeps each mLP once, in order of first appearance across the CC's KOs.
        List<MicroLearningPathway> lps = new ArrayList<MicroLearningPathway>();
        for (KnowledgeObject ko : cc.getReferencedKos(slom)) {
            for (MicroLearningPathway lp : ko.getLearningPathwayReferences()) {
                if (!lps.contains(lp)) {
                    lps.add(lp);
                }
            }
        }
        return lps;
    }

    /**
     * For all routes from the given KO on using the given mLp, check and count the completed
     * KOs. Collect the calculated values for all routes.
     *
     * @param completionValues
     *            List for collecting values
     * @param ko
     *            Check starting with this KO
     * @param microLp
     *            Which mLP to use for following routes
     * @param completedKos
     *            How to decide whether a KO is "completed"
     * @param completionCtr
     * @param totalCtr
     */
    private static void getPercentageCompletionOfRoutes(Collection<Integer> completionValues, KnowledgeObject ko,
            MicroLearningPathway microLp, Collection<KnowledgeObject> completedKos, Integer completionCtr,
            Integer totalCtr) {
        // completionCtr and totalCtr are Integer values passed by value. The increments change
        // only this call's copies, so each branch continues from the counts of its own path, and
        // sibling branches never see each other's KOs.
        if (completedKos.contains(ko)) {
            completionCtr++;
        }
        totalCtr++;

        // Integer division truncates, so 2 completed KOs of 3 on a route records 66. Every route
        // is followed to its own end, so a KO reachable through two routes is counted on each.
        // There is no visited set: the recursion ends only if the successors along microLp form no
        // cycle.
        if (!ko.hasSuccessorFor(microLp)) { // path end reached
            // calculate and record value
            completionValues.add(Integer.valueOf(completionCtr * 100 / totalCtr));
        } else {
            // check next following
            for (KnowledgeObject successor : ko.getDirectSucessorsFor(microLp)) {
                getPercentageCompletionOfRoutes(completionValues, successor, microLp, completedKos, completionCtr,
                        totalCtr);
            }
        }
    }

    /**
     * Generic interface for:
     * "A (m)LP is completed, if one completed KO/CC of the LP has no successor KO/CC of the LP"
     *
     * @param db
     * @param lp The LP to check
     * @return True, if there exists one blind alley of the given LP composed of completed KOs/CCs.
     */
    public static boolean isCompletedLp(DbAccessUtil db, LearningPathway lp) {
        // A MicroLearningPathway is checked over completed KOs; any other LP is checked over
        // completed CCs.
        List<? extends LearningObject> completedLos =
            (lp instanceof MicroLearningPathway) ? db.getCompletedKOs() : db.getCompletedCCs();
        return containsStarterOfCompletedChain(lp.getStarters(), completedLos, lp);
    }

    /**
     * @param losToBeInspected
     *            List of objects which may be starter of a chain which results in a completed LP
     * @param completedLos
     *            List of completed learning objects
     * @param lpInScope
     * @return True, if at least one of the given learning objects is the starter of a chain of completed KOs,
     *         leading to a blind alley
     */
    protected static boolean containsStarterOfCompletedChain(Collection<? extends LearningObject> losToBeInspected,
            Collection<? extends LearningObject> completedLos, LearningPathway lpInScope) {
        // No starters, nothing completed, or no LP all mean not completed.
        if (losToBeInspected.isEmpty() || completedLos.isEmpty() || (lpInScope == null)) {
            return false;
        }

        // Depth first. A branch continues only through completed objects, and the first completed
        // object with no successor in lpInScope ends the search with true. With no visited set, a
        // cycle of completed objects that never reaches a dead end recurses without end.
        for (LearningObject lo : losToBeInspected) {
            if (completedLos.contains(lo)) {
                if (!lo.hasSuccessorFor(lpInScope)) {
                    // chain is completed
                    return true;
                }
                // else, check successors
                boolean reachedEnd =
                    containsStarterOfCompletedChain(lo.getDirectSucessorsFor(lpInScope), completedLos, lpInScope);
                if (reachedEnd) {
                    // successor chain is completed
                    return true;
                }
                // continue to other starter
            }
            // not completed, else would have already returned true
            // continue to other starter
        }
        // at least one broken or not fully completed
        return false;
    }
}
