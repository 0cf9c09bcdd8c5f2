/*
 * Builds a MySQL JDBC URL from the settings and runs raw SQL strings over one shared connection.
 * connect must succeed before update or getResult, since both use that field. A failed connect
 * only prints the stack trace and leaves it null.
 */
package allo.database.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL {
	
	private String url, username, password;
	private Connection con;
	
	public SQL(String host, String port, String database, String username, String password) {
		this.url = "jdbc:mysql://"+host+":"+port+"/"+database;
		this.username = username;
		this.password = password;
	}
	
	public void connect() {
		try {
			con = DriverManager.getConnection(url, username, password);
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void update(String qry) {
		try(Statement st = con.createStatement()) {
			st.executeUpdate(qry);
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	
	public ResultSet getResult(String qry) throws SQLException {
		Statement st = con.createStatement();
		// Closing the returned ResultSet also closes its statement, so callers only need to close
		// the result.
		st.closeOnCompletion();
		return st.executeQuery(qry);
	}
}
