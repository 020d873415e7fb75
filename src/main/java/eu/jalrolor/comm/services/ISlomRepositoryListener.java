package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.lpm.SlomData;

import java.util.List;

/**
 * Implemented by the SLOM repository to receive its requests.
 */
public interface ISlomRepositoryListener
{

	/** Returns the custom content model of a file of a course, or null when there is none. */
	String onNewCcmRequest(int courseId, int fileId);

	/** Returns the content model of a file of a course, or null when there is none. */
	String onNewCmRequest(int courseId, int fileId);

	/** Receives SLOM data requests from the LPM; the answers go out through sendSlomData. */
	void onNewSlomDataRequest(List<SlomData> slomDatas);

}
