/*
 * Proxy plugin entry point: on enable it registers the join listener, stores itself in a static
 * field, then reads the SQL config and, unless it still holds defaults, connects, makes sure the
 * profiles table exists and hands the connection to ProfileAPI.
 */
package allo.database.main;

import allo.database.events.EventJoin;
import allo.database.sql.Config;
import allo.database.sql.ProfileAPI;
import allo.database.sql.SQL;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {
	
	public static Main plugin;
	
	@Override
	public void onEnable() {
		Events();
		Main.plugin = this;
		init();
	}
	
	@Override
	public void onDisable() {
		try{
			// Goes through the static field set in onEnable, so it relies on that assignment
			// having run.
			File file = new File(plugin.getDataFolder().getPath(),"sql.yml");
			Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void Events() {
		getProxy().getPluginManager().registerListener(this, new EventJoin());
	}
	
	private void init() {
		Config c = new Config();
		c.createConfig();
		// With default settings no connection is made and ProfileAPI never receives an SQL
		// instance.
		if(!(c.isDefault())) {
			SQL sql = new SQL(c.host(), c.port(), c.database(), c.username(), c.password());
			sql.connect();
			sql.update("CREATE TABLE IF NOT EXISTS profiles(id INT AUTO_INCREMENT PRIMARY KEY, NAME varchar(64), UUID varchar(64), IP varchar(64));");
			ProfileAPI.initAPI(sql);
		}
		
	}

}
