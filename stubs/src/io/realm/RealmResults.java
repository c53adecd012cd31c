// Stand-in for Realm's results (io.realm): the objects found, in the order they were stored.
package io.realm;

import java.util.ArrayList;

/**
 * A fixed copy, unlike Realm's live results.
 */
public class RealmResults<E> extends ArrayList<E> {
}
