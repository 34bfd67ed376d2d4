/*
 * Sets up the app's libraries at process start in two stages. init always sets up storage, toasts,
 * language and dialogs, then runs initFull only when privacy agreement is recorded or assumed.
 * initFull starts analytics, logging, crash handling, background work, the login SDK and the
 * notification channel. Beyond startup, the object builds the shared toolbar menu and dispatches
 * its clicks by item id. It also schedules or cancels the daily weather worker from a stored
 * switch, and saves the chosen main activity in MMKV before launching the splash screen.
 */
package app.ids

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.activity.base.AGNewSplashActivity
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.LanguageManager
import com.norbelia.total.utils.LaunchPromptUtils
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.utils.ProcessUtils
import com.norbelia.total.utils.QQLoginUtils
import com.norbelia.total.utils.UmengHelper
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.worker.WeatherWorker
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import toast.ToastUtils
import app.core.AppInit
import app.support.XUpdateManager as UpdateManager
import com.kongzue.dialogx.style.MaterialStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import permission.PermissionRationale
import app.handler.CrashHandler
import app.handler.SilentLogTree
import app.support.ExitPopupHelper
import net.gotev.uploadservice.UploadServiceConfig
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

object AppInitializer {

    /**
     * Log tag for the initUpdate debug messages written in initFull.
     */
    private val tag = "Acme"

    fun getMainActivityClass(): Class<*> {
        // Loads the class name saved by setMainActivity by reflection; Class.forName throws
        // ClassNotFoundException when the stored name does not resolve to a class.
        return Class.forName(MMKV.defaultMMKV().decodeString("main_activity_name", "") ?: "")
    }

    private fun createHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        // Registered as SmartRefreshLayout's default header factory: it sets the layout's primary
        // colours to ColorRes.refreshPrimary on white, then returns a MaterialHeader.
        layout.setPrimaryColorsId(
            ColorRes.refreshPrimary,
            android.R.color.white
        )
        return MaterialHeader(context)
    }

    private fun createFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        // Default footer factory; the layout argument is ignored and only the footer's drawable
        // size (20) is set.
        return ClassicsFooter(context).setDrawableSize(20f)
    }
    private fun createNotificationChannel(application: Application) {
        // NotificationChannel exists only from API 26 (O), so older versions skip channel
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // UploadServiceConfig.initialize in initFull names this same id, so upload
            // notifications post to this channel.
            val channelId = "TestChannel"
            val channelName = "TestApp Channel"
            // Low importance means notifications on this channel make no sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            val notificationManager =
                ContextCompat.getSystemService(application, NotificationManager::class.java)
            // Creating a channel whose id already exists only updates its name, so running this on
            // every startup is harmless.
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun init(
        context: Application, isDebug: Boolean? = null,
    ) {
        // isDebugMode holds the debug flag, and null counts as false. Later it selects the log
        // tree, the XXPermissions setting and the flag passed to UmengHelper.
        AppContext.isDebugMode = isDebug ?: false
        AppContext.mContext = context

        // MMKV must be initialised before any MMKV.defaultMMKV() call; hasAgreedPrivacy and
        // scheduleWeatherWork rely on it.
        MMKV.initialize(context)

        ToastUtils.init(context)

        // ===== 基础初始化 =====
        AppInit.init(context)

        // Runs on every call to init, so the count rises once per process start that reaches this
        // line.
        LaunchPromptUtils.incrementLaunchCount()

        LanguageManager.init(context)

        // ===== DialogX =====
        DialogX.init(context)
        initDialogs(context)

        LogUtils.logDebug("sdk init 2")

        // Without recorded or assumed consent, initFull is skipped and only the setup above has
        // run.
        if (hasAgreedPrivacy()) {
            LogUtils.logDebug("sdk init 3")
            initFull(context)
        }
    }
    /**
     * Second startup stage. init calls it only when hasAgreedPrivacy is true, and because it is
     * public it can also be run on its own.
     */
    fun initFull(
        context: Application
    ) {
        // Starts the background cache clear and returns at once, without waiting for it.
        AppContext.init(context)
        // ===== SmartRefresh =====
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { ctx, layout ->
            createHeader(ctx, layout)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { ctx, layout ->
            createFooter(ctx, layout)
        }

        // ===== App Init =====
        LogUtils.logDebugWithTag(tag, "initUpdate:1 ")
        initDataLayer(context)

        LogUtils.logDebugWithTag(tag, "initUpdate:2 ")

        // ===== WebView =====
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This call is made only on API 28 (P) and above.
            ProcessUtils.setWebViewDataSuffix(context)
        }

        // The analytics helper receives the same debug flag that selects the log tree below.
        UmengHelper.init(context, AppContext.isDebugMode)

        // Debug mode plants Timber's DebugTree, otherwise SilentLogTree.
        if (AppContext.isDebugMode) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(SilentLogTree())
        }

        // XXPermissions' check mode follows the debug flag, and PermissionRationale is installed
        // as its request interceptor.
        XXPermissions.setCheckMode(AppContext.isDebugMode)
        XXPermissions.setInterceptor(PermissionRationale())
        // Replaces the process-wide default uncaught-exception handler with CrashHandler, so every
        // thread without its own handler reports through it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context))

        // ===== 后台任务 =====
        scheduleWeatherWork(context)

        // ===== QQ 登录 =====
        QQLoginUtils.initSdk(context)

        // ===== 通知渠道 =====
        createNotificationChannel(context)
        // Runs after createNotificationChannel, so on API 26+ the "TestChannel" channel named here
        // already exists.
        UploadServiceConfig.initialize(context, "TestChannel", false)

    }

    private fun initDialogs(application: Application) {
        DialogX.init(application)
        DialogX.DEBUGMODE = true

        DialogX.globalStyle = MaterialStyle.style()
        // Every MessageDialog uses these enter and exit animations, each lasting 300 ms.
        MessageDialog.overrideEnterAnimRes = AttrRes.dialogEnter
        MessageDialog.overrideExitAnimRes = AttrRes.dialogExit
        MessageDialog.overrideEnterDuration = 300
        MessageDialog.overrideExitDuration = 300
    }

    private fun initDataLayer(application: Application) {
        UpdateManager.init(application)
    }

    /**
     * Reached only through launchWithAd, after the launch prompts have finished.
     */
    private fun runAfterInit(activity: AppCompatActivity) {
        refreshAfterActivity(activity)
    }

    private fun refreshAfterActivity(activity: FragmentActivity) {

        // The update check uses this activity; JustOneNet.initAll and BaseDialog.cleanAll follow
        // it, in that order.
        UpdateManager.update(activity)

        JustOneNet.initAll()
        BaseDialog.cleanAll()
    }

    fun hasAgreedPrivacy(): Boolean {
        // When UmengHelper.isGoogle() is true, consent counts as given without reading storage;
        // otherwise the stored "agree_privacy" flag decides, and it defaults to false.
        if (UmengHelper.isGoogle()) return true
        return MMKV.defaultMMKV().decodeBool("agree_privacy", false)
    }

    fun showExitPopup(activity: FragmentActivity) {
        ExitPopupHelper.show(activity)
    }

    fun launchWithAd(activity: AppCompatActivity) {
        // The update check and network setup in runAfterInit run only inside this callback, after
        // the prompts end.
        LaunchPromptUtils.showLaunchPrompts(activity) {
            runAfterInit(activity)
        }
    }

    /**
     * The order argument of each menu.add, not the call order, sets position: vip 10, integral 11,
     * more 20, about 30, search 40.
     */
    fun addMenuItems(
        context: Context,
        menu: Menu,
        showListItem: Boolean,
        showExtraItem: Boolean,
        showSearch: Boolean,
        showVipItem: Boolean,
        needShowPrivacyPolicy: Boolean,
        queryHint: String?,
        onQueryTextListener: SearchView.OnQueryTextListener?,
        onCloseListener: SearchView.OnCloseListener?,
    ) {
        // 根据条件动态添加菜单项

        // 4. 搜索框
        if (showSearch) {
            val searchItem = menu.add(0, IdRes.search, 40, ResourceIdsA.search)
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) // 空间足则显示，否则折叠到 overflow 里
            // The SearchView is built in code with ResourceIdsB.searchViewStyle as its default
            // style attribute; a null hint or listener is passed on as it is.
            val searchView = SearchView(context, null, ResourceIdsB.searchViewStyle)

            searchView.setQueryHint(queryHint)
            searchView.setOnQueryTextListener(onQueryTextListener)
            searchView.setOnCloseListener(onCloseListener)
            // The lookup may return null, and then the search button keeps its default icon.
            searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_button)
                ?.setImageResource(StyleRes.searchViewIcon)
            searchItem.actionView = searchView
        }
        // Users with permanent VIP never see this item, even when showVipItem is true.
        if (showVipItem && !VipUtils.isPermanentVip) {
            val vipItem = menu.add(0, IdRes.vip, 10, ResourceIdsA.vip)
            vipItem.setIcon(StyleRes.vipIcon)
            vipItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        // 1. 积分（有图标，始终显示）
        val integralItem = menu.add(0, IdRes.integral, 11, ResourceIdsA.integral)
        integralItem.setIcon(StyleRes.integralIcon)
        integralItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // 3. 外层图标（空间足则显示；否则折叠到 overflow 里）
        if (showExtraItem) {
            val aboutItem = menu.add(0, IdRes.about, 30, ResourceIdsA.about)
            aboutItem.setIcon(StyleRes.aboutIcon)
            aboutItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        // 2. 外层图标（更多）
        if (showListItem) {
            val iconList = listOf(
                StyleRes.moreIcon
            )
            // With a one-element list, random() always returns StyleRes.moreIcon.
            val iconId = iconList.random()
            val moreItem = menu.add(0, IdRes.more, 20, ResourceIdsA.more)
            moreItem.setIcon(iconId)
            moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)  // 始终收缩掩盖到 overflow 里
        }

    }

    fun onMenuItemSelected(item: MenuItem, activity: Activity) {
        // Ids not listed, including IdRes.search, match no branch and do nothing here.
        when (item.itemId) {
            IdRes.integral -> {
                ActivityLauncher.openIntegralSystem(activity)
            }

            IdRes.more -> {
                ActivityLauncher.openMoreFunctions(activity)
            }

            IdRes.about -> {
                ActivityLauncher.openAbout(activity)
            }

            IdRes.vip -> {
                ActivityLauncher.openVip(activity)
            }
        }
    }

    fun scheduleWeatherWork(context: Context) {
        // The weather switch counts as on when it has never been stored.
        if (MMKV.defaultMMKV().decodeBool("WEATHER_OPEN_NOTIFICATION", true)) {
            val currentDate = Calendar.getInstance()
            // The target is 00:30:00 today, and if that time has passed it moves to tomorrow: at
            // 14:00 the delay is 10.5 h, at 00:10 it is 20 min.
            val dueDate = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 30)
                set(Calendar.SECOND, 0)
            }

            if (currentDate.after(dueDate)) {
                dueDate.add(Calendar.DAY_OF_MONTH, 1)
            }

            val diff = dueDate.timeInMillis - currentDate.timeInMillis

            val workRequest =
                PeriodicWorkRequest.Builder(WeatherWorker::class.java, 24, TimeUnit.HOURS)
                    .setInitialDelay(diff, TimeUnit.MILLISECONDS)
                    .addTag("weather_worker_tag")
                    .build()

            // Because the work is unique, UPDATE changes the existing request instead of adding a
            // second one, so calling this on every startup keeps a single periodic job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "weather_notification_work",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )
            // Also runs the worker once right away. This one-off request has no tag, so
            // cancelAllWorkByTag in the else branch does not cancel it.
            OneTimeWorkRequest.Builder(WeatherWorker::class.java)
                .build()
                .let(WorkManager.getInstance(context)::enqueue)
        } else {
            // Turning the switch off cancels the tagged periodic work and removes any weather
            // notification already shown.
            WorkManager.getInstance(context).cancelAllWorkByTag(
                "weather_worker_tag"
            )
            val notificationManager =
                ContextCompat.getSystemService(context, NotificationManager::class.java) as NotificationManager
            notificationManager.cancel(WeatherWorker.NOTIFICATION_ID)
        }
    }

    /**
     * 设置主 Activity
     */
    fun setMainActivity(activity: Activity, mainActivity: Class<*>) {
        // getMainActivityClass later loads this saved name by reflection.
        MMKV.defaultMMKV().encode("main_activity_name", mainActivity.name)
        startSplash(activity, mainActivity)

    }

    fun startSplash(activity: Activity, mainActivity: Class<*>) {
        // The same class name goes along as an extra, and the calling activity is finished so that
        // Back does not return to it.
        val intent = Intent(activity, AGNewSplashActivity::class.java)
        intent.putExtra("main_activity_name", mainActivity.name)
        activity.startActivity(intent)
        activity.finish()
    }
}
