package eu.jalrolor.types;

/**
 * Gender of a learner; Unknown is the placeholder of a new learner's profile.
 */
public enum Gender {
	Unknown
}
