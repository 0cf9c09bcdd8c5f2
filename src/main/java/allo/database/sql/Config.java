/*
 * Loads the MySQL connection settings from sql.yml in the plugin data folder, and writes
 * placeholders on first run. createConfig must run before any getter, because until then the
 * configuration is empty. isDefault then reports whether every placeholder is still untouched.
 */
package allo.database.sql;

import allo.database.main.Main;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Config {
	
	private static final String[] KEYS = {"host", "port", "database", "username", "password"};
	private File file = new File(Main.plugin.getDataFolder(), "sql.yml");
	private Configuration config = new Configuration();
	
	public void createConfig() {
		try {
			file.getParentFile().mkdirs();
			if(!(file.exists())) {
				for(String key : KEYS) {
					// Each placeholder value equals its key, as in host: host, which is exactly
					// what isDefault tests for.
					config.set(key, key);
				}
				ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
			}
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isDefault() {
		for(String key : KEYS) {
			if(!(key.equals(get(key)))) {
				return false;
			}
		}
		return true;
	}
	
	private String get(String key) {
		// String.valueOf gives the text "null" for a missing key, and turns a YAML number such as
		// 3306 into "3306".
		return String.valueOf(config.get(key));
	}
	
	public String host() {
		return get("host");
	}
	
	public String port() {
		return get("port");
	}
	
	public String database() {
		return get("database");
	}
	
	public String username() {
		return get("username");
	}
	
	public String password() {
		return get("password");
	}
}
