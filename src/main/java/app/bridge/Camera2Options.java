/*
 * Wraps a shared options object tagged with a kind number, which picks how getOptions and b
 * answer. Construction may stamp the options with a target class and a unique target name, and it
 * refuses options already tagged with a different class. create builds a kind 0 instance and
 * passes it to b_2.d0 inside a DispatchHandler. setCaptureRequestOption writes platform capture
 * keys straight into the same options object.
 */
package app.bridge;

import camera.Camera2Provider;
import camera.Camera2Target;
import camera.OptionsProvider;

import keys.Camera2Keys;

import interop.Camera2Interop;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.B_2;
import androidx.camera.core.impl.G_2;
import androidx.camera.core.impl.K_2;
import androidx.camera.core.impl.O_2;
import androidx.camera.core.impl.P_2;
import androidx.camera.core.impl.T_2;
import androidx.camera.core.impl.U_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.impl.l0_2;

import java.util.UUID;

public final class Camera2Options implements OptionsProvider, k0_2 {

    public final P_2 options;
    /**
     * Read by getOptions and b on every call, so changing it after construction changes their
     * results.
     */
    public int kind;

    public Camera2Options(int i) {
        // registerTarget is true only for kinds 1 and 2, so kind 0 keeps a fresh P_2.b()
        // unstamped.
        this(P_2.b(), i, i == 1 || i == 2);
    }

    public Camera2Options(P_2 p_2, int i) {
        // Always registers the target, whatever the kind, so kind 0 here takes the Camera2Provider
        // branch.
        this(p_2, i, true);
    }

    // Only when registerTarget is set are the target class and target name checked and stored in the options.
    private Camera2Options(P_2 p_2, int i, boolean registerTarget) {
        this.kind = i;
        if (!registerTarget) {
            this.options = p_2;
            return;
        }
        // Kind 2 stamps Camera2Target and also writes 2 under K_2.q; every other kind stamps
        // Camera2Provider and skips K_2.q.
        switch (i) {
            case 2:
                this.options = p_2;
                Class cls = Camera2Target.class;
                Object obj2 = null;
                Object obj3 = null;
                try {
                    // An IllegalArgumentException from f is ignored, which leaves obj2 null and
                    // lets the class be stamped.
                    obj2 = p_2.f(Camera2Keys.TARGET_CLASS);
                } catch (IllegalArgumentException unused) {
                }
                Class cls2 = (Class) obj2;
                // An absent class or the same class passes; for example, kind 2 on options already
                // holding Camera2Provider throws below.
                if (cls2 == null || cls2.equals(Camera2Target.class)) {
                    p_2.g(Camera2Keys.TARGET_CLASS, cls);
                    try {
                        obj3 = p_2.f(Camera2Keys.TARGET_NAME);
                    } catch (IllegalArgumentException unused2) {
                    }
                    if (obj3 == null) {
                        // An existing name is kept; otherwise the canonical class name, a dash and
                        // a random UUID make each instance's name distinct.
                        p_2.g(Camera2Keys.TARGET_NAME, cls.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    p_2.g(K_2.q, 2);
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls2);
            default:
                this.options = p_2;
                Class cls3 = Camera2Provider.class;
                Object obj5 = null;
                Object obj6 = null;
                try {
                    obj5 = p_2.f(Camera2Keys.TARGET_CLASS);
                } catch (IllegalArgumentException unused3) {
                }
                Class cls4 = (Class) obj5;
                // Same check as the kind 2 branch, but against Camera2Provider.
                if (cls4 == null || cls4.equals(Camera2Provider.class)) {
                    p_2.g(Camera2Keys.TARGET_CLASS, cls3);
                    try {
                        obj6 = p_2.f(Camera2Keys.TARGET_NAME);
                    } catch (IllegalArgumentException unused4) {
                    }
                    if (obj6 == null) {
                        p_2.g(Camera2Keys.TARGET_NAME, cls3.getCanonicalName() + "-" + UUID.randomUUID());
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls4);
        }
    }

    public static Camera2Options create(B_2 b_2) {
        Camera2Options camera2Options = new Camera2Options(0);
        b_2.d0(new DispatchHandler(camera2Options, 0, b_2));
        return camera2Options;
    }

    @Override
    public O_2 getOptions() {
        switch (this.kind) {
            case 0:
                // throw null raises NullPointerException, so only kinds 1 and 2 return options.
                throw null;
            case 1:
                return this.options;
            case 2:
                return this.options;
            default:
                throw null;
        }
    }

    @Override
    public l0_2 b() {
        switch (this.kind) {
            case 1:
                // Kind 1 wraps in G_2; kind 0, 2 or any other value wraps in U_2.
                return new G_2(T_2.a(this.options));
            default:
                return new U_2(T_2.a(this.options));
        }
    }

    public void setCaptureRequestOption(CaptureRequest.Key key, Object obj) {
        // Camera2Interop.fromKey converts the platform key first, so callers pass a
        // CaptureRequest.Key directly.
        this.options.g(Camera2Interop.fromKey(key), obj);
    }
}
