package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.Tug;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.entities.qb.ReasoningResults;
import eu.jalrolor.comm.entities.rr.Learner;
import eu.jalrolor.comm.entities.rr.TugAck;

import java.util.List;

/**
 * The communication layer connection of the recommendation rewriter.
 */
public interface IRecommendationRewriterConnection
{

	/**
	 * Returns a new message id, unique to each call.
	 */
	String getNewJalrolorMessageId();

	/** Sets the listener that receives the incoming messages; replaces an earlier one. */
	void setRrListener(IRecommendationRewriterListener listener);

	/** Hands incoming reasoning results to the listener. */
	void onNewReasoningResults(ReasoningResults results);

	/** Hands the LMS answers to LOREs to the listener. */
	void onNewLores(List<Lore> lores);

	/** Hands the LMS answers to TUGs to the listener. */
	void onNewTugs(List<Tug> tugs);

	/** Hands incoming reflexes to the listener. */
	void onNewReflexes(List<Reflex> reflexes);

	/** Hands incoming query builder outputs to the listener. */
	void onNewQueryBuilderOutput(List<QueryBuilderOutput> queryBuilderOutput);

	/** Sends a LORE to the LMS. */
	void sendLore(eu.jalrolor.comm.entities.rr.Lore lore) throws JalrolorException;

	/** Sends a TUG to the LMS. */
	void sendTug(eu.jalrolor.comm.entities.rr.Tug tug) throws JalrolorException;

	/** Sends LOREs to the LMS in one message. */
	void sendLores(List<eu.jalrolor.comm.entities.rr.Lore> lores) throws JalrolorException;

	/** Sends TUGs to the LMS in one message. */
	void sendTugs(List<eu.jalrolor.comm.entities.rr.Tug> tugs) throws JalrolorException;

	/** Sends learner updates to the LPM in one message. */
	void sendLearnerUpdate(List<Learner> learners) throws JalrolorException;

	/** Sends a learner update to the LPM. */
	void sendLearnerUpdate(Learner learner) throws JalrolorException;

	/** Sends a TUG acknowledgement to the LMS. */
	void sendTugAck(TugAck tugAck) throws JalrolorException;

}
