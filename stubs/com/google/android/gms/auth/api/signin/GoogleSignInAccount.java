package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import androidx.annotation.Nullable;

/** Stand-in for a signed-in Google account (see {@link GoogleSignIn}). */
public class GoogleSignInAccount {
    @Nullable private final String id;
    @Nullable private final String email;
    @Nullable private final String displayName;
    @Nullable private final String givenName;
    @Nullable private final String familyName;
    @Nullable private final String idToken;
    @Nullable private final String serverAuthCode;
    @Nullable private final Uri photoUrl;

    public GoogleSignInAccount(@Nullable String id, @Nullable String email, @Nullable String displayName,
                               @Nullable String givenName, @Nullable String familyName, @Nullable String idToken,
                               @Nullable String serverAuthCode, @Nullable Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
        this.photoUrl = photoUrl;
    }

    @Nullable public String getId() { return id; }
    @Nullable public String getEmail() { return email; }
    @Nullable public String getDisplayName() { return displayName; }
    @Nullable public String getGivenName() { return givenName; }
    @Nullable public String getFamilyName() { return familyName; }
    @Nullable public String getIdToken() { return idToken; }
    @Nullable public String getServerAuthCode() { return serverAuthCode; }
    @Nullable public Uri getPhotoUrl() { return photoUrl; }
}
