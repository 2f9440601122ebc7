// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// The rows a query found (the stored objects), as a read-only List.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<E> mRows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        mRealm = realm;
        mClass = clazz;
        mRows = rows;
    }

    @Override
    public E get(int index) {
        return mRows.get(index);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    /** A new result sorted on the field. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final java.lang.reflect.Field field = mRealm.store.field(mClass, fieldName);
        final boolean descending = sortOrder == Sort.DESCENDING;
        List<E> sorted = new ArrayList<E>(mRows);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Object va = RealmStore.read(field, a);
                Object vb = RealmStore.read(field, b);
                int c = ((Comparable) va).compareTo(vb);
                return descending ? -c : c;
            }
        });
        return new RealmResults<E>(mRealm, mClass, sorted);
    }

    /** Deletes these rows from the store (inside a transaction); this result becomes empty. */
    public boolean deleteAllFromRealm() {
        if (mRows.isEmpty()) {
            return false;
        }
        mRealm.store.deleteObjects(mRows);
        mRows.clear();
        return true;
    }
}
