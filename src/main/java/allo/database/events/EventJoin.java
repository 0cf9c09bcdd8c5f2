/*
 * On each post-login event, stores the player's name and IP under their UUID through ProfileAPI:
 * an unknown UUID gets a new record, and a known one has its name and IP overwritten.
 */
package allo.database.events;

import allo.database.sql.ProfileAPI;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class EventJoin implements Listener {
	
	@EventHandler
	public void onJoin(PostLoginEvent e) {
		ProxiedPlayer p = e.getPlayer();
		String uuid = p.getUniqueId().toString();
		// The host address of the player's socket, without the port.
		String ip = p.getAddress().getAddress().getHostAddress();
		ProfileAPI api = new ProfileAPI();
		if(!(api.playerExists(uuid))) {
			api.createPlayer(p.getName(), uuid, ip);
		}else {
			api.setName(uuid, p.getName());
			api.setIp(uuid, ip);
		}
	}
}
