/*
 * Measures how closely a learner's history followed earlier recommendations. The interface method
 * reads the recommendation lists from the database and passes them to the overload. The overload
 * pairs history element i with recommendation list i and returns true when at least half of the
 * paired positions match.
 */
package eu.jalrolor.lpmProcessor.lpReevaluation;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class LpReevaluationCriterionDeviation implements ILpReevaluationCriterion
{
    /*
     * Minimum ratio of history elements that matched their recommendation.
     */
    private static final double THRESHOLD = 0.5;

    /*
     * Maximum number of recent history elements that are inspected.
     */
    private static final int STEPS = 10;

    @Override
    public boolean fulfillsCriterion(DbAccessUtil db,
                                     LearningPathway lp,
                                     List<? extends LearningObject> history)
    {
        // db is queried before any argument check, so it must be non-null even when the other
        // arguments are missing.
        return fulfillsCriterion(lp, history, db.getLastRecommendations());
    }

    /*
     * Compares the most recent history elements with the recommendation at the same position and returns true if the
     * ratio of history elements contained in their recommendation reaches the threshold.
     */
    public boolean fulfillsCriterion(LearningPathway lp,
                                     List<? extends LearningObject> history,
                                     List<List<KnowledgeObject>> lastRecommendations)
    {
        // A missing pathway, history or recommendation list gives false, and so does a history
        // that starts with a concept container.
        if ((lp == null)
                || CollectionUtils.isEmpty(history)
                || CollectionUtils.isEmpty(lastRecommendations))
        {
            return false;
        }
        else if (history.get(0).isCc())
        {
            return false;
        }

        // Pairs are capped at 10 and at both list lengths; e.g. 15 history elements and 4
        // recommendation lists give 4 pairs.
        int inspectionSize = Math.min(STEPS, history.size());
        inspectionSize = Math.min(inspectionSize, lastRecommendations.size());
        if (inspectionSize <= 0)
        {
            return false;
        }

        int compRecommendations = 0;
        for (int i = 0; i < inspectionSize; i++)
        {
            // Elements that are not knowledge objects stay in the denominator but can never match,
            // so they lower the ratio.
            if (history.get(i) instanceof KnowledgeObject)
            {
                KnowledgeObject ko = (KnowledgeObject)history.get(i);
                if (lastRecommendations.get(i).contains(ko))
                {
                    compRecommendations++;
                }
            }
        }

        // The cast avoids integer division: 2 matches of 4 gives 0.5 and passes, while 1 of 3
        // gives about 0.33 and fails.
        final double compRecRatio = ((double)compRecommendations) / inspectionSize;
        return compRecRatio >= THRESHOLD;
    }

    public double getThreshold()
    {
        return THRESHOLD;
    }
}
