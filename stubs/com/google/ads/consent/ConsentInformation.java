// Stand-in for the ads consent SDK (com.google.ads.consent), which no registry here serves.
// It asks no server: the status is the one chosen in ConsentForm, kept for the application's
// process, and the user's location counts as unknown.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static ConsentInformation instance;

    private final Context context;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers at once on the caller's thread, ignores the publisher ids and never fails. The
        // real SDK reports asynchronously after a network request.
        listener.onConsentInfoUpdated(consentStatus);
    }

    /** Whether the user is in the EEA or of unknown location: with no server to ask, unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
