// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// The shared rows of one configuration's file: one table per model class, keyed by the
// @PrimaryKey field, guarded by one reentrant lock (transactions hold it; reads take it briefly).
// The file is JSON written with Gson over the models' fields (Dates as epoch milliseconds); a
// table is parsed when its class is first used, and every committed transaction rewrites the file.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps one store per absolute file path in a static map, so every Realm of a configuration shares
 * the same tables and lock. Each class's table is built on first use from the JSON array read at
 * construction, and its rows are kept by primary key in insertion order. The outermost begin takes
 * the lock and snapshots every loaded table, each stored object's field values and the unparsed
 * arrays. Commit writes the whole store to a temporary file and moves it over the real one,
 * restoring the snapshot if writing fails; cancel restores the snapshot directly.
 */
final class RealmStore {

    private static final Map<String, RealmStore> sStores = new HashMap<String, RealmStore>();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getTime());
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new Date(in.nextLong());
                }
            })
            .create();

    static RealmStore get(RealmConfiguration configuration) {
        String path = configuration.getFile().getAbsolutePath();
        synchronized (sStores) {
            RealmStore store = sStores.get(path);
            if (store == null) {
                store = new RealmStore(configuration);
                sStores.put(path, store);
            }
            return store;
        }
    }

    /** The rows of one class, in insertion order, keyed by primary key value. */
    private static final class Table {
        final Class<?> type;
        final Field primaryKey;
        final LinkedHashMap<Object, RealmObject> rows = new LinkedHashMap<Object, RealmObject>();

        Table(Class<?> type) {
            this.type = type;
            Field pk = null;
            for (Field f : fields(type)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = f;
                }
            }
            primaryKey = pk;
        }

        Object keyOf(RealmObject object) {
            return read(primaryKey, object);
        }
    }

    /** What a transaction restores if it fails. */
    private static final class Snapshot {
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> rows = new HashMap<Class<?>, LinkedHashMap<Object, RealmObject>>();
        final Map<RealmObject, RealmObject> values = new IdentityHashMap<RealmObject, RealmObject>();
        Map<String, JsonArray> unparsed;
    }

    private static final Map<Class<?>, List<Field>> sFields = new HashMap<Class<?>, List<Field>>();

    private final ReentrantLock mLock = new ReentrantLock();
    private final File mFile;
    private final long mSchemaVersion;
    private final Map<Class<?>, Table> mTables = new HashMap<Class<?>, Table>();
    private Map<String, JsonArray> mUnparsed = new LinkedHashMap<String, JsonArray>();
    private int mDepth;
    private Snapshot mSnapshot;

    private RealmStore(RealmConfiguration configuration) {
        mFile = configuration.getFile();
        mSchemaVersion = configuration.getSchemaVersion();
        if (!mFile.exists()) {
            return;
        }
        long version;
        Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
        try {
            String text = new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            version = root.get("schemaVersion").getAsLong();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("tables").entrySet()) {
                tables.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        } catch (IOException | RuntimeException e) {
            return; // unreadable: start empty; the next commit overwrites the file
        }
        if (version != mSchemaVersion) {
            return; // the old rows are dropped; the next commit overwrites the file
        }
        mUnparsed.putAll(tables);
    }

    // ---- reflection helpers ----

    static List<Field> fields(Class<?> type) {
        synchronized (sFields) {
            List<Field> result = sFields.get(type);
            if (result == null) {
                result = new ArrayList<Field>();
                for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            result.add(f);
                        }
                    }
                }
                sFields.put(type, result);
            }
            return result;
        }
    }

    Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                Object v = f.get(from);
                f.set(to, v instanceof Date ? new Date(((Date) v).getTime()) : v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newCopy(E object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getName() + " needs a no-argument constructor", e);
        }
    }

    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean integral = !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double);
            return integral ? ((Number) a).longValue() == ((Number) b).longValue()
                    : ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        return a == null ? b == null : a.equals(b);
    }

    // ---- tables (call with the lock held) ----

    private Table table(Class<?> type) {
        Table table = mTables.get(type);
        if (table == null) {
            table = new Table(type);
            JsonArray stored = mUnparsed.remove(type.getName());
            if (stored != null) {
                for (JsonElement row : stored) {
                    try {
                        RealmObject object = (RealmObject) GSON.fromJson(row, type);
                        table.rows.put(table.keyOf(object), object);
                    } catch (RuntimeException e) {
                        e.printStackTrace(); // a row that no longer fits the class is dropped
                    }
                }
            }
            mTables.put(type, table);
            if (mSnapshot != null) {
                remember(mSnapshot, table);
            }
        }
        return table;
    }

    private static void remember(Snapshot snapshot, Table table) {
        snapshot.rows.put(table.type, new LinkedHashMap<Object, RealmObject>(table.rows));
        for (RealmObject object : table.rows.values()) {
            snapshot.values.put(object, newCopy(object));
        }
    }

    // ---- transactions ----

    void begin() {
        mLock.lock();
        // A nested begin on the same thread only raises the depth, because the lock is reentrant,
        // and nothing is saved until the outermost commit. Realm Java instead throws
        // IllegalStateException when a write transaction is started inside another one.
        if (mDepth++ == 0) {
            Snapshot snapshot = new Snapshot();
            for (Table table : mTables.values()) {
                remember(snapshot, table);
            }
            snapshot.unparsed = new LinkedHashMap<String, JsonArray>(mUnparsed);
            mSnapshot = snapshot;
        }
    }

    void commit() {
        try {
            if (--mDepth == 0) {
                try {
                    save();
                } catch (IOException e) {
                    restore();
                    throw new IllegalStateException("Cannot write " + mFile, e);
                } finally {
                    mSnapshot = null;
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    void cancel() {
        try {
            if (--mDepth == 0) {
                restore();
                mSnapshot = null;
            }
        } finally {
            mLock.unlock();
        }
    }

    private void restore() {
        Snapshot snapshot = mSnapshot;
        for (Map.Entry<RealmObject, RealmObject> e : snapshot.values.entrySet()) {
            copyFields(e.getValue(), e.getKey());
        }
        for (Table table : mTables.values()) {
            table.rows.clear();
            LinkedHashMap<Object, RealmObject> rows = snapshot.rows.get(table.type);
            if (rows != null) {
                table.rows.putAll(rows);
            }
        }
        mUnparsed = snapshot.unparsed;
    }

    private void save() throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", mSchemaVersion);
        JsonObject tables = new JsonObject();
        for (Map.Entry<String, JsonArray> e : mUnparsed.entrySet()) {
            tables.add(e.getKey(), e.getValue());
        }
        for (Table table : mTables.values()) {
            JsonArray rows = new JsonArray();
            for (RealmObject object : table.rows.values()) {
                rows.add(GSON.toJsonTree(object, table.type));
            }
            tables.add(table.type.getName(), rows);
        }
        root.add("tables", tables);

        File dir = mFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File tmp = new File(mFile.getPath() + ".tmp");
        Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
        try {
            GSON.toJson(root, writer);
        } finally {
            writer.close();
        }
        Files.move(tmp.toPath(), mFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- operations ----

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyIn(E object, boolean update) {
        // copyIn, deleteObjects, deleteClass and deleteAll never check that a transaction is open,
        // whereas Realm Java throws IllegalStateException for writes made outside one.
        Table table = table(object.getClass());
        Object key = table.keyOf(object);
        RealmObject existing = table.rows.get(key);
        if (existing != null) {
            if (!update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            copyFields(object, existing);
            return (E) existing;
        }
        E copy = newCopy(object);
        table.rows.put(key, copy);
        return copy;
    }

    <E extends RealmObject> E copyOut(E object) {
        mLock.lock();
        try {
            return newCopy(object);
        } finally {
            mLock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> select(Class<E> type, List<Field> fields, List<RealmQuery.Condition> conditions) {
        mLock.lock();
        try {
            List<E> result = new ArrayList<E>();
            rows:
            for (RealmObject object : table(type).rows.values()) {
                for (int i = 0; i < conditions.size(); i++) {
                    if (!conditions.get(i).matches(read(fields.get(i), object))) {
                        continue rows;
                    }
                }
                result.add((E) object);
            }
            return result;
        } finally {
            mLock.unlock();
        }
    }

    void deleteObjects(Collection<? extends RealmObject> objects) {
        Set<RealmObject> doomed = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        doomed.addAll(objects);
        for (Table table : mTables.values()) {
            for (Iterator<RealmObject> it = table.rows.values().iterator(); it.hasNext(); ) {
                if (doomed.contains(it.next())) {
                    it.remove();
                }
            }
        }
    }

    /** Deletes the row that is this very object, in whichever store holds it. */
    static void deleteStored(RealmObject object) {
        synchronized (sStores) {
            for (RealmStore store : sStores.values()) {
                store.deleteObjects(Collections.singletonList(object));
            }
        }
    }

    void deleteClass(Class<?> type) {
        table(type).rows.clear();
    }

    void deleteAll() {
        for (Table table : mTables.values()) {
            table.rows.clear();
        }
        mUnparsed.clear();
    }
}
