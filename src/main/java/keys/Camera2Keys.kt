/*
 * Option id strings naming a camera target's class and name.
 */
package keys

object Camera2Keys {
    const val TARGET_CLASS = "camerax.core.target.class"
    const val TARGET_NAME = "camerax.core.target.name"
}
