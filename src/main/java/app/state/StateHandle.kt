/*
 * Keeps a key-value map of state plus per-key v_2 holders. set writes to the map and pushes the
 * value into any observer or live holder for that key. get prefers a live holder's non-null value
 * over the map. savedStateProvider first copies each live holder's value and each provider's a()
 * result into the map, then returns the whole map converted to a Bundle.
 */
package app.state

import android.os.Bundle
import g6.f_2
import g6.j_2
import lo.v_2

class StateHandle(initialState: Map<String, Any?> = emptyMap()) {

    private val state: MutableMap<String, Any?> = initialState.toMutableMap()
    private val observers: MutableMap<String, v_2> = mutableMapOf()
    private val liveValues: MutableMap<String, v_2> = mutableMapOf()
    private val providers: MutableMap<String, f_2.b_2> = mutableMapOf()

    fun get(key: String): Any? {
        try {
            liveValues[key]?.value?.let { return it }
            return state[key]
        } catch (e: ClassCastException) {
            // A stored value of an unexpected type is dropped
            remove(key)
        }
        return null
    }

    fun remove(key: String): Any? {
        observers.remove(key)
        return state.remove(key)
    }

    fun set(key: String, value: Any?) {
        state[key] = value
        observers[key]?.value = value
        liveValues[key]?.value = value
    }

    val savedStateProvider: f_2.b_2 = f_2.b_2 {
        for ((key, value) in liveValues.toMap()) {
            set(key, value.value)
        }
        for ((key, value) in providers.toMap()) {
            set(key, value.a())
        }
        toBundle()
    }

    private fun toBundle(): Bundle {
        val map = state.map { it.key to it.value }
        val bundle = t4.c_2.b(*map.toTypedArray())
        j_2.a(bundle)
        return bundle
    }
}
