/*
 * Decides only from a step count stored in the database and ignores the pathway and history
 * arguments. It returns true only when fewer than 10 steps are recorded since the last pathway
 * evaluation.
 */
package eu.jalrolor.lpmProcessor.lpReevaluation;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.List;

public class LpReevaluationCriterionSteps implements ILpReevaluationCriterion
{
    private static final int THRESHOLD = 10;

    /*
     * Checks how many history steps have passed since the lp has last been evaluated.
     */
    @Override
    public boolean fulfillsCriterion(DbAccessUtil db,
                                     LearningPathway lp,
                                     List<? extends LearningObject> history)
    {
        Integer count = db.getStepsSinceLastLpEvaluation();
        // A missing count gives false rather than being treated as zero.
        if (count == null)
        {
            return false;
        }
        else
        {
            return count < THRESHOLD;
        }
    }
}
