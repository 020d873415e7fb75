package eu.jalrolor.types;

/**
 * Native culture of a learner; Unknown is the placeholder of a new learner's profile.
 */
public enum Culture {
	Unknown
}
