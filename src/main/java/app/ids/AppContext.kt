package app.ids

import android.app.Application
import com.norbelia.total.utils.AppFileUtils
import hn.a_2
import km.l_2
import km.n_2

object AppContext {
    lateinit var mContext: Application

    var isInitialized = false
    fun init(context: Application) {
        t5.a_2.l(context)
        initInBackground(context)
    }

    private fun initInBackground(application: Application) {
        // The cache cleanup runs inside the subscription on the subscribeOn scheduler, not
        // directly in init.
        l_2.create<Unit> { emitter ->
            initTask(application, emitter)
        }.subscribeOn(a_2.b()).subscribe()
    }

    private fun initTask(application: Application, emitter: n_2<Unit>) {
        AppFileUtils.clearExpiredCache(application)
    }
}
