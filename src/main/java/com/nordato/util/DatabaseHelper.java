/*
 * Stores per-user power rows and a list of device model names in a local SQLite database. Each
 * public method opens its own database handle, runs one statement and closes it. saveDeviceModels
 * relies on tableExists and loadDeviceModels to write the models only once, and loadDeviceModels
 * returns them in a fixed 29-slot array.
 */
package com.nordato.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordato.activity.StringPair;

public class DatabaseHelper extends SQLiteOpenHelper { 
	 
    // All Static variables 
    // Database Version 
    private static final int DATABASE_VERSION = 1; 
 
    // Database Name 
    private static final String DATABASE_NAME = "uentodb"; 
 
    // Contacts table name 
    private static final String TABLE_CONTACTS = "moneymaker_power"; 
     

    // Contacts Table Columns names 
    private static final String KEY_ID = "id"; 
    private static final String KEY_NAME = "user_id"; 
  
    private static final String KEY_PH_NO = "user_power"; 
    
    private static final String TABLE_DEVICE_MODEL = "device_model_info";
    private static final String KEY_DEVICE_MODELS = "device_model";
 
    public DatabaseHelper(Context context) { 
        super(context, DATABASE_NAME, null, DATABASE_VERSION); 
    } 
 
    // Creating Tables 
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onUpgrade reuse this method to rebuild both tables from scratch; on
        // a fresh database the drops do nothing.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_MODEL);
		
		// id is an INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an insert leaves it
		// out, as every insert here does. Power is stored as TEXT.
		String CREATE_GAME_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
				+ KEY_PH_NO + " TEXT" + ")";
		db.execSQL(CREATE_GAME_TABLE);
		
		String CREATE_DEVICE_TABLE = "CREATE TABLE " + TABLE_DEVICE_MODEL + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DEVICE_MODELS + " TEXT"
				 + ")";
		db.execSQL(CREATE_DEVICE_TABLE);
    } 
 
    // Upgrading database 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
        // Drop older table if existed 
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // Any version change discards all stored rows, since both tables are dropped and recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_MODEL);
        
 
        // Create tables again 
        onCreate(db); 
    } 
 
    /** 
     * Operations on the user power table 
     */ 
  
    // Adding new contact 
    public void insertContact(StringPair contact) { 
        SQLiteDatabase db = this.getWritableDatabase(); 
 
        ContentValues values = new ContentValues(); 
        values.put(KEY_NAME, contact.getId()); // User id 
        values.put(KEY_PH_NO, contact.getPowerInc()); // User power 
 
        // Inserting Row 
        db.insert(TABLE_CONTACTS, null, values); 
        System.out.println("value insrted");
        db.close(); // Closing database connection 
    } 
     
    // Counting the rows stored for the contact's user id 
    public String getUserPowerCount(StringPair contact) { 
    	String temp_power = null;
        // count(*) always yields one row, so moveToFirst succeeds and the count comes back as
        // text, e.g. "3" when three rows share this user_id, or "0" for none.
        String selectQuery = "SELECT count(*) FROM " + TABLE_CONTACTS + " WHERE user_id=?"; 
     
        SQLiteDatabase db = this.getReadableDatabase(); 
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(contact.getId()) }); 
     
        if (cursor.moveToFirst()) { 
        	 temp_power = cursor.getString(0);
        } 
     
        db.close();
        return temp_power; 
    } 
   
    
    // Deleting single contact 
    public void deleteContact(StringPair contact) { 
        SQLiteDatabase db = this.getWritableDatabase(); 
        // Removes every row with this user_id, not just one, since user_id is not unique.
        db.delete(TABLE_CONTACTS, KEY_NAME + " = ?", 
                new String[] { String.valueOf(contact.getId()) }); 
        db.close(); 
    } 
    
    /* ****** Device Models *****/
    
    // Add Device Models
	public void saveDeviceModels(String[] deviceModels) {

		SQLiteDatabase db = this.getWritableDatabase();
		
		if(tableExists(TABLE_DEVICE_MODEL)){
			// loadDeviceModels returns null or a 29-slot array, so models are only inserted while the table is empty
			String[] deviceModels2 = loadDeviceModels();
			if (deviceModels2 == null || deviceModels2.length != 29) {
				// One ContentValues is reused: each put replaces the previous model under the same
				// key, so every insert writes exactly one model. deviceModels must not be null
				// when the table is empty, since the loop dereferences it.
				ContentValues values = new ContentValues();
				
				for (String device_models : deviceModels) {

				values.put(KEY_DEVICE_MODELS, device_models);
				// Inserting Row
				db.insert(TABLE_DEVICE_MODEL, null, values);
							}
						}
				}
			db.close();
		}
		
		public String[] loadDeviceModels() {
			String selectQuery = "SELECT " + KEY_DEVICE_MODELS + " FROM "+ TABLE_DEVICE_MODEL;
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);
			
			String[] devices = null;
			System.out.println("cursor.getCount() :: "+ cursor.getCount());
			// An empty table yields null rather than an empty array, which is what
			// saveDeviceModels tests for.
			if (cursor.getCount() == 0) {
				devices = null;
			} 
			else {
				// The array always has 29 slots whatever the row count: with 5 rows, slots 0 to 4
				// hold models in query order and 5 to 28 stay null; more than 29 rows would
				// overrun the array and throw ArrayIndexOutOfBoundsException.
				devices = new String[29];
				if (cursor.moveToFirst()) {
					for(int i=0;i<cursor.getCount();i++)
					{
						devices[i] = cursor.getString(cursor
								.getColumnIndex(KEY_DEVICE_MODELS));
						if (!cursor.isLast()){
							cursor.moveToNext();
						}
						
					}
				}
				System.out.println("devices.length :: "+ devices.length);
				db.close();
			}
			return devices;
		}
		
		public boolean tableExists(String tableName )
		{
		       SQLiteDatabase db = this.getReadableDatabase();
		       // sqlite_master rows carry the name of the table they belong to, so any match means
		       // the table exists; DISTINCT keeps one row per name.
		       Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { String.valueOf(tableName) });
		       if(cursor!=null) {
		           if(cursor.getCount()>0) {
		        	cursor.close();
		               return true;
		           } 
		           cursor.close();
		       }
		       return false;
		}
}
