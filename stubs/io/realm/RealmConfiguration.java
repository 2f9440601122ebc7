// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// Which file the rows live in (in the files dir of the Context given to Realm.init) and the schema
// version stored with them.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    static final String DEFAULT_FILE_NAME = "default.realm";

    private final File mFile;
    private final long mSchemaVersion;

    private RealmConfiguration(Builder builder) {
        // The rows are kept as JSON, so the file gets a .json suffix.
        mFile = new File(builder.mDirectory, DEFAULT_FILE_NAME + ".json");
        mSchemaVersion = builder.mSchemaVersion;
    }

    File getFile() {
        return mFile;
    }

    long getSchemaVersion() {
        return mSchemaVersion;
    }

    public static class Builder {
        private final File mDirectory;
        private long mSchemaVersion;

        /** Realm.init(Context) must have been called first. */
        public Builder() {
            mDirectory = Realm.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            mSchemaVersion = schemaVersion;
            return this;
        }

        /** Accepted; this store lets every thread write. */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        /** Accepted; a stored file with another schema version (or unreadable contents) is always discarded. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
