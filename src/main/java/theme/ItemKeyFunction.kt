/*
 * Turns a per-model key function into a key lookup by position in the given list.
 */
package theme

import com.norbelia.total.bean.ThemeModel

class ItemKeyFunction(
    private val keyFunction: (ThemeModel) -> Any?,
    private val list: List<ThemeModel>
) : (Int) -> Any? {
    fun itemKey(i: Int): Any? {
        // An index outside the list's range throws instead of returning a key.
        return keyFunction.invoke(list[i])
    }

    override fun invoke(index: Int): Any? {
        return itemKey(index)
    }
}
