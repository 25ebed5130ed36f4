/*
 * An immutable named descriptor whose identity is its name plus a class-keyed property map;
 * instances come only from create, which always supplies an empty map.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor create(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both the names and the property maps are equal.
        return (this == other || other instanceof FieldDescriptor && this.name.equals(((FieldDescriptor) other).name) && this.properties.equals(((FieldDescriptor) other).properties));
    }

    @Override
    public int hashCode() {
        // A null name given to create makes this throw NullPointerException, and equals throws the
        // same way.
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public String toString() {
        // Only the map's values are printed, not their class keys, so an empty map shows as
        // properties=[].
        String propertyValues = String.valueOf(this.properties.values());
        return "FieldDescriptor{name=" + this.name + ", properties=" + propertyValues + "}";
    }
}
