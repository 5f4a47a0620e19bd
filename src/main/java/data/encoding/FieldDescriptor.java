/*
 * Pairs a field name with an optional map of annotations keyed by annotation type, and is the
 * descriptor passed to the ObjectEncoderContext add calls. Descriptors come from of for a bare
 * name or from FieldDescriptorBuilder, which collects annotations and copies them into an
 * unmodifiable map on build. Equality and hash code cover both the name and that map, so two
 * descriptors with the same name but different annotations are distinct.
 */
package data.encoding;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;

    public final Map<Class<?>, Object> attributes;

    public static final class FieldDescriptorBuilder {

        /**
         * Stays null until the first add, so a builder that never receives an annotation builds
         * with the empty map instead.
         */
        public Map<Class<?>, Object> attributes = null;

        public final String name;

        public FieldDescriptorBuilder(String name) {
            this.name = name;
        }

        @NonNull
        public FieldDescriptor build() {
            // The copy means annotations added to this builder afterwards do not change
            // descriptors already built.
            return new FieldDescriptor(this.name, this.attributes == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(this.attributes)));
        }

        @NonNull
        public <T extends Annotation> FieldDescriptorBuilder add(@NonNull T annotation) {
            if (this.attributes == null) {
                this.attributes = new HashMap<>();
            }
            // Keyed by the annotation's own type, so adding a second annotation of the same type
            // replaces the first.
            this.attributes.put(annotation.annotationType(), annotation);
            return this;
        }
    }

    /**
     * Unlike build, this stores the map as given without copying or wrapping it.
     */
    public FieldDescriptor(String name, Map<Class<?>, Object> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    @NonNull
    public static FieldDescriptorBuilder builder(@NonNull String name) {
        return new FieldDescriptorBuilder(name);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    public <T extends Annotation> T getAttribute(@NonNull Class<T> annotationType) {
        // Returns null when no annotation of that type was added; the unchecked cast matches maps
        // filled by add, which stores each annotation under its own annotationType.
        return (T) this.attributes.get(annotationType);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) other;
        return this.name.equals(fieldDescriptor.name) && this.attributes.equals(fieldDescriptor.attributes);
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31) + this.attributes.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only the annotation values, not their type keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.attributes.values() + "}";
    }
}
