/*
 * Reads one device identifier from the telephony service and reports any failure as null, never as
 * an exception.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the device's IMEI.
 */
public final class DeviceValues {

    /**
     * Returns null where it can't be read: no telephony service, or no permission to read the
     * phone state.
     */
    public static String read(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        try {
            // getImei exists from API 26 (O) on; older versions fall back to getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
