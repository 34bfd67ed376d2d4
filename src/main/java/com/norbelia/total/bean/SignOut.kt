package com.norbelia.total.bean

/** EventBus event posted when the user signs out; type "sign_out" for a logout. */
data class SignOut(val type: String)
