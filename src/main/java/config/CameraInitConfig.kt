/*
 * Carries the Context that camera setup uses to reach CameraManager.
 */
package config

import android.content.Context

class CameraInitConfig(@JvmField val context: Context)
