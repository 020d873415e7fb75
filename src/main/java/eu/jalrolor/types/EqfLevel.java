package eu.jalrolor.types;

/**
 * EQF level a learner prefers in a course; Unknown is the default preference.
 */
public enum EqfLevel {
	Unknown
}
