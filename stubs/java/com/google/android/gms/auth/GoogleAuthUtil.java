// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (sign-in service):
// getToken asks the platform's AccountManager for the Google account's auth token of the scope.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /** Blocks, so it must not run on the main thread. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        String token;
        try {
            token = AccountManager.get(context)
                    .blockingGetAuthToken(new Account(accountName, "com.google"), scope, true);
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.toString());
        }
        if (token == null) {
            throw new GoogleAuthException("No auth token for " + accountName + " and " + scope);
        }
        return token;
    }
}
