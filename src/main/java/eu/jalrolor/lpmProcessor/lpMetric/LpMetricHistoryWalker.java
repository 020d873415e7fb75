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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Implementation of a metric that crawls through the learner history of the user and selects the MicroLP with the highest match probability for the history edges
 */
public class LpMetricHistoryWalker implements ILpMetric {

	/**
	 * Amount of KOs towards the LP selection is based. 
	 */
	private static final int INSPECTIONSIZE = 2;

	@Override
	public LpEvaluationResult.EvaluationMethod getMethod() {
		return LpEvaluationResult.EvaluationMethod.HistoryWalker;
	}
	
	@Override
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom, DbAccessUtil db, Class<? extends LearningPathway> lpClass) {
		List<? extends LearningObject> lHistory = lpClass.equals(MicroLearningPathway.class) ? db.getHistoryOfKOs(INSPECTIONSIZE) : db.getHistoryOfCCs(INSPECTIONSIZE);
		
		// Retrieve the recent path of the user
		List<? extends LearningObject> userPath = getUserPath(db, lpClass);
		// Without a known path no LP can be preferred, so an empty set is returned.
		if (userPath.isEmpty()) {
			return new HashSet<LearningPathway>();
		}
		
		Set<? extends LearningPathway> lpInspectionSet = (lpClass == MicroLearningPathway.class ? slom.getMicroLps() : slom.getMacroLps());
		// Starting at 0 with >= keeps every zero-match LP until a positive match appears; if
		// nothing matches, every LP is returned.
		int matchCountMax = 0;
		Collection<LearningPathway> resultSet = new HashSet<LearningPathway>();
	
		// Loop through each LP and calculate the number of references pointing from the series of edges that is visited
		for (LearningPathway lpInScope : lpInspectionSet) {
			int matchCount = getMatchCountFor(lpInScope, userPath);
		
			if (matchCount >= matchCountMax) {
				// A strictly higher count replaces all earlier ties, while an equal count joins
				// them.
				if (matchCount > matchCountMax) {
					// current match is the best we have seen so far
					resultSet.clear();
				}
				resultSet.add(lpInScope);
				matchCountMax = matchCount;
			}
		}
		return resultSet;		
	}
	
	/**The same, but with an explicit History
	 * 
	 * @param slom Valid SlomMetadata
	 * @param lHistory List of constraining LOs
	 * @param lpClass Flavor of target LPs
	 * @return Set of matching LPs
	 */
	public Collection<? extends LearningPathway> getLp(SlomMetadata slom, List<? extends LearningObject> lHistory, Class<? extends LearningPathway> lpClass) {
		Collection<LearningPathway> resultSet = new HashSet<LearningPathway>();
		// A null or empty input gives an empty set instead of throwing.
		if (slom == null || CollectionUtils.isEmpty(lHistory) || lpClass == null ) {
			return resultSet;
		}
		
		// Only the first element's type is checked. ConceptContainer history cannot be matched
		// against micro LPs, so that case yields an empty set.
		if (lpClass == MicroLearningPathway.class && lHistory.get(0).getClass() == ConceptContainer.class) { 
			return resultSet;
		}
		
		Set<? extends LearningPathway> lpInspectionSet = (lpClass == MicroLearningPathway.class ? slom.getMicroLps() : slom.getMacroLps());
		int matchCountMax = 0;
	
		// Loop through each LP and calculate the number of references pointing from the series of edges that is visited
		for (LearningPathway lpInScope : lpInspectionSet) {
			int matchCount = getMatchCountFor(lpInScope, lHistory);
		
			if (matchCount >= matchCountMax) {
				if (matchCount > matchCountMax) {
					// current match is the best we have seen so far
					resultSet.clear();
				}
				resultSet.add(lpInScope);
				matchCountMax = matchCount;
			}
		}
		return resultSet;
	}

	/**
	 * Returns the best-known path of the user as List of presumably connected LOs
	 * @param db current db connection,
	 * @param lpClass optional flavor of current LP5L
	 * @return the user path, empty if none is known
	 */
	private List<? extends LearningObject> getUserPath(DbAccessUtil db, Class<? extends LearningPathway> lpClass) {
		List<? extends LearningObject> result;
		if (lpClass == MicroLearningPathway.class) {
			result = db.getHistoryOfKOs(INSPECTIONSIZE);
		} else {
			result = db.getHistoryOfCCs(INSPECTIONSIZE); 
		}
		
		// A null history from the db becomes an empty list, so callers only have to test isEmpty.
		if (result == null) {
			return new ArrayList<LearningObject>();
		} else {
			return result;
		}
	}

	/** Calculates how many references point from the visited path of the user to the given lp
	 * 
	 * @param lpInScope Lp that will be tested
	 * @param path visited LOs of the user
	 * @return score of how many references matched pairwise the edges
	 */
	private int getMatchCountFor(LearningPathway lpInScope, List<? extends LearningObject> path) {
		int matchCount = 0;
		// Each neighbouring pair scores one when the earlier LO is among the LP's referencers of
		// the later LO. For path [A,B,C], the pairs (C,B) and (B,A) are tested, so the maximum is
		// 2. A path of size 0 or 1 scores 0.
		for (int i = path.size() - 1; i >= 1; i--) {
			LearningObject current = path.get(i);
			LearningObject previous = path.get(i - 1);
			if (lpInScope.getReferencersFor(current).contains(previous)) {
				matchCount++;
			}
		}
		return matchCount;		
	}

}
