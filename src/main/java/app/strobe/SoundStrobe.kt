/*
 * Turns microphone loudness into flash levels. start opens an 8 kHz mono 16-bit AudioRecord and
 * polls it every 50 ms on the injected scheduler, emitting a 0–100 level from getAmplitude. stop
 * emits 0, disposes the poll and releases the recorder.
 */
package app.strobe

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.hjq.permissions.XXPermissions
import permission.PermissionRationale
import toast.ToastUtils
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import logging.L
import io.reactivex.rxjava3.disposables.Disposable
import app.ids.Strings
import kotlin.math.max
import kotlin.math.min

class SoundStrobe(private val context: Context, private val scheduler: Scheduler) : StrobeController() {
    private var subscription: Disposable? = null
    private var recorder: AudioRecord? = null
    private var bufferSize = 0
    private var maximum = 0
    private var minimum = 0

    /**
     * Returns the permission state at call time, so it returns false on the call that starts a
     * request, even if the user then grants it.
     */
    override fun isSupported(): Boolean {
        val supported = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        if (!supported)
            XXPermissions.with(context)
                .permission(Manifest.permission.RECORD_AUDIO)
                .interceptor(PermissionRationale())
                .request(null)
        return supported
    }

    override fun start() {
        // The minimum buffer size for this format also sets how many samples each poll reads.
        bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT)
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            val r = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            r.startRecording()
            recorder = r
            // Resetting the bounds makes every session start its adaptive range from scratch.
            minimum = 0
            maximum = 0
        } else {
            ToastUtils.show(Strings.recordAudioPermissionDenied)
            return
        }
        subscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS, scheduler).
            subscribe { emit(getAmplitude()) }
        // Emits one full-scale value at once, before the first poll result arrives.
        emit(Short.MAX_VALUE.toInt())
    }

    override fun stop() {
        emit(0)
        subscription?.dispose()
        recorder?.release()
        recorder = null
    }

    /**
     * Each call first narrows the range by 150: the maximum sinks toward 0 and the minimum rises
     * toward Short.MAX_VALUE. The current peak then widens the range again, so the range follows
     * recent sound. Example: from 0/0, the first call makes max 0 and min 150; a peak of 600 gives
     * max 600, min 150 and a level of (600 - 150) * 100 / 450 = 100.
     */
    private fun getAmplitude(): Int {
        val offset = 150
        maximum = max(maximum - offset, 0)
        minimum = min(minimum + offset, Short.MAX_VALUE.toInt())

        val buffer = ShortArray(bufferSize)
        recorder?.read(buffer, 0, buffer.size)
        // Peak sample of the buffer, never below zero
        val cur: Int = buffer.fold(0) { peak, sample -> max(peak, sample.toInt()) }
        maximum = max(maximum, cur)
        minimum = min(minimum, cur)

        // An empty range would divide by zero, so it reports silence instead.
        if (minimum == maximum)
            return 0

        val adjusted = (cur - minimum) * 100 / (maximum - minimum)
        L.d("Sound amplitude min: $minimum, max: $maximum, cur: $cur; avg: $adjusted")

        return adjusted
    }
}
