/*
 * Fixes Guava's ListenableFuture to values of any nullable type.
 */
package async

interface ListenableFuture : com.google.common.util.concurrent.ListenableFuture<Any?>
