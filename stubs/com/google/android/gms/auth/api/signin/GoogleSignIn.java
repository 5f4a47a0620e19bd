package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In (play-services-auth): no account is signed in and every sign-in
 * ends cancelled, unless a test sets the account with {@link #setSignedInAccount}.
 */
public final class GoogleSignIn {
    static final int SIGN_IN_CANCELLED = 12501;

    @Nullable
    private static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static void setSignedInAccount(@Nullable GoogleSignInAccount account) {
        signedInAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        if (signedInAccount != null) {
            return Tasks.forResult(signedInAccount);
        }
        return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Google sign-in cancelled")));
    }
}
