/*
 * AppComponent exposes its device value through this interface; Kotlin callers read getValue as
 * the property value.
 */
package app.identity;

/**
 * Supplies a value that may be missing.
 */
public interface ValueProvider {
    String getValue();
}
