package measurement;

/**
 * Where a consent setting came from, each with the one-character code that the consent string
 * uses.
 */
public enum ConsentSource {
    UNSET('-'),
    API('1'),
    MANIFEST('2'),
    INITIALIZATION('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
