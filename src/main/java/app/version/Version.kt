/*
 * Wraps BinaryVersion numbers. It reads a count-prefixed list of ints from a stream and checks
 * itself against the 1.0.7 baseline.
 */
package app.version

import java.io.DataInputStream
import java.io.InputStream
import metadata.BinaryVersion

class Version(
    vararg numbers: Int
) : BinaryVersion(*numbers) {

    override fun isAtLeastBaseline(): Boolean {
        return isAtLeastVersion(defaultVersion)
    }

    companion object {

        fun read(stream: InputStream): Version {

            val dataInputStream = DataInputStream(stream)

            // DataInputStream reads big-endian ints and throws if the stream ends early.
            val hostVersionCount = dataInputStream.readInt()

            // A count of zero or below gives an empty range, so the result equals an empty
            // version.
            val hostVersionInts = (1..hostVersionCount)
                .map { dataInputStream.readInt() }
                .toIntArray()

            return Version(*hostVersionInts)
        }

        val defaultVersion = Version(1, 0, 7)

        val empty = Version()
    }
}
