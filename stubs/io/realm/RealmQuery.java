// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// Conditions on an object class's fields, all of which a row must meet.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each condition method looks up the named field through the store and adds it, with a predicate,
 * to two parallel lists. findAll and findFirst pass both lists to the store, which keeps only the
 * rows where every predicate holds for that row's field value.
 */
public class RealmQuery<E extends RealmObject> {

    interface Condition {
        boolean matches(Object fieldValue);
    }

    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<Field> mFields = new ArrayList<Field>();
    private final List<Condition> mConditions = new ArrayList<Condition>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        mFields.add(mRealm.store.field(mClass, fieldName));
        mConditions.add(condition);
        return this;
    }

    private RealmQuery<E> equal(String fieldName, final Object value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return RealmStore.valuesEqual(fieldValue, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, final Date value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return ((Date) fieldValue).getTime() < value.getTime();
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, final Date value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return ((Date) fieldValue).getTime() >= value.getTime();
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, final Date value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return ((Date) fieldValue).getTime() <= value.getTime();
            }
        });
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, final Date from, final Date to) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                long t = ((Date) fieldValue).getTime();
                return t >= from.getTime() && t <= to.getTime();
            }
        });
    }

    public RealmResults<E> findAll() {
        // Unlike Realm Java, whose RealmResults update live as rows change, this result holds only
        // the rows that matched when this call ran.
        return new RealmResults<E>(mRealm, mClass, mRealm.store.select(mClass, mFields, mConditions));
    }

    /** The first matching row, or null. */
    public E findFirst() {
        List<E> rows = mRealm.store.select(mClass, mFields, mConditions);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
