package app.video

import com.google.android.exoplayer2.ExoPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

class LifecycleObserverDisposer(
    private val lifecycle: Lifecycle,
    private val observer: State<LifecycleObserver>,
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {

    /** The instance that was added: a recomposition may since have put a newer one in [observer]. */
    private val added = observer.value

    /**
     * The observer is removed before release so no lifecycle callback reaches a released player.
     */
    override fun dispose() {
        lifecycle.removeObserver(added)
        exoPlayer.release()
    }
}
