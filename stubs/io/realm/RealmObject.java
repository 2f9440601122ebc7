// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// Base class of the stored models. The store keeps the models' own (non-static, non-transient)
// fields; this class has none.
package io.realm;

public abstract class RealmObject {
}
