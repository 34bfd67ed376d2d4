/*
 * With a single constant, every gated function follows the same rule.
 */
package com.norbelia.total.bean

/** What unlocks a gated function: with All, VIP unlocks it as well as points. */
enum class UnLockFunctionMode {
    All
}
