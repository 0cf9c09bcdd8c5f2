package allo.database;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import allo.database.main.Main;
import allo.database.sql.ProfileAPI;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.*;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class BackendTest {
	
	private static final String U1 = new UUID(0, 1).toString(), U2 = new UUID(0, 2).toString();
	private static final String YML = "host: 127.0.0.1\nport: 3306\ndatabase: backend\nusername: backend\npassword: backend\n";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Partial mock: onEnable and onDisable run their real code, while getProxy and getDataFolder
	 * are stubbed with doReturn so the real methods are not called during stubbing.
	 */
	private Main main = mock(Main.class, CALLS_REAL_METHODS);
	private PluginManager pm;
	private Connection db;
	private File yml;
	
	@Before
	public void setUp() throws Exception {
		ProxyServer proxy = mock(ProxyServer.class);
		when(proxy.getLogger()).thenReturn(Logger.getGlobal());
		pm = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pm);
		doReturn(proxy).when(main).getProxy();
		doReturn(tmp.getRoot()).when(main).getDataFolder();
		yml = new File(tmp.getRoot(), "sql.yml");
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/backend", "backend", "backend");
		// Starting each test without a table keeps the row-order and absence checks independent of
		// earlier runs.
		db.createStatement().execute("DROP TABLE IF EXISTS profiles");
		ProfileAPI.initAPI(null);
	}
	
	private void enable() throws Exception {
		Files.writeString(yml.toPath(), YML);
		main.onEnable();
	}
	
	private void join(String name, String uuid, String ip) {
		ProxiedPlayer p = mock(ProxiedPlayer.class);
		when(p.getName()).thenReturn(name);
		when(p.getUniqueId()).thenReturn(UUID.fromString(uuid));
		when(p.getAddress()).thenReturn(new InetSocketAddress(ip, 25565));
		// EventJoin reads only the player from the event, so the null and no-op arguments are
		// enough.
		pm.callEvent(new PostLoginEvent(p, null, (result, error) -> {}));
	}
	
	@Test
	public void firstStartWritesPlaceholdersAndConnectsNothing() throws Exception {
		// No sql.yml is written first, so onEnable writes the placeholders, and the join must
		// create no table.
		main.onEnable();
		assertTrue(Files.readString(yml.toPath()).contains("host: host"));
		join("Alice", U1, "127.0.0.1");
		assertFalse(db.getMetaData().getTables(null, null, "profiles", null).next());
	}
	
	@Test
	public void joinStoresThenUpdatesThePlayer() throws Exception {
		enable();
		join("Alice", U1, "127.0.0.1");
		// The apostrophe in this name checks that it is stored intact.
		join("O'Brien", U2, "127.0.0.2");
		join("Alicia", U1, "127.0.0.3");
		ResultSet rs = db.createStatement().executeQuery("SELECT GROUP_CONCAT(NAME, UUID, IP ORDER BY id) FROM profiles");
		rs.next();
		// U1 keeps its first row, but with the later name and IP, and no third row exists.
		assertEquals("Alicia"+U1+"127.0.0.3,O'Brien"+U2+"127.0.0.2", rs.getString(1));
		ProfileAPI api = new ProfileAPI();
		assertTrue(api.playerExists(U2));
		assertEquals("O'Brien", api.CurrentName(U2));
		assertEquals("127.0.0.3", api.CurrentIp(U1));
	}
	
	@Test
	public void unknownPlayerIsNotFound() throws Exception {
		enable();
		ProfileAPI api = new ProfileAPI();
		assertFalse(api.playerExists(U1));
		assertNull(api.CurrentName(U1));
		assertNull(api.CurrentIp(U1));
	}
	
	@Test
	public void disableKeepsTheSettings() throws Exception {
		enable();
		// The file is edited after enabling, and onDisable is expected to leave it equal to the
		// original YML text.
		Files.writeString(yml.toPath(), "#\n"+YML);
		main.onDisable();
		assertEquals(YML, Files.readString(yml.toPath()));
	}
}
