/*
 * Restores the app database by copying a backup file from external storage over the database file,
 * and reports whether the copy ran to the end. A missing backup returns false without touching the
 * database. I/O failures are printed and also give false.
 */
package app.db;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public final class DatabaseRestorer implements Callable<Boolean> {

    public final DatabaseHelper databaseHelper;

    @Override
    public Boolean call() {
        String database = this.databaseHelper.context.getDatabasePath("appManager5").toString();
        File file = new File(Environment.getExternalStorageDirectory(), "DalmeTec/appManager5.db");
        boolean copied = false;
        try {
            if (file.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(file);
                     FileOutputStream fileOutputStream = new FileOutputStream(database)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // read returns -1 at end of file, which ends the loop.
                    while ((read = fileInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // Set before the streams are closed, so a failing close still reports the copy.
                    copied = true;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return copied;
    }

    public DatabaseRestorer(final DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
