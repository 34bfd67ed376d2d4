package com.norbelia.total.bean

/** What the withdraw screen needs: the bound account (null before binding) and the methods. */
data class WithDrawCheck(
    val accounts: WithDrawAccount? = null,
    val methods: List<WithDrawMethod?>? = null,
)
