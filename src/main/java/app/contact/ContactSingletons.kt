/*
 * Holds the contact screen's composable slot content (title, back and feedback icons, and several
 * button bodies) as lambdas stored in vals on an object. Screens pass these lambdas in as slot
 * arguments. No state is shared between them. Text is resolved through stringResource each time a
 * lambda composes, so it follows the current locale. Colors come from the MaterialTheme color
 * scheme wherever the lambda is invoked. The feedback and copy icons use hardcoded literal content
 * descriptions instead of string resources. The button bodies take a RowScope receiver, which
 * matches the content parameter type of Material 3 buttons.
 */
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
 * Each val is initialized once, when the object is first accessed, so every caller and every
 * recomposition receives the same lambda instance rather than a newly allocated one. The feedback
 * icon loads a drawable resource through painterResource, while the other two icons use vector
 * icons from the Material icons set. Only copyAndJoinGroupButtonContent pairs an icon with text: a
 * 16 dp icon, then an 8 dp spacer, then the label.
 */
internal object ContactSingletons {
        // Bold title text
        val title: @Composable () -> Unit = {

                Text(
                        text = stringResource(R.string.contact),
                        fontWeight = FontWeight.Bold,
                )

        }

        // Back icon
        val backIcon: @Composable () -> Unit = {

                Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = MaterialTheme.colorScheme.onSurface,
                )

        }


        // Feedback icon
        val feedbackIcon: @Composable () -> Unit = {


                Icon(
                        painter = painterResource(R.drawable.feedback),
                        contentDescription = "Feedback",
                        tint = MaterialTheme.colorScheme.onSurface
                )

        }


        // Button contents
        val emailButtonLabel: @Composable RowScope.() -> Unit = {
                Text(
                        text = stringResource(R.string.contact_button_label),
                        color = MaterialTheme.colorScheme.primary
                )
        }


        // Copy icon followed by the button label
        val copyAndJoinGroupButtonContent: @Composable RowScope.() -> Unit = {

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
         * Label-only button content in onSurface color, unlike emailButtonLabel, which uses the
         * primary color.
         */
        val joinGroupButtonLabel: @Composable RowScope.() -> Unit = {

                        Text(
                                text = stringResource(R.string.gjzh_join_the_group_chat),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

        /**
         * Button content for the license agreement entry. It has no icon, so it sits flush left,
         * unlike copyAndJoinGroupButtonContent.
         */
        val licenseButtonLabel: @Composable RowScope.() -> Unit = {

                        Text(
                                text = stringResource(R.string.license_agreement),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

        /**
         * Label-only button content; it renders the same string resource and color as
         * joinGroupButtonLabel.
         */
        val spareJoinGroupButtonLabel: @Composable RowScope.() -> Unit = {

                        Text(
                                text = stringResource(R.string.gjzh_join_the_group_chat),
                                color = MaterialTheme.colorScheme.onSurface,
                        )

        }

}
