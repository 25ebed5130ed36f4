package device

import com.zenvorix.flashlight.App

/** Device values for code with no Context at hand. */
object DeviceInfo {
    /** The IMEI, read once per application through the component's LazyContextValue. */
    fun getImei(): String? = App.companion.instance.component().deviceValue.value
}
