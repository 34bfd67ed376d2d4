/*
 * Shows a consent row made of an optional checkbox bound to a shared MutableState and a centered
 * sentence with two underlined phrases. Those phrases open the privacy policy or the user
 * agreement through SupportNavigator. The checked state drives a small scale animation on the
 * checkbox and a color animation on the links. Taps on the text are mapped back to the link spans
 * through string annotations tagged "URL", and each annotation's item selects which page to open.
 */
package ui.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.utils.SupportNavigator
import res.R

/**
 * 隐私协议选择组件
 */
@Composable
fun PrivacyPolicyCheckbox(
    isAgree: MutableState<Boolean>,
    showCheckbox: Boolean = true
) {
    val colorScheme = MaterialTheme.colorScheme
    // The context is read here so the link handler can pass it to SupportNavigator; any annotation
    // value other than the two known ones falls through the when and does nothing.
    val context = LocalContext.current

    // 动画状态 - 选择时的缩放效果
    val checkboxScale by animateFloatAsState(
        targetValue = if (isAgree.value) 1.1f else 1.0f,
        label = "checkboxScale"
    )

    // 计算链接颜色 - 选中时使用更亮的颜色
    val baseColor = colorScheme.primary
    // When unchecked, the alpha drops to 0.8; animateColorAsState then fades between the two
    // targets instead of switching at once.
    val linkColor = if (isAgree.value) {
        // 选中时使用原色
        baseColor
    } else {
        // 未选中时使用较暗的颜色
        baseColor.copy(alpha = 0.8f)
    }

    // 动画过渡链接颜色
    val animatedLinkColor by animateColorAsState(
        targetValue = linkColor,
        label = "linkColor"
    )

    val uriHandler = LocalUriHandler.current

    // 处理点击链接的方法
    val handleLinkClick: (String) -> Unit = remember {
        { uri: String ->
            when (uri) {
                "privacy_policy" -> SupportNavigator.openPrivacyPolicy(context)
                "user_agreement" -> SupportNavigator.openUserAgreement(context)
            }
        }
    }

    // 使用卡片包装隐私条款选择器
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        elevation = CardDefaults.cardElevation(),
        colors = CardDefaults.cardColors(
            containerColor = colorScheme.surface.copy(alpha = 0.5f)
        ),
        border = BorderStroke(
            width = 1.dp,
            color = colorScheme.onSurface.copy(alpha = 0.1f)
        )
    ) {
        // 内部内容
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With showCheckbox false, the sentence still renders and its links still work, but
            // isAgree can then only be changed by other code holding the same state.
            if (showCheckbox) {
                // 复选框
                Checkbox(
                    checked = isAgree.value,
                    onCheckedChange = { isAgree.value = it },
                    modifier = Modifier
                        .scale(checkboxScale)
                        .padding(end = 4.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = baseColor,
                        uncheckedColor = baseColor.copy(alpha = 0.7f),
                        checkmarkColor = colorScheme.onPrimary
                    )
                )
            }


            // 创建可点击的文本
            val annotatedString = buildAnnotatedString {
                // 添加前缀文本
                append(stringResource(R.string.privacy_agree_prefix))

                // 添加隐私政策链接并设置样式
                pushStringAnnotation(tag = "URL", annotation = "privacy_policy")
                // The style block wraps only the appended phrase, so the underline covers exactly
                // the same characters as the annotation range pushed just before it.
                withStyle(
                    SpanStyle(
                        color = animatedLinkColor,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(R.string.privacy_policy))
                }
                // This closes the URL annotation; without it, the connector text that follows
                // would also resolve to the privacy policy link.
                pop()

                // 添加连接文本
                append(" ${stringResource(R.string.privacy_and)} ")

                // 添加用户协议链接并设置样式
                pushStringAnnotation(tag = "URL", annotation = "user_agreement")
                // This repeats the pattern above, producing a second annotated range whose item is
                // user_agreement.
                withStyle(
                    SpanStyle(
                        color = animatedLinkColor,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(R.string.user_agreement))
                }
                // Closing this annotation keeps its range limited to the agreement phrase.
                pop()
            }

            // 显示文本
            ClickableText(
                text = annotatedString,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .fillMaxWidth(),
                style = TextStyle(
                    color = colorScheme.onSurface,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                ),
                overflow = TextOverflow.Visible,
                maxLines = 3,
                onClick = remember(annotatedString) {
                    { offset: Int ->
                        // 查找点击位置上的链接注解并处理
                        val annotation = annotatedString
                            .getStringAnnotations("URL", offset, offset)
                            .firstOrNull()
                        // Querying with equal start and end returns only the annotations that
                        // cover the tapped character. For example, if the prefix is 10 characters
                        // long, offset 12 falls inside the privacy policy span, while a tap on the
                        // prefix or connector gives an empty list, so firstOrNull yields null and
                        // nothing happens.
                        if (annotation != null) {
                            // The item is the value passed to pushStringAnnotation, either
                            // privacy_policy or user_agreement.
                            handleLinkClick(annotation.item)
                        }
                    }
                }
            )
        }
    }
}
