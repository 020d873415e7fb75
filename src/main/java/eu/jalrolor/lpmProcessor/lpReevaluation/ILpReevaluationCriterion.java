/*
 * Defines one yes-or-no check on a learning pathway, given database access and a list of learning
 * objects, which each criterion class implements.
 */
package eu.jalrolor.lpmProcessor.lpReevaluation;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.List;

public interface ILpReevaluationCriterion
{
    boolean fulfillsCriterion(DbAccessUtil db,
                              LearningPathway lp,
                              List<? extends LearningObject> history);
}
