package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.comm.entities.lpm.UseEnv;
import eu.jalrolor.comm.entities.lpm.UsePerf;

import java.util.List;

/**
 * The part of the LPM connection that an LPM listener uses to send its requests.
 */
public interface ILpmConnection
{

	/**
	 * Returns a new message id, unique to each call.
	 */
	String getNewJalrolorMessageId();

	/**
	 * Sends USE environment requests to the LMS; its answers go to the listener's
	 * onNewUseEnvResponse.
	 */
	void sendUSEEnvInfo(List<UseEnv> useRequest) throws JalrolorException;

	/**
	 * Sends a USE performance request to the LMS; its answers go to the listener's
	 * onNewUsePerfResponse.
	 */
	void sendUSEPerfInfo(UsePerf useRequest) throws JalrolorException;

	/**
	 * Asks the SLOM repository for the SLOM data of a learning object; the answer arrives through
	 * the listener's onNewSlomDataResponse.
	 */
	void sendSlomDataRequest(SlomData slomData) throws JalrolorException;

	/** Sends a reflex. */
	void sendReflex(Reflex reflex) throws JalrolorException;

	/** Sends a learner state to the query builder. */
	void sendLearnerState(LearnerState learnerState) throws JalrolorException;

}
