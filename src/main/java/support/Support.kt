/*
 * Static wrappers: sequential() returns a new Scheduler on every call, and the permission helpers
 * forward unchanged to the Activity's own check and request methods.
 */
package support

import android.app.Activity
import scheduling.Scheduler

object Executors {
    @JvmStatic
    fun sequential() = Scheduler()
}

object PermissionCompat {
    @JvmStatic
    fun checkSelfPermission(activity: Activity, permission: String) = activity.checkSelfPermission(permission)

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) = activity.requestPermissions(permissions, requestCode)
}
