package executor

import io.reactivex.rxjava3.core.Scheduler

/**
 * The scheduler that results are delivered on (the main thread in the app).
 */
fun interface PostExecutionThread {
    fun scheduler(): Scheduler
}
