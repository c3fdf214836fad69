/*
 * Provides the app's SQLite database by copying a prebuilt file from the assets instead of
 * creating tables in code. The one-argument constructor copies the asset to the path Android
 * assigns DATABASE_NAME whenever no file is there yet, so onCreate only records the path. If the
 * stored version is below CURRENT_VERSION, onUpgrade copies the asset over the file again.
 * createDatabaseAccessor opens the database for reading and hands it, with the stored context, to
 * a DatabaseAccessor.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseManagerModified extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "zendeno_v1.sqlite";
	public static final int CURRENT_VERSION = 1;
	private Context mContext = null;
	private String mDatabasePath = null;

	public DatabaseManagerModified(final Context context) {
		super(context, DATABASE_NAME, null, CURRENT_VERSION);
		if (context != null) {
			mContext = context;
			
			// SQLiteOpenHelper opens the file at this same path, so the copy lands on the file it
			// later uses.
			mDatabasePath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
			
			// first run: install the bundled database from the assets
			File database = new File(mDatabasePath);
			if(database != null) {
				if(!database.exists()) {
					this.copyDatabaseFromAssets(mContext, mDatabasePath);
				}
			}
		}
	}

	public DatabaseManagerModified(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	public static DatabaseManagerModified DBMANAGER = null;

	/**
	 * Only the first call's context is kept; later calls return the cached instance whatever
	 * context they pass.
	 */
	public static DatabaseManagerModified getDBMANAGER(Context context) {
		if (DBMANAGER == null)
			DBMANAGER = new DatabaseManagerModified(context);

		return DBMANAGER;
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(db != null) {
			mDatabasePath = db.getPath();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersions, int currentVersion) {
		// Replaces the whole file with the bundled asset instead of migrating it, so rows written
		// since the last copy are not kept.
		if (currentVersion > oldVersions) {
			this.copyDatabaseFromAssets(mContext, mDatabasePath);
		}

	}

	/**
	 * A failed copy deletes the file at the path and throws.
	 */
	private void copyDatabaseFromAssets(Context context, String DatabasePath) {
		if (context != null) {
			try {
				// The folder is everything before the last '/', so a/b/zendeno_v1.sqlite gives
				// a/b; mkdirs creates any missing levels.
				File dbPathFile = new File(mDatabasePath.substring(0, mDatabasePath.lastIndexOf('/')));
				if(dbPathFile != null)
				{
					dbPathFile.mkdirs();
				}
				
				// truncate an existing file, otherwise create an empty one
				File dbFile = new File(mDatabasePath);
				
				if (dbFile != null) {
					if (dbFile.exists()) {
						FileOutputStream fileOut = new FileOutputStream(dbFile, false);
						fileOut.close();
					} else
						dbFile.createNewFile();
				}
				
				OutputStream outputStream = new FileOutputStream(DatabasePath);
				if (outputStream != null) {
					AssetManager assetManager = context.getAssets();
					if (assetManager != null) {
						InputStream inputStream = assetManager.open(DATABASE_NAME);
						if (inputStream != null) {
							byte[] buf = new byte[4096];
							if (buf != null) {
								int i;
								// Copies up to 4096 bytes per read until read returns -1 at end of
								// stream; an IOException goes to the catch below.
								do {
									i = inputStream.read(buf);
									if (i > 0)
										outputStream.write(buf, 0, i);
								} while (i > 0);
							}
							inputStream.close();
						}
					}
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception e) {
				// No file is left behind, so the next start copies again.
				new File(DatabasePath).delete();
				throw new SQLException("Could not copy " + DATABASE_NAME, e);
			}
		}
	}

	public DatabaseAccessor createDatabaseAccessor() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db != null ? new DatabaseAccessor(mContext, db) : null;
	}
}
