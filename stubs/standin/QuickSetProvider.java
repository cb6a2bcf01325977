/*
 * Stand-in for QuickSet's device content provider at RemoteContract.RemoteColumns.CONTENT_URI: an
 * in-memory SQLite table (device_id, device_name, room_key, device_type_name) of the devices that
 * QuickSetService lists.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class QuickSetProvider extends ContentProvider {
    /** Names of the devices QuickSetService.DEVICE_IDS, in the same order. */
    public static final String[] DEVICE_NAMES = {"TV", "Audio 2"};
    private static final String[] DEVICE_TYPES = {"TV", "Audio"};
    private static final String TABLE = "devices";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (device_id INTEGER, device_name TEXT, room_key TEXT,"
                + " device_type_name TEXT)");
        for (int i = 0; i < QuickSetService.DEVICE_IDS.length; i++) {
            ContentValues values = new ContentValues();
            values.put("device_id", QuickSetService.DEVICE_IDS[i]);
            values.put("device_name", DEVICE_NAMES[i]);
            values.put("room_key", "living_room");
            values.put("device_type_name", DEVICE_TYPES[i]);
            db.insert(TABLE, null, values);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }
}
