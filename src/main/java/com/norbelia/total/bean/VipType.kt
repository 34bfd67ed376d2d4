/*
 * Each constant selects the body that one popup tab shows.
 */
package com.norbelia.total.bean

/** The body a tab of the VIP tips popup shows. */
enum class VipType {
    VIP, INTEGRAL, FreeGetOneDay
}
