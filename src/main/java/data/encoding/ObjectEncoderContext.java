/*
 * Declares chained calls that write named fields of one object: each add takes a FieldDescriptor
 * plus an int, long, boolean or object value, may throw IOException, and returns a context for the
 * next call.
 */
package data.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectEncoderContext {
    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, int value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, long value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, Object value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, boolean value) throws IOException;
}
