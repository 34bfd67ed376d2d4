/*
 * The popup reads the points price and the unlock mode from it, then reports the user's choice
 * back.
 */
package com.norbelia.total.interfacee

import com.norbelia.total.bean.UnLockFunctionMode

/** What the VIP tips popup asks of the gated action's caller. */
interface OpenVipTipsDialogListener {
    fun costIntegral(): Int
    fun costIntegralMode(): UnLockFunctionMode
    fun onOpenVipClick()
    fun onDoSomething()
    fun onIsVip()
}
