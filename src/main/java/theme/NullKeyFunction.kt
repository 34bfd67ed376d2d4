/*
 * Key function that gives every theme model a null key.
 */
package theme

import com.norbelia.total.bean.ThemeModel

object NullKeyFunction : (ThemeModel) -> Any? {
    override fun invoke(item: ThemeModel): Any? {
        return null
    }
}
