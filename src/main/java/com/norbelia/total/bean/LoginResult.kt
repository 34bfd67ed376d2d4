package com.norbelia.total.bean

/** A carrier one-click login result: the token to exchange at the backend, the carrier, the raw JSON. */
data class LoginResult(val token: String, val carrier: String, val raw: String)
