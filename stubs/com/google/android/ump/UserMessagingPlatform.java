// Stand-in for the User Messaging Platform's UserMessagingPlatform: consent is always REQUIRED.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = () -> ConsentInformation.ConsentStatus.REQUIRED;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }
}
