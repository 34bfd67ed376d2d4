/*
 * Compose screen that either offers a new gift suggestion or, when the user's integral is below
 * the required limit, shows both numbers and a link to earn more. Both values come from the view
 * model. onResume calls integralRank each time the screen returns to the front, so coming back
 * from the integral screen runs the check again. The suggestion itself is sent through the shared
 * feedback screen under a fixed category with no image required.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.utils.ActivityLauncher
import com.norbelia.total.viewmodel.AGNetGiftViewModel
import ui.compose.AGBack
import ui.compose.text33
import ui.compose.text33Res
import com.norbelia.total.activity.base.BaseActivity
import res.R
import widgets.button

class NewGiftSuggestActivity : BaseActivity() {

    val viewModel: AGNetGiftViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val context = LocalContext.current
            AGBack(
                headText = R.string.new_gift_suggestion, content = {
                    val modifier = Modifier.padding(16.dp, 8.dp)
                    text33Res(resId = R.string.gift_suggestion_tip, modifier = modifier)

                    // suggestions are only possible once enough integral has been collected
                    if (viewModel.limitFraction > viewModel.totalIntegral.longValue) {

                        // The first placeholder receives the current integral and the second the
                        // limit. For example, a total of 30 against a limit of 100 shows both
                        // numbers and the earn button. A total equal to the limit passes, because
                        // the comparison is strict.
                        val text = String.format(
                            stringResource(id = R.string.integral_not_enough),
                            viewModel.totalIntegral.longValue.toString(),
                            viewModel.limitFraction.toString()
                        )
                        text33(
                            text = text, modifier = modifier
                        )
                        button(R.string.earn_integral, onClick = {
                            context.startActivity(Intent(context, IntegralActivity::class.java))
                        })
                    } else {
                        // The same hint string is used for both the content hint and the
                        // description.
                        button(R.string.new_gift_suggestion, onClick = {
                            val title = context.getString(R.string.new_gift_suggestion)
                            val hint = context.getString(R.string.gift_suggestion_hint)
                            val contentHint = context.getString(R.string.gift_suggestion_hint)

                            ActivityLauncher.startFeedback(
                                context = context,
                                title = title,
                                contentHint = contentHint,
                                desc = hint,
                                category = "新增礼品建议",
                                requireImage = false
                            )
                        })
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the integral and the limit every time the screen becomes visible, not only on
        // first creation.
        viewModel.integralRank()
    }
}
