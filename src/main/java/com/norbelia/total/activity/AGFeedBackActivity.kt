/*
 * Runs a feedback form where the user types text, picks a contact type, optionally gives contact
 * details and attaches up to five images or videos. Each picked file is uploaded through
 * fileViewModel as soon as the gallery returns it. The parallel lists uploadedFiles and
 * selectedEntities track finished uploads, and the shared counter currentIndex names the 1-based
 * slot where the next thumbnail appears. Submitting first goes through a login launcher, then
 * validates the form locally and sends it with device data through feedBackViewModel. Leaving the
 * screen asks for confirmation when there is any input, and confirming deletes the already
 * uploaded remote files.
 */
package com.norbelia.total.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.FeedbackFilesType
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.databinding.ActivityAgFeedbackBinding
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.utils.ValidatorUtils
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.UploadPathUtils
import com.norbelia.total.utils.AppInfoUtils
import com.norbelia.total.utils.DeviceInfo
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.AGBottomDialogUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import com.norbelia.total.viewmodel.AGFileViewModel
import com.bumptech.glide.Glide
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import dialog.DialogUtils
import permission.PermissionRationale
import toast.ToastUtils
import java.io.File

/**
 * The screen state lives in plain fields rather than a saved-state bundle, so the text,
 * attachments and slot layout shown here are rebuilt only from the Intent extras in onCreate.
 */
class AGFeedBackActivity : FeedBackActivityHilt() {

    private lateinit var mBinding: ActivityAgFeedbackBinding

    /**
     * 图片是否一定要上传
     */
    private var isRequireImage = false

    /**
     * Both view models come from viewModels(), so they are scoped to this activity: the first
     * sends the finished form, the second uploads and deletes attachment files.
     */
    val feedBackViewModel: AGFeedBackViewModel by viewModels()
    val fileViewModel: AGFileViewModel by viewModels()

    /**
     * 联系方式类型（下拉框当前选中项）
     */
    var feedbackType = ""

    /**
     * Matches the five thumbnail slots ivAfb1 to ivAfb5, and caps each gallery pick at the slots
     * still free, e.g. 3 attached files leave a pick limit of 2.
     */
    private val maxFiles = 5
    /**
     * 1-based slot for the next successful upload: onUploadSuccess draws into it and then
     * increments it, and removeLocalFile and the delete failure path reset it to the first free
     * slot.
     */
    private var currentIndex = 1

    private val TAG = "AGFeedBackActivity"

    /**
     * 标题
     */
    private var title = ""

    /**
     * 默认输入框内容
     */
    private var content = ""

    /**
     * 副标题 描述
     */
    private var description = ""

    /**
     * 分类
     */
    private var category = ""

    /**
     * 输入框提示
     */
    private var contentHint = ""

    /**
     * 是否是默认标题
     */
    private var isDefaultTitle = true

    /**
     * Kept parallel to uploadedFiles: index i in both lists describes the same attachment and maps
     * to slot i + 1, so every add, shift and remove must touch both lists together.
     */
    private val selectedEntities = ArrayList<ScanEntity>()
    private val uploadedFiles: ArrayList<FeedbackFilesType> =
        ArrayList<FeedbackFilesType>()

    /**
     * Enforced twice: the TextWatcher cuts longer input, and submitFeedback checks the trimmed
     * text again before sending.
     */
    val maxLength = 1000

    /**
     * Maps a server file name to its upload percent; it is set to 0 when an upload starts and
     * cleared at the start of each gallery batch.
     */
    private val uploadProgress = HashMap<String, Int>()
    private val uploadingKeys = ArrayList<String>()

    /**
     * Registered as a field because activity result launchers must be registered before the
     * activity starts; picked items reach onGalleryResources through the two wrapping callbacks.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(SimpleGalleryListener(this, ::onGalleryResources))
    )

    /**
     * The submit button launches this instead of calling submitFeedback, so a form is only sent
     * from the login success callback.
     */
    private val loginLauncher = LoginUtils.registerLoginLauncher(
        this, ::onLoginSucceeded, ::onLoginFailed
    )

    /**
     * Reads the lateinit binding, so it works only after onCreate has inflated mBinding.
     */
    override fun getEdgeToEdgeFlexView(): View {
        return mBinding.flexLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAgFeedbackBinding.inflate(
            layoutInflater
        )
        setContentView(mBinding.root)
        // Extras are read before initViews, which puts them on screen, and initViews runs before
        // setupListeners, so prefilled content is set before the TextWatcher exists and does not
        // update the counter or the submit button.
        readIntentExtras()
        initViews()
        setupListeners()
        registerBackHandler()
    }


    /**
     * 读取 Intent 中的传递参数，填充成员变量
     *
     * 说明：
     * - 优先使用传入值，未传入或为空时回退到资源文案
     */
    private fun readIntentExtras() {
        val defaultTitle = resources.getString(R.string.feedback_title)
        // takeIf makes an empty extra count as missing, e.g. title "" falls back to the resource
        // title.
        title = intent.getStringExtra("title")?.takeIf { it.isNotEmpty() } ?: defaultTitle
        description = intent.getStringExtra("desc")?.takeIf { it.isNotEmpty() }
            ?: resources.getString(R.string.feedback_desc)
        // Sent as the category field of the request; it falls back to a fixed literal rather than
        // a resource.
        category = intent.getStringExtra("category")?.takeIf { it.isNotEmpty() } ?: "意见反馈"
        contentHint = intent.getStringExtra("contentHint")?.takeIf { it.isNotEmpty() }
            ?: resources.getString(R.string.feedback_content_hint)
        // A caller that passes the default title text explicitly also counts as default, since
        // only string equality is checked.
        isDefaultTitle = title == defaultTitle
        isRequireImage = intent.getBooleanExtra("isRequireImage", false)
        // Not filtered like the other extras, so an empty value stays empty and initViews leaves
        // the input untouched.
        content = intent.getStringExtra("content") ?: ""
    }

    /**
     * 初始化界面控件文案与可见性
     *
     * 说明：
     * - 设置 Toolbar 标题
     * - 根据 isDefaultTitle 控制副标题显示
     * - 初始化反馈内容、输入提示与描述
     */
    private fun initViews() {
        ToolbarUtils.setToolbar(this, title, mBinding.agToolbar)

        // The tips block shows only with the default title.
        mBinding.llFeedbackTips.visibility =
            if (isDefaultTitle) View.VISIBLE else View.GONE
        if (content.isNotEmpty()) {
            mBinding.etContent.setText(content)
        }

        mBinding.etContent.hint = contentHint
        mBinding.tvDescription.text = description

        // Only the required marker changes here; the real image rule is checked in
        // updateSubmitButton and submitFeedback.
        if (isRequireImage) {
            mBinding.tvRequired.visibility =
                View.VISIBLE
        } else {
            mBinding.tvRequired.visibility =
                View.GONE
        }
    }


    /**
     * 初始化分类下拉框并绑定选择监听
     *
     * 说明：
     * - 使用资源中的 fb_category_items 作为数据源
     * - 将选中项回写到 feedbackType，未选择时使用第一项
     */
    private fun setupCategorySpinner() {
        val categoryArray = resources.getStringArray(R.array.fb_category_items)
        val adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, categoryArray
        )
        mBinding.spinnerContactType.adapter = adapter
        // feedbackType stores the visible label of the chosen item, and submitFeedback compares it
        // with the phone, email, qq and wechat strings to pick a validator, so array entries must
        // equal those strings exactly to be validated.
        mBinding.spinnerContactType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val selectedItem = parent.getItemAtPosition(position).toString()
                feedbackType = selectedItem
            }

            // Falls back to the first array item; until either callback runs, feedbackType stays
            // "".
            override fun onNothingSelected(parent: AdapterView<*>) {
                feedbackType = categoryArray[0]
            }
        }
    }

    /**
     * 注册返回键回调，离开前进行确认
     */
    private fun registerBackHandler() {
        // Enabled from the start, so every back press is intercepted and the activity finishes
        // only through confirmLeave.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmLeave { finish() }
            }
        })
    }


    /**
     * 绑定各按钮与输入框的监听
     *
     * 说明：
     * - 删除与选择按钮逻辑
     * - 文本长度即时校验与展示
     * - 提交按钮先登录再提交反馈
     */

    private fun setupListeners() {
        setupCategorySpinner()

        mBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val length = s.length

                // Example: pasting to reach 1005 characters cuts the text to its first 1000, which
                // calls this method again and shows 1000/1000, while the toast reports the 5 extra
                // characters.
                if (length <= maxLength) {
                    mBinding.tvContentCount.text = "$length/$maxLength"
                } else {
                    mBinding.etContent.setText(mBinding.etContent.text.toString().substring(0, maxLength))
                    // setText moves the cursor to the start, so it is put back at the end.
                    mBinding.etContent.setSelection(mBinding.etContent.length())
                    ToastUtils.show(getString(R.string.feedback_content_exceed, length - maxLength))
                }

                // Runs on every change, so the button state follows the untrimmed length.
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })

        // The corner delete icons remove a file at once, while tapping the thumbnail itself asks
        // for confirmation first.
        mBinding.ivDelete1.setOnClickListener {
            deleteFileAt(1)
        }

        mBinding.ivDelete2.setOnClickListener {
            deleteFileAt(2)
        }

        mBinding.ivDelete3.setOnClickListener {
            deleteFileAt(3)
        }

        mBinding.ivDelete4.setOnClickListener {
            deleteFileAt(4)
        }

        mBinding.ivDelete5.setOnClickListener {
            deleteFileAt(5)
        }

        mBinding.ivAfb1.setOnClickListener {
            onThumbnailClick(1)
        }

        mBinding.ivAfb2.setOnClickListener {
            onThumbnailClick(2)
        }

        mBinding.ivAfb3.setOnClickListener {
            onThumbnailClick(3)
        }

        mBinding.ivAfb4.setOnClickListener {
            onThumbnailClick(4)
        }

        mBinding.ivAfb5.setOnClickListener {
            onThumbnailClick(5)
        }

        // Submission always starts with the login launcher; submitFeedback follows only from
        // onLoginSucceeded.
        mBinding.btnSubmit.setOnClickListener {
            LoginUtils.launchLogin(this@AGFeedBackActivity, loginLauncher)
        }
    }


    /**
     * 点击图片位：该位置已有文件时确认删除，否则选择视频或图片
     *
     * @param position 图片位序号（1 开始）
     */
    private fun onThumbnailClick(position: Int) {
        // Slot p holds a file when at least p uploads exist, e.g. with 2 files slot 2 offers
        // deletion and slot 3 opens the picker.
        if (uploadedFiles.size >= position) {
            DialogUtils.showDeleteDialog(this) { deleteFileAt(position) }
            return
        }
        // The first callback requests video access and the second image access.
        AGBottomDialogUtils.showVideoImageDialog(this, { permissions(true) }, { permissions(false) })
    }

    /**
     * 申请媒体权限并拉起相册
     *
     * 说明：
     * - 根据 isVideo 选择 READ_MEDIA_VIDEO 或 READ_MEDIA_IMAGES
     * - 合并申请 CAMERA，权限通过后拉起 MaterialGalleryActivity，否则跳转权限设置
     *
     * @param isVideo 是否为视频选择
     */
    private fun permissions(isVideo: Boolean) {

        // READ_MEDIA_VIDEO and READ_MEDIA_IMAGES are the per-type media permissions introduced in
        // Android 13, and the title resource follows the same choice.
        var mediaPermission = Manifest.permission.READ_MEDIA_VIDEO
        if (!isVideo) mediaPermission = Manifest.permission.READ_MEDIA_IMAGES
        var titleRes = R.string.select_video
        if (!isVideo) titleRes = R.string.select_image
        // CAMERA is asked for together with the media permission, so allGranted is true only when
        // both are granted.
        XXPermissions.with(this).permission(
            mediaPermission, Manifest.permission.CAMERA
        ).interceptor(
            PermissionRationale(
                getString(R.string.feedback_title),
                getString(R.string.feedback_permission_desc)
            )
        ).request { _, allGranted ->
            if (allGranted) {
                Gallery.startGallery(
                    this,
                    GalleryUtils.createGalleryConfigs(this, isVideo, maxFiles - selectedEntities.size, false),
                    GalleryUtils.createMaterialGalleryConfig(this, titleRes),
                    MaterialGalleryActivity::class.java,
                    galleryLauncher
                )
            } else {
                ToastUtils.showLong(R.string.permission_denied)

                // On denial the system permission page opens for both permissions, after the
                // toast.
                XXPermissions.startPermissionActivity(this@AGFeedBackActivity, mediaPermission, Manifest.permission.CAMERA)

            }
        }
    }

    /**
     * 登录成功后的处理逻辑
     */
    private fun onLoginSucceeded(info: AGV2UserInfo) {
        // Runs the validation and send; the user info is not consulted here.
        submitFeedback()
    }

    /**
     * 提交反馈信息，包括校验和请求处理
     */
    fun submitFeedback() {


        val feedbackContent = mBinding.etContent.text.toString().trim()
        val contactContent = mBinding.etContact.text.toString().trim()

        val finalContact = if (TextUtils.isEmpty(contactContent)) "" else "$feedbackType-$contactContent"

        // This check uses the trimmed text. Trimmed content of more than maxLength characters
        // stops submission here.
        if (feedbackContent.length > maxLength) {
            ToastUtils.show(R.string.feedback_content_too_long)
            return
        }

        // Checks run in order: length, empty text, required image, then contact format, and the
        // first failure shows a toast and returns before any request.
        if (feedbackContent.isEmpty()) {
            ToastUtils.show(getString(R.string.feedback_content_empty))
            return
        }

        if (isRequireImage && uploadedFiles.size == 0) {
            ToastUtils.show(getString(R.string.feedback_image_required))
            return
        }

        // Contact format is checked only when something was typed and the type equals one of four
        // labels; any other type is sent unchecked.
        if (contactContent.isNotEmpty()) {
            if (feedbackType == getString(R.string.phone)) {
                if (!ValidatorUtils.isPhone(contactContent)) {
                    ToastUtils.show(
                        String.format(
                            getString(R.string.contact_format_error), getString(R.string.phone)
                        )
                    )
                    return
                }
            } else if (feedbackType == getString(R.string.email)) {
                if (!ValidatorUtils.isEmail(contactContent)) {
                    ToastUtils.show(
                        String.format(
                            getString(R.string.contact_format_error), getString(R.string.email)
                        )
                    )
                    return
                }
            } else if (feedbackType == getString(R.string.qq)) {
                if (!ValidatorUtils.isQq(contactContent)) {
                    ToastUtils.show(
                        String.format(
                            getString(R.string.contact_format_error), getString(R.string.qq)
                        )
                    )
                    return
                }
            } else if (feedbackType == getString(R.string.wechat)) {
                if (!ValidatorUtils.isWeChat(contactContent)) {
                    ToastUtils.show(
                        String.format(
                            getString(R.string.contact_format_error), getString(R.string.wechat)
                        )
                    )
                    return
                }
            }
        }

        val deviceId = DeviceUtils.getDeviceId(this)
        val brand = DeviceInfo.getBrand(this)
        val osVersion = DeviceInfo.getOsVersion()

        // 获取应用版本号
        var appVersion = ""
        // If the package lookup fails, appVersion stays "" and submission continues.
        try {
            // 获取包信息
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            appVersion = packageInfo.versionName?.trim() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val carrier = DeviceUtils.getCarrier(this@AGFeedBackActivity)

        // The loading dialog opened here is closed by both callbacks before their other work.
        showLoading()

        // uploadedFiles is handed over as the live list of finished uploads, holding each file's
        // key and video flag.
        feedBackViewModel.feedBack(
            packageName,
            feedbackContent,
            finalContact,
            deviceId,
            brand,
            appVersion,
            osVersion,
            carrier,
            category,
            this.uploadedFiles,
            onSuccess = {
                dismissLoading()
                MessageDialog.show(
                    getString(R.string.feedback_success_title),
                    getString(R.string.feedback_success_message),
                    getString(android.R.string.ok)
                ).setOkButton { _, _ ->
                    setResult(RESULT_OK)
                    // The success dialog cannot be cancelled, so the activity finishes only
                    // through its OK button, after setting RESULT_OK.
                    finish()
                    false
                }.setCancelable(false)

            },
            onFailed = {
                dismissLoading()
                ToastUtils.show(it)
            })
    }

    /**
     * 更新提交按钮的启用与视觉状态
     *
     * @param contentLen 输入内容长度，默认取输入框当前文本长度
     */
    private fun updateSubmitButton(contentLen: Int = mBinding.etContent.text.length) {
        // The button is enabled only when the length is 1 to 1000 and, if images are required, at
        // least one upload has finished; example: required images, 20 characters and 0 files leave
        // it disabled and grey.
        var canSubmit = true
        if (isRequireImage && uploadedFiles.size <= 0) {
            canSubmit = false
        }
        // The length here is untrimmed, so whitespace-only text enables the button but is rejected
        // by submitFeedback after trimming.
        if (contentLen in 1..maxLength && canSubmit) {
            mBinding.btnSubmit.isEnabled = true
            mBinding.btnSubmit.delegate.backgroundColor = resources.getColor(R.color.color_theme)
        } else {
            mBinding.btnSubmit.isEnabled = false
            mBinding.btnSubmit.delegate.backgroundColor = resources.getColor(R.color.grey_333)
        }
    }


    /**
     * 处理登录失败的提示
     *
     * @param status 登录失败状态
     */
    private fun onLoginFailed(status: LoginFailedStatus) {
        // The failure status is not inspected; every failure shows the same message.
        ToastUtils.show(R.string.login_failed)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_feedback, menu)
        return true
    }

    /**
     * 处理菜单项：按离开确认规则处理后再跳转
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The clear item passes through the same leave confirmation as the back key, then opens
        // another screen through ActivityLauncher without finishing this one.
        if (item.itemId == R.id.action_clear) {
            confirmLeave { ActivityLauncher.openFromFeedback(this@AGFeedBackActivity) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 离开前确认
     *
     * 规则：
     * - 内容为空且无文件：直接执行后续动作
     * - 其余情况：弹出离开确认，确认后删除已上传文件再执行动作
     *
     * @param onNext 真正执行的操作
     */
    private fun confirmLeave(onNext: () -> Unit) {
        val typedText = mBinding.etContent.text?.trim().toString()

        // Only empty text with no files skips the dialog; the third dialog argument is true only
        // when text is empty but files exist, and every confirmed branch deletes the remote files
        // before onNext.
        when {
            (TextUtils.isEmpty(typedText) && uploadedFiles.size == 0) -> {
                onNext()
            }

            TextUtils.isEmpty(typedText) && uploadedFiles.size > 0 -> {
                DialogUtils.showLeaveDialog(this, isDefaultTitle, true) {
                    deleteAllFiles { onNext() }
                }
            }

            !TextUtils.isEmpty(typedText) && uploadedFiles.size == 0 -> {
                DialogUtils.showLeaveDialog(this, isDefaultTitle, false) {
                    deleteAllFiles { onNext() }
                }
            }

            else -> {
                DialogUtils.showLeaveDialog(this, isDefaultTitle, false) {
                    deleteAllFiles { onNext() }
                }
            }
        }
    }

    /**
     * 删除全部已上传文件并执行补充动作
     *
     * @param onDeleted 删除完成后的回调
     */
    fun deleteAllFiles(onDeleted: () -> Unit) {
        // With no uploads there is nothing remote to delete, so the follow-up runs at once.
        if (uploadedFiles.size == 0) {
            onDeleted()
            return
        }
        // Each deletion gets its 1-based position up front. onDeleted is handed to every
        // deletion but runs only once selectedEntities is empty, so it fires after the last
        // successful delete and not at all if any delete fails.
        for (index in uploadedFiles.indices) {
            currentIndex = 1 + index
            deleteRemoteFile(currentIndex, uploadedFiles[index].qiniuKey, onDeleted)
        }
    }

    /**
     * 删除指定序号的已上传文件
     *
     * @param position 删除序号（1 开始）
     */
    private fun deleteFileAt(position: Int) {
        // currentIndex is set to the deleted slot before the request; a position with no upload
        // does nothing, and the empty callback means nothing follows the deletion.
        currentIndex = position
        val fileType = uploadedFiles.getOrNull(position - 1)
        if (fileType != null) {
            deleteRemoteFile(position, fileType.qiniuKey) {

            }
        }
    }

    /**
     * 删除指定序号的远端文件，成功后移除本地项，本地已无文件时回调
     *
     * @param position 当前删除索引（1 开始）
     * @param qiniuKey 七牛存储 Key
     * @param onDeleted 本地文件全部移除后的回调
     */
    private fun deleteRemoteFile(
        position: Int, qiniuKey: String, onDeleted: () -> Unit
    ) {

        // The success path updates the local lists before closing the loading dialog, then runs
        // onDeleted only when no attachments are left.
        showLoading(R.string.deleting)

        fileViewModel.deleteFile(
            qiniuKey = qiniuKey,
            onSuccess = {
                removeLocalFile(position)
                dismissLoading()
                if (selectedEntities.isEmpty()) {
                    onDeleted()
                }
            },
            onFailed = {
                // The file stays, so the next upload goes to the first free slot again.
                currentIndex = uploadedFiles.size + 1
                dismissLoading()
                ToastUtils.show(it)
            }
        )
    }

    /**
     * 从本地列表移除选定项并更新UI占位
     *
     * @param position 删除索引（1 开始）
     */
    fun removeLocalFile(
        position: Int
    ) {
        // Counts the entries before removal; the list holds no nulls, so this equals
        // uploadedFiles.size.
        var count = 0
        for (index in 0 until uploadedFiles.size) {
            if (uploadedFiles.getOrNull(index) != null) {
                count++
            }
        }
        // 删除位置之后的条目依次前移
        for (index in 0 until uploadedFiles.size) {
            // Shifts later entries down one place; example: A, B, C with position 1 become B, C,
            // C, and removing the last index then leaves B, C.
            if (index >= position - 1 && index != uploadedFiles.size - 1) {
                uploadedFiles[index] = uploadedFiles[index + 1]
                selectedEntities[index] = selectedEntities[index + 1]
            }
        }
        val lastIndex = count - 1
        val qiniuKey = uploadedFiles.getOrNull(lastIndex)?.qiniuKey
        // The last index now holds a duplicate after the shift, so removing it from both lists
        // keeps them parallel.
        uploadedFiles.removeAt(lastIndex)
        selectedEntities.removeAt(lastIndex)
        updateSubmitButton()
        uploadProgress.remove(qiniuKey)
        uploadingKeys.remove(qiniuKey)
        with(mBinding) {
            // count is the size before removal, so the slot being emptied is the last occupied
            // one: it gets the add icon, loses its delete icon, hides the next slot, and becomes
            // currentIndex; e.g. count 3 resets slot 3 and hides slot 4.
            when (count) {
                1 -> {
                    Glide.with(this@AGFeedBackActivity).load(R.drawable.feedback_add_image)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb1)
                    ivDelete1.visibility = View.GONE
                    flAfb2.visibility = View.INVISIBLE
                    currentIndex = 1
                }

                2 -> {
                    Glide.with(this@AGFeedBackActivity).load(R.drawable.feedback_add_image)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb2)
                    ivDelete2.visibility = View.GONE
                    flAfb3.visibility = View.INVISIBLE
                    currentIndex = 2
                }

                3 -> {
                    Glide.with(this@AGFeedBackActivity).load(R.drawable.feedback_add_image)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb3)
                    ivDelete3.visibility = View.GONE
                    flAfb4.visibility = View.INVISIBLE
                    currentIndex = 3
                }

                4 -> {
                    Glide.with(this@AGFeedBackActivity).load(R.drawable.feedback_add_image)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb4)
                    ivDelete4.visibility = View.GONE
                    flAfb5.visibility = View.INVISIBLE
                    currentIndex = 4
                }

                5 -> {
                    Glide.with(this@AGFeedBackActivity).load(R.drawable.feedback_add_image)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb5)
                    ivDelete5.visibility = View.GONE
                    currentIndex = 5
                }
            }
        }
        // 按剩余条目重新加载缩略图
        for (index in 0 until selectedEntities.size) {
            selectedEntities.getOrNull(index)?.let { entity ->
                Glide.with(this).load(entity.uri)
                    .placeholder(R.drawable.an_bg_image_place_holder)
                    .error(R.drawable.an_bg_image_place_holder).into(getThumbnailView(index))
            }
        }
    }

    /**
     * 在 currentIndex 对应的位置显示缩略图，并显示删除按钮与下一个图片位
     *
     * @param file 本地文件
     */
    private fun showThumbnail(file: File) {
        // Draws into the slot named by currentIndex and reveals the next slot's frame so it can be
        // tapped; slot 5 has no next frame, and values outside 1 to 5 draw nothing.
        with(mBinding) {
            when (currentIndex) {
                1 -> {
                    ivAfb1.visibility = View.VISIBLE
                    ivDelete1.visibility = View.VISIBLE
                    flAfb2.visibility = View.VISIBLE
                    Glide.with(this@AGFeedBackActivity).load(file)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb1)
                }

                2 -> {
                    ivAfb2.visibility = View.VISIBLE
                    ivDelete2.visibility = View.VISIBLE
                    flAfb3.visibility = View.VISIBLE
                    Glide.with(this@AGFeedBackActivity).load(file)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb2)
                }

                3 -> {
                    ivAfb3.visibility = View.VISIBLE
                    ivDelete3.visibility = View.VISIBLE
                    flAfb4.visibility = View.VISIBLE
                    Glide.with(this@AGFeedBackActivity).load(file)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb3)
                }

                4 -> {
                    ivAfb4.visibility = View.VISIBLE
                    ivDelete4.visibility = View.VISIBLE
                    flAfb5.visibility = View.VISIBLE
                    Glide.with(this@AGFeedBackActivity).load(file)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb4)
                }

                5 -> {
                    ivAfb5.visibility = View.VISIBLE
                    ivDelete5.visibility = View.VISIBLE
                    Glide.with(this@AGFeedBackActivity).load(file)
                        .placeholder(R.drawable.an_bg_image_place_holder)
                        .error(R.drawable.an_bg_image_place_holder).into(ivAfb5)
                }
            }
        }
    }


    /**
     * 相册回调后批量添加选中媒体并上传
     *
     * @param sel 扫描结果集合
     */
    private fun onGalleryResources(sel: MutableList<ScanEntity>) {
        LogUtils.log(TAG, "onGalleryResources: ${sel.size}")
        // An empty pick returns without touching the loading dialog or progress state.
        if (sel.isNotEmpty()) {
            addSelectedEntities(sel)
        }
    }

    /**
     * 批量添加已选媒体并触发各自上传
     *
     * @param entities 扫描结果集合
     */
    private fun addSelectedEntities(entities: MutableList<ScanEntity>) {
        // Uploads start one after another in this loop but finish asynchronously, so thumbnails
        // fill slots in completion order, not pick order.
        showLoading()
        uploadProgress.clear()
        entities.forEach(::uploadEntity)
    }

    /**
     * 上传单个媒体文件，成功后更新缩略图与按钮状态
     *
     * @param entity 扫描实体
     */
    private fun uploadEntity(entity: ScanEntity) {
        // An entity whose file cannot be resolved is skipped with no upload and no message; the
        // batch's loading dialog goes away with it.
        val file = GalleryUtils.getFileFromScanEntity(this, entity) ?: return dismissLoading()
        // Resolves the file again from the entity to take its extension for the server name.
        val serverFileName = buildServerFileName(entity)

        showLoading(R.string.uploading)

        // Progress and key are recorded before the upload starts so the entry exists when
        // callbacks arrive.
        uploadProgress[serverFileName] = 0
        uploadingKeys.add(serverFileName)

        fileViewModel.uploadFileByBig(
            context = this,
            lifecycle = this,
            file = file,
            key = serverFileName,

            onSuccess = { fileUrl ->
                onUploadSuccess(entity, file, fileUrl)
            },
            onFailure = { msg ->
                onUploadFailed(msg)
            },
            onProgress = { pct ->
                onUploadProgress(pct)
            }
        )
    }

    /**
     * Both lists grow before updateSubmitButton so the button sees the new count, and
     * showThumbnail runs before the increment so it draws into the current slot, e.g. slot 2,
     * leaving currentIndex at 3.
     */
    private fun onUploadSuccess(entity: ScanEntity, file: File, fileUrl: String) {
        dismissLoading()
        uploadedFiles.add(
            FeedbackFilesType(
                isVideo = entity.isVideo(),
                qiniuKey = fileUrl
            )
        )
        selectedEntities.add(entity)
        updateSubmitButton()
        showThumbnail(file)
        currentIndex++
    }

    /**
     * A failed file is added to neither list and currentIndex stays put, so the next success takes
     * the same slot.
     */
    private fun onUploadFailed(msg: String) {
        dismissLoading()
        LogUtils.log(TAG, "onFailed: $msg")
        ToastUtils.show(getString(R.string.upload_failed) + ":" + msg)
    }

    /**
     * One shared percent is shown, so with several uploads in flight the text shows whichever
     * reported last, e.g. "uploading:45%".
     */
    private fun onUploadProgress(pct: Int) {
        showLoading(getString(R.string.uploading) + ":" + pct + "%")
    }


    /**
     * 构建服务端文件名（含扩展名）
     *
     * @param entity 扫描实体
     * @return 服务端存储文件名
     */
    private fun buildServerFileName(entity: ScanEntity): String {
        val file = GalleryUtils.getFileFromScanEntity(this, entity) ?: return ""
        val fileAbsolutePath = file.absolutePath
        // The extension is the text after the last dot of the path, e.g. "/a/photo.jpg" gives
        // "jpg"; a path with no dot uses the literal "unknow".
        val extension = if (fileAbsolutePath.contains(".")) {
            val split = file.absolutePath.split(".").toTypedArray()
            split[split.size - 1]
        } else {
            "unknow"
        }


        // The same upload prefix is used for images and videos.
        return UploadPathUtils.buildUploadPath("image/feedback", extension, true)

    }

    /**
     * Maps a 0-based list index to its slot view, e.g. 2 to ivAfb3; any other value falls back to
     * the first slot.
     */
    private fun getThumbnailView(position: Int): ImageView {
        return when (position) {
            0 -> mBinding.ivAfb1
            1 -> mBinding.ivAfb2
            2 -> mBinding.ivAfb3
            3 -> mBinding.ivAfb4
            4 -> mBinding.ivAfb5
            else -> mBinding.ivAfb1
        }
    }


}
