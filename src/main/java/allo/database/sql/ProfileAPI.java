package allo.database.sql;

import java.sql.ResultSet;

/**
 * All instances share the one SQL set by initAPI.
 */
public class ProfileAPI {
	
	private static SQL s;
	
	public static void initAPI(SQL s) {
		ProfileAPI.s = s;
		
	}
	
	/**
	 * Escapes a value for use inside a single-quoted SQL string literal
	 * @param value the raw value, may be null
	 * @return the escaped value, or null if value was null
	 */
	private static String escape(String value) {
		if(value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Checks whether or not an UUID is stored
	 * @param uuid the Uuid to check
	 * @return true if stored, false if not
	 */
	public boolean playerExists(String uuid) {
		// Any failure, including a call before initAPI, is caught here and reported as not stored.
		try(ResultSet rs = s.getResult("SELECT * FROM profiles WHERE UUID='"+escape(uuid)+"'")) {
			if(!(rs.next())) {
				return false;
			}else {
				if(!(rs.getString("UUID") == null)) {
					return true;
				}else {
					return false;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}	
	}
	/**
	 *Gets The current name for an uuid
	 * @param uuid the uuid from which to get the name
	 * @return The Current Name 
	 */
	public String CurrentName(String uuid) {
		String name = null;
		if(playerExists(uuid)) {
			try(ResultSet rs = s.getResult("SELECT * FROM profiles WHERE UUID= '"+escape(uuid)+"'")) {
				if(!(rs.next())) {
					
				}
				// With no matching row this throws, the catch leaves name null, and null is
				// returned.
				name = rs.getString("NAME");
					
			
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return name;
	}
	/**
	 *Gets The current IP for an uuid
	 * @param uuid the uuid from which to get the IP
	 * @return the current ip
	 */
	public String CurrentIp(String uuid) {
		String ip = null;
		if(playerExists(uuid)) {
			try(ResultSet rs = s.getResult("SELECT * FROM profiles WHERE UUID= '"+escape(uuid)+"'")) {
				if(!(rs.next())) {
					
				}
				ip = rs.getString("IP");
					
			
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return ip;
	}
	
	/**
	 * Updates a stored name of a player
	 * @param uuid uuid from which to update the stored name 
	 * @param newname the new name
	 */
	public void setName(String uuid, String newname) {
		// The uuid must already be stored; otherwise CurrentName returns null and equals throws.
		if(!(CurrentName(uuid).equals(newname))) {
			s.update("UPDATE profiles SET NAME= '"+escape(newname)+"' WHERE UUID= '"+escape(uuid)+"';");
		}
	}
	
	/**
	 * Updates a stored ip of a player
	 * @param uuid uuid from which to update the stored ip
	 * @param newip String to update the old ip to
	 */
	public void setIp(String uuid, String newip) {
		// IPs that differ only in letter case count as equal and are not rewritten.
		if(!(CurrentIp(uuid).equalsIgnoreCase(newip))) {
			s.update("UPDATE profiles SET IP= '"+escape(newip)+"' WHERE UUID= '"+escape(uuid)+"';");
		}
	}
	
	/**
	 * Inserts a player into the database
	 * @param name Player's name
	 * @param uuid Player's Uuid
	 * @param ip Player's ip
	 */
	public void createPlayer(String name, String uuid, String ip) {
		// Inserts only when no row with this UUID exists yet.
		if(!(playerExists(uuid))) {
			s.update("INSERT INTO profiles(NAME, UUID, IP) VALUES ('"+escape(name)+"', '"+escape(uuid)+"',  '"+escape(ip)+"');");
		}
	}

}
