package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * Base for screens built on a view binding; with no inflater the screen sets its own (Compose)
 * content.
 */
abstract class BaseComposeActivity<VB : ViewBinding>(
    private val inflate: ((LayoutInflater) -> VB)? = null,
) : BaseActivity() {

    val binding: VB by lazy { inflate!!(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (inflate != null) setContentView(binding.root)
    }
}
