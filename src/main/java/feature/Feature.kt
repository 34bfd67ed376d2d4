package feature

/**
 * A light source that LightManager drives with the strobe's levels (100 on, 0 off).
 */
interface Feature {
    fun init()

    fun onOpen()

    fun onLevel(level: Int)

    fun checkPermission(): Boolean
}
