/*
 * Reports a pathway only when it is the sole candidate: getLp takes the micro or macro pathways of
 * the SLO metadata, returns them when exactly one exists and an empty set otherwise, under the
 * Unique method.
 */
package eu.jalrolor.lpmProcessor.lpMetric;

import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

public class LpMetricAvailability implements ILpMetric {

	@Override
	public LpEvaluationResult.EvaluationMethod getMethod() {
		return LpEvaluationResult.EvaluationMethod.Unique;
	}

	@Override
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom,
			DbAccessUtil db,
			Class<? extends LearningPathway> lpClass) {
		// Any lpClass other than MicroLearningPathway, null included, selects the macro pathways.
		Collection<? extends LearningPathway> inspectionSet = (lpClass== MicroLearningPathway.class ? slom.getMicroLps() : slom.getMacroLps());
		if (inspectionSet.size() == 1) {
			return inspectionSet;
		} else {
			return new HashSet<LearningPathway>();
		}
	}

}
