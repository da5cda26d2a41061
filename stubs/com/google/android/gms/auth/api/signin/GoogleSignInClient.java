// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent comes back signed in to a local account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import app.tasks.CompletionSource;
import app.tasks.Task;

public final class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String LOCAL_ACCOUNT = "user@localhost";

    /** The intent, handed back as the result's data, reads as signed in to the local account. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ACCOUNT, LOCAL_ACCOUNT);
    }

    public Task<Void> signOut() {
        CompletionSource<Void> source = new CompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
