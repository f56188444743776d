/*
 * Wires the host activity to its channels in a fixed sequence: numbered-kind ChannelHandlers, the
 * keyboard and toast method channels and the V2Ray plug-in, then the first settings message. The
 * configuration is queued in settings before the message goes out, and the reply handler receives
 * both the config and the queue.
 */
package app.bridge;

import F.m0_2;
import G2.u_2;
import G2.BasicMessageChannel;
import H2.MethodChannel;
import android.app.Activity;
import android.content.res.Configuration;
import app.channel.ChannelHandler;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONException;
import org.json.JSONObject;
import plugin.V2rayPlugin;

/**
 * The start: what the engine calls to register the system channels and attach the V2Ray plug-in.
 */
public final class PluginRegistrant {

    /**
     * Settings configurations sent and not yet answered.
     */
    public static final m0_2 settings = new m0_2(new ConcurrentLinkedQueue<u_2>());

    /**
     * Needs a live Activity; kinds 8, 11 and 12 store it in secondary, which d_2 reads as the
     * Context for kind 12.
     */
    public static void registerWith(Activity activity, B2.b_2 messenger) {
        new ChannelHandler(messenger, 8).secondary = activity;
        new ChannelHandler(messenger, 9);
        new ChannelHandler(messenger, 11).secondary = activity;
        new ChannelHandler(messenger, 12).secondary = activity;
        new ChannelHandler(messenger, activity.getPackageManager());
        y2.g_2 keyboard = new y2.g_2(6, new m0_2(new x2.D_2[]{new x2.B_2()}));
        new MethodChannel(messenger, "flutter/keyboard", H2.JsonMethodCodec.INSTANCE).setMethodCallHandler(new ChannelHandler(keyboard));
        new MethodChannel(messenger, "toast", H2.PlainMethodCodec.INSTANCE).setMethodCallHandler(new ChannelHandler(null, 0, activity));
        new V2rayPlugin(activity, messenger);

        Configuration configuration = activity.getResources().getConfiguration();
        // "dark" is sent only when the night bits equal UI_MODE_NIGHT_YES, so an undefined night
        // mode reports "light".
        boolean dark = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        u_2 config = new u_2(1);
        ((ConcurrentLinkedQueue<u_2>) settings.J_3).add(config);
        try {
            JSONObject message = new JSONObject()
                    .put("configurationId", config.a)
                    .put("textScaleFactor", configuration.fontScale)
                    .put("platformBrightness", dark ? "dark" : "light");
            // put throws JSONException only for non-finite numbers such as a NaN font scale; it is
            // rethrown unchecked, so registration fails.
            new BasicMessageChannel(messenger, "flutter/settings", new H2.JsonMessageCodec()).send(message, new ChannelHandler(config, 11, settings));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
