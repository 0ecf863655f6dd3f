/*
 * SQLite store named Multi_Player with one table each for songs (name and path), photo paths, and
 * videos (name and path). The add methods insert one row, the get methods return a cursor over
 * every row of a table, and the delete methods empty a table or, for songs, remove one row by
 * rowid. The tables have no key, so adding the same path twice keeps two rows.
 */
package org.ixvoro.mediatubeplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "Multi_Player";
	/**
	 * Schema version 1; raising it makes the platform call onUpgrade on existing databases.
	 */
	public MyDatabaseHelper(Context context){
		super(context,DATABASE_NAME,null,1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Songs Table	
		db.execSQL("CREATE TABLE player_data_songs (Songs_Name TEXT, Songs_Path TEXT);");
		db.execSQL("CREATE TABLE player_data_photos (Photos_Path TEXT);");
		db.execSQL("CREATE TABLE player_data_videos (Videos_Name TEXT , Videos_Path TEXT);");
	}

	/**
	 * Drops all three tables and rebuilds them, so every stored row is lost on a version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Called when database needs to be upgraded
		db.execSQL("DROP TABLE IF EXISTS player_data_songs");
		db.execSQL("DROP TABLE IF EXISTS player_data_photos");
		db.execSQL("DROP TABLE IF EXISTS player_data_videos");

		onCreate(db);
	}
	public void addSongs(String Songs_Name,String Songs_Path){
		ContentValues cv=new ContentValues(2);
		cv.put("Songs_Name",Songs_Name);
		cv.put("Songs_Path",Songs_Path);
		getWritableDatabase().insert("player_data_songs", "Songs_Name", cv);
	}
	public void addPhotos(String Photos_Path){
		ContentValues cv=new ContentValues(2);
		cv.put("Photos_Path",Photos_Path);
		getWritableDatabase().insert("player_data_photos","Photos_Path",cv);
	}
	public void addVideos(String Videos_Name,String Videos_Path){
		ContentValues cv=new ContentValues(2);
		cv.put("Videos_Name",Videos_Name);
		cv.put("Videos_Path",Videos_Path);
		getWritableDatabase().insert("player_data_videos", "Songs_Name", cv);
	}
	/**
	 * The caller owns the returned cursor and must close it; the same holds for getallPhotos and
	 * getListVideos.
	 */
	public Cursor getListSongs() {
		Cursor cursor = getReadableDatabase().rawQuery("select * from player_data_songs", null);
		return cursor;
	}
	public Cursor getallPhotos(){
		Cursor cursor=getReadableDatabase().rawQuery("select * from player_data_photos",null);
		return cursor;
	}
	public Cursor getListVideos(){
		Cursor cursor=getReadableDatabase().rawQuery("select * from player_data_videos",null);
		return cursor;
	}

	public void deleteAllSongs(){
		getWritableDatabase().delete("player_data_songs", null, null);
	}
	/**
	 * index is SQLite's implicit rowid, bound as a parameter, and a value that matches no row
	 * deletes nothing.
	 */
	public void delete(String index){
		getWritableDatabase().delete("player_data_songs", "rowid = ?", new String[] { index });
	}
	public void deleteAllPhotos(){
		getWritableDatabase().delete("player_data_photos", null, null);
	}
	public void deleteAllVideos(){
		getWritableDatabase().delete("player_data_videos",null,null);
	}
}
