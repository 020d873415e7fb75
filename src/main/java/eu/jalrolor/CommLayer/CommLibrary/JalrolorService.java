package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;

/**
 * Base of the JAX-RS resources of the connections. A resource passes each message it receives to
 * the gateway's receiving side, which hands the elements to the connections that consume them.
 */
public abstract class JalrolorService {

	/**
	 * Hands the learner states of an LPM envelope to the query builder connection.
	 */
	protected void onNewLearnerState(String message) throws JalrolorException {
		onNewMessage(message, eu.jalrolor.comm.entities.lpm.JALROLOR.class);
	}

	/**
	 * Hands the content of an envelope of the given class to the connections consuming it.
	 * 
	 * @return the marshalled reply envelope, or "OK" when the service answers with none.
	 */
	protected String onNewMessage(String message, Class<?> envelopeClass) throws JalrolorException {
		return JalrolorGateway.receive(message, envelopeClass);
	}
}
