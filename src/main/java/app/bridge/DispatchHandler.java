/*
 * Routes calls from several callers through one class whose kind, target and extra fields decide,
 * per interface method, how target and extra are cast and used. onMethodCall ignores kind. It
 * answers plug-in channel calls that start and stop the proxy service, measure delays, report the
 * core version, copy geo data assets, register the status receiver and request permissions. Those
 * calls share static state in V2RayState, so initializeV2Ray sets the icon id and app name that
 * startV2Ray later copies into each config. attachCompleter uses kind to start camera, surface, GL
 * or provider work and returns a text label. apply and provideSurface check and supply capture
 * surfaces.
 */
package app.bridge;

import camera.CameraXImpl;
import camera.GlInitCallback;
import camera.InitTask;
import camera.SurfaceHolder;
import camera.SurfaceProvider;
import camera.SurfaceRequest;

import results.MethodResult;

import messaging.MethodCallHandler;
import messaging.MethodCallMessage;
import messaging.ResultCallback;

import scheduling.Scheduler;

import logging.Logger;

import futures.AbstractFuture;
import futures.FutureCallbackTask;
import futures.ListFutures;
import futures.Result;
import futures.Transform;

import support.Executors;
import support.PermissionCompat;

import tasks.DispatchTask;

import processing.GlRenderer;

import provider.InitLock;

import async.ListenableFuture;

import completer.CallbackDispatcher;
import completer.Resolver;

import content.ProviderTask;
import content.ServiceCompat;

import delay.ServerDelayRunnable;

import binding.PluginState;

import app.channel.ChannelHandler;

import androidx.camera.core.impl.D_2;
import androidx.camera.core.impl.E_2;
import androidx.camera.core.impl.L_2;
import androidx.camera.core.impl.M_2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.VpnService;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import plugin.V2rayPlugin;

import receiver.V2rayBroadcastReceiver;

import com.github.blueboytm.flutter_v2ray.v2ray.services.V2rayProxyOnlyService;
import com.github.blueboytm.flutter_v2ray.v2ray.services.V2rayVPNService;

import core.CoreService;

import v2ray.Command;
import v2ray.ConfigParser;
import v2ray.ConnectionState;
import v2ray.ServiceMode;
import v2ray.V2RayState;
import v2ray.V2rayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import libv2ray.Libv2ray;

import org.json.JSONArray;
import org.json.JSONObject;

import texture.SurfaceReleaseListener;
import texture.TextureHolder;

import config.CameraInitConfig;

import session.NoopListener;
import session.SyncCaptureSession;

import completion.Completion;

public final class DispatchHandler implements Resolver, L_2, MethodCallHandler, SurfaceProvider, Transform {

    /**
     * Picks the branch in a and attachCompleter; apply, provideSurface and onMethodCall do not
     * read it.
     */
    public final int kind;

    /**
     * Cast to a different type by each method, so a handler must be built with the target type
     * that its later calls expect.
     */
    public final Object target;

    public final Object extra;

    public DispatchHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void a(M_2 m_2) {
        switch (this.kind) {
            // Kind 2 forwards the SurfaceHolder to the listener held in extra; every other kind
            // forwards a Completion.
            case 2:
                SurfaceHolder surfaceHolder = (SurfaceHolder) this.target;
                // getClass() throws NullPointerException on a null target before anything is
                // forwarded.
                surfaceHolder.getClass();
                ((L_2) this.extra).a(surfaceHolder);
                return;
            default:
                Completion completion = (Completion) this.target;
                completion.getClass();
                ((L_2) this.extra).a(completion);
                return;
        }
    }

    @Override
    public ListenableFuture apply(Object obj) {
        List list = (List) obj;
        SyncCaptureSession syncCaptureSession = (SyncCaptureSession) this.target;
        syncCaptureSession.getClass();
        Logger.debug("SyncCaptureSessionBase", "[" + syncCaptureSession + "] getSurface...done");
        Result result;
        // Null entries are checked before emptiness, and extra must be indexed like list: a null
        // at index 2 reports the E_2 at index 2 of extra.
        if (list.contains(null)) {
            result = new Result(1, new D_2("Surface closed", (E_2) ((ArrayList) this.extra).get(list.indexOf(null))));
        } else if (list.isEmpty()) {
            // An empty list fails with IllegalArgumentException instead of combining nothing.
            result = new Result(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
        } else {
            result = ListFutures.combine(list);
        }
        return result;
    }

    @Override
    public void provideSurface(SurfaceRequest surfaceRequest) {
        TextureHolder textureHolder = (TextureHolder) this.target;
        Intrinsics.checkNotNullParameter(textureHolder, "this$0");
        Executor executor = (Executor) this.extra;
        Intrinsics.checkNotNullParameter(surfaceRequest, "request");
        // When both sink and source are null the request is left unanswered.
        if (textureHolder.sink != null || textureHolder.source != null) {
            io.flutter.embedding.engine.renderer.k surfaceTextureEntry = textureHolder.textureEntry;
            Intrinsics.checkNotNull(surfaceTextureEntry);
            SurfaceTexture surfaceTexture = surfaceTextureEntry.b.surfaceTexture();
            Intrinsics.checkNotNullExpressionValue(surfaceTexture, "textureEntry!!.surfaceTexture()");
            Size size = surfaceRequest.resolution;
            // The texture's buffer takes the requested resolution, so a 1280x720 request gives a
            // 1280x720 buffer before the Surface wraps it.
            surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            // The release listener runs on the executor passed in extra.
            surfaceRequest.provideSurface(new Surface(surfaceTexture), executor, new SurfaceReleaseListener());
        }
    }

    @Override
    public void onMethodCall(MethodCallMessage methodCallMessage, ResultCallback resultCallback) {
        ServiceMode serviceMode;
        V2rayPlugin v2rayPlugin = (V2rayPlugin) this.target;
        v2rayPlugin.getClass();
        String str = methodCallMessage.method;
        str.getClass();
        PluginState pluginState = (PluginState) this.extra;
        ExecutorService executorService = v2rayPlugin.executor;
        switch (str) {
            case "startV2Ray":
                // Stored in static state before the config is built, so the copy made below sees
                // this call's value.
                V2RayState.notificationDisconnectButtonName = (String) methodCallMessage.argument("notificationDisconnectButtonName");
                // proxy_only switches the mode only while disconnected; during a connection the
                // current mode stays.
                if (Boolean.TRUE.equals(methodCallMessage.argument("proxy_only")) && V2RayState.connectionState == ConnectionState.V2RAY_DISCONNECTED) {
                    V2RayState.serviceMode = ServiceMode.PROXY_ONLY;
                }
                Context context = pluginState.context;
                String str2 = (String) methodCallMessage.argument("remark");
                String str3 = (String) methodCallMessage.argument("config");
                ArrayList<String> arrayList = (ArrayList) methodCallMessage.argument("blocked_apps");
                ArrayList<String> arrayList2 = (ArrayList) methodCallMessage.argument("bypass_subnets");
                V2rayConfig v2rayConfig = new V2rayConfig();
                v2rayConfig.address = "";
                v2rayConfig.port = "";
                // 10808 stays the SOCKS port unless an inbound with protocol "socks" overrides it.
                v2rayConfig.socksPort = 10808;
                v2rayConfig.configJson = null;
                v2rayConfig.statsEnabled = false;
                v2rayConfig.remark = str2;
                v2rayConfig.blockedApps = arrayList;
                v2rayConfig.bypassSubnets = arrayList2;
                v2rayConfig.iconResourceId = V2RayState.iconResourceId;
                v2rayConfig.appName = V2RayState.appName;
                v2rayConfig.notificationDisconnectButtonName = V2RayState.notificationDisconnectButtonName;
                try {
                    // Text that is not JSON throws into the outer catch, which leaves the config
                    // null and answers with an error.
                    JSONObject jSONObject = new JSONObject(str3);
                    JSONArray jSONArray;
                    try {
                        jSONArray = jSONObject.getJSONArray("inbounds");
                    } catch (Exception e3) {
                        Log.w(CoreService.class.getSimpleName(), "startCore warn => can`t find inbound port of socks5 or http.");
                        jSONArray = null;
                    }
                    // Without "inbounds" the config becomes null, and the caller gets an error.
                    if (jSONArray == null) {
                        v2rayConfig = null;
                    } else {
                        int i = 0;
                        while (i < jSONArray.length()) {
                            try {
                                // Each inbound is checked on its own, and a failing entry is
                                // skipped; with two socks inbounds, the later port wins.
                                if (jSONArray.getJSONObject(i).getString("protocol").equals("socks")) {
                                    v2rayConfig.socksPort = jSONArray.getJSONObject(i).getInt("port");
                                }
                            } catch (Exception unused) {
                            }
                            try {
                                if (jSONArray.getJSONObject(i).getString("protocol").equals("http")) {
                                    jSONArray.getJSONObject(i).getInt("port");
                                }
                            } catch (Exception unused2) {
                            }
                            i++;
                        }
                        try {
                            // Reads the first outbound's settings.vnext[0]; on any failure it
                            // falls back to settings.servers[0], and if that also fails the outer
                            // catch nulls the config.
                            v2rayConfig.address = jSONObject.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings").getJSONArray("vnext").getJSONObject(0).getString("address");
                            v2rayConfig.port = jSONObject.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings").getJSONArray("vnext").getJSONObject(0).getString("port");
                        } catch (Exception unused3) {
                            v2rayConfig.address = jSONObject.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings").getJSONArray("servers").getJSONObject(0).getString("address");
                            v2rayConfig.port = jSONObject.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings").getJSONArray("servers").getJSONObject(0).getString("port");
                        }
                        try {
                            // Removing first means the sections written below fully replace
                            // whatever policy and stats the caller sent.
                            if (jSONObject.has("policy")) {
                                jSONObject.remove("policy");
                            }
                            if (jSONObject.has("stats")) {
                                jSONObject.remove("stats");
                            }
                        } catch (Exception unused4) {
                        }
                        try {
                            // Policy level "8" and the system stats flags are added; only when
                            // every put succeeds is the text re-serialized and statsEnabled set,
                            // otherwise the original text is kept.
                            jSONObject.put("policy", new JSONObject().put("levels", new JSONObject().put("8", new JSONObject().put("connIdle", 300).put("downlinkOnly", 1).put("handshake", 4).put("uplinkOnly", 1))).put("system", new JSONObject().put("statsOutboundUplink", true).put("statsOutboundDownlink", true)));
                            jSONObject.put("stats", new JSONObject());
                            str3 = jSONObject.toString();
                            v2rayConfig.statsEnabled = true;
                        } catch (Exception unused5) {
                        }
                        v2rayConfig.configJson = str3;
                    }
                } catch (Exception e4) {
                    Log.e(ConfigParser.class.getName(), "parseV2rayJsonFile failed => ", e4);
                    v2rayConfig = null;
                }
                // Written even when null, so an invalid config also clears the previous one.
                V2RayState.currentConfig = v2rayConfig;
                if (v2rayConfig == null) {
                    ((MethodResult) resultCallback).error("error", "Invalid V2Ray config", null);
                    return;
                }
                // With no mode set, no service starts, yet the call still reports success.
                if ((serviceMode = V2RayState.serviceMode) != null) {
                    Intent intent = null;
                    if (serviceMode == ServiceMode.PROXY_ONLY) {
                        intent = new Intent(context, V2rayProxyOnlyService.class);
                    } else if (serviceMode == ServiceMode.VPN_TUN) {
                        intent = new Intent(context, V2rayVPNService.class);
                    }
                    if (intent != null) {
                        // The service reads the command and the config from these extras.
                        intent.putExtra("COMMAND", Command.START_SERVICE);
                        intent.putExtra("V2RAY_CONFIG", V2RayState.currentConfig);
                        // API 26 and newer go through ServiceCompat.startForegroundService; older
                        // releases use a plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceCompat.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                }
                ((MethodResult) resultCallback).success(null);
                return;
            case "getServerDelay":
                // Delay measurement runs on the plugin executor, so this call returns at once and
                // the runnable answers resultCallback later.
                executorService.submit(new ServerDelayRunnable((MethodResult) resultCallback, 13, methodCallMessage));
                return;
            case "getCoreVersion":
                ((MethodResult) resultCallback).success(Libv2ray.checkVersionX());
                return;
            case "initializeV2Ray":
                String str4 = (String) methodCallMessage.argument("notificationIconResourceName");
                String str5 = (String) methodCallMessage.argument("notificationIconResourceType");
                Context context2 = pluginState.context;
                // Resources.getIdentifier returns 0 when no such resource exists, and 0 is stored
                // below unchanged.
                int identifier = context2.getResources().getIdentifier(str4, str5, pluginState.context.getPackageName());
                File externalFilesDir = context2.getExternalFilesDir("assets");
                try {
                    // A null external directory gives an empty parent path; an external directory
                    // that does not exist falls back to the app's private "assets" directory.
                    String absolutePath = externalFilesDir == null ? "" : !externalFilesDir.exists() ? context2.getDir("assets", Context.MODE_PRIVATE).getAbsolutePath() : externalFilesDir.getAbsolutePath();
                    for (String str6 : context2.getAssets().list("")) {
                        // A substring test against the joined names, so it matches each of the two
                        // file names and any asset name found inside that string.
                        if ("geosite.dat,geoip.dat".contains(str6)) {
                            InputStream open = context2.getAssets().open(str6);
                            File file = new File(absolutePath, str6);
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                // Copies in 1024-byte chunks until read returns 0 or -1.
                                byte[] bArr = new byte[1024];
                                while (true) {
                                    int read = open.read(bArr);
                                    if (read <= 0) {
                                        break;
                                    }
                                    fileOutputStream.write(bArr, 0, read);
                                }
                                fileOutputStream.close();
                                open.close();
                            } catch (Throwable th) {
                                fileOutputStream.close();
                                open.close();
                                throw th;
                            }
                        }
                    }
                } catch (Exception e7) {
                    Log.e("Utilities", "copyAssets failed=>", e7);
                }
                // Set after copying, so these values are in place for the next startV2Ray even
                // when copying failed.
                V2RayState.iconResourceId = identifier;
                V2RayState.appName = "Flutter V2ray";
                // The plug-in registers one receiver; a repeated initialization keeps it.
                if (pluginState.receiver == null) {
                    V2rayBroadcastReceiver v2rayBroadcastReceiver = new V2rayBroadcastReceiver();
                    pluginState.receiver = v2rayBroadcastReceiver;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ServiceCompat.registerReceiver(context2, v2rayBroadcastReceiver, new IntentFilter("V2RAY_CONNECTION_INFO"));
                    } else {
                        context2.registerReceiver(v2rayBroadcastReceiver, new IntentFilter("V2RAY_CONNECTION_INFO"));
                    }
                }
                ((MethodResult) resultCallback).success(null);
                return;
            case "getConnectedServerDelay":
                // Runs on the plugin executor like getServerDelay, with pluginState passed so the
                // task can reach the context.
                executorService.submit(new DispatchTask(methodCallMessage, (MethodResult) resultCallback, pluginState, 6));
                return;
            case "requestPermission":
                // On API 33 and newer, notification permission is requested with code 1 when
                // missing; the call does not wait for the answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionCompat.checkSelfPermission(v2rayPlugin.activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions(v2rayPlugin.activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
                // VpnService.prepare returns null once VPN consent is already given, and the call
                // then answers true at once.
                Intent prepare = VpnService.prepare(v2rayPlugin.activity);
                if (prepare != null) {
                    // Kept so the activity result for request code 24 can answer this call later.
                    v2rayPlugin.pendingResult = (MethodResult) resultCallback;
                    v2rayPlugin.activity.startActivityForResult(prepare, 24);
                    return;
                }
                ((MethodResult) resultCallback).success(Boolean.TRUE);
                return;
            case "stopV2Ray":
                Context context3 = pluginState.context;
                ServiceMode serviceMode2 = V2RayState.serviceMode;
                // Only the two known modes send STOP_SERVICE and clear the config; with no mode
                // set, nothing is stopped but success is still returned.
                if (serviceMode2 == ServiceMode.PROXY_ONLY) {
                    Intent intent2 = new Intent(context3, V2rayProxyOnlyService.class);
                    intent2.putExtra("COMMAND", Command.STOP_SERVICE);
                    context3.startService(intent2);
                    V2RayState.currentConfig = null;
                } else if (serviceMode2 == ServiceMode.VPN_TUN) {
                    Intent intent3 = new Intent(context3, V2rayVPNService.class);
                    intent3.putExtra("COMMAND", Command.STOP_SERVICE);
                    context3.startService(intent3);
                    V2RayState.currentConfig = null;
                }
                ((MethodResult) resultCallback).success(null);
                return;
            default:
                // Unknown method names return without calling resultCallback, so such a caller
                // never gets an answer.
                return;
        }
    }

    @Override
    public Object attachCompleter(CallbackDispatcher callbackDispatcher) {
        switch (this.kind) {
            case 1:
                // Kind 1 posts an InitTask on the camera executor, passing the current
                // elapsedRealtime as its start time.
                CameraXImpl cameraXImpl = (CameraXImpl) this.target;
                CameraInitConfig cameraInitConfig = (CameraInitConfig) this.extra;
                Executor executor = cameraXImpl.executor;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new InitTask(cameraXImpl, cameraInitConfig, executor, callbackDispatcher, elapsedRealtime, 0));
                return "CameraX initInternal";
            case 3:
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.target;
                surfaceRequest.getClass();
                ((AtomicReference) this.extra).set(callbackDispatcher);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
            case 5:
                GlRenderer glRenderer = (GlRenderer) this.target;
                glRenderer.getClass();
                GlInitCallback glInitCallback = (GlInitCallback) this.extra;
                // Kind 5 runs the GL init task through runSafely, with a no-op listener as its
                // second argument.
                DispatchTask dispatchTask = new DispatchTask(glRenderer, glInitCallback, callbackDispatcher, 3);
                NoopListener noopListener = new NoopListener();
                glRenderer.runSafely(dispatchTask, noopListener);
                return "Init GlRenderer";
            default:
                InitLock initLock = (InitLock) this.target;
                CameraXImpl cameraXImpl2 = (CameraXImpl) this.extra;
                // The default kind holds initLock.lock while it chains the work, so two callers
                // cannot build the chain at the same time.
                synchronized (initLock.lock) {
                    Scheduler sequential = Executors.sequential();
                    AbstractFuture immediate = AbstractFuture.immediate(Result.EMPTY);
                    immediate.getClass();
                    // Starts from an already-completed empty future, so ProviderTask runs as soon
                    // as the sequential scheduler takes it.
                    AbstractFuture transformed = ListFutures.transform(immediate, new ProviderTask(16, cameraXImpl2), sequential);
                    Scheduler sequential2 = Executors.sequential();
                    // When the transformed future finishes, the listener hands its outcome to a
                    // ChannelHandler holding the dispatcher and the camera instance.
                    transformed.addListener(new FutureCallbackTask(transformed, 0, new ChannelHandler(callbackDispatcher, 26, cameraXImpl2)), sequential2);
                }
                return "ProcessCameraProvider-initializeCameraX";
        }
    }
}
