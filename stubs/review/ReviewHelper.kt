// Stands in for the in-app review flow of an app store SDK (not in this build): no store review
// service is reachable, so rating goes through the store page (RateUtils) only.
package review

object ReviewHelper {
    /** Whether the in-app review flow can be shown: never here. */
    fun isAvailable(): Boolean = false
}
