// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// A Realm is a handle on the shared store of one configuration. Queries return the stored objects
// themselves, so fields assigned inside a transaction are kept; every transaction that ends saves
// the rows to the configuration's file, from which they are read back at first use.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static volatile File sFilesDir;

    final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Remembers the app's files dir, where the rows are kept. */
    public static void init(Context context) {
        sFilesDir = context.getFilesDir();
    }

    static File getFilesDir() {
        return sFilesDir;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.get(configuration));
    }

    /**
     * Runs the transaction on the calling thread while holding the store's write lock (other
     * threads' transactions wait). On return the rows are saved; if it throws, every change made
     * in it is undone and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        store.begin();
        boolean ok = false;
        try {
            transaction.execute(this);
            ok = true;
        } finally {
            if (ok) {
                store.commit();
            } else {
                store.cancel();
            }
        }
    }

    /** Inserts a copy of the object and returns the stored copy; fails if its primary key exists. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store.copyIn(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<E>();
        for (E object : objects) {
            result.add(copyToRealm(object));
        }
        return result;
    }

    /** Upserts by primary key: updates the stored object's fields, or inserts a copy. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.copyIn(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<E>();
        for (E object : objects) {
            result.add(copyToRealmOrUpdate(object));
        }
        return result;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /** Detached copies: changing them does not change the stored rows. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<E>();
        for (E object : objects) {
            result.add(store.copyOut(object));
        }
        return result;
    }

    /** Deletes every row of the class (inside a transaction). */
    public void delete(Class<? extends RealmObject> clazz) {
        store.deleteClass(clazz);
    }

    /** Deletes every row of every class (inside a transaction). */
    public void deleteAll() {
        store.deleteAll();
    }

    /** Nothing to release: every Realm of a configuration shares its store, which stays open. */
    public void close() {
    }
}
