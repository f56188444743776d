/*
 * Callback pair receiving a future's value or its failure.
 */
package J

interface FutureCallback<T> {
    fun onSuccess(value: T)

    fun onFailure(throwable: Throwable)
}
