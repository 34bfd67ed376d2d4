/*
 * Wraps Material3 Text in small composables that each pin a text color onto the caller's style.
 * Two base functions do the drawing: text shows a plain string, and textRes first resolves a
 * string resource id. Each colored variant copies the style with its theme color and passes it to
 * one of these two. The copy replaces any color the caller set but keeps the other style fields,
 * such as the default 16sp size. textLink builds its own underlined AnnotatedString instead of
 * delegating.
 */
package ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import theme.textColor33
import theme.textColor66
import theme.textColor99
import theme.textColorLink
import theme.textColorRed
import theme.textColorWhite

@Composable
fun text99(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    // Delegates to text, so only the color differs from a plain call.
    text(
        text = text,
        style = style.copy(color = textColor99),
        modifier = modifier
    )
}

@Composable
fun textLink(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    onClickLink: () -> Unit = { },
    modifier: Modifier = Modifier
) {
    // The whole text is underlined and clickable
    val builder = AnnotatedString.Builder()
    builder.append(text)
    // The span covers 0 until builder.length, which is exactly the appended text: "Terms" gives
    // 0..5, and an empty string gives an empty range.
    builder.addStyle(
        SpanStyle(textDecoration = TextDecoration.Underline), 0, builder.length
    )
    // The clickable is chained after the caller's modifier, so taps anywhere inside the element's
    // bounds call onClickLink.
    Text(
        text = builder.toAnnotatedString(),
        modifier = modifier.clickable { onClickLink() },
        style = style.copy(color = textColorLink)
    )
}

@Composable
fun textRed(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    text(
        text = text,
        style = style.copy(color = textColorRed),
        modifier = modifier
    )
}

@Composable
fun textWhiteRes(
    value: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    // Delegates to textRes, so the id is resolved there before the white color is shown.
    textRes(
        value = value,
        style = style.copy(color = textColorWhite),
        modifier = modifier
    )
}

@Composable
fun textRes(
    value: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    // stringResource looks up value during composition, so value must be the id of a string
    // resource.
    Text(
        text = stringResource(value),
        modifier = modifier,
        style = style
    )
}

@Composable
fun text(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    // The style is passed unchanged, so a color is set only if the caller or a colored wrapper put
    // one in it.
    Text(
        text = text,
        modifier = modifier,
        style = style
    )
}

@Composable
fun text33Res(
    resId: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    // resId is passed on as textRes's value, so it takes the same lookup path as the other Res
    // variants.
    textRes(
        value = resId,
        style = style.copy(color = textColor33),
        modifier = modifier
    )
}

@Composable
fun text33(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    text(
        text = text,
        style = style.copy(color = textColor33),
        modifier = modifier
    )
}

@Composable
fun text66Res(
    value: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    textRes(
        value = value,
        style = style.copy(color = textColor66),
        modifier = modifier
    )
}

@Composable
fun text66(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    text(
        text = text,
        style = style.copy(color = textColor66),
        modifier = modifier
    )
}

@Composable
fun text99Res(
    value: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier
) {
    textRes(
        value = value,
        style = style.copy(color = textColor99),
        modifier = modifier
    )
}
