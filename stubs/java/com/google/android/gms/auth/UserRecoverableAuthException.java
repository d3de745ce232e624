// Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException:
// a sign-in failure the user can fix in the activity that getIntent() starts.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
