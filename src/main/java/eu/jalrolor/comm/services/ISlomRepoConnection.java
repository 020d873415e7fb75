package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;

import java.util.List;

/**
 * The communication layer connection of the SLOM repository.
 */
public interface ISlomRepoConnection
{

	/**
	 * Returns a new message id, unique to each call.
	 */
	String getNewJalrolorMessageId();

	/** Sets the listener that receives the incoming requests; replaces an earlier one. */
	void setSlomRepoListener(ISlomRepositoryListener listener);

	/** Hands incoming SLOM data requests to the listener. */
	void onNewSlomDataRequest(List<SlomData> slomDatas);

	/** Sends SLOM data, the answer to a SLOM data request, to the LPM. */
	void sendSlomData(eu.jalrolor.comm.entities.slomRepo.SlomData slomData) throws JalrolorException;

	/** Sends notice of changed content models to the LPM. */
	void sendSlomUpdate(SlomUpdate slomUpdate) throws JalrolorException;

	/** Returns the custom content model of a file of a course, or null. */
	String onNewCcmRequest(int courseId, int fileId);

	/** Returns the content model of a file of a course, or null. */
	String onNewCmRequest(int courseId, int fileId);

}
