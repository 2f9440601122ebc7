// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// Base class of the stored models. The store keeps the models' own (non-static, non-transient)
// fields; this class has none.
package io.realm;

public abstract class RealmObject {

    /** Deletes this object's row (inside a transaction); the object must be one a query returned. */
    public final void deleteFromRealm() {
        RealmStore.deleteStored(this);
    }
}
