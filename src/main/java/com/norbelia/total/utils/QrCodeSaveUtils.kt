/*
 * Saves a QR bitmap as a PNG once XXPermissions grants READ_MEDIA_IMAGES, showing a rationale
 * while asking. On Android 10 and later the image goes into MediaStore under Pictures/QRCode.
 * Earlier versions write it to the app's external pictures directory and then ask the media
 * scanner to index it. Both branches show a toast after a successful write.
 */
package com.norbelia.total.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.hjq.permissions.XXPermissions
import permission.PermissionRationale
import app.ids.Strings
import toast.ToastUtils
import java.io.File
import java.io.OutputStream

object QrCodeSaveUtils {

    /**
     * PNG is lossless, so the quality value 100 has no effect. The stream is flushed and closed
     * here, so the caller's use block closes it a second time.
     */
    fun compressTo(bitmap: Bitmap, outputStream: OutputStream) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
    }

    private fun saveQrCodeImage(context: Context, bitmap: Bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                // The millisecond timestamp gives each save its own name, in the form
                // QRCode_<millis>.png.
                put(MediaStore.Images.Media.DISPLAY_NAME, "QRCode_${System.currentTimeMillis()}.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/${"QRCode"}")
            }
            // If insert or openOutputStream returns null, the method ends without writing anything
            // or showing a toast. This branch has no catch, so exceptions propagate.
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.let { uri ->
                context.contentResolver.openOutputStream(uri)?.use { stream ->
                    compressTo(bitmap, stream)
                    ToastUtils.show(Strings.saveSuccess)
                }
            }
        } else {
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QRCode_${System.currentTimeMillis()}.png")
            try {
                file.outputStream().use { stream ->
                    compressTo(bitmap, stream)
                }
                // Passing null MIME types lets the scanner infer the type. No callback is given,
                // so the success toast does not wait for scanning to finish.
                MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null, null)
                ToastUtils.show(Strings.saveSuccess)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show(Strings.saveFailed)
            }
        }
    }

    fun saveWithPermission(context: Context, bitmap: Bitmap) {
        // The same hint string is used for both rationale arguments. The save runs only when every
        // requested permission is granted; otherwise nothing happens here.
        XXPermissions.with(context)
            .permission(Manifest.permission.READ_MEDIA_IMAGES)
            .interceptor(
                PermissionRationale(
                    context.getString(Strings.storagePermissionHint),
                    context.getString(Strings.storagePermissionHint)
                )
            )
            .request { _, allGranted ->
                if (allGranted) {
                    saveQrCodeImage(context, bitmap)
                }
            }
    }
}
