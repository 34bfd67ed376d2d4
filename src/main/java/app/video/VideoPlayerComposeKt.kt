/*
 * Shows a video in an ExoPlayer-backed PlayerView inside Compose and ties playback to the host
 * lifecycle. The player is remembered across recompositions; a DisposableEffect adds a lifecycle
 * observer that turns playWhenReady on at resume and off at pause, and its disposer removes that
 * observer and releases the player. The AndroidView factory builds the view once, while update
 * sets the media item and prepares it each time it runs.
 */
package app.video

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.PlayerView

@Composable
fun VideoPlayerCompose(modifier: Modifier, videoUri: Uri) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val exoPlayer = remember {
        ExoPlayer.Builder(context).build()
    }

    // The disposer removes the value that was added, not a newer one from a recomposition.
    val lifecycleObserver = rememberUpdatedState(createLifecycleObserver(exoPlayer))

    // Keyed on the owner, so a different lifecycle owner runs the disposer before the observer is
    // added again.
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver.value)
        LifecycleObserverDisposer(lifecycle, lifecycleObserver, exoPlayer)
    }

    // Remembered per player so AndroidView gets a stable factory lambda.
    val playerView = remember(exoPlayer) {
        { ctx: Context -> createPlayerView(exoPlayer, ctx) }
    }

    AndroidView(
        factory = playerView,
        modifier = modifier,
        update = {
            prepareMedia(videoUri, exoPlayer, it)
        }
    )
}

private fun createPlayerView(exoPlayer: ExoPlayer, ctx: Context): PlayerView {
    return PlayerView(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        player = exoPlayer
    }
}

private fun prepareMedia(uri: Uri, exoPlayer: ExoPlayer, view: PlayerView) {
    val mediaItem = MediaItem.fromUri(uri)
    exoPlayer.setMediaItem(mediaItem)
    exoPlayer.prepare()
    // Setting playWhenReady to true starts playback as soon as preparation finishes.
    exoPlayer.playWhenReady = true
}

// Pauses and resumes playback together with the lifecycle.
@Composable
fun createLifecycleObserver(exoPlayer: ExoPlayer): LifecycleObserver {
    // rememberUpdatedState hands back the newest object on each recomposition, so every call
    // yields a new observer capturing this exoPlayer.
    return rememberUpdatedState(
        object : LifecycleObserver {
            @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
            fun onResume() {
                exoPlayer.playWhenReady = true
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                exoPlayer.playWhenReady = false
            }
        }
    ).value
}
