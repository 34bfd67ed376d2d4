/*
 * Function object that inflates ActivityFullBinding from a given LayoutInflater wherever such a
 * function is expected.
 */
package com.norbelia.total.activity

import android.view.LayoutInflater
import com.norbelia.total.databinding.ActivityFullBinding

internal object ActivityFullBindingInflater : (LayoutInflater) -> ActivityFullBinding {

    override fun invoke(p1: LayoutInflater): ActivityFullBinding {
        return ActivityFullBinding.inflate(p1)
    }
}
