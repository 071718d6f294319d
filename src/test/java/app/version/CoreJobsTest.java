/*
 * Exercises TypedDelegate in several typed roles under Robolectric, together with LibraryVersion
 * and VersionSummary. The tests cover value equality and toString, the joined version string, a
 * consent string with one code per type, and clearing a restored appid store. They also cover a
 * latch released by the first task outcome, key building, and which delegate each constructor
 * sets. Each test builds a fresh TypedDelegate with the type number or argument it needs.
 */
package app.version;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.measurement.AppMeasurementReceiver;

import java.io.File;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import measurement.ConsentSource;
import measurement.ConsentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    @Test
    public void libraryVersionIsAValue() {
        // Two versions with equal name and version must be equal, hash alike and print both
        // fields.
        LibraryVersion version = new LibraryVersion("a", "1");
        assertEquals(new LibraryVersion("a", "1"), version);
        assertEquals(new LibraryVersion("a", "1").hashCode(), version.hashCode());
        assertNotEquals(new LibraryVersion("a", "2"), version);
        assertEquals("LibraryVersion{libraryName=a, version=1}", version.toString());
        // A null version throws NullPointerException with the message Null version.
        assertEquals("Null version", assertThrows(NullPointerException.class, () -> new LibraryVersion("a", null)).getMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void versionStringAddsRegisteredEntries() {
        // Type 0 with no set gives a delegate that the test uses as a Set. An entry added to it
        // after the summary is built must still appear, so getVersionString reads the set on each
        // call.
        TypedDelegate registry = new TypedDelegate(0);
        VersionSummary summary = new VersionSummary(new LinkedHashSet<>(List.of(new LibraryVersion("a", "1"), new LibraryVersion("b", "2"))), registry);
        // Entries join as name/version, separated by single spaces, in the given set's order.
        assertEquals("a/1 b/2", summary.getVersionString());
        ((Set<Object>)registry.delegate).add(new LibraryVersion("c", "3"));
        assertEquals("a/1 b/2 c/3", summary.getVersionString());
        // This set's iterator fails the test unless the calling thread holds the set's own
        // monitor, so getVersionString must read a registered set while synchronized on it.
        HashSet<Object> guarded = new HashSet<>(List.of(new LibraryVersion("d", "4"))) {
            @Override
            public Iterator<Object> iterator() {
                assertTrue("registered set read outside its lock", Thread.holdsLock(this));
                return super.iterator();
            }
        };
        // Set.of has no defined order, so a single entry keeps the expected string fixed.
        assertEquals("a/1 d/4", new VersionSummary(Set.of(new LibraryVersion("a", "1")), new TypedDelegate(0, guarded)).getVersionString());
    }

    @Test
    public void consentStringHasOneCodePerType() {
        // Four dashes follow the leading 1, one UNSET code for each consent type.
        assertEquals("1----", new TypedDelegate(20).toString());
        EnumMap<ConsentType, ConsentSource> given = new EnumMap<>(ConsentType.class);
        given.put(ConsentType.AD_STORAGE, ConsentSource.TCF);
        // The final assert shows that setConsent does not write back into the map given here.
        TypedDelegate consent = new TypedDelegate(given);
        consent.setConsent(ConsentType.AD_STORAGE, ConsentSource.MANIFEST);
        // Read after the leading 1 in type order, 1211- gives MANIFEST for AD_STORAGE, API for
        // codes -20 and 0, and UNSET for code 7.
        consent.setConsentFromCode(ConsentType.ANALYTICS_STORAGE, -20);
        consent.setConsentFromCode(ConsentType.AD_USER_DATA, 0);
        consent.setConsentFromCode(ConsentType.AD_PERSONALIZATION, 7);
        assertEquals("1211-", consent.toString());
        assertEquals(ConsentSource.TCF, given.get(ConsentType.AD_STORAGE));
    }

    @Test
    public void messagingStoreIsClearedOnlyWhenRestored() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        File marker = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        // Construction on a context yields that context's appid preferences and creates the
        // no-backup marker file.
        assertSame(prefs, new TypedDelegate(context).delegate);
        assertTrue(marker.exists());
        prefs.edit().putString("token", "t").commit();
        // With the marker present, a second construction keeps the stored token.
        new TypedDelegate(context);
        assertEquals("t", prefs.getString("token", null));
        // Restored: the values came back without the marker.
        assertTrue(marker.delete());
        // Here construction finds values without the marker and empties the whole file, not just
        // the token.
        new TypedDelegate(context);
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void latchIsReleasedByFirstOutcome() {
        TypedDelegate latch = new TypedDelegate(27);
        TaskSource completion = new TaskSource();
        // Only the failure reaches the latch, because the later setResult is ignored, and that one
        // call brings its count to 0.
        completion.addOnSuccessListener(latch);
        completion.addOnFailureListener(latch);
        completion.setException(new Exception("failed"));
        completion.setResult("late");
        assertEquals(0, ((CountDownLatch)latch.delegate).getCount());
        assertEquals("failed", completion.getException().getMessage());
        TypedDelegate canceled = new TypedDelegate(27);
        // Cancel releases a type-27 latch too, with no TaskSource involved.
        canceled.onCanceled();
        assertEquals(0, ((CountDownLatch)canceled.delegate).getCount());
    }

    @Test
    public void keyJoinsBothParts() {
        // The key is the first part, then |T|, the second part, then |*.
        assertEquals("a|T|b|*", TypedDelegate.buildKey("a", "b"));
    }

    @Test
    public void typedHoldersGetTheirDelegates() {
        // A receiver argument selects type 21, and a null receiver is rejected at construction.
        assertEquals(21, new TypedDelegate(new AppMeasurementReceiver()).type);
        assertThrows(NullPointerException.class, () -> new TypedDelegate((AppMeasurementReceiver)null));
        // A boolean argument gives an AtomicBoolean holding it; type 16 gives an AtomicInteger
        // starting at 0.
        assertTrue(((AtomicBoolean)new TypedDelegate(true).delegate).get());
        assertEquals(0, ((AtomicInteger)new TypedDelegate(16).delegate).get());
    }
}
