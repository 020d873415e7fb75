package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.entities.qb.ReasoningResults;

import java.util.List;

/**
 * The communication layer connection of the query builder.
 */
public interface IQueryBuilderConnnection
{

	/**
	 * Returns a new message id, unique to each call.
	 */
	String getNewJalrolorMessageId();

	/** Sets the listener that receives the incoming messages; replaces an earlier one. */
	void setQueryBuilderListener(IQueryBuilderListener listener);

	/** Hands incoming learner states to the listener. */
	void onNewLearnerStates(List<LearnerState> learnerStates);

	/** Sends reasoning results to the recommendation rewriter. */
	void sendReasoningResults(ReasoningResults results) throws JalrolorException;

	/** Sends a query builder output to the recommendation rewriter. */
	void sendQueryBuilderOutput(QueryBuilderOutput queryBuilderOutput) throws JalrolorException;

}
