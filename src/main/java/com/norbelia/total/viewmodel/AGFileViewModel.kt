/*
 * Sends a file as a multipart upload whose body counts the bytes it writes and turns them into
 * whole percents posted to the main thread. It also deletes uploaded files by key. Every callback
 * of an upload is dropped once the given lifecycle is destroyed.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.interfacee.net.AGFileApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.source
import java.io.File
import java.net.URLConnection

/** Uploads to the backend's file store and removes from it. */
class AGFileViewModel : BaseNetViewModel() {

    /**
     * writeTo runs on whichever thread sends the request; posting through this handler moves
     * onProgress to the main thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * Uploads [file] under [key]. [onProgress] gets each new whole percent while the body is sent;
     * [onSuccess] gets the address the file is kept at, [onFailure] the reason. Nothing is reported
     * once [lifecycle] is destroyed.
     */
    fun uploadFileByBig(
        lifecycle: LifecycleOwner,
        context: Context,
        file: File,
        key: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit,
        onProgress: (Int) -> Unit
    ) {
        // DESTROYED is the only state below INITIALIZED, so this is false only after destruction.
        val alive = { lifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) }
        // The type is guessed from the name alone; a name it can't place, such as one with no
        // extension, falls back to octet-stream.
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        val body = ProgressBody(file, type.toMediaTypeOrNull()) { percent ->
            main.post { if (alive()) onProgress(percent) }
        }
        // The part is named file and keeps the file's name; key travels as a separate plain-text
        // part.
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        launchNetRequest(
            request = { BaseApi.get<AGFileApi>().upload(key.toRequestBody("text/plain".toMediaTypeOrNull()), part) },
            success = { if (alive()) onSuccess(it.data) },
            error = { _, message -> if (alive()) onFailure(message) }
        )
    }

    /** Removes the uploaded file [qiniuKey] (the address its upload answered). */
    fun deleteFile(qiniuKey: String, onSuccess: () -> Unit, onFailed: (String) -> Unit) {
        launchNetRequest(
            request = { BaseApi.get<AGFileApi>().delete(mapOf("key" to qiniuKey)) },
            success = { onSuccess() },
            error = { _, message -> onFailed(message) }
        )
    }

    /** A file body that tells the whole percent sent each time it grows. */
    private class ProgressBody(
        private val file: File,
        private val type: MediaType?,
        private val onPercent: (Int) -> Unit
    ) : RequestBody() {
        override fun contentType() = type

        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            // At least 1, so an empty file can't divide by zero; its first read ends the loop and
            // no percent is reported.
            val total = contentLength().coerceAtLeast(1)
            var sent = 0L
            var last = -1
            file.source().use { source ->
                while (true) {
                    val read = source.read(sink.buffer, 8192)
                    if (read < 0) break
                    // Flushing after each chunk pushes it on to the connection, so the percent
                    // follows bytes handed on rather than bytes still buffered.
                    sink.flush()
                    sent += read
                    // Example: a 20000-byte file reports 40, 81 and 100 after reads of 8192, 8192
                    // and 3616 bytes.
                    val percent = (sent * 100 / total).toInt()
                    // In a large file several chunks fall within the same percent; only a change
                    // is reported.
                    if (percent != last) {
                        last = percent
                        onPercent(percent)
                    }
                }
            }
        }
    }
}
