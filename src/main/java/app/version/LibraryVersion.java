/*
 * Immutable pair of a library name and a version with value equality, so equal pairs collapse into
 * one entry in hash-based sets. equals and hashCode both use both fields, and toString prints them
 * in a labelled form.
 */
package app.version;

import text.StringBuilders;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * Only version is rejected when null; libraryName is stored as given.
     */
    public LibraryVersion(String libraryName, String version) {
        super();
        this.libraryName = libraryName;
        if(version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object object) {
        if(object != this) {
            if(!(object instanceof LibraryVersion)) {
                return false;
            }
            LibraryVersion other = (LibraryVersion)object;
            return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The name's hash is XORed with 1000003 and multiplied by 1000003, then XORed with the
        // version's hash, so both fields affect the result.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.appendTail(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}
