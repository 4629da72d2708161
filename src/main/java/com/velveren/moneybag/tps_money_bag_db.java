/*
 * Opens the SQLite database file and holds two text-column tables, tps_dc for transactions and
 * tps_ctg for categories typed "Debit" or "Credit". onCreate runs when the file is first created,
 * building both tables and seeding credit categories before debit ones. addData and addCtg insert
 * through ContentValues and turn SQLite's -1 failure result into false. ctgList and cursor run raw
 * queries and hand the open cursor to the caller, while delete executes any SQL statement and
 * reports failure as a message string.
 */
package com.velveren.moneybag;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tps_money_bag_db extends SQLiteOpenHelper{
    public static final String db_name="tps_money_bag.db";
    public static final String tbCtg="tps_ctg";
    public static final String tbDc="tps_dc";
    /**
     * Used only by onCreate; each seed row gets a new instance so keys from the previous row do
     * not carry over.
     */
    public ContentValues contentValues;
    public tps_money_bag_db(Context context) {
        // Schema version 1 with no cursor factory; raising the version would send existing
        // databases to onUpgrade, whose body is empty.
        super(context, db_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column besides id is text, so amounts are stored as the typed strings and any sum
        // must convert them. The column order puts ctg at index 1 in tps_ctg, the index new_dc
        // reads.
        db.execSQL("CREATE TABLE '"+tbDc+"'(id integer primary key autoincrement,pId text,dt text, ctg text, des text, amount text,type text,qDate text, cDate text)");
        db.execSQL("CREATE TABLE '"+tbCtg+"'(id integer primary key autoincrement, ctg text, type text)");

        // Seeds get ascending ids in insertion order, so a query sorted by id descending lists
        // user-added categories first and the seeds in reverse of this order.
        contentValues=new ContentValues();
        contentValues.put("ctg","Eid bonus");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Honorarium");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);
        
        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Jan-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Feb-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Mar-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Apr-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary May-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Jun-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Jul-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Aug-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Sep-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Oct-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Nov-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Salary Dec-2020");
        contentValues.put("type","Credit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Office Accessories");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Shopping");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Medicine");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Hear Cutting");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Marketing");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Kids");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

        contentValues=new ContentValues();
        contentValues.put("ctg","Travels");
        contentValues.put("type","Debit");
        db.insert(tbCtg,null,contentValues);

    }

    /**
     * Empty, so a version change keeps the existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each argument goes to the column of the same name; the id comes from autoincrement.
     */
    public boolean addData(String pId, String dt, String ctg, String des, String amount, String type, String qDate, String cDate){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("pId",pId);
        contentValues.put("dt",dt);
        contentValues.put("ctg",ctg);
        contentValues.put("des",des);
        contentValues.put("amount",amount);
        contentValues.put("type",type);
        contentValues.put("qDate",qDate);
        contentValues.put("cDate",cDate);
        // insert returns the new row id, or -1 when SQLite reports an error.
        long result = sqLiteDatabase.insert(tbDc,null,contentValues);
        if(result==-1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * The category table has no unique constraint, so adding an existing name creates a second row
     * with the same text.
     */
    public boolean addCtg(String ctg, String type){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ctg",ctg);
        contentValues.put("type",type);
        long result= sqLiteDatabase.insert(tbCtg,null,contentValues);
        if(result==-1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * The cursor stays open; the caller must close it, as new_dc does after reading the names.
     */
    public Cursor ctgList(String qry){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        return sqLiteDatabase.rawQuery(qry,null);
    }

    /**
     * Returns an empty string on success and the exception's message on failure, so callers test
     * for emptiness rather than a boolean.
     */
    public String delete(String qry){
        String res="";
        try{
            SQLiteDatabase sqLiteDatabase=getWritableDatabase();
            sqLiteDatabase.execSQL(qry);
        }catch (Exception e){
            res=e.getMessage();
        }
        return res;
    }

    /**
     * Same behaviour as ctgList: runs any query and leaves closing the cursor to the caller.
     */
    public Cursor cursor(String qry){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        return sqLiteDatabase.rawQuery(qry,null);
    }

}
