package eu.jalrolor.lpmProcessor.models.reflex;

/**
 * Marker interface to identify Reflexes which should interact with the learner of
 * the adaptive learning and leave out any internal aspects.
 *
 */
public interface ILearnerReflex {
}
