/*
 * Static factory that obtains a ConsentInformation for a Context from ConsentModule and throws
 * NullPointerException through Preconditions.checkNotNull if the result is null.
 */
package app.di;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;

import dagger.internal.Preconditions;
import app.provider.Factory;

public final class ConsentInformationProvider implements Factory {
    public static ConsentInformation provideConsentInformation(Context context) {
        ConsentInformation consentInformation = ConsentModule.INSTANCE.provideConsentInformation(context);
        return Preconditions.checkNotNull(consentInformation);
    }
}
