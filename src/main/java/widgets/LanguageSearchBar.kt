/*
 * Keeps the query in rememberSaveable state, so it survives recreation such as rotation, and
 * passes every edit to onSearch, including a clear to an empty string; any filtering is the
 * caller's job.
 */
package widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R

/** A search field; each change of its text goes to [onSearch]. */
@Composable
fun LanguageSearchBar(onSearch: (String) -> Unit) {
    // After a restore the field shows the saved query, but onSearch isn't called again until the
    // next edit, so the caller's filtered list must survive on its own.
    var query by rememberSaveable { mutableStateOf("") }
    OutlinedTextField(
        value = query,
        onValueChange = {
            query = it
            onSearch(it)
        },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        placeholder = { Text(stringResource(R.string.search_language_hint)) }
    )
}
