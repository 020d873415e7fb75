package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.Tug;

import java.util.List;

/**
 * The part of the LMS connection that an LMS listener uses to send its own messages to the LPM.
 */
public interface ILmsConnection
{

	/**
	 * Sends the LMS answers to TUGs.
	 * 
	 * @throws JalrolorException
	 *             when the message cannot be sent.
	 */
	void sendTugResponse(List<Tug> tug) throws JalrolorException;

	/**
	 * Sends the LMS answers to LOREs.
	 * 
	 * @throws JalrolorException
	 *             when the message cannot be sent.
	 */
	void sendLoreResponse(List<Lore> lore) throws JalrolorException;

}
