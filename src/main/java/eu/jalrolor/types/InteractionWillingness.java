package eu.jalrolor.types;

/**
 * Willingness of a learner to interact, as part of the session data.
 */
public enum InteractionWillingness {
	Unknown
}
