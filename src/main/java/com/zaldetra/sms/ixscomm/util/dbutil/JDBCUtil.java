package com.zaldetra.sms.ixscomm.util.dbutil;

import com.quamevan.api.database.DatabaseDAO;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Utility to perform various JDBC operations like connection, listing tables etc.
 */
public class JDBCUtil {
	/**
	 * One connection and at most one open statement and result set per instance, so only one query
	 * can be read at a time.
	 */
	private Connection 			dcon			= null;
	private DatabaseMetaData	dbmetadata		= null;
	private Statement			dbstmt			= null; 
	private ResultSet			rsSelect		= null;
	
	private final int 			DBTYPE_ORACLE 	= 10;
	private final int			DBTYPE_SYBASE 	= 11;
	private final int			DBTYPE_SQLSERVER= 12;
	private final int 			DBTYPE_ODBC 	= 13;
	/**
	 * Stays 0 until the first dbconnect succeeds, and is only ever compared against DBTYPE_ORACLE.
	 */
	private int					DBTYPE;
	
	
	private final String		ORACLE			= "ORACLE";
	private final String		SYBASE			= "SYBASE"; 
	private final String		SQLSERVER		= "SQLSERVER";
	private final String		DOT				= ".";

	private final String		TABLE_NAME		= "TABLE_NAME";
	private final String		TABLE_SCHEM		= "TABLE_SCHEM";
	private final String		PRIVILEGE		= "PRIVILEGE";
	private final String		TABLE_TYPE		= "TABLE_TYPE";
	private final String		COLUMN_NAME		= "COLUMN_NAME";
	
	private final String		ODBC_URL 		= "jdbc:odbc:";
	private final String		ORACLE_URL 		= "jdbc:oracle:thin:";
	private final String		SYBASE_URL 		= "jdbc:sybase:Tds:";
	private final String		SQLSERVER_URL 	= "jdbc:sqlserver://";

	private final String		ODBC_DRIVER 	= "sun.jdbc.odbc.JdbcOdbcDriver";
	private final String		ORACLE_DRIVER 	= "oracle.jdbc.driver.OracleDriver";
	private final String		SYBASE_DRIVER 	= "com.sybase.jdbc2.jdbc.SybDriver";
	private final String		SQLSERVER_DRIVER 	= "com.microsoft.sqlserver.jdbc.SQLServerDriver";

	/**
	 * Shared by every instance, like userName below.
	 */
	private static DatabaseDAO mDatabase = new DatabaseDAO();
    private static String userName;
	/**
	 * Function to open a new database connection.
	 * @param usr - userid
	 * @param pwd - password
	 * @param hostname - machine name
	 * @param portno - port number
	 * @param dbname - database name
	 * @param dbtype - type of the database like ORACLE, ODBC etc
	 * @return - status whether connection successful
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	
	public boolean dbconnect(String usr, String pwd, String hostname, 
							String portno, String dbname, String dbtype) throws SQLException, ClassNotFoundException {
		boolean ret = true;
		
		try {
			// A null or unrecognised type falls back to ODBC, and the name match ignores case.
			// DBTYPE is set only after the connect returns, so a thrown exception leaves the
			// previous DBTYPE in place.
			if(dbtype != null) {
				if(dbtype.equalsIgnoreCase(ORACLE)) {
					ret = dboracleconnect(usr, pwd, hostname, portno, dbname);
					DBTYPE = DBTYPE_ORACLE;
				}
				else if(dbtype.equalsIgnoreCase(SYBASE)) {
					ret = dbsybaseconnect(usr, pwd, hostname, portno, dbname);
					DBTYPE = DBTYPE_SYBASE;
				}
				else if(dbtype.equalsIgnoreCase(SQLSERVER)) {
					ret = dbsqlserverconnect(usr, pwd, hostname, portno, dbname);
					DBTYPE = DBTYPE_SQLSERVER;
				}
				else {
					ret = dbconnect(usr, pwd, dbname);
					DBTYPE = DBTYPE_ODBC;
				}
			}
			else {
				ret = dbconnect(usr, pwd, dbname);
				DBTYPE = DBTYPE_ODBC;
			}			
		}
		catch (SQLException e) {
			e.printStackTrace();
			ret = false;
			throw e;
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			ret = false;
			throw e;
		}	
		return ret;
	}
	
	/**
	 * Function to connect to the odbc database
	 * @param usr - userid
	 * @param pwd - password
	 * @param dbname - odbc connection name
	 * @return - status whether connection successful
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private boolean dbconnect(String usr, String pwd, String dbname) throws SQLException, ClassNotFoundException {
		boolean ret = true;
		// For example, dbname "MyDsn" gives "jdbc:odbc:MyDsn".
		String url = ODBC_URL + dbname;
		// Closing first means a failed connect leaves this instance disconnected rather than still
		// holding the previous connection.
		dbdisconnect();
		try {
			Class.forName(ODBC_DRIVER);
			dcon = DriverManager.getConnection(url, usr, pwd);
		}
	 	catch (ClassNotFoundException e) {
	 		e.printStackTrace();
			ret = false;
			throw e;
	 	}
		catch (SQLException e) {
	 		e.printStackTrace();
	 		System.out.println(e.getSQLState()+"\t"+e.getErrorCode()+"\t"+e.getMessage());
			ret = false;
			throw e;
		}
		return ret;		
	}
	/**
	 * Function to connect to oracle database
	 * @param usr - userid
	 * @param pwd - password
	 * @param hostname - system name
	 * @param portno - port no
	 * @param dbname - database name
	 * @return - status whether connection successful
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private boolean dboracleconnect(String usr, String pwd, String hostname, 
			String portno, String dbname) throws SQLException, ClassNotFoundException {		
		boolean ret = true;
		// For example, host "dbhost", port "1521" and dbname "ORCL" give
		// "jdbc:oracle:thin:@dbhost:1521:ORCL".
		String url = ORACLE_URL + "@" + hostname + ":" + portno + ":" + dbname;
		dbdisconnect();
		try {
			Class.forName(ORACLE_DRIVER);
			dcon = DriverManager.getConnection(url, usr, pwd);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			ret = false;
			throw e;
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getSQLState()+"\t"+e.getErrorCode()+"\t"+e.getMessage());
			ret = false;
			throw e;
		}
		return ret;
	}
	/**
	 * Function to connect to sybase database
	 * @param usr - userid
	 * @param pwd - password
	 * @param hostname - system name
	 * @param portno - port no
	 * @param dbname - database name
	 * @return - status whether connection successful
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private boolean dbsybaseconnect(String usr, String pwd, String hostname, 
								String portno, String dbname) throws SQLException, ClassNotFoundException {
		boolean ret = true;
		// The Sybase URL holds only host and port, so dbname is not used here.
		String url = SYBASE_URL + hostname + ":" + portno;
		dbdisconnect();
		try {
			Class.forName(SYBASE_DRIVER);
			dcon = DriverManager.getConnection(url, usr, pwd);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			ret = false;
			throw e;
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getSQLState()+"\t"+e.getErrorCode()+"\t"+e.getMessage());
			ret = false;
			throw e;
		}
		return ret;
	}
	/**
	 * Function to connect to sql server database
	 * @param usr - userid
	 * @param pwd - password
	 * @param hostname - system name
	 * @param portno - port no
	 * @param dbname - database name
	 * @return - status whether connection successful
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private boolean dbsqlserverconnect(String usr, String pwd, String hostname, 
								String portno, String dbname) throws SQLException, ClassNotFoundException {
		boolean ret = true;
		String url = SQLSERVER_URL + hostname + ":" + portno + ";databaseName=" + dbname + ";";
		dbdisconnect();
		try {
			Class.forName(SQLSERVER_DRIVER);
			dcon = DriverManager.getConnection(url, usr, pwd);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			ret = false;
			throw e;
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getSQLState()+"\t"+e.getErrorCode()+"\t"+e.getMessage());
			ret = false;
			throw e;
		}
		return ret;
	}
	/**
	 * Function to disconnect from database
	 */
	public void dbdisconnect() {		
		// The statement is closed before the connection, and metadata tied to the closed
		// connection is dropped.
		dbstmtclose();
		dbmetadata = null;
		if(dcon != null) {
			try {
				dcon.close();
			} 
			catch (SQLException e) {
				e.printStackTrace();
			}	
			// Reset even if close failed, so dcon is always null afterwards.
			dcon = null;
		} 
	}
	/**
	 * Function to retrieve all tables
	 * @param tname - list filled with the schema qualified table and view names
	 * @return - false if not connected or no list given, true otherwise
	 * @throws SQLException
	 */
	public boolean dbtables(ArrayList<String> tname) throws SQLException {
		boolean ret = true;
		String stname;
		String ttype;
		String prv;
		HashMap<String,String> tabpriv = new HashMap<String,String>();
		HashMap<String,String> viewmap = new HashMap<String,String>();
		ResultSet rsPrivilege = null;
		if(dcon == null || tname == null)
			return false;
		
		// Cleared only after the null checks, so a false return leaves the caller's list
		// untouched.
		tname.clear();
		ResultSet rsTables = null;
		try {
			dbmetadata = dcon.getMetaData();
			mDatabase.discover();
			// The schema filter comes from the DatabaseDAO user name, not from the usr given to
			// dbconnect. It is upper-cased because the metadata schema pattern is matched
			// case-sensitively.
			userName = mDatabase.getUsername().toUpperCase();
			System.out.println("Database Product Name :"+dbmetadata.getDatabaseProductName());
			System.out.println("Catalog :"+dcon.getCatalog());
			rsPrivilege = dbmetadata.getTablePrivileges(null, userName, null);
			while (rsPrivilege.next()) {
				// The "SCHEMA.TABLE" key must be built the same way as the names at the getTables
				// loop and in getoracletables, or the containsKey lookups miss.
				String tabname = rsPrivilege.getString(TABLE_SCHEM) + DOT + rsPrivilege.getString(TABLE_NAME);
				prv = rsPrivilege.getString(PRIVILEGE);
				// Only the presence of a key is used later, so later privileges overwriting
				// earlier ones does not matter.
				tabpriv.put(tabname, prv);
			}
			rsPrivilege.close();
			rsPrivilege = null;
			rsTables = dbmetadata.getTables(null, userName, null, new String[] { "TABLE", "VIEW" });
			while (rsTables.next()) {
				stname = rsTables.getString(TABLE_SCHEM) + DOT + rsTables.getString(TABLE_NAME);
				ttype = rsTables.getString(TABLE_TYPE);
				// A table is listed only if it had at least one privilege row, while views are
				// always listed.
				if(ttype.contains("TABLE")) {	// check for TABLES & SYSTEM TABLE
					if(tabpriv.containsKey(stname)) {
						String tn = tabpriv.get(stname);
							tname.add(stname);
					}
				}
				else if(ttype.equalsIgnoreCase("VIEW")) {
					tname.add(stname);
					viewmap.put(stname, stname);
				}
			}
			rsTables.close();
			rsTables = null;
			
			// These Oracle queries reuse the shared statement, so any query opened earlier with
			// dbprepareQuery is closed.
			if(DBTYPE == DBTYPE_ORACLE)
				getoracletables(tabpriv, tname, viewmap);
			
			viewmap.clear();viewmap=null;
			dbmetadata = null;
			tabpriv.clear();tabpriv = null;
		} 
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			ret = false;
			// Open result sets are closed before the exception is rethrown.
			if(rsTables != null)
				rsTables.close();
			rsTables = null;
			tabpriv.clear();tabpriv = null;
			if(rsPrivilege != null)
				rsPrivilege.close();
			rsPrivilege = null;
			throw e;
		}
		return ret;
	}

	/**
	 * Adds dictionary tables and views not already listed, using the two maps to skip duplicates.
	 * SQL errors are only printed, so the caller keeps a partial list.
	 */
	private void getoracletables(HashMap tablepriv, ArrayList<String> tname, HashMap<String ,String> viewmap) {
		ArrayList<String> data = new ArrayList<String>();
		try {
			dbprepareQuery("SELECT DISTINCT OWNER, TABLE_NAME FROM ALL_TABLES");
			while(dbfetchrow(data)) {
				String tabname = data.get(0) + DOT + data.get(1);
				if(!tablepriv.containsKey(tabname))
					tname.add(tabname);	
				data.clear();
			}
			dbstmtclose();
			dbprepareQuery("SELECT DISTINCT OWNER, VIEW_NAME FROM ALL_VIEWS");
			while(dbfetchrow(data)) {
				String tabname = data.get(0) + DOT + data.get(1);
				if(!viewmap.containsKey(tabname))
					tname.add(tabname);	
				data.clear();
			}
			dbstmtclose();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Function to retrieve all columns for a table
	 * @param tname - table name, optionally schema qualified
	 * @param tcolumn - list filled with the column names
	 * @return - false if not connected, arguments missing or no columns found
	 * @throws SQLException
	 */
	public boolean dbcolumnname(String tname, ArrayList<String> tcolumn) throws SQLException {
		boolean ret = true;
		String schema = null;
		if(dcon == null || tname == null || tcolumn == null)
			return false;
		
		tcolumn.clear();
		ResultSet rsColumn = null;
		try {
			if(dbmetadata == null)
				dbmetadata = dcon.getMetaData();
			
			// A dot at index 0 is not taken as a separator. split takes a regex, hence the escape,
			// and only the first two parts are used: "HR.EMP" gives schema "HR" and table "EMP".
			if(tname.indexOf(DOT) > 0) {
				String[] spstr = tname.split("\\.");
				schema = spstr[0];
				tname = spstr[1];
			}
			
			// A null schema does not narrow the search, and the null column pattern returns all
			// columns. The table name is a pattern, so "_" and "%" match any characters.
			rsColumn = dbmetadata.getColumns(null, schema, tname, null);
			int cnt=0;
			while (rsColumn.next()) {
				tcolumn.add(rsColumn.getString(COLUMN_NAME));
				cnt++;
			} 
			rsColumn.close();
			rsColumn = null;
			// Reset so the next call fetches fresh metadata.
			dbmetadata = null;

			// When metadata finds no columns, the name is re-qualified and ALL_TAB_COLUMNS is
			// queried, whatever DBTYPE is.
			if(cnt == 0) {
				if(schema != null)
					tname = schema + DOT + tname;
				getoraclecolumns(tname, tcolumn);
				if(tcolumn.size() <= 0)
					ret = false;
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			ret = false;
			if(rsColumn != null)
				rsColumn.close();
			rsColumn = null;
			throw e;
		}
		return ret;
	}
	
	private void getoraclecolumns(String tname, ArrayList<String> tcolumn) {
		String schema = null;
		ArrayList<String> data = new ArrayList<String>();
		if(tname.indexOf(DOT) > 0) {
			String[] spstr = tname.split("\\.");
			schema = spstr[0];
			tname = spstr[1];
		}
		// quotes are doubled so the names cannot break out of the SQL literals
		String query = "SELECT DISTINCT COLUMN_NAME FROM ALL_TAB_COLUMNS WHERE TABLE_NAME = '"+tname.replace("'", "''")+"'";
		if(schema != null)
			query += " AND OWNER = '"+schema.replace("'", "''")+"'";
		try {
			dbprepareQuery(query);
			while(dbfetchrow(data)) {
				tcolumn.add(data.get(0));
				data.clear();
			}
			dbstmtclose();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Function to prepare and execute a database query
	 * @param query - sql query to execute
	 * @return - false if not connected, true otherwise
	 * @throws SQLException
	 */
	public boolean dbprepareQuery(String query) throws SQLException {
		boolean ret = true;

		if(dcon == null)
			return false;

		// Only one result set stays open, so any unread rows of a previous query are discarded.
		dbstmtclose();
		try {
			dbstmt = dcon.createStatement();
			rsSelect = dbstmt.executeQuery(query);
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			ret = false;
			throw e;
		}
		return ret;
	}
	
	/**
	 * Function to retrieve column data from resultset
	 * @param data - list filled with the column values of the next row
	 * @return - true if a row was fetched
	 * @throws SQLException
	 */
	public boolean dbfetchrow(ArrayList<String> data) throws SQLException {
		boolean ret = false;
		// Returns false before any query has run and after dbstmtclose.
		if(dcon == null || dbstmt == null || rsSelect == null)
			return false;

		try {
			ResultSetMetaData rsMetaData = rsSelect.getMetaData();
			int numberOfColumns = rsMetaData.getColumnCount();			
			// Values are appended, not replaced, so callers clear the list between rows. Columns
			// are 1-based, and SQL NULL is added as null.
			if(rsSelect.next()) {
				for(int cnt=1; cnt<=numberOfColumns; cnt++)
					data.add(rsSelect.getString(cnt));
				ret = true;
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			throw e;
		}			
		return ret;		
	}
	/**
	 * Function to close statement & result set
	 */
	public void dbstmtclose() {		
		if(rsSelect != null) {
			try {
				rsSelect.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}	
			rsSelect = null;
		}	
		if(dbstmt != null) {
			try {
				dbstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			dbstmt = null;
		}	
    }	
}
