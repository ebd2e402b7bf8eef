/*
 * Base class for the app's content providers. Each subclass names one table in its constructor,
 * and every operation runs on that table whatever the URI is. Queries register the caller's URI
 * for change notices. Inserts, deletes and updates then send a change notice on that URI, so open
 * cursors learn of the change.
 */
package com.zalvitra.us.dc.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalvitra.us.dc.common.MetroDBHelper;

/**
 * The shape the app's providers share: one table of the copied metro.db, queried and changed with
 * the callers' own selections.
 */
public abstract class ProviderMetroTable extends ContentProvider {

	private final String table;
	/**
	 * Created in onCreate, so none of the operations below may run before the provider is created.
	 */
	private MetroDBHelper dbHelper;

	protected ProviderMetroTable(String table) {
		this.table = table;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new MetroDBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI selects nothing; selection, arguments and sort order pass straight to SQLite,
		// without grouping.
		Cursor cursor = dbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// For the table widget_details this gives
		// "vnd.android.cursor.dir/vnd.com.zalvitra.widget_details".
		return "vnd.android.cursor.dir/vnd.com.zalvitra." + table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row cannot be written, so the returned URI
		// then ends in /-1.
		long id = dbHelper.getWritableDatabase().insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
