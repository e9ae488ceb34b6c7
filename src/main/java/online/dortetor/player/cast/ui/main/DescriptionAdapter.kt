/*
 * Supplies the title, text, tap intent and large icon that a player notification shows, all read
 * from mutable fields that callers may reassign between calls. A null title or text becomes a
 * single space. The icon is loaded with Glide on a new thread and handed back later through the
 * callback, with a bundled logo used when loading fails; each request reads imageUrl only once its
 * thread is running.
 */
package online.dortetor.player.cast.ui.main

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

import online.dortetor.player.cast.R

class DescriptionAdapter(
    val context: Context,
    var contentTitle: String? = null,
    var contentSubtitle: String? = null,
    var imageUrl: String? = null
) : PlayerNotificationManager.MediaDescriptionAdapter {

    override fun getCurrentContentTitle(player: Player): CharSequence {
        return contentTitle ?: " "
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        val intent = Intent(context, MainActivity::class.java)
        // Android 12 (API S) and later require an explicit mutability flag, so newer versions get
        // FLAG_IMMUTABLE and older ones FLAG_UPDATE_CURRENT.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        // Request code 0 with the same intent means every call resolves to the same PendingIntent
        // slot for MainActivity.
        return  PendingIntent.getActivity(context,0, intent,flag)
    }

    override fun getCurrentContentText(player: Player): CharSequence {
        return contentSubtitle ?: " "
    }

    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? {
        // The load below blocks until Glide finishes, so it runs on a thread of its own and the
        // bitmap reaches the notification through the callback; null is returned meanwhile.
        Thread { try {
            // With a null URL, or one containing the nothumburl marker, no callback is made at
            // all, so the notification keeps no large icon rather than the logo.
            if (imageUrl != null && !imageUrl!!.contains("nothumburl")) {
                var needDefaultImage = false
                // submit().get() blocks this thread until Glide finishes the load.
                val bitmap = Glide.with(context).asBitmap().load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(object :
                        RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false keeps Glide's default failure handling, so the
                            // blocking get() below still fails after this flag is set.
                            needDefaultImage = true
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Cleared on success so the loaded bitmap is used instead of the logo.
                            needDefaultImage = false
                            return false
                        }
                    }).submit().get()
                // Fall back to the app logo when the image could not be loaded
                val resultBitmap  = if (needDefaultImage){
                    (ContextCompat.getDrawable(context, R.drawable.player_cast_logo)!! as BitmapDrawable).bitmap
                }else bitmap
                callback.onBitmap(resultBitmap)
            }
        }catch (_: Exception){
            // A failed load throws from get(), so the logo stands in for it here too.
            try {
                // The inner catch swallows errors from this lookup too, such as the drawable not
                // being a BitmapDrawable, in which case no icon is delivered.
                callback.onBitmap((ContextCompat.getDrawable(context, R.drawable.player_cast_logo)!! as BitmapDrawable).bitmap)
            } catch (_: Exception) {}
        } }.start()
        // Null tells the notification manager that no icon is ready yet; the thread above supplies
        // it through the callback.
        return null
    }
}
