package com.zalvitra.us.dc.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database ships as the metro.db asset and is copied to context.getDatabasePath(DB_NAME), the
 * file that SQLiteOpenHelper opens. onCreate builds no tables, so the data comes only from that
 * copy.
 */
public class MetroDBHelper extends SQLiteOpenHelper {

	private static final String TAG = "MetroDBHelper";

	public static final int DB_VERSION = 1;
	public static final String DB_PATH = "/data/data/com.zalvitra/databases/";
	public static final String DB_NAME = "metro.db";

	private final Context context;
	private SQLiteDatabase database;

	public MetroDBHelper(Context _context) {
		super(_context, DB_NAME, null, DB_VERSION);

		Log.d(TAG, "MetroDBHelper");

		context = _context;
	}

	public void createDB() {
		Log.d(TAG, "createDB");
		
		boolean dbExists = dbExist();
				
		if (dbExists) {
			Log.d(TAG, "DB already exists");
		} else {
			// Opening through the helper makes SQLite create the databases folder and an empty
			// file at that path, which copyDB then overwrites.
			this.getReadableDatabase();

			// Closed before copying so the helper holds no open handle on the file being replaced.
			this.close();

			try {
				copyDB();

				Log.d(TAG, "copyDB went smooth");
			} catch (IOException e) {
				// Copy failures become an Error, which handlers catching Exception will not catch.
				throw new Error("Error copying database");
			} finally {
				this.close();
			}
		}
	}

	/**
	 * True only if the file opens read-only. Any SQLiteException counts as not existing.
	 */
	private boolean dbExist() {
		Log.d(TAG, "dbExist");

		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database does't exist yet.
		} finally {
			if (checkDB != null) {
				checkDB.close();
			}
		}
		
		return checkDB != null;
	}

	private void copyDB() throws IOException {
		Log.d(TAG, "copyDB");

		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = context.getDatabasePath(DB_NAME).getPath();

		OutputStream myOutput = null;
		try {
			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream. Bytes move through the 1024-byte buffer.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams, when the copy fails too
			if (myOutput != null) {
				myOutput.close();
			}
			myInput.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase _db) {
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
		Log.d(TAG, "onUpgrade");

		Log.w(TAG, "upgrading from " + _oldVersion + " to " + _newVersion);
	}

	public void openDB() throws SQLException {
		Log.d(TAG, "openDB");

		// The handle is kept in database and released by close.
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		Log.d(TAG, "close");

		if (database != null) {
			database.close();
		}

		super.close();
	}
}
