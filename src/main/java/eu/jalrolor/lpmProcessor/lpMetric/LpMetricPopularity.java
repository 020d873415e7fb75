/*
 * Recommends the micro or macro pathways of the SLO metadata that the database scores as most
 * popular, keeping every pathway tied at the top score, under the Popularity method.
 */
package eu.jalrolor.lpmProcessor.lpMetric;

import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

public class LpMetricPopularity implements ILpMetric {

	@Override
	public LpEvaluationResult.EvaluationMethod getMethod() {
		return LpEvaluationResult.EvaluationMethod.Popularity;
	}

	@Override
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom,
			DbAccessUtil db,
			Class<? extends LearningPathway> lpClass) {
		Collection<LearningPathway> results = new HashSet<LearningPathway>();
		// MIN_VALUE lets the first pathway win whatever its score; with no pathways the set stays
		// empty.
		int maxPopularity = Integer.MIN_VALUE;
		for (LearningPathway lp : (lpClass == MicroLearningPathway.class ? slom.getMicroLps() : slom.getMacroLps())) {
			int currentPopularity = db.getPopularityOfLp(lp);
			// Scores 3, 5, 5 yield the last two: the first 5 clears the set, and the tie joins it.
			if (currentPopularity > maxPopularity) {
				results.clear();
				results.add(lp);
				maxPopularity = currentPopularity;
			} else if (currentPopularity == maxPopularity) {
				results.add(lp);
			}
		}
		return results;
	}

}
