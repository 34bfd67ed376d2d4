/*
 * Loads the contact info in onCreate and draws it with Compose. The contactInfo state starts null,
 * and every button that needs it is disabled and guarded by info?.let until the info arrives.
 * Actions that leave the app go through openOutside, which turns a missing handler into a toast
 * instead of a crash. The feedback icon and the licence button do not depend on the info.
 */
package com.norbelia.total.activity

import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.contact.ContactSingletons
import com.norbelia.total.bean.ContactInfo
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.utils.ClipboardUtils
import com.norbelia.total.utils.EmailUtils
import com.norbelia.total.utils.SupportNavigator
import com.norbelia.total.utils.WebPageUtils
import com.norbelia.total.viewmodel.AGContactViewModel
import theme.AppTheme
import toast.ToastUtils

/**
 * Contact: the group chat (copy its number and join, or join) and support's mail address from the
 * backend, the licence, and a way to the feedback form.
 */
class AGContactActivity : ContactActivityBase() {

    private val contactViewModel: AGContactViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent, so the request starts at once; each onCreate, including one
        // after rotation, asks the view model again.
        contactViewModel.loadContactInfo()
        setContent {
            // A delegated read of Compose state, so the content recomposes when the view model
            // sets the info.
            val info by contactViewModel.contactInfo
            AppTheme {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = ContactSingletons.title,
                            navigationIcon = { IconButton(onClick = { finish() }, content = ContactSingletons.backIcon) },
                            actions = {
                                IconButton(
                                    onClick = { ActivityLauncher.startFeedback(this@AGContactActivity) },
                                    content = ContactSingletons.feedbackIcon
                                )
                            }
                        )
                    }
                ) { padding ->
                    Column(
                        modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(stringResource(R.string.contact_intro))
                        // No group number or mail address is shown until the info has loaded.
                        info?.let {
                            Text(stringResource(R.string.contact_group_number, it.qq_group))
                            Text(stringResource(R.string.contact_email, it.email))
                        }
                        // While info is null, enabled blocks taps; the let in the lambda still
                        // keeps the call null-safe.
                        Button(
                            onClick = { info?.let(::mailSupport) },
                            enabled = info != null,
                            modifier = Modifier.fillMaxWidth(),
                            content = ContactSingletons.emailButtonLabel
                        )
                        OutlinedButton(
                            onClick = {
                                info?.let {
                                    // The number is copied before the join page is opened, so it
                                    // stays on the clipboard even when no app can open the page
                                    // and only the toast appears.
                                    ClipboardUtils.copyWithToast(this@AGContactActivity, it.qq_group)
                                    joinGroup(it)
                                }
                            },
                            enabled = info != null,
                            modifier = Modifier.fillMaxWidth(),
                            content = ContactSingletons.copyAndJoinGroupButtonContent
                        )
                        // Does the same join as the outlined button but leaves the clipboard
                        // untouched.
                        TextButton(
                            onClick = { info?.let(::joinGroup) },
                            enabled = info != null,
                            modifier = Modifier.fillMaxWidth(),
                            content = ContactSingletons.joinGroupButtonLabel
                        )
                        // The licence link does not need the loaded info, so it has no enabled
                        // guard.
                        TextButton(
                            onClick = { SupportNavigator.openUserAgreement(this@AGContactActivity) },
                            modifier = Modifier.fillMaxWidth(),
                            content = ContactSingletons.licenseButtonLabel
                        )
                    }
                }
            }
        }
    }

    /**
     * The subject is the contact_subject string filled with the app's name.
     */
    private fun mailSupport(info: ContactInfo) = openOutside {
        EmailUtils.sendEmail(this, info.email, getString(R.string.contact_subject, getString(R.string.app_name)))
    }

    /** The group's join page, in the browser (or the chat app that handles it). */
    private fun joinGroup(info: ContactInfo) = openOutside { WebPageUtils.openInBrowser(this, info.qq_group_url) }

    /**
     * Only ActivityNotFoundException is caught; any other exception thrown by start still
     * propagates.
     */
    private fun openOutside(start: () -> Unit) {
        try {
            start()
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(R.string.contact_no_app)
        }
    }
}
