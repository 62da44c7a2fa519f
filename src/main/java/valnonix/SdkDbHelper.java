/*
 * Opens a SQLite database named SDK.db at version 1 whose create, upgrade and downgrade callbacks
 * only log and define no schema. Tables are made by passing SQL to createTable.
 */
package valnonix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.og.sdk.util.log.OGSdkLogUtil;

public class SdkDbHelper extends SQLiteOpenHelper{

	public static final String SDK_DB_NAME = "SDK.db";
	public static final int SDK_DB_VERSION = 1;
	
	public SdkDbHelper(Context context) {
		super(context, SDK_DB_NAME, null, SDK_DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		OGSdkLogUtil.d("OGSdkDBHelper-->onCreate");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		OGSdkLogUtil.d("OGSdkDBHelper-->onDowngrade");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		OGSdkLogUtil.d("OGSdkDBHelper-->onUpgrade");
	}
	
	/**
	 * Runs any SQL statement it is given, not only CREATE TABLE, and closes the database in
	 * finally. Failures are printed and logged, not rethrown, so callers cannot tell whether the
	 * statement succeeded.
	 */
	public  void createTable(String sql){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			OGSdkLogUtil.d("OGSdkDBHelper-->createTable Exception");
		}finally{
			if(db != null)
				db.close();
		}
	}
}
