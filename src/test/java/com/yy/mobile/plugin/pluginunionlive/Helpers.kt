package com.yy.mobile.plugin.pluginunionlive

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.style.ImageSpan
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until done, for work that other threads hand back to it (Glide). */
fun idleUntil(done: () -> Boolean) {
    // Tries at most 200 times with 10 ms sleeps, about 2 s. It returns quietly if never done, so
    // callers must check the result themselves.
    repeat(200) {
        idleMain()
        if (done()) return
        Thread.sleep(10)
    }
}

/**
 * setup() takes the activity through create, start and resume, so fragments can be shown on it.
 */
fun newActivity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

/** Shows the dialog with those arguments as the host does, on a new activity. */
fun <T : DialogFragment> showDialog(dialog: T, args: Bundle): T {
    val manager = newActivity().supportFragmentManager
    dialog.arguments = args
    dialog.show(manager, "dialog")
    // Runs the show transaction now so the dialog's view and window exist on return. idleMain then
    // runs work posted by it.
    manager.executePendingTransactions()
    idleMain()
    return dialog
}

/** The text under each image span. */
fun imageSpans(text: Spannable) = text.getSpans(0, text.length, ImageSpan::class.java)
    .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }

/** A local 8x8 snapshot image, as a room's screenshot url. */
fun snapshotFile() = File(RuntimeEnvironment.getApplication().cacheDir, "snapshot.png").apply {
    // PNG is lossless, so quality 100 is ignored. The 8x8 size lets a caller recognise this bitmap
    // once loaded.
    outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}.path
