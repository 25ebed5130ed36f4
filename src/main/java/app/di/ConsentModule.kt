/*
 * Builds the ad-consent objects by hand. The connectivity manager and the consent information each
 * come from a Context and are then passed into provideAdConsent, so those two must be created
 * first.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import app.consent.ConsentManager
import app.consent.ConsentSource
import com.google.ads.consent.ConsentInformation

object ConsentModule {

    fun provideAdConsent(
        consentInformation: ConsentInformation,
        connectivityManager: ConnectivityManager
    ): ConsentSource {
        return ConsentManager(
            consentInformation,
            arrayOf("pub-0000000000000000"),
            connectivityManager
        )
    }

    fun provideConnectivityManager(context: Context): ConnectivityManager {
        // The cast throws if getSystemService returns null.
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun provideConsentInformation(context: Context): ConsentInformation {
        return ConsentInformation.getInstance(context)
    }
}
