/*
 * Starts the launcher activity as a tool rather than as a check. It runs AppActivity through setup
 * and lets posted work finish. Then it clicks each view named in the click system property, in
 * order, idling after every click. Last, it prints the visible view tree of whatever is on top and
 * saves it as a PNG. NATIVE graphics mode makes draw produce real pixels for that image.
 */
package com.zenvorix.flashlight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvorix.flashlight.presentation.AppActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as Android would, with Robolectric as the host: App from the manifest, then the
 * launcher activity. Clicks the views named in -Dclick (comma-separated id names) in turn, prints
 * the screen that shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        idle()
        // Blank names are dropped, so an unset property clicks nothing and "a,,b" clicks a and
        // then b.
        System.getProperty("click").orEmpty().split(',').filter { it.isNotBlank() }.forEach { name ->
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            idle()
        }
        // A dialog that is still showing sits above the activity, so its window is printed and
        // drawn instead.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        print(root, "")
        // The bitmap takes the size from the last layout pass of the chosen window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Each call runs 20 rounds of idling plus a 20 ms sleep, about 400 ms. This gives work posted
     * from background threads time to reach the main looper.
     */
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun print(view: View, indent: String) {
        // A hidden view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // Only positive ids can be resource ids. runCatching drops an id that has no resource
        // entry name. A printed line reads like `  TextView #title visible "Ads consent"`.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""} visible$text")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
