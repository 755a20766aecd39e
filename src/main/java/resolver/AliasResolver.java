package resolver;

import alias.AliasTable;

/**
 * Gives the form under which the merchant directory stores a term of AliasTable.
 */
public final class AliasResolver {

    private AliasResolver() {
    }

    /** The stored form of the term; a term the table does not hold stays as it is. */
    public static String resolve(String term) {
        if (AliasTable.AND.equals(term)) {
            return " & ";
        }
        return term;
    }
}
