package eu.jalrolor.types;

/**
 * Connection type of the learner's device; Unknown stands for a value that was not given.
 */
public enum ConnectionType {
	Unknown
}
