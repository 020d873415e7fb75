package eu.jalrolor.lpmProcessor.lpMetric;

import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;

/**
 * Strategy for choosing learning pathways; getMethod reports which EvaluationMethod produced the
 * result.
 */
public interface ILpMetric {
	public LpEvaluationResult.EvaluationMethod getMethod();


	/**
	 * Returns all LP5Ls matching the current session/user
	 * @param slom A Valid SlomMetadata instance
	 * @param db A valid DbAccessUtil instance 
	 * @param lpClass explicit selection of looked lp class
	 * @return All matching LPs of the current session/user
	 */
	Collection<? extends LearningPathway> getLp(SlomMetadata slom, DbAccessUtil db, Class<? extends LearningPathway> lpClass);

}
