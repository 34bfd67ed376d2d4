package uri.cache

import android.content.ContentResolver
import android.net.Uri
import request.CacheKeyContext
import util.ConfigStore

class UriCacheKeyFactory : CacheKeyFactory {

    override fun create(data: Any, context: CacheKeyContext): String {
        // Throws ClassCastException for any data that is not a Uri, so this factory only handles
        // Uri inputs.
        return uriKey(data as Uri, context)
    }

    /**
     * Builds the cache key for a [Uri]. Resource URIs can resolve differently
     * per configuration, so a key derived from the current configuration is appended.
     */
    fun uriKey(uri: Uri, context: CacheKeyContext): String {
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$uri-${ConfigStore.configurationKey(context.context.resources.configuration)}"
        } else {
            // Other schemes are keyed by their string form alone.
            uri.toString()
        }
    }
}
