package app.contact

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R

/**
 * Each lambda is created once, when the object is first accessed. Callers passing these as slot
 * content therefore get the same instance on every recomposition instead of a new allocation. The
 * RowScope lambdas can only be invoked where a row scope is supplied, such as button content.
 */
internal object AGContactActivityKt {
        // Bold title text
        val lambda1: @Composable () -> Unit = {

                Text(
                        text = stringResource(R.string.contact),
                        fontWeight = FontWeight.Bold,
                )

        }

        // Back icon
        val lambda2: @Composable () -> Unit = {

                Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = MaterialTheme.colorScheme.onSurface,
                )

        }


        // Feedback icon
        val lambda3: @Composable () -> Unit = {


                Icon(
                        painter = painterResource(R.drawable.feedback),
                        contentDescription = "Feedback",
                        tint = MaterialTheme.colorScheme.onSurface
                )

        }


        // Button contents
        val lambda4: @Composable RowScope.() -> Unit = {
                Text(
                        text = stringResource(R.string.contact_button_label),
                        color = MaterialTheme.colorScheme.primary
                )
        }


        // Copy icon followed by the button label
        val lambda5: @Composable RowScope.() -> Unit = {

                        Icon(
                               imageVector = Icons.Default.ContentCopy,
                                contentDescription = "复制问题描述",
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.onSurface
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                                text = stringResource(R.string.gjsy_join_the_group_chat),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

        /**
         * Label-only button content in onSurface color, unlike lambda4, which uses the primary
         * color.
         */
        val lambda6: @Composable RowScope.() -> Unit = {

                        Text(
                                text = stringResource(R.string.gjzh_join_the_group_chat),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

        /**
         * Button content for the license agreement entry. It has no icon, so it sits flush left,
         * unlike lambda5.
         */
        val lambda7: @Composable RowScope.() -> Unit = {

                        Text(
                                text = stringResource(R.string.license_agreement),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

        /**
         * Label-only button content; it renders the same string resource and color as lambda6.
         */
        val lambda8: @Composable RowScope.() -> Unit = {

                        Text(
                                text = stringResource(R.string.gjzh_join_the_group_chat),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

}
