/*
 * Exercises TypedDelegate's Android-facing roles under Robolectric. It checks supplying a
 * ContextService or the package name, and launching auth and plain browser tabs. It checks
 * reporting profile-install results to the log and the receiver, and logging a failed
 * install-referrer retry. It also checks forwarding a status to a StateTracker, and adding and
 * removing a window layout listener by reflection. Each test builds the delegate with a type
 * number or holder argument and checks the visible effect through shadows, logs or the test's
 * WindowComponent.
 */
package app.version;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import auth.AuthTabIntent;

import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

import holder.ContextHolder;

import inject.ContextProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import state.StateTracker;

import support.ContextService;
import support.TabIntent;

import types.ClassReference;

import window.ListenerRegistration;

@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void suppliesContextServiceOrPackageName() {
        // Type 10 with a ContextHolder supplies a ContextService on the held context.
        assertSame(this.context, ((ContextService)new TypedDelegate(10, new ContextHolder(this.context)).get()).context);
        // Type 11 supplies the package name of the provider's context. A null name throws
        // NullPointerException instead of being returned.
        assertEquals(this.context.getPackageName(), new TypedDelegate(11, (ContextProvider)() -> this.context).get());
        Context unnamed = new ContextWrapper(this.context) {
            @Override
            public String getPackageName() {
                return null;
            }
        };
        assertThrows(NullPointerException.class, () -> new TypedDelegate(11, (ContextProvider)() -> unnamed).get());
    }

    @Test
    public void authTabGoesThroughLauncherOtherTabsThroughActivity() {
        AuthenticationManagementActivity activity = Robolectric.buildActivity(AuthenticationManagementActivity.class).get();
        List<Intent> launched = new ArrayList<>();
        Uri uri = Uri.parse("https://example.test/auth");
        Bundle startBundle = new Bundle();
        // Type 6 wraps an AuthTabIntent and type 2 a TabIntent, and both run the same two launch
        // calls.
        TypedDelegate auth = new TypedDelegate(6, new AuthTabIntent(new Intent()));
        for(TypedDelegate tab: List.of(auth, new TypedDelegate(2, new TabIntent(new Intent(), startBundle)))) {
            tab.launchWithScheme(activity, launched::add, uri, "app");
            tab.launchWithHttpsRedirect(activity, launched::add, uri, "example.test", "/done");
        }
        // Intent has no equals override, so both entries are the auth tab's one intent, filled in
        // by each launch in turn.
        assertEquals(List.of(auth.getIntent(), auth.getIntent()), launched);
        assertEquals(uri, auth.getIntent().getData());
        // The redirect scheme and the HTTPS path land in the androidx.browser auth extras of that
        // same intent.
        assertEquals("app", auth.getIntent().getStringExtra("androidx.browser.auth.extra.REDIRECT_SCHEME"));
        assertEquals("/done", auth.getIntent().getStringExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_PATH"));
        // The plain tab instead started an activity for a result twice, with the URI as data and
        // the start bundle as options.
        for(int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(uri, started.intent.getData());
            assertSame(startBundle, started.options);
        }
        // Nothing else was started, so the auth tab never went through the activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void profileResultIsLoggedAndSetOnReceiver() {
        IOException failure = new IOException("disk");
        // Each result code reaches the receiver's result code unchanged, whether or not data is
        // given.
        assertEquals(1, reportResult(1, null));
        assertEquals(7, reportResult(7, failure));
        assertEquals(9, reportResult(9, null));
        assertEquals(12, reportResult(12, null));
        // Type 0 with no argument logs the diagnostic under the same tag, after the four results.
        new TypedDelegate(0).onDiagnostic();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        // Logs keep call order. Result 1 logs its success name, 7 logs at error level with the
        // exception attached, and 9 and 12 log empty messages.
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(failure, logs.get(1).throwable);
        assertEquals("", logs.get(2).msg);
        assertEquals("", logs.get(3).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(4).msg);
    }

    private int reportResult(int code, Object data) {
        // A one-element array lets the anonymous receiver hand its result code out of onReceive.
        int[] resultCode = {-1};
        // The last receiver of an ordered broadcast, so it may set the result code.
        this.context.sendOrderedBroadcast(new Intent("install"), null, new ProfileInstallReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Type 0 holding this receiver both logs the result and sets it as the receiver's
                // result code.
                new TypedDelegate(0, this).onResult(code, data);
                resultCode[0] = this.getResultCode();
            }
        }, null, 0, null, null);
        // Robolectric queues the broadcast on the main looper; idling it runs onReceive before the
        // code is read.
        shadowOf(Looper.getMainLooper()).idle();
        return resultCode[0];
    }

    @Test
    public void retryFailureIsLogged() {
        // Type 0 without an argument logs the failed retry under the InstallReferrer tag.
        new TypedDelegate(0).onRetryFailed();
        assertEquals("Retry failed, service disconnected again.", ShadowLog.getLogsForTag("InstallReferrer").get(0).msg);
    }

    @Test
    public void statusReachesTracker() {
        StateTracker tracker = new StateTracker();
        // Type 0 holding a tracker stores the status it is given into that tracker.
        new TypedDelegate(0, tracker).onStatus(3);
        assertEquals(3, tracker.status);
    }

    @Test
    public void windowLayoutListenerIsAddedAndRemoved() {
        WindowComponent component = new WindowComponent();
        List<Object> received = new ArrayList<>();
        // Given a class loader, the delegate adds a consumer through the component's add method
        // and returns a registration bound to its remove method. Values must be of the String type
        // named here.
        ListenerRegistration registration = new TypedDelegate(0, getClass().getClassLoader()).registerWindowLayoutListener(component, new ClassReference(String.class), Robolectric.buildActivity(Activity.class).get(), received::add);
        component.consumers.get(0).accept("folded");
        assertEquals(List.of("folded"), received);
        // A non-String value fails the cast before reaching the callback, so received still holds
        // one item.
        assertThrows(ClassCastException.class, () -> component.consumers.get(0).accept(1));
        registration.remove();
        // Removal finds the consumer by identity, which is the equals that ConsumerHandler gives
        // its proxy.
        assertTrue(component.consumers.isEmpty());
    }

    /**
     * The shape of a device's window extensions component.
     */
    public static final class WindowComponent {
        /**
         * Consumers are kept in add order, and removal relies on their equals.
         */
        final List<Consumer<Object>> consumers = new ArrayList<>();

        /**
         * The activity is ignored; only the consumer is kept.
         */
        public void addWindowLayoutInfoListener(Activity activity, Consumer<Object> consumer) {
            this.consumers.add(consumer);
        }

        public void removeWindowLayoutInfoListener(Consumer<Object> consumer) {
            this.consumers.remove(consumer);
        }
    }
}
