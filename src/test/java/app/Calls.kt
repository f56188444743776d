/*
 * Test helpers that wrap method and args in a JSON object, encode it with the JSON message codec,
 * send it with b_2's send, and complete a future with the decoded JSONArray reply. call blocks for
 * at most ten seconds and throws TimeoutException if no reply arrives.
 */
package app

import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Sends a method call on [channel] as the Dart side would; the reply is the decoded envelope.
 */
fun B2.b_2.callAsync(channel: String, method: String, args: Any? = null): CompletableFuture<JSONArray?> {
    val reply = CompletableFuture<JSONArray?>()
    send(channel, H2.JsonMessageCodec().encodeMessage(JSONObject().put("method", method).put("args", JSONObject.wrap(args)))) { reply.complete(H2.JsonMessageCodec().decodeMessage(it) as JSONArray?) }
    return reply
}

fun B2.b_2.call(channel: String, method: String, args: Any? = null) = callAsync(channel, method, args).get(10, TimeUnit.SECONDS)
