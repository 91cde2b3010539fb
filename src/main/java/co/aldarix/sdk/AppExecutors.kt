/*
 * Groups disk, network and main-thread executors behind getters, so callers choose a thread by
 * role instead of creating their own.
 */
package co.aldarix.sdk

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class AppExecutors(private val diskIO: Executor,
                        private val networkIO: Executor,
                        private val mainThread: Executor) {

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread

    fun networkIO(): Executor = networkIO

    /**
     * Diskwork runs one task at a time in submission order, while network work runs up to three
     * tasks at once.
     */
    @Inject
    constructor() : this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), MainThreadExecutor())

    class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        // Posts rather than running inline, so even a call made on the main thread is queued
        // behind pending messages.
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
