/*
 * Makes Guava's AbstractFuture completion methods public and builds on it: already completed
 * results, async transforms on a Scheduler, and a Runnable that delivers a finished future's
 * outcome to a FutureCallback.
 */
package futures

import J.FutureCallback
import async.ListenableFuture
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import scheduling.Scheduler
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

open class AbstractFuture : com.google.common.util.concurrent.AbstractFuture<Any?>(), ListenableFuture {
    public override fun set(value: Any?) = super.set(value)

    public override fun setException(throwable: Throwable) = super.setException(throwable)

    public override fun setFuture(future: com.google.common.util.concurrent.ListenableFuture<out Any?>) = super.setFuture(future)

    companion object {
        /**
         * A future that completes as [future] does.
         */
        @JvmStatic
        fun immediate(future: ListenableFuture) = AbstractFuture().apply { setFuture(future) }
    }
}

/**
 * An already completed future: kind 1 failed with [value], any other kind succeeded with it.
 */
class Result(kind: Int, value: Any?) : AbstractFuture() {
    init {
        // Kind 1 needs value to be a Throwable, or the cast throws.
        if (kind == 1) setException(value as Throwable) else set(value)
    }

    companion object {
        @JvmField
        val EMPTY = Result(0, null)
    }
}

fun interface Transform {
    fun apply(input: Any?): ListenableFuture
}

object ListFutures {
    /**
     * Copies the list, so later changes to it do not reach the result.
     */
    @JvmStatic
    fun combine(list: List<*>) = Result(0, ArrayList(list))

    /**
     * transform runs on scheduler only when future succeeds; a failure passes straight to the
     * returned future.
     */
    @JvmStatic
    fun transform(future: ListenableFuture, transform: Transform, scheduler: Scheduler) =
        AbstractFuture().apply { setFuture(Futures.transformAsync(future, AsyncFunction { transform.apply(it) }, scheduler)) }
}

/**
 * Reads the done [future] and hands its value or failure to [callback].
 */
class FutureCallbackTask(private val future: Future<*>, kind: Int, private val callback: FutureCallback<Any?>) : Runnable {
    /**
     * getDone throws IllegalStateException for an unfinished future, which also reaches onFailure.
     */
    override fun run() {
        val value = try {
            Futures.getDone(future)
        } catch (e: ExecutionException) {
            // The cause of an ExecutionException is unwrapped, so callbacks see the original
            // failure; a cancellation arrives as CancellationException.
            return callback.onFailure(e.cause ?: e)
        } catch (e: RuntimeException) {
            return callback.onFailure(e)
        }
        callback.onSuccess(value)
    }
}
