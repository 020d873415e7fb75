/*
 * Decides only from the time since the last pathway evaluation, read from the database, and
 * ignores the pathway and history. It returns true only while less than one hour has passed.
 */
package eu.jalrolor.lpmProcessor.lpReevaluation;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.List;

public class LpReevaluationCriterionTime implements ILpReevaluationCriterion
{
    /**
     * Time period between re-evaluations (in milliseconds), currently 1 hour.
     */
    private static final long THRESHOLD = 3600 * 1000;

    @Override
    public boolean fulfillsCriterion(final DbAccessUtil db, final LearningPathway lp, final List<? extends LearningObject> history)
    {
        final Long time = db.getTimeSinceLastLpEvaluation();
        // When no evaluation time is recorded, the result is false.
        if (time == null)
        {
            return false;
        }
        return time < THRESHOLD;
    }
}
