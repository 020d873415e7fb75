package eu.jalrolor.comm.entities.exceptions;

/**
 * Thrown by the communication layer when a message cannot be sent or its reply cannot be read.
 * It carries a short description of the failed step and the exception that caused it.
 */
public class JalrolorException extends Exception
{

	private static final long serialVersionUID = 1L;

	private final String error;
	private final Exception innerException;

	/**
	 * @param error
	 *            what failed, e.g. the request that could not be sent.
	 * @param innerException
	 *            the cause; callers print its message, so it should not be null.
	 */
	public JalrolorException(String error, Exception innerException)
	{
		super(error, innerException);
		this.error = error;
		this.innerException = innerException;
	}

	public String getError()
	{
		return error;
	}

	public Exception getInnerException()
	{
		return innerException;
	}

}
