package alias;

/**
 * The terms of a merchant search query that the merchant directory writes another way; the
 * search replaces each one found in the (lower-cased) query with AliasResolver.resolve(term).
 * The terms are used as regular expressions, so they hold no regex metacharacters.
 */
public final class AliasTable {
    /** The word "and" between two words of a name, which merchant names write as "&". */
    public static final String AND = " and ";

    public static final String[] aliases = { AND };

    private AliasTable() {
    }
}
