/*
 * Checks strings against fixed patterns for e-mail addresses, phone numbers and the ids tested by
 * isQq and isWeChat. Empty input returns false before any regex runs.
 */
package com.norbelia.total.utils

object ValidatorUtils {

    /**
     * Returns whether [email] looks like an e-mail address.
     */
    fun isEmail(email: String): Boolean {
        if (email.isEmpty()) {
            return false
        }
        val regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"
        return Regex(regex).matches(email)
    }

    /**
     * Returns whether [phone] is an 11-digit number starting with 1.
     */
    fun isPhone(phone: String): Boolean {
        if (phone.isEmpty()) {
            return false
        }
        val regex = "^1\\d{10}$"
        return Regex(regex).matches(phone)
    }


    fun isQq(qq: String): Boolean {
        if (qq.isEmpty()) {
            return false
        }
        // The pattern means 5 to 12 digits with no leading zero, so 10000 passes and 01234 fails.
        val regex = "^[1-9]\\d{4,11}$"
        return Regex(regex).matches(qq)
    }

    fun isWeChat(weChat: String): Boolean {
        if (weChat.isEmpty()) {
            return false
        }
        // The pattern allows 6 to 20 characters: a letter first, then letters, digits, - or _.
        val regex = "^[a-zA-Z][-_a-zA-Z0-9]{5,19}$"
        return Regex(regex).matches(weChat)
    }
}
