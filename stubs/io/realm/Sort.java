// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
