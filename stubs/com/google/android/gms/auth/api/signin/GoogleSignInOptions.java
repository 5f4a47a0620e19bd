package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's options (see {@link GoogleSignIn}). */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    public final boolean requestsEmail;

    private GoogleSignInOptions(boolean requestsEmail) {
        this.requestsEmail = requestsEmail;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            email = options.requestsEmail;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
