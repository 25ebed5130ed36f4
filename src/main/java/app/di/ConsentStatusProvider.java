/*
 * Static factory that combines consent information and a ConnectivityManager into a ConsentSource
 * via ConsentModule; a null result makes Preconditions.checkNotNull throw NullPointerException.
 */
package app.di;

import android.net.ConnectivityManager;

import com.google.ads.consent.ConsentInformation;

import app.consent.ConsentSource;
import dagger.internal.Preconditions;
import app.provider.Factory;

public final class ConsentStatusProvider implements Factory {
    public static ConsentSource provideAdConsent(ConsentInformation information, ConnectivityManager manager) {
        ConsentSource consentSource = ConsentModule.INSTANCE.provideAdConsent(information, manager);
        return Preconditions.checkNotNull(consentSource);
    }
}
