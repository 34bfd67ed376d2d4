/*
 * Lets the user pick an image from the gallery, upload it as their avatar and then switch their
 * avatar to the uploaded file's key. The screen receives the gallery launcher and starts it. The
 * picked images pass through onImagesSelected into uploadAvatar. That method hands the file to the
 * file view model with three callbacks. Progress updates the loading text, success clears the
 * loading and tells the user view model to change the avatar, and failure clears the loading and
 * shows a toast.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.account.AGPersonalInformationScreen
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.UploadPathUtils
import com.norbelia.total.viewmodel.AGFileViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import resources.R
import toast.ToastUtils

class AGPersonalInformationActivity : PersonalInformationActivityBase() {
    val userViewModel by viewModels<AGUserViewModel>()
    val fileViewModel by viewModels<AGFileViewModel>()
    
    /**
     * Created as a property initializer so it is registered before the activity starts, as
     * registerForActivityResult requires; the result is routed through GalleryResultCallback and
     * SimpleGalleryListener into onImagesSelected.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(SimpleGalleryListener(this) { it: List<ScanEntity> ->
            onImagesSelected(it)
        })
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // User info is requested before the content is set, so the screen starts from whatever the
        // view model loads.
        userViewModel.getUserInfo()
        setContent {
            AGPersonalInformationScreen(
                userViewModel = userViewModel,
                galleryLauncher = galleryLauncher,
                activity = this
            )
        }
    }
    
    /**
     * 处理选中的图片
     */
    private fun onImagesSelected(images: List<ScanEntity>) {
        // An empty selection ends here without showing any loading indicator.
        if (images.isNotEmpty()) {
            uploadAvatar(images)
        }
    }
    
    /**
     * 上传头像
     */
    private fun uploadAvatar(images: List<ScanEntity>) {
        // Only the first selected image is uploaded; if no file can be obtained, the method
        // returns before any loading indicator appears.
        val uploadFile = GalleryUtils.getFileFromScanEntity(this, images[0]) ?: return
        
        // 获取文件扩展名
        var fileExt = uploadFile.extension
        // A name such as "photo.png" keeps "png", while a file with no extension is uploaded with
        // "jpg".
        if (fileExt.isEmpty()) {
            fileExt = "jpg"
        }
        
        val path = UploadPathUtils.buildUploadPath(
            preFix = "image/avatar_user",
            endFix = fileExt,
            isSignPackage = true
        )
        
        // This loading indicator stays up until the success or failure callback dismisses it, and
        // progress callbacks replace its text meanwhile.
        showLoading(R.string.upload_)
        
        fileViewModel.uploadFileByBig(
            lifecycle = this,
            context = this,
            file = uploadFile,
            key = path,
            onSuccess = { this.onUploadSuccess(it) },
            onFailure = { this.onUploadFailure(it) },
            onProgress = { this.onUploadProgress(it) }
        )
    }
    
    /**
     * 上传成功
     */
    private fun onUploadSuccess(key: String) {
        dismissLoading()
        LogUtils.logDebugWithTag(logTag, "new key $key")
        userViewModel.changeAvatar(key)
    }
    
    /**
     * 上传失败
     */
    private fun onUploadFailure(message: String) {
        dismissLoading()
        ToastUtils.show(getString(R.string.upload_failed) + ":" + message)
    }
    
    /**
     * 上传进度
     */
    private fun onUploadProgress(progress: Int) {
        // For progress 40, the indicator reads the upload_ string followed by ":40%".
        showLoading(getString(R.string.upload_) + ":" + progress + "%")
    }

    private val logTag = "AGPersonalInformationAc"
}
