/*
 * Stores the Application and the debug flag for the whole process and, on init, clears expired
 * file cache on an RxJava io thread rather than on the calling thread.
 */
package app.ids

import android.app.Application
import android.content.Context
import com.norbelia.total.utils.AppFileUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

object AppContext {
    /**
     * getContext throws UninitializedPropertyAccessException until this has been assigned.
     */
    lateinit var mContext: Application

    var isDebugMode = false

    fun getContext(): Context = mContext

    fun isDebug(): Boolean = isDebugMode

    fun init(context: Application) {
        initInBackground(context)
    }

    private fun initInBackground(application: Application) {
        Observable.create<Unit> { emitter ->
            initTask(application, emitter)
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private fun initTask(application: Application, emitter: ObservableEmitter<Unit>) {
        AppFileUtils.clearExpiredCache(application)
    }
}
