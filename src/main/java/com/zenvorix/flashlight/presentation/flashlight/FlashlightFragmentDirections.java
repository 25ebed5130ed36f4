/*
 * Builds the navigation action from the flashlight screen to settings. toSettings, reached through
 * the static companion, wraps R.id.to_settings in an ActionOnlyNavDirections that carries no
 * arguments.
 */
package com.zenvorix.flashlight.presentation.flashlight;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zenvorix.flashlight.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlashlightFragmentDirections {
    public static final Companion companion = new Companion(null);

    public static final class Companion  {

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final NavDirections toSettings() {
            return new ActionOnlyNavDirections(R.id.to_settings);
        }

        private  Companion() {
        }
    }
}
