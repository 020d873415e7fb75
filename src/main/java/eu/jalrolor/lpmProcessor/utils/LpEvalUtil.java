package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmProcessor.lpMetric.ILpMetric;
import eu.jalrolor.lpmProcessor.lpMetric.LpMetricAvailability;
import eu.jalrolor.lpmProcessor.lpMetric.LpMetricCoverage;
import eu.jalrolor.lpmProcessor.lpMetric.LpMetricHistoryWalker;
import eu.jalrolor.lpmProcessor.lpMetric.LpMetricHypercube;
import eu.jalrolor.lpmProcessor.lpMetric.LpMetricPopularity;
import eu.jalrolor.lpmProcessor.lpReevaluation.ILpReevaluationCriterion;
import eu.jalrolor.lpmProcessor.lpReevaluation.LpReevaluationCriterionDeviation;
import eu.jalrolor.lpmProcessor.lpReevaluation.LpReevaluationCriterionSteps;
import eu.jalrolor.lpmProcessor.lpReevaluation.LpReevaluationCriterionTime;
import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Component for evaluating learning paths using different methods: Availability,
 * History Walk, Hypercube, Coverage and Popularity. These algorithms presume that
 * one learner works at most with one micro and one macro learning path. If CC
 * completion mechanisms are implemented properly, the number of macro learning
 * paths from which one could switch from the current one should be reasonably
 * small.
 *
 *
 */
public class LpEvalUtil {

	/** List of metrics to be used for LP evaluation. */
	private static final List<ILpMetric> lpMetrics;

	/** List of criteria deciding whether an LP reevaluation is necessary. */
	private static final List<ILpReevaluationCriterion> lpReevaluationCriteria;

	static {
		// Instances are shared by all calls, so the metrics are used as if stateless. List order
		// sets the order in which metrics are queried.
		lpMetrics = new ArrayList<ILpMetric>();
		lpMetrics.add(new LpMetricAvailability());
		lpMetrics.add(new LpMetricCoverage());
		lpMetrics.add(new LpMetricHistoryWalker());
		lpMetrics.add(new LpMetricHypercube());
		lpMetrics.add(new LpMetricPopularity());

		// Order matters: isReevaluationNecessary stops at the first criterion that holds, so later
		// criteria are not evaluated then.
		lpReevaluationCriteria = new ArrayList<ILpReevaluationCriterion>();
		lpReevaluationCriteria.add(new LpReevaluationCriterionTime());
		lpReevaluationCriteria.add(new LpReevaluationCriterionSteps());
		lpReevaluationCriteria.add(new LpReevaluationCriterionDeviation());
	}

	/**
	 * Only static methods; no instances.
	 */
	private LpEvalUtil() {
		super();
	}

	/**
	 * Get evaluation for the current micro and macro learning pathways of the
	 * learner.
	 *
	 * @param slom
	 *            the slom metadata from the course
	 * @param learnerId
	 *            the ID of the learner the recommendations are for
	 * @param db
	 *            the database accessor
	 * @return the evaluation results
	 */
	public static Set<LpEvaluationResult> getLpEvaluations(SlomMetadata slom, String learnerId, DbAccessUtil db) {
		Set<LpEvaluationResult> resultSet = new HashSet<LpEvaluationResult>();
		// Micro pathways are judged against the KO history and macro pathways against the CC
		// history. The two results are merged into one set.
		resultSet.addAll(getLpEvaluations(slom, learnerId, db, db.getMicroLpOfLearner(), db.getHistoryOfKOs()));
		resultSet.addAll(getLpEvaluations(slom, learnerId, db, db.getMacroLpOfLearner(), db.getHistoryOfCCs()));
		return resultSet;
	}

	/**
	 * Get evaluation for LP in context of its history. The reevaluation
	 * criteria are evaluated first. If any criterion is fulfilled, learning
	 * pathways of the same type as the current one are obtained using all
	 * available metrics.
	 * 
	 * The method returns a collection of {@link LpEvaluationResult} objects.
	 *
	 * @param slom
	 *            the slom metadata from the course
	 * @param learnerId
	 *            the ID of the learner the evaluations are for
	 * @param db
	 *            the database accessor
	 * @param currentLp
	 *            the current learning pathway
	 * @param loHistory
	 *            the history of learning objects
	 * @return the evaluation results
	 */
	private static Collection<LpEvaluationResult> getLpEvaluations(SlomMetadata slom, String learnerId, DbAccessUtil db,
			LearningPathway currentLp, List<? extends LearningObject> loHistory) {
		// Set object is used here to make sure all new results are unique, also
		// across different metrics. If a new result is equal to current LP, it
		// shall not be regarded as a new result.
		Set<LpEvaluationResult> results = new HashSet<LpEvaluationResult>();

		// When no criterion holds, the result is empty and no metric is run.
		if (isReevaluationNecessary(db, currentLp, loHistory)) {
			results.addAll(getReevaluationResults(slom, db, currentLp));
		}
		return results;
	}

	private static boolean isReevaluationNecessary(DbAccessUtil db, LearningPathway lp, List<? extends LearningObject> loHistory) {
		for (ILpReevaluationCriterion criterion : lpReevaluationCriteria) {
			if (criterion.fulfillsCriterion(db, lp, loHistory)) {
				return true;
			}
		}
		return false;
	}

	private static Set<LpEvaluationResult> getReevaluationResults(SlomMetadata slom, DbAccessUtil db, LearningPathway currentLp) {
		Set<LpEvaluationResult> results = new HashSet<LpEvaluationResult>();

		// Store all newly found, not yet completed LPs in results
		for (ILpMetric metric : lpMetrics) {
			// currentLp.getClass() limits each metric to pathways of the current one's concrete
			// type, so a micro LP is only compared with micro LPs.
			for (LearningPathway determinedLp : metric.getLp(slom, db, currentLp.getClass())) {
				// Identity comparison: only the very instance passed in is skipped.
				if (determinedLp == currentLp) {
					continue;
				}

				// Completed pathways are never offered as a switch target.
				if (CompletionUtil.isCompletedLp(db, determinedLp)) {
					continue;
				}

				// Each result records which metric found it; the set decides whether the same
				// pathway from two metrics counts once.
				results.add(new LpEvaluationResult(determinedLp, metric.getMethod()));
			}
		}
		return results;
	}
}
