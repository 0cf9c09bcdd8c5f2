// A stand-in for the BungeeCord proxy: loads the plug-in built in target/, posts a PostLoginEvent
// per input line "name uuid ip", and at the end of input disables the plug-ins, as at shutdown.
import static org.mockito.Mockito.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.*;

public class Proxy {
	
	public static void main(String[] args) throws Exception {
		ProxyServer proxy = mock(ProxyServer.class);
		when(proxy.getLogger()).thenReturn(Logger.getGlobal());
		when(proxy.getPluginsFolder()).thenReturn(new File("plugins"));
		PluginManager pm = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pm);
		ProxyServer.setInstance(proxy);
		pm.detectPlugins(new File("target"));
		pm.loadPlugins();
		pm.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			String[] a = line.split(" ");
			ProxiedPlayer p = mock(ProxiedPlayer.class);
			when(p.getName()).thenReturn(a[0]);
			when(p.getUniqueId()).thenReturn(UUID.fromString(a[1]));
			when(p.getAddress()).thenReturn(new InetSocketAddress(a[2], 25565));
			pm.callEvent(new PostLoginEvent(p, null, (result, error) -> {}));
		}
		for(Plugin plugin : pm.getPlugins()) {
			plugin.onDisable();
		}
	}
}
