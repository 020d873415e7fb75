package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.Tug;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.entities.qb.ReasoningResults;

import java.util.List;

/**
 * Implemented by the recommendation rewriter to receive its incoming messages.
 */
public interface IRecommendationRewriterListener
{

	/** Receives reasoning results from the query builder. */
	void onNewReasoningResults(ReasoningResults results);

	/** Receives the LMS answers to LOREs. */
	void onNewLores(List<Lore> lores);

	/** Receives the LMS answers to TUGs. */
	void onNewTugs(List<Tug> tugs);

	/** Receives reflexes from the LPM. */
	void onNewReflexes(List<Reflex> reflexes);

	/** Receives query builder outputs. */
	void onNewQueryBuilderOutput(List<QueryBuilderOutput> queryBuilderOutputs);

}
