/*
 * Wraps one SQLiteDatabase opened by file name in the app's private storage. Call setDBName before
 * db_open, because the name is read only there. db_open returns 0 on success and then runs the
 * empty onDatabaseOpend hook for subclasses to override. execSQL reports failure as false, and
 * querySQL reports it as a null Cursor.
 */
package cn.valrolio.zms.common.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {
	private SQLiteDatabase _database = null;
	private String _dbFilename = "my.db";
	
	public void setDBName(String dbname){
		_dbFilename = dbname;
	}
	
	public int db_open(Context context){
		
		
		_database = context.openOrCreateDatabase(_dbFilename, Context.MODE_PRIVATE, null);
		if (_database == null){
			return 1;
		}
		onDatabaseOpend();
		return 0;
	}
	
	/*
	 *  判断数据库是否打开
	 */
	public boolean isOpen(){
		if(_database == null){
			return false;
		}
		return _database.isOpen();
	}
		
	/*
	 * 关闭数据库
	 * */
	public void db_close(){
		_database.close();
		
	}

	public void onDatabaseOpend(){
	
	}
		
	/*
	 * 执行SQL语句
	 * */
	public boolean execSQL(String sql){
		try{
			_database.execSQL(sql);
			return true;
		}catch(Exception ex){
			
			return false;
		}
	}
	
	/*
	 * 执行查询
	 * */
	public Cursor querySQL(String sql){
		Cursor result = null;
		try{
			if(_database == null){
			}
			result = _database.rawQuery(sql, null);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}

}
