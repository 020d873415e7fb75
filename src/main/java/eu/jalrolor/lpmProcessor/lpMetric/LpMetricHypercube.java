package eu.jalrolor.lpmProcessor.lpMetric;

import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;
import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**Implements the hypercube distance metric.
 */
public class LpMetricHypercube implements ILpMetric {

	private static final Logger logger = LoggerFactory.getLogger(LpMetricHypercube.class);

	@Override
	public LpEvaluationResult.EvaluationMethod getMethod() {
		return LpEvaluationResult.EvaluationMethod.Hypercube;
	}

	@Override
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom, DbAccessUtil db, Class<? extends LearningPathway> lpClass) {
		// The mono-valent hypercube value (representing a boolean N-Tuple with N = slo.size) serves as indication of how the user has already reached certain LOs
		List<? extends LearningObject> completedLos = lpClass.equals(MicroLearningPathway.class) ? db.getCompletedKOs() : db.getCompletedCCs();
		
		return getLp(slom, completedLos,  lpClass);
	}
	
	/**
	 * Same, but using an explicit completedLos instead a db connection
	 * @param slom Valid SlomMetadata
	 * @param completedLos List of LearningObjects representing the LOs the user has completed
	 * @param lpClass Flavor of LearningPathway (Macro/Micro)
	 * 
	 * @return Collection of LPs to recommend to the user
	 */
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom, List<? extends LearningObject> completedLos, Class<? extends LearningPathway> lpClass) {
		Collection<LearningPathway> results = new HashSet<LearningPathway>();
		// Null slom or no completed LOs gives an empty set, because there is no learner vector to
		// compare against.
		if (slom == null || CollectionUtils.isEmpty(completedLos)) {
			return results;
		}
		
		// Only the first element's type is checked; ConceptContainer completions cannot be
		// compared with micro LPs.
		if (lpClass == MicroLearningPathway.class && completedLos.get(0).getClass() == ConceptContainer.class) { 
			return results;
		}
		String hcValLearner = getHypercubeValue(completedLos);
		
		// LPs with a blank or all-zero value score Integer.MAX_VALUE too, so they are returned
		// through the == branch when no LP scores lower.
		int hcValMinimum = Integer.MAX_VALUE;
		for (LearningPathway lp : (lpClass == MicroLearningPathway.class ? slom.getMicroLps() : slom.getMacroLps())) {
			String hcValLp = getHypercubeValue(lp.getAllReferences());

			int hcValCurrent = getMaskedHammingDistanceFor(hcValLp, hcValLearner);
			if (hcValCurrent < hcValMinimum) {
				results.clear();
				results.add(lp);
				hcValMinimum = hcValCurrent;
			} else if (hcValCurrent == hcValMinimum) {
				results.add(lp);				
			}
		}
	
		return results;
		
	}

	/** Returns the mono-valent hypercube representation of the provided LO List as a numerical string, for instance 100100010 
	 * 
	 * @param los Set of LOs to evaluate
	 * @return Representation as string
	 */
	protected static String getHypercubeValue(Collection<? extends LearningObject> los) {
		if (los == null || los.isEmpty()) {
			return "";
		} else {
			// The bit at one-based position k from the right stands for numeric id k. Ids {1,4}
			// give "1001" and ids {2,3} give "110". Ids are assumed distinct and at least 1; a
			// duplicate adds an extra '1' and shifts the higher bits.
			List<LearningObject> sortedLos = sortLosByNumericId(los);
			StringBuilder builder = new StringBuilder();
			int loIndex = sortedLos.size() - 1;
			for (; loIndex >= 1; loIndex--) {
				LearningObject currentLo = sortedLos.get(loIndex);
				builder.append("1");
				LearningObject nextLo = sortedLos.get(loIndex - 1);
				if (currentLo.getNumericId() - nextLo.getNumericId() > 1) {
					// Emits the zeros for the ids skipped between two neighbours, here currentId -
					// nextId - 1 of them.
					builder.append(StringUtils.leftPad("", currentLo.getNumericId() - nextLo.getNumericId() - 1, "0"));
				}
			}
			builder.append("1");
			if (sortedLos.get(0).getNumericId() > 1) {
				// Trailing zeros hold positions 1..lowestId-1, so every id keeps its position from
				// the right.
				builder.append(StringUtils.leftPad("", sortedLos.get(0).getNumericId() - 1, "0"));
			}
			return builder.toString();
		}
	}

	/**
	 * Returns a copy of the provided Collection of LearningObjects sorted by their ID
	 * @param los current List
	 * @return Sorted List
	 */
	protected static List<LearningObject> sortLosByNumericId(Collection<? extends LearningObject> los) {
		List<LearningObject> sortedLos = new ArrayList<LearningObject>(los);
		// Sorts ascending by numeric id, so the highest id is read first and ends up leftmost.
		Comparator<? super LearningObject> c = new Comparator<LearningObject>() {
			@Override
			public int compare(LearningObject o1, LearningObject o2) {
				if (o1.getNumericId() < o2.getNumericId()) {
					return -1;
				} else if (o1.getNumericId() > o2.getNumericId()) {
					return 1;
				} else {
					return 0;
		}
			}
		};
		Collections.sort(sortedLos, c);
		return sortedLos;
	}
	

	/**
	 * Returns the score by selecting the number of disagreeing 1-bits.
	 * The masking happens by left-padding both values with 0-bits to a common length
	 * 
	 * @param lpHcVal Mono Valent representation of the LP hypercube
	 * @param learnerHcVal Mono Valent representation of the learner hypercube
	 * @return Score value
	 */
	protected static int getMaskedHammingDistanceFor(String lpHcVal, String learnerHcVal) {
		// A blank or all-zero LP value returns Integer.MAX_VALUE, so it can never beat an LP that
		// has references.
		if (StringUtils.isBlank(lpHcVal) || learnerHcVal == null || isPlain(lpHcVal)) {
			return Integer.MAX_VALUE;
		} else {
			// leftPad does nothing when the target length is not larger, so only the shorter
			// string grows and both end up the same length.
			String formattedLpHcVal = StringUtils.leftPad(lpHcVal, learnerHcVal.length(), "0");
			String formattedLearnerHcVal = StringUtils.leftPad(learnerHcVal, lpHcVal.length(), "0");
			int dist = 0;
			for (int lpHcValIndex = 0; lpHcValIndex < formattedLpHcVal.length(); lpHcValIndex++) {
				// Only learner completions that are absent from the LP count, and LP bits the
				// learner lacks are ignored. LP "0110" against learner "1010" gives distance 1.
				if (formattedLearnerHcVal.charAt(lpHcValIndex) == '1' && formattedLpHcVal.charAt(lpHcValIndex) == '0') {
					dist++;
				}
			}
			return dist;
		}
	}

	/**
	 * Tests whether the given numeric string represents a pure 0-bit structure
	 */
	private static boolean isPlain(String hcVal) {
		return StringUtils.countMatches(hcVal, "1") == 0;
	}

}
