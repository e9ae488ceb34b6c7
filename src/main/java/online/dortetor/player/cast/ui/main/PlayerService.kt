/*
 * Runs a bound, sticky service that shows a playback notification for a player handed to it and
 * stays in the foreground while that notification is posted.
 * prepareBackgroundAudioWithNotification must run first, since it builds the notification manager,
 * the media session and its connector. setNotification then attaches the player to both and
 * activates the session, removeNotification detaches them, and onDestroy releases them. Clients
 * reach the instance through LocalBinder.
 */
package online.dortetor.player.cast.ui.main

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager

import online.dortetor.player.cast.R

class PlayerService : Service() {
    private val binder = LocalBinder()
    private  var mediaSessionConnector: MediaSessionConnector? = null
    private var playerNotificationManager: PlayerNotificationManager? = null
    /**
     * Set only by prepareBackgroundAudioWithNotification, so setNotification and
     * removeNotification throw UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var mediaSession: MediaSessionCompat
    var adapter: DescriptionAdapter? = null
    /**
     * Gates the one-time playWhenReady step in onNotificationPosted; setNotification turns it back
     * on, and it stays on only while the player's playWhenReady is true.
     */
    private var canUsePlayWhenReady = true
    private var player: Player? = null
    fun setNotification(){
        canUsePlayWhenReady = true
        mediaSession.isActive = true
        // The !! calls throw a NullPointerException unless prepareBackgroundAudioWithNotification
        // has already run.
        mediaSessionConnector!!.setPlayer(player)
        playerNotificationManager!!.setUsePreviousAction(false)
        playerNotificationManager!!.setUseNextAction(false)
        playerNotificationManager!!.setPlayer(player)
    }
    inner class LocalBinder : Binder() {
        fun getService(): PlayerService {
            return this@PlayerService
        }
    }
    /**
     * The ?. calls tolerate a missing connector or manager, but the session access still needs
     * prepare to have run.
     */
    fun removeNotification() {
         mediaSession.isActive = false
         mediaSessionConnector?.setPlayer(null)
         playerNotificationManager?.setPlayer(null)
    }

    fun prepareBackgroundAudioWithNotification(
        contentTitle: String?,
        contentSubtitle: String?,
        imageUrl: String?,
        player: Player?
    ) {
        this.player = player
        val channelId = getString(R.string.default_player_notification_channel_id)
        adapter = DescriptionAdapter(this, contentTitle, contentSubtitle, imageUrl)
        // Notification id 1 here is what startForeground later receives, and the channel id comes
        // from a string resource.
        playerNotificationManager = PlayerNotificationManager.Builder(this, 1,channelId).setMediaDescriptionAdapter(adapter!!)
            .setNotificationListener(object : PlayerNotificationManager.NotificationListener {
                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    // Passing true also removes the notification while leaving the foreground
                    // state.
                    stopForeground(true)
                }

                override fun onNotificationPosted(
                    notificationId: Int,
                    notification: Notification,
                    ongoing: Boolean
                ) {
                    startForeground(notificationId, notification) // Show notification
                    // and make the service foreground
                    if (!ongoing && canUsePlayWhenReady) {
                        player?.let {
                            it.playWhenReady = it.playWhenReady
                            // Once playWhenReady is false, the flag stays off until
                            // setNotification is called again.
                            canUsePlayWhenReady = it.playWhenReady
                        }
                    }
                }
            }).setChannelNameResourceId(R.string.default_player_notification_channel_id)
            .build()

        mediaSession = MediaSessionCompat(this, "PlayerService")

        // The token links the notification's controls to this session.
        playerNotificationManager?.setMediaSessionToken(mediaSession.sessionToken)

        mediaSessionConnector = MediaSessionConnector(mediaSession)
        // The queue holds at most 10 items, and every window gets an empty description, so queue
        // entries carry no title or artwork.
        mediaSessionConnector?.setQueueNavigator(object : TimelineQueueNavigator(mediaSession,10) {
            override fun getMediaDescription(
                player: Player,
                windowIndex: Int
            ): MediaDescriptionCompat {
                return MediaDescriptionCompat.Builder().build()
            }
        })
    }

    override fun onDestroy() {
        if (playerNotificationManager != null) {
            playerNotificationManager?.setPlayer(null)
            // Cleared so that a repeated teardown skips this block.
            playerNotificationManager = null
        }
        // The session and its connector end with the service.
        mediaSessionConnector?.setPlayer(null)
        // The service can be destroyed without prepare ever running, in which case the lateinit
        // session was never created.
        if (::mediaSession.isInitialized) {
            mediaSession.isActive = false
            mediaSession.release()
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    companion object {
        const val CHANNEL_ID = "player_channel"
        const val NOTIFICATION_ID = 2
    }
}
