/*
 * Builds the account tab as one lazy Compose list with three parts: a header, a menu and a footer.
 * The header shows either the signed-in user's profile or a login prompt. The menu is assembled on
 * each run of the list builder from feature flags, distribution checks and login state. The footer
 * shows the version and an optional registration number. The user comes from the view model's
 * LiveData read as Compose state, so a new value after login or logout re-runs the composition,
 * and the header, the account-and-safety entry and the logout entry follow it together. Each menu
 * entry is an AGAboutBean holding a string resource, an icon and a click lambda that captures the
 * composition's context; AGAboutItem draws it.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.activity.AGAccountAndSafeActivity
import com.norbelia.total.bean.AGAboutBean
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.AdminParamLookup
import com.norbelia.total.utils.AppInfoUtils
import com.norbelia.total.utils.DeviceUtils2
import com.norbelia.total.utils.LoginLauncher
import com.norbelia.total.utils.LoginUtils
import com.norbelia.total.utils.NavigationUtils
import com.norbelia.total.utils.PurchaseLauncher
import com.norbelia.total.utils.SettingsNavigator
import com.norbelia.total.utils.UmengHelper
import com.norbelia.total.utils.VipUtils
import com.norbelia.total.utils.WebPageUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import about.AGAboutItem
import callback.DialogActionListener
import dialog.CommonDialogHelper
import help.HelpConfig
import image.AvatarImage
import app.ids.AppContext
import lib.R
import common.Gap

/**
 * Composes the whole account list. data is read for openHelp and handed to PurchaseLauncher, and
 * userState decides the header and two login-dependent entries. Click lambdas capture the
 * composition's context, and the contact entry casts that context to Activity.
 */
@Composable
fun AccountScreen(
    data: AdminParams,
    mAGUserViewModel: AGUserViewModel,
    launcherAndLoginSuccess: LoginLauncher,
    loginWithFeedBackList: LoginLauncher
) {
    val context = LocalContext.current
    // The delegated read subscribes this composable to the LiveData, so each posted user value
    // recomposes the screen. Before the LiveData holds a value it reads as null and the screen
    // renders as signed out.
    val userState by mAGUserViewModel.userLiveData.observeAsState()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        // --- 用户信息（登录前 / 登录后）
        item {
            // The profile header needs both a user and login being enabled. With login disabled,
            // the prompt is shown even when a user value exists.
            if (userState != null && DeviceUtils2.isLoginEnabled()) {
                ComposeUserProfile(userState!!)
            } else {
                ComposePleaseLoginPage(
                    launcherAndLoginSuccess = launcherAndLoginSuccess,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // The order of the add calls below is the on-screen order. Conditional entries simply drop
        // out and later ones move up, since items(list.size) renders whatever was collected.
        val list = mutableListOf<AGAboutBean>()

        // The user-center entry exists only while the VIP entry switch is on. It sits first when
        // present.
        if (VipUtils.isVipEntryEnabled()) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_user_center,
                    R.drawable.egg,
                    { NavigationUtils.openUserCenter(context) }
                )
            )
        }
        list.add(
            AGAboutBean(
                R.string.lib_total_user_info_and_safety,
                R.drawable.person_fill,
                { NavigationUtils.openUserInfo(context) }
            ))
        // The same settings page as the top bar's gear.
        list.add(
            AGAboutBean(
                R.string.lib_total_settings,
                R.drawable.gear_fill,
                { ActivityLauncher.openMoreFunctions(context) }
            ))
        list.add(
            AGAboutBean(
                R.string.privacy_policy,
                R.drawable.link,
                { NavigationUtils.openPrivacyPolicy(context) }
            ))
        list.add(
            AGAboutBean(
                R.string.lib_total_user_agreement,
                R.drawable.cursor,
                { NavigationUtils.openUserAgreement(context) }
            ))
        list.add(
            AGAboutBean(
                R.string.lib_total_check_upgrade,
                R.drawable.arrow_up,
                { NavigationUtils.checkUpdate(context) }
            ))
        // When either restriction check is true, the VIP entry is kept only above version code 1.
        // For example, code 1 hides it and code 2 shows it. Otherwise it is always added. The
        // version code here is read through AppContext.getContext(), not the composition context.
        if (UmengHelper.isChannelRestricted() || UmengHelper.isStoreRestricted()) {
            if (AppInfoUtils.getVersionCode(AppContext.getContext()) > 1) {
                list.add(
                    AGAboutBean(
                        R.string.lib_total_vip,
                        R.drawable.cart,
                        { NavigationUtils.openVip(context) }
                    ))
            }
        } else {
            list.add(
                AGAboutBean(
                    R.string.lib_total_vip,
                    R.drawable.cart,
                    { NavigationUtils.openVip(context) }
                ))
        }

        // Help appears only when openHelp equals exactly 1; 0 or any other value omits it. The
        // help URL is resolved at click time, not when the list is built.
        if (data.openHelp == 1) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_help,
                    R.drawable.help,
                    { WebPageUtils.openHelp(context, HelpConfig.getHelpUrl(context)) }
                ))
        }

        // Common settings and security settings below share the same isGoogle check. When it is
        // true, both are omitted.
        if (!UmengHelper.isGoogle()) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_common_settings,
                    R.drawable.pencil,
                    { SettingsNavigator.openCommonSettings(context) }
                ))
        }

        if (!UmengHelper.isGoogle()) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_security_settings,
                    R.drawable.ic_security_24,
                    { SettingsNavigator.openSecuritySettings(context) }
                ))
        }

        list.add(
            AGAboutBean(
                R.string.lib_total_about,
                R.drawable.exclamation,
                { NavigationUtils.openAbout(context) }
            ))
        // The same two-part condition as the header, so this entry appears exactly when the
        // profile header is shown.
        if (userState != null && DeviceUtils2.isLoginEnabled()) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_user_account_and_safety,
                    R.drawable.lock_card_fill,
                    { context.startActivity(Intent(context, AGAccountAndSafeActivity::class.java)) }
                ))
        }

        // When isGoogle is true, this entry opens the same VIP page as the VIP entry above.
        // Otherwise PurchaseLauncher receives the admin parameters.
        if (!AdminParamLookup.isPurchaseHidden()) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_vip_and_purchase,
                    R.drawable.cursor_click,
                    {
                        if (UmengHelper.isGoogle()) {
                            NavigationUtils.openVip(context)
                        } else {
                            PurchaseLauncher.launch(context, data)
                        }
                    }
                ))
        }
        list.add(
            AGAboutBean(
                R.string.lib_total_contract_me,
                R.drawable.person_square_on_square,
                { NavigationUtils.openContact(context as Activity) }
            ))

        // Unlike the header, this checks only for a user value, not whether login is enabled. So a
        // logout entry can appear under the login prompt. The trailing 0.7f is passed to
        // AGAboutBean as an extra argument.
        if (userState != null) {
            list.add(
                AGAboutBean(
                    R.string.lib_total_logout_tip,
                    R.drawable.logout,
                    {
                        // Clicking does not sign out directly. mAGUserViewModel.logout runs only
                        // from onConfirm, and only a confirm callback is supplied.
                        CommonDialogHelper.showDialog(
                            context = context,
                            icon = R.drawable.logout,
                            title = context.getString(R.string.lib_total_exit_logout_confirm_title),
                            content = context.getString(R.string.lib_total_exit_logout_confirm_msg),
                            confirmCallback = object : DialogActionListener {
                                override fun onConfirm() {
                                    mAGUserViewModel.logout(context)
                                }
                            }
                        )
                    },
                    0.7f
                ))
        }

        // 设置列表项
        items(list.size) { index ->
            AGAboutItem(list[index])
        }


        // Looked up by key while the list builder runs. TextUtils.isEmpty treats both null and ""
        // as absent, and either case hides the footer row.
        val registrationNumber = AdminParamLookup.getValue(
            "registration_number"
        )
        val hasRegistrationNumber =
            !TextUtils.isEmpty(registrationNumber)

        // 版本号与备案号
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The version name and code are joined before being put into the format resource.
                // For example, name 2.3.1 and code 42 give "2.3.1 (42)".
                Text(
                    text = String.format(
                        stringResource(R.string.lib_total_version_format),
                        AppInfoUtils.getVersionName(context) + " (" + AppInfoUtils.getVersionCode(context) + ")"
                    ),
                    style = MaterialTheme.typography.bodySmall
                )
                Gap(5)
                // Shown only with a non-empty registration number and when isGoogle is false. The
                // whole row, text and arrow, opens the registration query page.
                if (hasRegistrationNumber && !UmengHelper.isGoogle()) {
                    Row(
                        modifier = Modifier.clickable { WebPageUtils.openRegistrationQuery(context) },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = registrationNumber,
                            fontSize = 12.sp
                        )
                        Image(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = stringResource(R.string.lib_total_registration_number),
                            modifier = Modifier
                                .size(15.dp)
                                .alpha(0.6f)
                        )
                    }
                }
            }
        }

        // 安全区域
        item { Spacer(modifier = Modifier.navigationBarsPadding()) }

    }
}

/**
 * The launcher may be null and is passed unchanged to startLogin. The button still casts the
 * context to FragmentActivity.
 */
@Composable
fun ComposePleaseLoginPage(
    launcherAndLoginSuccess: LoginLauncher? = null,
    modifier: Modifier = Modifier
) {
    // The same context supplies the app name for the logo description and is cast to
    // FragmentActivity when the button is pressed.
    val context = LocalContext.current
    val logoDesc = AppInfoUtils.getAppName(context)

    // Padding is added to the caller's modifier. AccountScreen passes fillMaxSize, so the centred
    // content sits inside a full-size area.
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Logo
        Image(
            painter = painterResource(R.drawable.app_icon),
            contentDescription = logoDesc,
            modifier = Modifier.size(100.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(id = R.string.lib_total_tip),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 登录按钮
        Button(
            onClick = {
                LoginUtils.launchLogin(context as FragmentActivity, launcherAndLoginSuccess)
            },
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 40.dp)
        ) {
            // The button spans the width minus 40 dp on each side, because fillMaxWidth is applied
            // before the horizontal padding.
            Text(text = stringResource(R.string.lib_total_user_login))
        }
    }
}

/**
 * Draws the signed-in header from an AGV2UserInfo. The avatar is on the left; the right column
 * holds the nickname with a VIP badge, the formatted phone and an edit row. The badge opens the
 * VIP center and the edit row opens the profile page.
 */
@Composable
fun ComposeUserProfile(loginInfo: AGV2UserInfo) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 20.dp,
                vertical = 16.dp
            )
    ) {
        // 头像
        AvatarImage(
            loginInfo.avatar,
            stringResource(R.string.lib_total_avatar),
            Modifier
                .size(100.dp)
                .padding(10.dp)
        )

        Gap(16)

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 昵称，为空时显示默认昵称
                val nickname = loginInfo.nickname
                // TextUtils.isEmpty covers null and "". Either falls back to the default nickname
                // resource, so the title is never blank.
                val name = if (TextUtils.isEmpty(nickname)) {
                    stringResource(R.string.lib_total_default_nickname)
                } else {
                    nickname
                }
                // A space is prefixed to the name as a gap after the avatar spacing. The colour
                // value from getNickNameColor is passed to Color, which reads it as an ARGB value.
                Text(
                    text = " $name",
                    color = Color(loginInfo.getNickNameColor()),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )

                // 会员标识
                val vipModifier = Modifier
                    .size(40.dp)
                    .clickable { ActivityLauncher.openVipCenter(context) }
                    .padding(5.dp)
                // The permanent check runs first, so a user for whom both isPermanentVIP and isVip
                // are true gets the permanent badge. All three badges share vipModifier, so every
                // state opens the VIP center. Because size comes before padding, the touch area is
                // 40 dp and the drawn image is 30 dp.
                if (loginInfo.isPermanentVIP()) {
                    Image(
                        painter = painterResource(R.drawable.egg),
                        contentDescription = stringResource(R.string.lib_total_permanent_vip),
                        modifier = vipModifier
                    )
                } else if (loginInfo.isVip()) {
                    Image(
                        painter = painterResource(R.drawable.ic_vip),
                        contentDescription = stringResource(R.string.lib_total_vip_user),
                        modifier = vipModifier
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_no_vip),
                        contentDescription = stringResource(R.string.lib_total_user_center),
                        modifier = vipModifier
                    )
                }
            }

            Gap(10)

            // The phone line is shown exactly as getFormatPhone returns it. This composable adds
            // no fallback for an empty value.
            Text(
                text = loginInfo.getFormatPhone(),
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )

            Gap(10)

            // The whole row, dimmed to half opacity, opens the profile page. Because alpha comes
            // after clickable, the ripple is dimmed too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { NavigationUtils.openProfile(context) }
                    .alpha(0.5f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted spacer takes all leftover width, which pushes the label and arrow
                // to the end. The Center arrangement therefore has no visible effect.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.lib_total_edit_info),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Image(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = stringResource(R.string.lib_total_edit_info),
                    modifier = Modifier
                        .size(30.dp)
                        .padding(3.dp)
                )
            }
        }
    }
}
