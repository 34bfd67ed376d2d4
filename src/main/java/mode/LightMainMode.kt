package mode

/**
 * Where the light comes from: the camera's torch or the screen.
 */
enum class LightMainMode {
    MODULE_CAMERA_FLASHLIGHT,
    MODULE_SCREEN
}
