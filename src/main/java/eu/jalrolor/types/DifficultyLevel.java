package eu.jalrolor.types;

/**
 * Difficulty level a learner prefers in a course; Unknown is the default preference.
 */
public enum DifficultyLevel {
	Unknown, Beginner, Intermediate, Advanced
}
