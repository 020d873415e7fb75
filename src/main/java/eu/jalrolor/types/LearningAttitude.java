package eu.jalrolor.types;

/**
 * Learning attitude of a learner, as part of the session data.
 */
public enum LearningAttitude {
	motivated, unmotivated
}
