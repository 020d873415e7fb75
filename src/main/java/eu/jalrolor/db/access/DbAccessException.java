package eu.jalrolor.db.access;

/**
 * Thrown when the database cannot be reached.
 */
public class DbAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
