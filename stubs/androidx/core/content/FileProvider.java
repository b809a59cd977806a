// Stand-in for androidx.core.content.FileProvider (AndroidX Core): a ContentProvider that shares
// files under the roots named in its android.support.FILE_PROVIDER_PATHS XML meta-data
// (external-path roots) as content://<authority>/<name>/<relative path> URIs, and opens them.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final Map<String, Map<String, File>> ROOTS_BY_AUTHORITY = new HashMap<>();

    private Map<String, File> roots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Unlike AndroidX, which throws a SecurityException when the provider is exported or does
        // not grant URI permissions, this stub checks neither flag.
        super.attachInfo(context, info);
        roots = getRoots(context, info.authority.split(";")[0]);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Here the first matching root in HashMap order wins, while AndroidX picks the most
        // specific, longest root that contains the file.
        for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
            String rootPath = root.getValue().getPath();
            String prefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
            if (path.startsWith(prefix)) {
                String relative = path.substring(prefix.length());
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(relative, "/")).build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private static synchronized Map<String, File> getRoots(Context context, String authority) {
        Map<String, File> roots = ROOTS_BY_AUTHORITY.get(authority);
        if (roots == null) {
            roots = new HashMap<>();
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
            if (info == null) {
                throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
            }
            try (XmlResourceParser parser = info.loadXmlMetaData(packageManager, META_DATA_FILE_PROVIDER_PATHS)) {
                if (parser == null) {
                    throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
                }
                int type;
                while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    // Only external-path entries are read; AndroidX also maps root-path,
                    // files-path, cache-path and the external files and cache paths, which this
                    // stub skips.
                    if (type == XmlPullParser.START_TAG && "external-path".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "name");
                        String path = parser.getAttributeValue(null, "path");
                        File root = path == null ? Environment.getExternalStorageDirectory()
                                : new File(Environment.getExternalStorageDirectory(), path);
                        roots.put(name, root.getCanonicalFile());
                    }
                }
            } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
                throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
            }
            ROOTS_BY_AUTHORITY.put(authority, roots);
        }
        return roots;
    }

    private File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        int splitIndex = path.indexOf('/', 1);
        String name = Uri.decode(path.substring(1, splitIndex));
        File root = roots.get(name);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, Uri.decode(path.substring(splitIndex + 1)));
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if (!file.getPath().startsWith(root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFileForUri(uri);
        // The projection is ignored and both columns always come back, while AndroidX returns only
        // the requested columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = getFileForUri(uri);
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getFileForUri(uri).delete() ? 1 : 0;
    }
}
