/*
 * Builds a version line from the library versions fixed at construction, followed by whatever the
 * registry's HashSet holds when getVersionString is called. Each entry prints as name/version,
 * with single spaces between entries.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionSummary {
    public final String versionsText;
    public final TypedDelegate registry;

    public VersionSummary(Set set, TypedDelegate registry) {
        super();
        this.versionsText = VersionSummary.serialize(set);
        this.registry = registry;
    }

    /**
     * Spaces go only between entries, never at the end; for example, {a 1.0, b 2} gives "a/1.0
     * b/2" in the set's iteration order, and an empty set gives an empty result.
     */
    public static String serialize(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator i = set.iterator();
        while(i.hasNext()) {
            LibraryVersion entry = (LibraryVersion)i.next();
            sb.append(entry.libraryName);
            sb.append('/');
            sb.append(entry.version);
            if(!i.hasNext()) {
                continue;
            }
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * The registry must hold a HashSet; it is read under its own lock each time, so entries added
     * after construction still appear.
     */
    public final String getVersionString() {
        TypedDelegate registry = this.registry;
        Set registered;
        synchronized((HashSet)registry.delegate) {
            registered = Collections.unmodifiableSet((HashSet)registry.delegate);
        }
        // With nothing registered, the fixed text is returned alone, without a trailing space.
        if(registered.isEmpty()) {
            return this.versionsText;
        }
        StringBuilder builder = new StringBuilder().append(this.versionsText).append(' ');
        String current;
        synchronized((HashSet)registry.delegate) {
            current = VersionSummary.serialize(Collections.unmodifiableSet((HashSet)registry.delegate));
        }
        return builder.append(current).toString();
    }
}
