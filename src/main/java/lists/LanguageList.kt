/*
 * Shows a LiveData list of languages as tappable rows, each with its display text and, for a
 * selected language, a tick in the theme's primary color. The LiveData feeds a remembered Compose
 * state through an observer tied to the composition's lifecycle owner, and the lazy column reads
 * that state, so each posted list recomposes the rows.
 */
package lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norbelia.total.bean.AGUILang

/**
 * The languages of [languages], the selected one ticked; a tap hands the language to [onClick].
 * Every value posted redraws the list, also when it is the same list with changed selections.
 */
@Composable
fun LanguageList(languages: LiveData<out List<AGUILang>>, onClick: (AGUILang) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts from the LiveData's current value, or an empty list before anything is posted. The
    // never-equal policy makes every assignment count as a change, because reposting the same list
    // instance would otherwise compare equal. A different LiveData gets a fresh state.
    val state = remember(languages) { mutableStateOf(languages.value ?: emptyList(), neverEqualPolicy()) }
    DisposableEffect(languages, lifecycleOwner) {
        val observer = Observer<List<AGUILang>> { state.value = it }
        languages.observe(lifecycleOwner, observer)
        // Removing the observer when the effect leaves or its keys change keeps only one observer
        // registered for each LiveData and owner pair.
        onDispose { languages.removeObserver(observer) }
    }
    LazyColumn {
        items(state.value) { lang ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClick(lang) }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = lang.showLangText, modifier = Modifier.weight(1f))
                if (lang.isSelect) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
            HorizontalDivider()
        }
    }
}
