// Stand-in for the device's media store (Robolectric has none): a ContentProvider for authority
// "media" over an in-memory SQLite database, one table per collection (external/video/media,
// external/images/media), with the MediaStore columns the app writes and reads. Tests register it.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "images"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                    + " title TEXT, mime_type TEXT, _data TEXT, relative_path TEXT, bucket_display_name TEXT)");
        }
        return true;
    }

    /** content://media/external/video/media or content://media/external/images/media. */
    private static String table(Uri uri) {
        String collection = uri.getPathSegments().get(1);
        if (!collection.equals("video") && !collection.equals("images")) {
            throw new IllegalArgumentException("Unknown collection " + uri);
        }
        return collection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
