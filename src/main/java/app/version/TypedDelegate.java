/*
 * Holds one delegate object whose class is fixed by the constructor used and an integer type code,
 * and implements many unrelated callback interfaces over it. Each method casts delegate to the
 * class it needs, and accept, get, getIntent, the two launch methods and toString also switch on
 * type to choose between branches. A method called on an instance built for another purpose
 * therefore throws ClassCastException. The callbacks cover credential service calls, auth tab
 * launches, deferred deep link responses, measurement sessions and consent, profile installer
 * results, latch-based task waiting and reflective window layout listeners.
 */
package app.version;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import auth.AuthTabIntent;

import base.Component;

import callbacks.Callback;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.identitycredentials.GetCredentialRequest;
import com.google.android.gms.internal.measurement.m5_2;
import com.google.android.gms.measurement.AppMeasurementReceiver;
import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

import compat.BroadcastCompat;
import compat.ValueSupplier;

import credential.CredentialCallback;
import credential.CredentialClient;
import credential.CredentialMetadata;
import credential.CredentialParcels;
import credential.CredentialRequest;
import credential.CredentialService;

import holder.ContextHolder;

import identity.IdentityCallback;
import identity.IdentityClient;
import identity.IdentityService;
import identity.IdentityServiceProxy;

import inject.ContextProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import launcher.IntentLauncher;

import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.DeepLinkCallback;
import measurement.EventInterceptor;
import measurement.EventRecorder;
import measurement.FeatureFlags;
import measurement.Logger;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.NetworkCallback;
import measurement.ResponseHandler;
import measurement.SessionTracker;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelWriter;

import profile.DiagnosticsListener;

import provision.TypedFactory;

import referrer.RetryListener;

import state.StateTracker;

import status.StatusListener;

import support.ContextService;
import support.TabIntent;

import tasks.CancelListener;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.TaskSource;

import types.ClassReference;

import window.ConsumerHandler;
import window.ListenerRegistration;

public final class TypedDelegate implements ValueSupplier, DiagnosticsListener, RetryListener, RemoteCall, StatusListener, EventInterceptor, DeepLinkCallback, NetworkCallback, SuccessListener, FailureListener, CancelListener {
    public static volatile TypedDelegate instance;
    /**
     * Never checked before a cast; its class must match what the called method expects.
     */
    public final Object delegate;
    /**
     * Where a switch has no case for the code, its default branch runs; for example, accept treats
     * every code except 9 as a credential request.
     */
    public final int type;

    /**
     * Type 21; checkNotNull throws on a null receiver before anything is stored.
     */
    public TypedDelegate(AppMeasurementReceiver receiver) {
        super();
        this.type = 21;
        Preconditions.checkNotNull(receiver);
        this.delegate = receiver;
    }

    /**
     * Type 20; the entries are copied into a new EnumMap, so later setConsent calls change only
     * this instance's map and not the caller's.
     */
    public TypedDelegate(EnumMap enumMap) {
        super();
        this.type = 20;
        this.delegate =  new EnumMap(ConsentType.class);
        ((EnumMap)this.delegate).putAll(enumMap);
    }

    /**
     * Type 5; a marker file in the no-backup directory detects restored data: preferences that
     * come back through a restore arrive without the marker.
     */
    public TypedDelegate(Context context) {
        super();
        this.type = 5;
        this.delegate =  context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        File dir = context.getNoBackupFilesDir();
        File file = new File(dir, "com.google.android.gms.appid-no-backup");
        // An existing marker means this install has run before, so the stored state is kept.
        if(file.exists()) {
            return;
        }
        try {
            // If createNewFile reports that the file already exists, nothing is cleared.
            if(!file.createNewFile()) {
                return;
            }
            boolean empty;
            synchronized(this) {
                empty = ((SharedPreferences)this.delegate).getAll().isEmpty();
            }
            // No marker and no preferences means a fresh install with nothing to clear.
            if(empty) {
                return;
            }
            Log.i("FirebaseMessaging", "App restored, clearing state");
            // Preferences are present but the marker was missing, so they were restored; commit
            // clears them synchronously.
            synchronized(this) {
                ((SharedPreferences)this.delegate).edit().clear().commit();
            }
        }
        catch(IOException exception) {
            // A failure to create the marker is only logged, and the preferences are kept.
            if(Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + exception.getMessage());
            }
        }
    }

    /**
     * Builds the default holder for a code: 16 gives an AtomicInteger at 0, 20 an empty
     * ConsentType map, 27 a latch with count 1, and any other code a HashSet.
     */
    public TypedDelegate(int type) {
        this.type = type;
        switch(type) {
            case 16: {
                this.delegate =  new AtomicInteger(0);
                return;
            }
            case 20: {
                this.delegate =  new EnumMap(ConsentType.class);
                return;
            }
            case 27: {
                this.delegate =  new CountDownLatch(1);
                return;
            }
            default: {
                this.delegate =  new HashSet();
            }
        }
    }

    /**
     * Type 19 wraps the flag in an AtomicBoolean.
     */
    public TypedDelegate(boolean value) {
        super();
        this.type = 19;
        this.delegate =  new AtomicBoolean(value);
    }

    /**
     * The caller picks both the code and the object, and must pass an object of the class that the
     * code's methods cast to.
     */
    public TypedDelegate(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public void accept(Object client, Object result) {
        // result is the TaskSource for the call; it is wrapped into the callback binder that is
        // sent to the service.
        TaskSource completion = (TaskSource)result;
        switch(this.type) {
            // Type 9 sends a GetCredentialRequest to the identity credential service over Binder.
            case 9: {
                GetCredentialRequest request = (GetCredentialRequest)this.delegate;
                BaseGmsClient gmsClient = (IdentityClient)client;
                IdentityCallback callback = new IdentityCallback(1, completion);
                IdentityService service = (IdentityService)gmsClient.getService();
                ApiMetadata metadata = ApiMetadata.fromComplianceOptions(ComplianceOptions.newBuilder(gmsClient.getContext()).build());
                IdentityServiceProxy proxy = (IdentityServiceProxy)service;
                Parcel parcel = Parcel.obtain();
                // The parcel starts with the service's interface descriptor, followed by the
                // callback, the request and the metadata in that order; transaction code 1 is
                // used.
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
                parcel.writeStrongBinder(callback);
                ParcelWriter.writeParcelable(parcel, request);
                ParcelWriter.writeParcelable(parcel, metadata);
                proxy.transact(1, parcel);
                return;
            }
            // The callback binder, the request's value string and the metadata are written in that
            // order into the parcel the service supplies, and are sent with code 2.
            default: {
                CredentialRequest request = (CredentialRequest)this.delegate;
                BaseGmsClient gmsClient = (CredentialClient)client;
                IInterface callback = new CredentialCallback(request, completion);
                m5_2 service = (CredentialService)gmsClient.getService();
                ApiMetadata metadata = CredentialMetadata.fromContext(gmsClient.getContext());
                Parcel parcel = service.z();
                parcel.writeStrongBinder(callback.asBinder());
                parcel.writeString(request.value);
                CredentialParcels.writeParcelable(parcel, metadata);
                service.A(2, parcel);
                return;
            }
        }
    }

    @Override
    public Object get() {
        // Type 10 builds a ContextService from the held context; any other code returns the
        // provider's package name and throws instead of returning null.
        switch(this.type) {
            case 10: {
                Context context = ((ContextHolder)this.delegate).context;
                return new ContextService(context, new TypedFactory(4), new TypedFactory(3), 17);
            }
            default: {
                String packageName = ((ContextProvider)this.delegate).get().getPackageName();
                if(packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageName;
            }
        }
    }

    /**
     * Type 6 reads the intent from an AuthTabIntent; any other code reads it from a TabIntent.
     */
    public Intent getIntent() {
        switch(this.type) {
            case 6: {
                return ((AuthTabIntent)this.delegate).intent;
            }
            default: {
                return ((TabIntent)this.delegate).intent;
            }
        }
    }

    /**
     * Type 6 launches the auth tab through launcher, with the redirect scheme as an extra. Other
     * codes start the tab intent directly on activity with its start bundle and ignore launcher
     * and scheme.
     */
    public void launchWithScheme(AuthenticationManagementActivity activity, IntentLauncher launcher, Uri uri, String scheme) {
        switch(this.type) {
            case 6: {
                Intent intent = ((AuthTabIntent)this.delegate).intent;
                // The wrapped intent is changed in place, so the uri and extra remain on it after
                // this call.
                intent.setData(uri);
                intent.putExtra("androidx.browser.auth.extra.REDIRECT_SCHEME", scheme);
                launcher.launch(intent);
                return;
            }
            default: {
                TabIntent tabIntent = (TabIntent)this.delegate;
                Intent intent = tabIntent.intent;
                intent.setData(uri);
                activity.startActivity(intent, tabIntent.startBundle);
            }
        }
    }

    /**
     * Same split as launchWithScheme, but the auth tab gets an HTTPS host and path as redirect
     * extras; the default branch ignores host, path and launcher.
     */
    public void launchWithHttpsRedirect(AuthenticationManagementActivity activity, IntentLauncher launcher, Uri uri, String host, String path) {
        switch(this.type) {
            case 6: {
                Intent intent = ((AuthTabIntent)this.delegate).intent;
                intent.setData(uri);
                intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_HOST", host);
                intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_PATH", path);
                launcher.launch(intent);
                return;
            }
            default: {
                TabIntent tabIntent = (TabIntent)this.delegate;
                Intent intent = tabIntent.intent;
                intent.setData(uri);
                activity.startActivity(intent, tabIntent.startBundle);
            }
        }
    }

    @Override
    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onDeepLinkResponse(int status, Throwable error, byte[] body) {
        // Only status 200, 204 or 304 with no error counts as success. A valid link must resolve
        // to an installed activity; then a campaign event is recorded, the link is saved and a
        // broadcast is sent.
        MeasurementService service = (MeasurementService)this.delegate;
        Logger logger = service.logger;
        // Any other status fails regardless of error; for example, 404 logs a warning and leaves
        // deepLinkRetrieved unchanged.
        if(status != 200 && status != 204 && status != 304) {
            MeasurementService.requireLogger(logger);
            logger.warning.log("Network Request for Deferred Deep Link failed. response, exception", status, error);
            return;
        }
        // A success status that comes with an error is also treated as a failure and is logged at
        // the end.
        if(error == null) {
            MeasurementPrefs prefs = service.prefs;
            MeasurementService.requireReady(prefs);
            // The link is marked as retrieved before parsing, so this holds even when the body
            // later proves empty or malformed.
            prefs.deepLinkRetrieved.set(true);
            if(body != null && body.length != 0) {
                String text = new String(body);
                try {
                    JSONObject response = new JSONObject(text);
                    String deepLink = response.optString("deeplink", "");
                    // A missing or empty deeplink field ends processing here with an info log.
                    if(TextUtils.isEmpty(deepLink)) {
                        MeasurementService.requireLogger(logger);
                        logger.info.log("Deferred Deep Link is empty.");
                        return;
                    }
                    String gclid = response.optString("gclid", "");
                    String gbraid = response.optString("gbraid", "");
                    String adSource = response.optString("gad_source", "");
                    // The timestamp defaults to 0.0 when the field is absent.
                    double timestamp = response.optDouble("timestamp", 0.0);
                    Bundle params = new Bundle();
                    Component component = service.component;
                    MeasurementService.requireReady(component);
                    MeasurementService owner = (MeasurementService)component.owner;
                    if(!TextUtils.isEmpty(deepLink)) {
                        Context context = owner.context;
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                        // Flag 0 applies no filtering. An empty result means no installed activity
                        // handles the link, and control falls through to the validation warning.
                        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(viewIntent, 0);
                        if(matches != null && !matches.isEmpty()) {
                            // gbraid and gad_source are added only when present, while gclid is
                            // always put, even when empty.
                            if(!TextUtils.isEmpty(gbraid)) {
                                params.putString("gbraid", gbraid);
                            }
                            if(!TextUtils.isEmpty(adSource)) {
                                params.putString("gad_source", adSource);
                            }
                            params.putString("gclid", gclid);
                            params.putString("_cis", "ddp");
                            // The campaign event _cmp, with origin auto and _cis=ddp, is recorded
                            // before the link is persisted.
                            service.events.recordEvent("auto", "_cmp", params);
                            if(!TextUtils.isEmpty(deepLink)) {
                                try {
                                    SharedPreferences.Editor editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE).edit();
                                    editor.putString("deeplink", deepLink);
                                    // The double is stored as its raw long bits, so reading it
                                    // back needs Double.longBitsToDouble.
                                    editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                                    // A failed commit skips the broadcast.
                                    if(!editor.commit()) {
                                        return;
                                    }
                                }
                                catch(RuntimeException exception) {
                                    // A runtime failure while writing the preferences is logged
                                    // and also skips the broadcast.
                                    Logger persistLogger = owner.logger;
                                    MeasurementService.requireLogger(persistLogger);
                                    persistLogger.error.logValue(exception, "Failed to persist Deferred Deep Link. exception");
                                    return;
                                }
                                Intent deepLinkIntent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                                // Below API 34 a plain broadcast is sent; from API 34 on, options
                                // built from BroadcastOptions.makeBasic are passed through
                                // BroadcastCompat.
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    context.sendBroadcast(deepLinkIntent);
                                    return;
                                }
                                BroadcastCompat.sendBroadcast(context, deepLinkIntent, BroadcastCompat.prepareOptions(BroadcastOptions.makeBasic()).toBundle());
                            }
                            return;
                        }
                    }
                    // Reached when no activity resolves the link.
                    MeasurementService.requireLogger(logger);
                    logger.warning.log("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
                    return;
                }
                catch(JSONException exception) {
                    // Malformed JSON is logged as an error, and the retrieved flag stays set.
                    MeasurementService.requireLogger(logger);
                    logger.error.logValue(exception, "Failed to parse the Deferred Deep Link response. exception");
                }
                return;
            }
            // Success status and no error, but the body is null or has zero length.
            MeasurementService.requireLogger(logger);
            logger.info.log("Deferred Deep Link response empty.");
            return;
        }
        // Success status combined with an error is logged as a failed request.
        MeasurementService.requireLogger(logger);
        logger.warning.log("Network Request for Deferred Deep Link failed. response, exception", status, error);
    }

    /**
     * Passes every argument unchanged to the ResponseHandler delegate.
     */
    @Override
    public void onNetworkResponse(String source, int status, Throwable error, byte[] body, Map headers) {
        ((ResponseHandler)this.delegate).handleResponse(source, status, error, body, headers);
    }

    @Override
    public void onEvent(String origin, String name, Bundle params) {
        // Only an empty or null origin is accepted; the params are re-logged as _err with origin
        // auto whatever name was passed, and a non-empty origin throws.
        if(TextUtils.isEmpty(origin)) {
            ((EventRecorder)this.delegate).logEvent("auto", "_err", params);
            return;
        }
        throw new IllegalStateException("Unexpected call on client side");
    }

    /**
     * Failure, cancel and success each count the latch down once; with the count of 1 set for type
     * 27, the first of them releases any waiters and later calls change nothing.
     */
    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch)this.delegate).countDown();
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch)this.delegate).countDown();
    }

    /**
     * A new session starts only if the old one timed out and the process is in the foreground.
     * Elapsed realtime is passed only when the flag is on, otherwise 0.
     */
    public void onForegroundCheck() {
        SessionTracker tracker = (SessionTracker)this.delegate;
        // Each of the three session methods begins with this worker-thread check before touching
        // prefs.
        tracker.checkOnWorkerThread();
        MeasurementService service = (MeasurementService)tracker.owner;
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.requireReady(prefs);
        Clock clock = service.clock;
        // startNewSession is set even when the process is not in the foreground, so a later
        // onSessionEvent will start the session.
        if(prefs.isSessionTimedOut(clock.currentTimeMillis())) {
            MeasurementService.requireReady(prefs);
            prefs.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills info for the calling process; only IMPORTANCE_FOREGROUND
            // counts, so visible or service importance starts no session here.
            ActivityManager.getMyMemoryState(info);
            if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Logger logger = service.logger;
                MeasurementService.requireLogger(logger);
                logger.debug.log("Detected application was in foreground");
                this.startSession(clock.currentTimeMillis(), (service.config.isFlagEnabled(null, FeatureFlags.elapsedTimeFlag) ? clock.elapsedRealtime() : 0L));
            }
        }
    }

    @Override
    public void onResult(int result, Object data) {
        // Maps the installer code to its name for the log, and finally stores the code as the
        // receiver's result code; codes with no name, such as 0 or 9, log an empty message.
        String message;
        switch(result) {
            case 1: {
                message = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                message = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                message = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                message = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                message = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            default: {
                message = "";
            }
        }
        // Codes 6, 7 and 8 log at error level with data cast to Throwable, so callers must pass a
        // Throwable or null for them; all other codes log at debug.
        switch(result) {
            case 6: 
            case 7: 
            case 8: {
                Log.e("ProfileInstaller", message, (Throwable)data);
                break;
            }
            default: {
                Log.d("ProfileInstaller", message);
            }
        }
        ((ProfileInstallReceiver)this.delegate).setResultCode(result);
    }

    @Override
    public void onRetryFailed() {
        Log.w("InstallReferrer", "Retry failed, service disconnected again.");
    }

    /**
     * Records activity at time and starts a session if one is pending.
     */
    public void onSessionEvent(long time, long elapsed) {
        SessionTracker tracker = (SessionTracker)this.delegate;
        tracker.checkOnWorkerThread();
        tracker.checkInitialized();
        MeasurementService service = (MeasurementService)tracker.owner;
        MeasurementPrefs prefs = service.prefs;
        MeasurementService.requireReady(prefs);
        // The time-out check runs before lastActiveTime is overwritten below; when it fires, the
        // session helper is reset as well.
        if(prefs.isSessionTimedOut(time)) {
            MeasurementService.requireReady(prefs);
            prefs.startNewSession.set(true);
            service.sessionHelper().reset();
        }
        MeasurementService.requireReady(prefs);
        prefs.lastActiveTime.set(time);
        // The flag may come from the check above or from an earlier onForegroundCheck.
        if(prefs.startNewSession.get()) {
            this.startSession(time, elapsed);
        }
    }

    @Override
    public void onStatus(int status) {
        // Hands the status to StateTracker.dispatch with the delegate as the target.
        StateTracker.dispatch((StateTracker)this.delegate, status);
    }

    /**
     * Counts down the same latch as onFailure and onCanceled, so a waiter cannot tell which
     * outcome occurred.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch)this.delegate).countDown();
    }

    /**
     * Example: "a" and "b" give "a|T|b|*".
     */
    public static String buildKey(String left, String right) {
        return left + "|T|" + right + "|*";
    }

    // Registers a reflective java.util.function.Consumer proxy for window layout updates.
    public ListenerRegistration registerWindowLayoutListener(Object component, ClassReference consumedType, Activity activity, Callback callback) {
        // delegate must be a ClassLoader; Consumer is loaded through it so the proxy implements
        // the interface type that the component's methods accept.
        try {
            ConsumerHandler handler = new ConsumerHandler(consumedType, callback);
            ClassLoader loader = (ClassLoader)this.delegate;
            Object consumer = Proxy.newProxyInstance(loader, new Class[] {loader.loadClass("java.util.function.Consumer")}, handler);
            // The add method is found by name at runtime and registers the proxy for activity; the
            // matching remove method is kept in the returned registration.
            component.getClass().getMethod("addWindowLayoutInfoListener", Activity.class, loader.loadClass("java.util.function.Consumer")).invoke(component, activity, consumer);
            Method removeMethod = component.getClass().getMethod("removeWindowLayoutInfoListener", loader.loadClass("java.util.function.Consumer"));
            return new ListenerRegistration(removeMethod, component, consumer);
        }
        catch(Throwable thrown) {
            // Any failure, including checked reflection exceptions, is rethrown unchanged; rethrow
            // always throws, so this return is never reached.
            throw rethrow(thrown);
        }
    }

    /**
     * Replaces any source already stored for that consent type.
     */
    public void setConsent(ConsentType consentType, ConsentSource source) {
        ((EnumMap)this.delegate).put(consentType, source);
    }

    /**
     * Codes -20 and 0 both map to API, and any unlisted code, such as 10, maps to UNSET; for
     * example, -30 stores TCF.
     */
    public void setConsentFromCode(ConsentType consentType, int code) {
        ConsentSource source;
        if(code == -30) {
            source = ConsentSource.TCF;
        }
        else if(code == -20) {
            source = ConsentSource.API;
        }
        else if(code == -10) {
            source = ConsentSource.MANIFEST;
        }
        else if(code == 0) {
            source = ConsentSource.API;
        }
        else if(code == 30) {
            source = ConsentSource.INITIALIZATION;
        }
        else {
            source = ConsentSource.UNSET;
        }
        ((EnumMap)this.delegate).put(consentType, source);
    }

    /**
     * Does nothing while the service is disabled; otherwise the session id is the start time in
     * whole seconds, so time 90500 ms gives id 90.
     */
    public void startSession(long time, long elapsed) {
        SessionTracker tracker = (SessionTracker)this.delegate;
        tracker.checkOnWorkerThread();
        MeasurementService service = (MeasurementService)tracker.owner;
        if(service.isEnabled()) {
            MeasurementPrefs prefs = service.prefs;
            MeasurementService.requireReady(prefs);
            prefs.lastActiveTime.set(time);
            // This clock reading is used only for the debug log; the events use the elapsed
            // argument.
            long elapsedRealtime = service.clock.elapsedRealtime();
            Logger logger = service.logger;
            MeasurementService.requireLogger(logger);
            logger.debug.logValue(elapsedRealtime, "Session started, time");
            long sessionId = time / 1000L;
            EventRecorder events = service.events;
            MeasurementService.requireActive(events);
            events.setUserProperty(time, sessionId, "auto", "_sid");
            MeasurementService.requireReady(prefs);
            prefs.sessionId.set(sessionId);
            // Clearing the flag after storing the id stops onSessionEvent from starting the same
            // session again.
            prefs.startNewSession.set(false);
            Bundle params = new Bundle();
            params.putLong("_sid", sessionId);
            MeasurementService.requireActive(events);
            // The _s event carries the session id under _sid, at the given time and elapsed
            // values.
            events.recordEventAt(time, elapsed, params, "auto", "_s");
            String ffr = prefs.ffrValue.get();
            // A stored _ffr value adds a second event, _ssr, at the same times; an empty or absent
            // value adds none.
            if(!TextUtils.isEmpty(ffr)) {
                Bundle ffrParams = new Bundle();
                ffrParams.putString("_ffr", ffr);
                MeasurementService.requireActive(events);
                events.recordEventAt(time, elapsed, ffrParams, "auto", "_ssr");
            }
        }
    }

    @Override
    public String toString() {
        // Type 20 encodes consent as "1" followed by one code per ConsentType in declaration
        // order, with missing entries counted as UNSET; other types use Object's toString.
        switch(this.type) {
            case 20: {
                StringBuilder builder = new StringBuilder("1");
                for(ConsentType consentType: ConsentType.values()) {
                    ConsentSource source = (ConsentSource)((EnumMap)this.delegate).get(consentType);
                    if(source == null) {
                        source = ConsentSource.UNSET;
                    }
                    builder.append(source.code);
                }
                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    // Lets checked exceptions from reflection pass through without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is thrown unchanged whatever its type.
        throw (T) thrown;
    }
}
