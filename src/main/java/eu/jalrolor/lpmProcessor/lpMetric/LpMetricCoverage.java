package eu.jalrolor.lpmProcessor.lpMetric;

import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 * Implementation of a metric crawls through the overall SLO Coverage from MS side and selects the MicroLP with the best coverage
 * 
 * Evaluation is based solely on SLO side, no learner context
 */
public class LpMetricCoverage implements ILpMetric {
	@Override
	public LpEvaluationResult.EvaluationMethod getMethod() {
		return LpEvaluationResult.EvaluationMethod.Coverage;
	}

	@Override
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom, DbAccessUtil db, Class<? extends LearningPathway> lpClass) {		
		LearningPathway selection = null;
		// Starting at 0 with >= means any LP with non-negative coverage can be chosen, so an
		// all-zero set still picks one.
		int maxCoverage = 0;
		for (LearningPathway lp : (lpClass == MicroLearningPathway.class ? slom.getMicroLps() : slom.getMacroLps())) {
			int coverage = lp.getCoverage(slom);
			//If two lp's have the same coverage, we take the latter
			if (coverage >= maxCoverage) {
				maxCoverage = coverage;
				selection = lp;
			}
		}
		
		Collection<LearningPathway> result = new HashSet<LearningPathway>();
		// With no LPs, or only negative coverage, selection stays null and the returned set holds
		// a single null entry.
		result.add(selection);
		return result;
	}
}
