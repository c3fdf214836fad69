/*
 * Reads and writes the stored account in a SQLite database handed in by the caller, and can empty
 * the account data tables in one call. getAccount builds Account objects from fixed column
 * positions and returns the first row that has an account name or an fbToken. insertAccount and
 * updateAccount map the same Account getters onto named columns. The three writing methods return
 * a Results code, with 0 meaning success.
 */
package com.zendeno.gyroboardlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zendeno.gyroboardlib.model.Account;

import java.util.Date;

/**
 * Create the DatabaseAccessor
 */
public class DatabaseAccessor {
	/**
	 * Time-range filter codes from 0 to 6, the last one for a date the caller supplies.
	 */
	public static final int FILTER_TODAY = 0;
	public static final int FILTER_THISWEEK = 1;
	public static final int FILTER_THISHALFMONTH = 2;
	public static final int FILTER_THISSEASON = 3;
	public static final int FILTER_THISHALFYEAR = 4;
	public static final int FILTER_THISYEAR = 5;
	public static final int FILTER_SPECIFIEDDATE = 6;
	public static final int INSERTMODE_COMBINE = 0;
	public static final int INSERTMODE_OVERWRITE = 1;
	/**
	 * Table names; getAccount reads table_account by column position, so its column order must
	 * match the setter order used there.
	 */
	private static final String AccounTable = "table_account";
	private static final String FitnessTable = "table_fitness";
	private static final String GameTypeTable = "table_game_type";
	private static final String VideoTypeTable = "table_video_type";
	private static final String DeviceTable = "table_device";
	private static final String UserTable = "table_user";
	private static final String TABLE_SPORTCARE = "table_sportcare";
	private static final String TABLE_SLEEP = "table_sleep";
	private static final String HealthBloodPressureAndHeartBeatTable = "table_health_bloodpressureandheartbeat";
	private static final String HealthBodyTable = "table_health_body";
	private static final String HealthBloodSugarTable = "table_health_bloodsugar";
	private static final String SportDailyQuickSummaryTable = "table_sport_dailyquicksummary";
	private static final String SportDailyDetailSummaryTable = "table_sport_dailydetailsummary";
	private static final String SportDailyDetailsTable = "table_sport_dailydetail";
	private static final String SleepDailySummaryTable = "table_sleep_dailysummary";
	private static final String SleepDailyDetailTable = "table_sleep_dailydetail";
	private Context mContext = null;
	private SQLiteDatabase mDatabase = null;
	
	/*
	 * Constructor
	 */
	public DatabaseAccessor(Context context, SQLiteDatabase database) {
		// With a null database mDatabase stays null, and insertAccount, updateAccount and
		// removeAccount then return Error_DatabaseNotOpened.
		mContext = context;
		if(database != null) {
			mDatabase = database;
		}
	}
	
	/* 
	 * method for getting single account database data that matches 
	 */
	public Account getAccount() {
		// Stays null when the table is empty or when no row has an account name or an fbToken.
		Account resultAccountObject = null;
		// Selects every column of every row. Reading starts at index 1, so column 0 is skipped and
		// columns 1 to 21 feed the setters in order.
		Cursor queryCursor = mDatabase.query(AccounTable, null, null, null, null, null, null);
		if(queryCursor  != null) {
			if(queryCursor.getCount() > 0) {
				queryCursor.moveToFirst();
				// The cursor moves forward at the bottom of the loop; the break leaves the loop on
				// the first match, and the cursor is still closed below.
				for(int queryIndex = 0; queryIndex < queryCursor.getCount(); queryIndex++) {
					Account accountObject = new Account(mContext, this);
					if(accountObject != null) {
						accountObject.setID(queryCursor.getInt(1));
						accountObject.setUniqueID(queryCursor.getString(2));
						accountObject.setAccount(queryCursor.getString(3));
						accountObject.setPassword(queryCursor.getString(4));
						accountObject.setName(queryCursor.getString(5));
						accountObject.setNickName(queryCursor.getString(6));
						accountObject.setSex(queryCursor.getInt(7));
						accountObject.setPhone(queryCursor.getString(8));
						// Dates are stored as epoch milliseconds, so a stored 0 becomes the epoch
						// rather than null.
						accountObject.setBirthday(new Date(queryCursor.getLong(9)));
						accountObject.setZipCode(queryCursor.getString(10));
						accountObject.setCity(queryCursor.getString(11));
						accountObject.setAddress(queryCursor.getString(12));
						accountObject.setActiveUserID(queryCursor.getInt(13));
						accountObject.setHealthSynchronizationDate(new Date(queryCursor.getLong(14)));
						accountObject.setSportSynchronizationDate(new Date(queryCursor.getLong(15)));
						accountObject.setSleepSynchronizationDate(new Date(queryCursor.getLong(16)));
						accountObject.setEmail(queryCursor.getString(17));
						accountObject.setFbUserName(queryCursor.getString(18));
						accountObject.setFbEmail(queryCursor.getString(19));
						accountObject.setServiceSSOId(queryCursor.getString(20));
						accountObject.setServiceSSOToken(queryCursor.getString(21));
						// A row counts as an account only if it has an account name or an fbToken.
						// For example, a row with an empty account but an fbToken is still
						// returned.
						if(!TextUtils.isEmpty(accountObject.account()) || !TextUtils.isEmpty(accountObject.fbToken())) {
							resultAccountObject = accountObject;
							break;
						}
					}
					queryCursor.moveToNext();
				}
			}
			// Closed on both paths, whether or not a row matched.
			queryCursor.close();
		}
		return resultAccountObject;
	}
	
	/*
	 * Insert Account Data
	 */
	public int insertAccount(Account inputAccount) {
		// 0 means success; it is overwritten only by an error code.
		int resultCode = 0;
		if(mDatabase == null) {
			resultCode = Results.Error_DatabaseNotOpened;
		} else if(inputAccount == null) {
			resultCode = Results.Error_InvalidParameters;
		} else {
			ContentValues insertValues = new ContentValues();
			if(insertValues != null) {
				insertValues.put("accountid", inputAccount.ID());
				insertValues.put("accountuniqueid", inputAccount.uniqueID());
				insertValues.put("account", inputAccount.account());
				insertValues.put("password", inputAccount.password());
				insertValues.put("ownername", inputAccount.name());
				insertValues.put("ownernickname", inputAccount.nickName());
				insertValues.put("ownersex", inputAccount.sex());
				insertValues.put("ownerphone", inputAccount.phone());
				// birthday() and the three synchronization dates must be non-null, because
				// getTime() is called on each of them.
				insertValues.put("ownerbirthday", inputAccount.birthday().getTime());
				insertValues.put("ownerzipcode", inputAccount.zipCode());
				insertValues.put("ownercity", inputAccount.city());
				insertValues.put("owneraddress", inputAccount.address());
				insertValues.put("activeuserid", inputAccount.activeUserID());
				insertValues.put("healthsynchronizationdatetime", inputAccount.healthSynchronizationDate().getTime());
				insertValues.put("sportsynchronizationdatetime", inputAccount.sportSynchronizationDate().getTime());
				insertValues.put("sleepsynchronizationdatetime", inputAccount.sleepSynchronizationDate().getTime());
				insertValues.put("email", inputAccount.email());
				// Column names differ from the getters: fbnickname stores fbUserName, and
				// sessionid and sessiontoken store the SSO id and token.
				insertValues.put("fbnickname", inputAccount.fbUserName());
				insertValues.put("fbemail", inputAccount.fbEmail());
				insertValues.put("sessionid", inputAccount.serviceSSOId());
				insertValues.put("sessiontoken", inputAccount.serviceSSOToken());
				// SQLiteDatabase.insert returns -1 on failure, which the < 0 test turns into
				// Error_DatabaseOperation; a successful row id is not returned to the caller.
				if(mDatabase.insert(AccounTable, null, insertValues)  < 0) {
					resultCode = Results.Error_DatabaseOperation;
				}
			} else {
				resultCode = Results.Error_Generic;
			}
		}
		return resultCode;
	}
	
	/*
	 * Remove Account Data
	 */
	public int removeAccount(Account inputAccount) {
		// inputAccount is only checked for null; its fields play no part.
		int resultCode = 0;
		if(mDatabase == null) {
			resultCode = Results.Error_DatabaseNotOpened;
		} else if(inputAccount == null) {
			resultCode = Results.Error_InvalidParameters;
		} else {
			// The delete calls pass no where clause, so each listed table loses all its rows.
			// Their counts are not checked, so the method returns 0 whenever the database is open
			// and the argument is non-null.
			mDatabase.delete(AccounTable, null, null);
			mDatabase.delete(FitnessTable, null, null);
			mDatabase.delete(GameTypeTable, null, null);
			mDatabase.delete(VideoTypeTable, null, null);
			mDatabase.delete(DeviceTable, null, null);
			mDatabase.delete(UserTable, null, null);
			mDatabase.delete(HealthBloodPressureAndHeartBeatTable, null, null);
			mDatabase.delete(HealthBodyTable, null, null);
			mDatabase.delete(HealthBloodSugarTable, null, null);
			mDatabase.delete(SportDailyQuickSummaryTable, null, null);
			mDatabase.delete(SportDailyDetailSummaryTable, null, null);
			mDatabase.delete(SportDailyDetailsTable, null, null);
			mDatabase.delete(SleepDailySummaryTable, null, null);
			mDatabase.delete(SleepDailyDetailTable, null, null);
		}
		return resultCode;
	}
	/*
	 * method for updating the provided single record that matches same primary key
	 */
	public int updateAccount(Account input) {
		int resultCode = 0;
		if(mDatabase == null) {
			resultCode = Results.Error_DatabaseNotOpened;
		} else if(input == null) {
			resultCode = Results.Error_InvalidParameters;
		} else {
			// The key is concatenated into the where clause, giving for example accountid=7 for an
			// account whose ID() is 7.
			Cursor queryCursor = mDatabase.query(AccounTable, null, "accountid=" + input.ID(), null, null, null, null);
			// Only a non-null, empty cursor counts as "not found"; a null cursor falls through to
			// the update.
			if(queryCursor != null && queryCursor.getCount() == 0) {
				queryCursor.close();
				resultCode = Results.Error_DatabaseDataNotExisted;
			} else {
				if(queryCursor != null) {
					queryCursor.close();
				}
				ContentValues updateValues = new ContentValues();
				if(updateValues != null) {
					// accountid is written back with its own value, so the key of the matched row
					// stays the same.
					updateValues.put("accountid", input.ID());
					updateValues.put("accountuniqueid", input.uniqueID());
					updateValues.put("account", input.account());
					updateValues.put("password", input.password());
					updateValues.put("ownername", input.name());
					updateValues.put("ownernickname", input.nickName());
					updateValues.put("ownersex", input.sex());
					updateValues.put("ownerphone", input.phone());
					updateValues.put("ownerbirthday", input.birthday().getTime());
					updateValues.put("ownerzipcode", input.zipCode());
					updateValues.put("ownercity", input.city());
					updateValues.put("owneraddress", input.address());
					updateValues.put("activeuserid", input.activeUserID());
					updateValues.put("healthsynchronizationdatetime", input.healthSynchronizationDate().getTime());
					updateValues.put("sportsynchronizationdatetime", input.sportSynchronizationDate().getTime());
					updateValues.put("sleepsynchronizationdatetime", input.sleepSynchronizationDate().getTime());
					updateValues.put("email", input.email());
					updateValues.put("fbnickname", input.fbUserName());
					updateValues.put("fbemail", input.fbEmail());
					updateValues.put("sessionid", input.serviceSSOId());
					updateValues.put("sessiontoken", input.serviceSSOToken());
					// Uses the same where clause as the existence check above, so only the row
					// found there is changed.
					if(mDatabase.update(AccounTable, updateValues, "accountid=" + input.ID(), null) < 0) {
						resultCode = Results.Error_DatabaseOperation;
					}
				} else {
					resultCode = Results.Error_Generic;
				}
			}
		}
		return resultCode;
	}
}
