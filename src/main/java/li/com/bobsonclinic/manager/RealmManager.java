/*
 * Wraps Realm database access behind one shared instance whose configuration every method reuses.
 * Each method opens its own Realm from that configuration and runs a query or a transaction
 * synchronously on the calling thread. Results are reported through an optional callback. List
 * reads copy results out with copyFromRealm before closing, so callers get detached objects, while
 * fetchFirstItem hands back a managed object. Writes go through executeTransaction, either
 * directly or through realmTransaction, which clearTable and clearAll build on.
 */
package li.com.bobsonclinic.manager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import li.com.bobsonclinic.callbacks.OnBasicCallback;
import li.com.bobsonclinic.callbacks.OnFetchCallback;
import li.com.bobsonclinic.callbacks.OnSingleFetchCallback;
import li.com.bobsonclinic.util.Config;

public class RealmManager {

    private static RealmManager instance;

    /**
     * Every Realm from getRealm shares this configuration. deleteRealmIfMigrationNeeded erases the
     * stored data instead of migrating when the schema no longer matches Config.databaseVersion.
     * allowWritesOnUiThread lets the synchronous transactions here run on the main thread.
     */
    private RealmConfiguration config = new RealmConfiguration.Builder()
            .schemaVersion(Config.databaseVersion)
            .allowWritesOnUiThread(true)
            .deleteRealmIfMigrationNeeded()
            .build();

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops a thread that waited on the lock from creating another instance.
     */
    public static RealmManager shared() {
        if (instance == null) {
            synchronized (RealmManager.class) {
                if (instance == null) {
                    instance = new RealmManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call returns a reference-counted Realm instance; every caller must close what it gets,
     * or the Realm stays open on that thread.
     */
    public Realm getRealm() {
        return Realm.getInstance(config);
    }

    /**
     * Only makes the shared instance exist; the configuration is built then, but no Realm is
     * opened.
     */
    public static void init() {
        RealmManager.shared();
    }

    /**
     * update=true uses copyToRealmOrUpdate, which needs the class to have a primary key.
     * copyToRealm throws if an object with the same primary key already exists. The transaction
     * runs synchronously on the calling thread; callback.onSuccess runs once it has committed.
     */
    public <E extends RealmObject> void save(final E item, final boolean update, final OnBasicCallback callback) {
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (update) {
                    realm.copyToRealmOrUpdate(item);
                } else {
                    realm.copyToRealm(item);
                }
            }
        });
        // The Realm is closed before the callback runs, so a callback that needs the saved data
        // must open its own Realm.
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Works like the single-item save, applied to the whole list in one transaction: either every
     * item is written or, if one fails, none is.
     */
    public <E extends RealmObject> void save(final List<E> items, final boolean update, final OnBasicCallback callback) {
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (update) {
                    realm.copyToRealmOrUpdate(items);
                } else {
                    realm.copyToRealm(items);
                }
            }
        });
        realm.close();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Deletes only this object's row; the object must be one read from the Realm.
     */
    public <E extends RealmObject> void delete(final E object, Class clz, final OnBasicCallback cb) {
        // deleteFromRealm needs the object's own Realm to be in a write transaction; opening one
        // here works because Realm instances of the same configuration on one thread share that
        // transaction.
        final Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                object.deleteFromRealm();
                // The callback runs inside the transaction, before the commit; if it throws,
                // executeTransaction cancels the transaction and the delete is undone.
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
        realm.close();
    }

    public void deleteBetween(Class clazz, String fieldName, Date startDate, Date endDate, final OnBasicCallback cb) {
        final Realm realm = getRealm();
        // The query runs before the transaction starts. between includes both endpoints, so rows
        // equal to startDate or endDate are deleted too.
        final RealmResults result =  realm.where(clazz).between(fieldName, startDate, endDate).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                result.deleteAllFromRealm();
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
        realm.close();
    }

    public <E extends RealmObject> void fetchFirstItem(Class<E> clazz, OnSingleFetchCallback<E> callback) {

        // The Realm opened here is not closed, and the object passed to onSuccess is managed
        // rather than copied, so it reflects later writes and may only be used on this thread.
        // With no match, onFailure gets a "Not found" exception; with a null callback, only the
        // query runs.
        E result = getRealm().where(clazz).findFirst();
        if (result == null) {
            if (callback != null) {
                callback.onFailure(new Exception("Not found"));
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }

    public <E extends RealmObject> void fetchFirstItem(Class<E> clazz, String fieldName, Integer fieldValue, OnSingleFetchCallback<E> callback) {

        // Same as above, but matching fieldName to fieldValue; with no sort, Realm decides which
        // of several matching rows comes first.
        E result = getRealm().where(clazz).equalTo(fieldName, fieldValue).findFirst();
        if (result == null) {
            if (callback != null) {
                callback.onFailure(new Exception("Not found"));
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }

    public <E extends RealmObject> void fetchFirstItem(Class clazz, String fieldName, String fieldValue, OnSingleFetchCallback<E> callback) {

        // clazz is a raw Class here, so nothing checks the cast to E at this line; a mismatch with
        // the callback's type only fails where the caller uses the object.
        E result = (E) getRealm().where(clazz).equalTo(fieldName, fieldValue).findFirst();
        if (result == null) {
            if (callback != null) {
                callback.onFailure(new Exception("Not found"));
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }


    public <E extends RealmObject> void fetchFirstItem(Class clazz, String fieldName, Date fieldValue, OnSingleFetchCallback<E> callback) {

        E result = (E) getRealm().where(clazz).equalTo(fieldName, fieldValue).findFirst();
        if (result == null) {
            if (callback != null) {
                callback.onFailure(new Exception("Not found"));
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }



    public <E extends RealmObject> void fetchItems(Class clazz, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // copyFromRealm detaches every result into plain objects, which is what lets the Realm
        // close before the callback. An empty table gives an empty list, and changes to the copies
        // are not stored unless they are passed back to save.
        RealmResults<E> resultList = realm.where(clazz).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String sortField, Sort sort, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // The results are sorted before copying, so the copied list keeps that order; sortField
        // must name a sortable field of clazz, or the sort throws.
        RealmResults<E> resultList = realm.where(clazz).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, boolean fieldValue, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, String fieldValue, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, boolean fieldValue, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // Filters on fieldName first, then sorts the matches by sortField; the other sorted
        // fetchItems overloads follow the same pattern with a different value type.
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, String fieldValue, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }


    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, Date fieldValue, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, Date fieldValue, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItemsBetween(Class clazz, String fieldName, Date startValue, Date endValue,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // between includes both endpoints, so a value equal to startValue or endValue is returned.
        RealmResults<E> resultList = realm.where(clazz).between(fieldName, startValue, endValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItemsBetween(Class clazz, String fieldName,  Date startValue, Date endValue, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).between(fieldName, startValue, endValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Same steps as deleteBetween: the query runs first, then the rows are deleted in one
     * transaction, with the callback running before the commit.
     */
    public <E extends RealmObject> void deleteItemsBetween(Class clazz, String fieldName, Date startDate, Date endDate, final OnBasicCallback cb) {
        final Realm realm = getRealm();
        final RealmResults result =  realm.where(clazz).between(fieldName, startDate, endDate).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                result.deleteAllFromRealm();
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
        realm.close();
    }

    /**
     * Matches rows that fall inside a window set by two fields, with both bounds inclusive: a row
     * whose fieldName equals startDate and whose fieldName2 equals endDate is returned. Passing
     * the same field twice behaves like the sorted fetchItemsBetween.
     */
    public <E extends RealmObject> void fetchItemsInRange(Class clazz, String fieldName, Date startDate, String fieldName2, Date endDate, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // fieldName must be on or after startDate, and fieldName2 on or before endDate.
        RealmResults<E> resultList = realm.where(clazz).greaterThanOrEqualTo(fieldName, startDate).lessThanOrEqualTo(fieldName2, endDate).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * All three conditions are joined with AND, so putting the equality filter after the range
     * conditions does not change which rows match.
     */
    public <E extends RealmObject> void fetchItemsInRange(Class clazz, String fieldName, int fieldValue, String fieldName2, Date startDate, String fieldName3, Date endDate, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // fieldName2 is on or after startDate and fieldName3 on or before endDate, and rows must
        // also equal fieldValue on fieldName.
        RealmResults<E> resultList = realm.where(clazz).greaterThanOrEqualTo(fieldName2, startDate).lessThanOrEqualTo(fieldName3, endDate).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, int fieldValue, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // An int equality filter with the same copy-then-close steps as the other overloads; the
        // float and long overloads below differ only in the value type.
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }


    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, int fieldValue, String sortField, Sort sort, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, float fieldValue, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        // A float filter matches only stored values that are exactly equal, so a value produced by
        // arithmetic may not match what was stored.
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, float fieldValue, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }


    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, long fieldValue, OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll();
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public <E extends RealmObject> void fetchItems(Class clazz, String fieldName, long fieldValue, String sortField, Sort sort,  OnFetchCallback<E> callback) {

        Realm realm = getRealm();
        RealmResults<E> resultList = realm.where(clazz).equalTo(fieldName, fieldValue).findAll().sort(sortField, sort);
        List<E> result = realm.copyFromRealm(resultList);
        realm.close();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Removes every row of clazz in one transaction. A Realm of the same thread joins the open
     * transaction.
     */
    public void clearTable(final Class clazz) {
        // This Realm must stay open until realmTransaction returns, because the Runnable calls
        // delete on it inside that transaction.
        final Realm realm = getRealm();
        realmTransaction(new Runnable() {
            @Override
            public void run() {
                realm.delete(clazz);
            }
        });
        realm.close();
    }

    /**
     * Opens its own Realm only to start the transaction. The Runnable receives no Realm, so it
     * must use one it already holds on this thread. If the Runnable throws, the transaction is
     * cancelled and the exception propagates.
     */
    public void realmTransaction(final Runnable execute) {
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                execute.run();
            }
        });
        realm.close();
    }

    /**
     * Same shape as clearTable, but deleteAll removes every object of every class in this
     * configuration's schema.
     */
    public void clearAll() {
        final Realm realm = getRealm();
        realmTransaction(new Runnable() {
            @Override
            public void run() {
                realm.deleteAll();
            }
        });
        realm.close();
    }
}
