/*
 * Checks two behaviours of ChannelHandler under Robolectric. Service-worker settings are wrapped
 * into a boundary object once and unwrapped back to the original framework instance. Its focus
 * search over a row of children prefers fully visible ones to partly visible ones in either
 * direction.
 */
package app

import android.view.View
import android.webkit.ServiceWorkerWebSettings
import android.widget.LinearLayout
import app.channel.ChannelHandler
import org.chromium.support_lib_boundary.ServiceWorkerWebSettingsBoundaryInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebAndFocusTest {
    /**
     * Its only state is the cache mode, which toString reports, so the test can see calls reaching
     * this instance.
     */
    private class FrameworkSettings : ServiceWorkerWebSettings() {
        private var mode = 0
        override fun setCacheMode(mode: Int) { this.mode = mode }
        override fun getCacheMode() = mode
        override fun setAllowContentAccess(allow: Boolean) {}
        override fun getAllowContentAccess() = true
        override fun setAllowFileAccess(allow: Boolean) {}
        override fun getAllowFileAccess() = true
        override fun setBlockNetworkLoads(flag: Boolean) {}
        override fun getBlockNetworkLoads() = false
        override fun toString() = "settings with cache mode $mode"
    }

    @Test
    fun settingsConvertToTheBoundaryAndBackOnce() {
        val settings = FrameworkSettings().apply { cacheMode = 2 }
        val forward = ChannelHandler(0, false).apply { primary = settings }
        val boundary = forward.getBoundaryWebSettings()!!
        // A second call must return the cached boundary object, not a new wrapper.
        assertSame(boundary, forward.getBoundaryWebSettings())
        assertEquals("settings with cache mode 2", boundary.toString())

        val back = ChannelHandler(0, false).apply { secondary = boundary }
        assertSame(settings, back.getServiceWorkerSettings())
        back.secondary = null
        // The unwrapped settings are kept, so clearing secondary leaves the result unchanged.
        assertSame(settings, back.getServiceWorkerSettings())
    }

    @Test
    fun focusSearchPrefersFullyVisibleChildrenEitherWay() {
        // The parent shows 0..250; children cover 0..100, 100..200, 200..300, 300..400.
        val parent = LinearLayout(RuntimeEnvironment.getApplication())
        val children = List(4) { View(parent.context).also(parent::addView) }
        parent.layout(0, 0, 250, 10)
        children.forEachIndexed { i, child -> child.layout(i * 100, 0, i * 100 + 100, 10) }
        val fullyVisible = 0x6003  // start >= range start, end <= range end
        val partlyVisible = 0x140  // start < range end, end > range start
        val search = ChannelHandler(F0.T_2(parent))

        assertSame(children[0], search.findFocusableView(0, 4, fullyVisible, partlyVisible))
        // Going backwards from 3, children[3] is out of view and children[2] is cut at 250, so
        // children[1] is the first fully visible one.
        assertSame(children[1], search.findFocusableView(3, -1, fullyVisible, partlyVisible))
        // With no fully-visible flags, children[2] is expected: it is the only child cut by the
        // 250 edge.
        assertSame(children[2], search.findFocusableView(0, 4, 0, partlyVisible))
        assertSame(children[2], search.findFocusableView(2, 4, fullyVisible, partlyVisible))
        // children[3] starts at 300, past the 250 edge, so no child matches.
        assertNull(search.findFocusableView(3, 4, fullyVisible, partlyVisible))
    }
}
