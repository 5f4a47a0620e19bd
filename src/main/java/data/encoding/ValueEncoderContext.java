/*
 * Declares chained add calls that write a single string or boolean value.
 */
package data.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoderContext {
    @NonNull
    ValueEncoderContext add(String value) throws IOException;

    @NonNull
    ValueEncoderContext add(boolean value) throws IOException;
}
