/*
 * Opens the app's SQLite database, seeding it on first use by copying a prebuilt file of the same
 * name from the assets folder. The copy happens in the constructor, before SQLiteOpenHelper opens
 * the file, so onCreate only records the path and onUpgrade does nothing. getDBMANAGER keeps one
 * shared instance, and createDatabaseAccessor opens the database and wraps it in a
 * DatabaseAccessor.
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

/**
 * Create the DatabaseManager
 */
public class DatabaseManager extends SQLiteOpenHelper {
	public static final int CURRENT_VERSION = 1;
	/**
	 * The version is part of the file name, giving zendeno_v1.sqlite for version 1; the asset must
	 * carry exactly this name.
	 */
	private static final String DATABASE_NAME = "zendeno_v" + CURRENT_VERSION + ".sqlite";
	/**
	 * Created on the first getDBMANAGER call and reused afterwards; the contexts passed to later
	 * calls are ignored.
	 */
	public static DatabaseManager DBMANAGER = null;
	private Context mContext = null;
	private String mDatabasePath = null;
	
	/*
	 * Constructor
	 */
	public DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, CURRENT_VERSION);
		// With a null context no path is set and no copy is made.
		if(context != null) {
			mContext = context;
			mDatabasePath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
			File databaseFile = new File(mDatabasePath);
			if(databaseFile != null) {
				// The copy runs only when the file is missing; an existing file is kept as it is.
				if(!databaseFile.exists()) {
					// copy database from asset to database folders
					copyDatabaseFromAssets(mContext, mDatabasePath);
				}
			}
		}
	}
	
	/*
	 * Constructor
	 */
	public DatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		// This constructor does not copy from assets, and it leaves mContext and mDatabasePath
		// null.
		super(context, name, factory, version, errorHandler);
	}
	
	/*
	 * getting single instance of DatabaseManager
	 */
	public static DatabaseManager getDBMANAGER(Context context) {
		if(DBMANAGER == null) {
			DBMANAGER = new DatabaseManager(context);
		}
		return DBMANAGER;
	}
	
	public void onConfigure(SQLiteDatabase database) {
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		if(database != null) {
			mDatabasePath = database.getPath();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase database) {
		super.onOpen(database);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	/*
	 * Copy database from assets folder to database path.
	 */
	private void copyDatabaseFromAssets(Context context, String databasePath) {
		if(context != null) {
			try {
				// Parent folder taken up to the last '/', so a path ending in
				// databases/zendeno_v1.sqlite gives its databases folder. It reads the field,
				// which the constructor set to the same path it passes in.
				File directoryFile = new File(mDatabasePath.substring(0, mDatabasePath.lastIndexOf('/')));
				if(directoryFile != null) {
					directoryFile.mkdirs();
				}
				File databaseFile = new File(mDatabasePath);
				if(databaseFile != null) {
					if(!databaseFile.exists()) {
						databaseFile.createNewFile();
					}
				}
			    OutputStream fileOutputStream = new FileOutputStream(databasePath);
			    if(fileOutputStream != null) {
			    	AssetManager assetsManager = context.getAssets();
			    	if(assetsManager != null) {
					    InputStream fileInputStream = assetsManager.open(DATABASE_NAME);
					    if(fileInputStream != null) {
							byte[] buffer = new byte[4096];
							int length;
							if(buffer != null) {
							    // Copies in 4096-byte chunks until read returns -1 at end of
							    // stream.
							    while ((length = fileInputStream.read(buffer)) > 0) {
							     	fileOutputStream.write(buffer, 0, length);
							    }
						 	}
						 	fileInputStream.close();
					    }
			    	}
				    fileOutputStream.flush();
				    fileOutputStream.close();
			    }
			}
			catch(Exception e) {
				// No file is left behind, so the next start copies again.
				new File(databasePath).delete();
				// Rethrown as SQLException, so the constructor, and through it getDBMANAGER, fails
				// instead of opening a partial file.
				throw new SQLException("Could not copy " + DATABASE_NAME, e);
			}
		}
	}
	
	/*
	 * Create the DatabaseAccessor
	 */
	public DatabaseAccessor createDatabaseAccessor() {
		DatabaseAccessor resultDatabaseAccessor = null;
		// Opens or reuses the helper's connection; the accessor works on this same SQLiteDatabase
		// and holds the helper's context.
		SQLiteDatabase database = getReadableDatabase();
		if(database != null) {
			resultDatabaseAccessor = new DatabaseAccessor(mContext, database);
		}
		return resultDatabaseAccessor;
	}
}
