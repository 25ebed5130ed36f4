/*
 * Reads a device value from the context on the first getValue call and caches it for later calls.
 * The loaded flag, not a null check, marks the read, so a null result is cached too.
 */
package app.identity;

import android.content.Context;

import device.DeviceValues;

public class LazyContextValue implements ValueProvider {

    private final Context context;
    private boolean loaded = false;
    private String cachedValue;

    public LazyContextValue(Context context) {
        this.context = context;
    }
    
    @Override
    public String getValue() {
        if (!loaded) {
            cachedValue = DeviceValues.read(context);
            loaded = true;
        }
        return cachedValue;
    }
}
