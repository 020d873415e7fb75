package eu.jalrolor.lpmProcessor.models.reflex;

/**
 * Marker interface to identify Reflexes which signal an error, so that
 * personalization cannot take place.
 *
 */
public interface IErrorReflex {
}
