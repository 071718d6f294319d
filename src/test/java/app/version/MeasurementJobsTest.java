/*
 * Tests, under Robolectric, how measurement jobs behave when driven through TypedDelegate
 * wrappers: deferred deep link responses, hand-off of network responses, interception of events,
 * and session tracking. Each test has its own MeasurementService, with default FeatureFlags unless
 * stated otherwise. It checks results through the recorder's event list, the service's stored
 * preferences, logs, broadcasts and shared preferences. Deep link cases go through deepLink with
 * delegate type 3. Session cases wrap an initialized SessionTracker with type 0 and run their
 * calls on a worker thread through onWorker.
 */
package app.version;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import measurement.EventRecorder;
import measurement.FeatureFlags;
import measurement.MeasurementService;
import measurement.ResponseHandler;
import measurement.SessionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * JUnit makes a new instance for each test method, so the fields below give every test a fresh
 * service and event list.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {
    private static final String LINK = "app://open/item";
    private final Context context = RuntimeEnvironment.getApplication();
    private final MeasurementService service = new MeasurementService(this.context, new FeatureFlags());
    /**
     * Read after each call to see what was recorded, so the assertions rely on this list showing
     * later recordings.
     */
    private final List<EventRecorder.Entry> events = this.service.events.events;

    @Test
    public void deferredDeepLinkIsRecordedStoredAndBroadcast() {
        // Registers an activity of this app's package that resolves ACTION_VIEW on LINK.
        // deferredDeepLinkFailuresAreLogged registers none and sends no gbraid, and there the same
        // link and gclid fail validation.
        ResolveInfo opener = new ResolveInfo();
        opener.activityInfo = new ActivityInfo();
        opener.activityInfo.packageName = this.context.getPackageName();
        shadowOf(this.context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), opener);
        deepLink(200, "{\"deeplink\":\"" + LINK + "\",\"gclid\":\"g1\",\"gbraid\":\"b1\",\"timestamp\":1.5}");
        // The first recorded event is "_cmp", and its value is a Bundle of the click IDs. There is
        // no gad_source because the body carries none.
        Bundle params = (Bundle)this.events.get(0).value;
        assertEquals("_cmp", this.events.get(0).name);
        assertEquals("g1", params.getString("gclid"));
        assertEquals("b1", params.getString("gbraid"));
        assertFalse(params.containsKey("gad_source"));
        // Mode 0 is MODE_PRIVATE; the link is kept under the "deeplink" key of this preferences
        // file.
        assertEquals(LINK, this.context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).getString("deeplink", null));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("android.google.analytics.action.DEEPLINK_ACTION", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void deferredDeepLinkFailuresAreLogged() {
        // Status 500 is logged as a failed request with a null exception, and after it the
        // retrieved flag is still false.
        deepLink(500, "{}");
        assertFalse(this.service.prefs.deepLinkRetrieved.get());
        // A 204 with an empty body logs "response empty". A 304 whose deeplink is empty is not
        // logged as a failed request but as an empty link.
        deepLink(204, "");
        deepLink(304, "{\"deeplink\":\"\"}");
        deepLink(200, "{\"deeplink\":\"" + LINK + "\",\"gclid\":\"g1\"}");
        // A 200 whose body is not JSON logs a parse failure. By the end of the sequence the
        // retrieved flag is true, and none of the five responses has recorded an event.
        deepLink(200, "not json");
        assertTrue(this.service.prefs.deepLinkRetrieved.get());
        assertTrue(this.events.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Measurement");
        assertEquals("Network Request for Deferred Deep Link failed. response, exception: 500, null", logs.get(0).msg);
        assertEquals("Deferred Deep Link response empty.", logs.get(1).msg);
        assertEquals("Deferred Deep Link is empty.", logs.get(2).msg);
        assertEquals("Deferred Deep Link validation failed. gclid, gbraid, deep link: g1, , " + LINK, logs.get(3).msg);
        assertTrue(logs.get(4).msg.startsWith("Failed to parse the Deferred Deep Link response."));
    }

    private void deepLink(int status, String body) {
        // Builds a new type 3 delegate for each response, so whatever carries over between calls
        // must live in the service. The body is encoded with the platform default charset.
        new TypedDelegate(3, this.service).onDeepLinkResponse(status, null, body.getBytes());
    }

    @Test
    public void networkResponseIsHandedOn() {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the data it received.
        byte[][] handled = new byte[1][];
        byte[] body = {1};
        new TypedDelegate(0, (ResponseHandler)(source, status, error, data, headers) -> handled[0] = data).onNetworkResponse("s", 200, null, body, Map.of());
        // assertSame checks that the very array passed in reaches the handler.
        assertSame(body, handled[0]);
    }

    @Test
    public void eventWithoutOriginIsRecordedAsError() {
        TypedDelegate interceptor = new TypedDelegate(0, this.service.events);
        // An empty origin is recorded under origin "auto" as an "_err" event. A null Bundle with
        // origin "app" throws IllegalStateException instead.
        interceptor.onEvent("", "purchase", new Bundle());
        assertEquals("auto", this.events.get(0).origin);
        assertEquals("_err", this.events.get(0).name);
        assertThrows(IllegalStateException.class, () -> interceptor.onEvent("app", "purchase", null));
    }

    @Test
    public void onlyTimedOutSessionEventStartsSession() throws Exception {
        TypedDelegate sessions = sessions(this.service);
        // 40 minutes in milliseconds, 2,400,000. The expected session id is 2,400,000 / 1000 =
        // 2400, stored in prefs and as the first user property.
        long time = 40 * 60 * 1000L;
        long engagementStart = this.service.sessionHelper().engagementStart;
        // With the clock 5 s ahead, starting the session moves engagementStart forward by 5000 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        onWorker(() -> sessions.onSessionEvent(time, 7L));
        assertEquals(engagementStart + 5000L, this.service.sessionHelper().engagementStart);
        assertEquals(Long.valueOf(time / 1000L), this.service.prefs.sessionId.get());
        assertEquals(time / 1000L, this.service.events.userProperties.get(0).value);
        assertEquals("_s", this.events.get(0).name);
        assertEquals(7L, this.events.get(0).elapsed);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // A call only 1000 ms later updates the last active time only. It records no second event,
        // and engagementStart stays put although the clock moved another 5 s.
        onWorker(() -> sessions.onSessionEvent(time + 1000L, 8L));
        assertEquals(Long.valueOf(time + 1000L), this.service.prefs.lastActiveTime.get());
        assertEquals(1, this.events.size());
        assertEquals(engagementStart + 5000L, this.service.sessionHelper().engagementStart);
    }

    @Test
    public void sessionStartRecordsFfrOnlyWhenSetAndNothingWhenDisabled() throws Exception {
        TypedDelegate sessions = sessions(this.service);
        // With no ffr value set, this start records only "_s". Once "r1" is set, the next start
        // records "_s" and then "_ssr" carrying it as "_ffr".
        onWorker(() -> sessions.startSession(5000L, 1L));
        this.service.prefs.ffrValue.set("r1");
        onWorker(() -> sessions.startSession(6000L, 1L));
        assertEquals(List.of("_s", "_s", "_ssr"), List.of(this.events.get(0).name, this.events.get(1).name, this.events.get(2).name));
        assertEquals("r1", ((Bundle)this.events.get(2).value).getString("_ffr"));
        this.service.prefs.measurementEnabled.set(false);
        this.service.prefs.startNewSession.set(true);
        // With measurement disabled this start records nothing and leaves startNewSession true.
        onWorker(() -> sessions.startSession(9000L, 1L));
        assertEquals(3, this.events.size());
        assertTrue(this.service.prefs.startNewSession.get());
        // The same call made directly on the test thread, not through onWorker, throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> sessions.startSession(9000L, 1L));
    }

    @Test
    public void foregroundCheckPassesElapsedTimeOnlyWithFlag() throws Exception {
        onWorker(() -> sessions(this.service).onForegroundCheck());
        // With default flags the foreground check records elapsed 0. With elapsedTimeFlag, and the
        // last active time set to 0 beforehand, it records a nonzero value.
        assertEquals(0L, this.events.get(0).elapsed);
        MeasurementService flagged = new MeasurementService(this.context, new FeatureFlags(FeatureFlags.elapsedTimeFlag));
        flagged.prefs.lastActiveTime.set(0L);
        onWorker(() -> sessions(flagged).onForegroundCheck());
        assertNotEquals(0L, flagged.events.events.get(0).elapsed);
    }

    private static TypedDelegate sessions(MeasurementService service) {
        SessionTracker tracker = new SessionTracker(service);
        // Every session test goes through here, so each tracker is initialized before it is
        // wrapped in a type 0 delegate.
        tracker.initialize();
        return new TypedDelegate(0, tracker);
    }

    private static void onWorker(Runnable job) throws Exception {
        // Runs the job on the common pool and waits. Anything the job throws, assertion errors
        // included, reaches the test wrapped in an ExecutionException and fails it.
        CompletableFuture.runAsync(job).get();
    }
}
