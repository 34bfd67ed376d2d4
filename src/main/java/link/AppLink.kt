package link

/** The link that shares the app: its download page. */
object AppLink {
    private const val DOWNLOAD_PAGE = "https://docs.example/download/com.norbelia.flashlight"

    fun link(): String = DOWNLOAD_PAGE
}
