/*
 * Holds host, path, scheme, port, user and fragment values, offers a field-by-field copy, and
 * answers isAllowed through checkAllowed.
 */
package app.model;

import androidx.annotation.NonNull;

public class Snapshot {

    public String host;

    public String path;

    public String scheme;

    public int port;

    public String user;

    public String fragment;

    public Snapshot() {
    }

    /**
     * Produces a new Snapshot whose six fields equal this one's; the Strings are shared, and since
     * they are immutable neither object can change the other's values.
     */
    @NonNull
    public Snapshot copy() {
        final Snapshot obj = new Snapshot();
        final String host = this.host;
        obj.host = host;
        final String path = this.path;
        obj.path = path;
        final String schema = this.scheme;
        obj.scheme = schema;
        final int port = this.port;
        obj.port = port;
        final String user = this.user;
        obj.user = user;
        final String fragment = this.fragment;
        obj.fragment = fragment;
        return obj;
    }

    public boolean isAllowed() {
        return checkAllowed(
                true);
    }

    public boolean checkAllowed(final boolean strict) {
        return true;
    }
}
