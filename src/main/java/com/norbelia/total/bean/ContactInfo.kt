package com.norbelia.total.bean

/** Support's contact details: the group chat (its number and join page) and the mail address. */
data class ContactInfo(
    val qq_group: String = "",
    val qq_group_url: String = "",
    val email: String = ""
)
