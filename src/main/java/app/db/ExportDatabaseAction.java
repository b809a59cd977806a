/*
 * Copies the app's database file byte for byte into external storage, for use as a Completable
 * action. If the database file has not been created yet, it does nothing.
 */
package app.db;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies the database file to DalmeTec/appManager5.db in external storage and overwrites any
 * earlier copy.
 */
public final class ExportDatabaseAction implements io.reactivex.rxjava3.functions.Action {
    public final DatabaseHelper helper;

    @Override
    public final void run() {
        // Resolves the on-disk location of the database name used by DatabaseHelper, so the copy
        // tracks that file.
        String databasePath = this.helper.context.getDatabasePath("appManager5").toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(databasePath, "context.getDatabasePath(DATABASE_NAME).toString()");
        File outputFile = new File(Environment.getExternalStorageDirectory(), "DalmeTec/appManager5.db");

        try {
            File inputFile = new File(databasePath);
            if (!inputFile.exists()) {
                return;
            }

            // Input is opened first and closed last. If opening the output fails, the input is
            // still closed by the outer handler.
            FileInputStream fis = new FileInputStream(inputFile);

            try {
                // The DalmeTec folder may not exist yet before the first download.
                outputFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(outputFile);

                try {
                    // The copy goes in 1024-byte chunks. read returns -1 at end of file, which
                    // ends the loop.
                    byte[] bytes = new byte[1024];

                    int length;
                    while ((length = fis.read(bytes)) > 0) {
                        fos.write(bytes, 0, length);
                    }
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(fos, t);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(fos, null);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(fis, t);
                }
            }
            kotlin.io.CloseableKt.closeFinally(fis, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExportDatabaseAction(DatabaseHelper helper) {
        this.helper = helper;
    }
}
