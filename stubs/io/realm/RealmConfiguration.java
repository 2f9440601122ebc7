// Stand-in for the io.realm library (Realm Java needs its native core, which does not run on a JVM):
// a small working object store, written from this app's callers (RealmManager and Photo).
// Which file the rows live in (in the files dir of the Context given to Realm.init), the schema
// version stored with them, and whether a version change may wipe them.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    static final String DEFAULT_FILE_NAME = "default.realm";

    private final File mFile;
    private final long mSchemaVersion;
    private final boolean mDeleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        // The rows are kept as JSON, so the file gets a .json suffix.
        mFile = new File(builder.mDirectory, DEFAULT_FILE_NAME + ".json");
        mSchemaVersion = builder.mSchemaVersion;
        mDeleteRealmIfMigrationNeeded = builder.mDeleteRealmIfMigrationNeeded;
    }

    File getFile() {
        return mFile;
    }

    long getSchemaVersion() {
        return mSchemaVersion;
    }

    boolean isDeleteRealmIfMigrationNeeded() {
        return mDeleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File mDirectory;
        private long mSchemaVersion;
        private boolean mDeleteRealmIfMigrationNeeded;

        /** Realm.init(Context) must have been called first. */
        public Builder() {
            mDirectory = Realm.getFilesDir();
            if (mDirectory == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher");
            }
            mSchemaVersion = schemaVersion;
            return this;
        }

        /** Accepted; this store lets every thread write. */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        /** A stored file with another schema version (or unreadable contents) is then discarded. */
        public Builder deleteRealmIfMigrationNeeded() {
            mDeleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
