package app.provider;

/**
 * Marker for the classes that provide one dependency of the application component.
 */
public interface Factory {
}
