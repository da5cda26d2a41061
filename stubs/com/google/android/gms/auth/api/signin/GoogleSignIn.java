// Stand-in for Google Sign-In's GoogleSignIn: makes clients and reads the account out of the sign-in result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;

import app.tasks.CompletionSource;
import app.tasks.Task;

public final class GoogleSignIn {
    /** Status code of a sign-in that was cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** A completed task: the account the result data carries, or an ApiException without one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        CompletionSource<GoogleSignInAccount> source = new CompletionSource<>();
        String email = data != null ? data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT) : null;
        if (email != null) {
            source.setResult(new GoogleSignInAccount(email));
        } else {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        return source.getTask();
    }
}
