/*
 * Runs the plugin end to end through StandInServer, which prints player and console messages,
 * hologram lines and placeholder results to standard output, and checks that output as text. Each
 * test sends console lines through run, which returns only what those lines printed, and reads or
 * changes the rank table directly over JDBC through sql and connections. Before each test the
 * table is emptied and the plugin's config.yml deleted. Standard output is redirected before the
 * server is built, and Alice joins at 10 64 10 as an operator. After each test the server is
 * stopped and the console put back.
 */
package vip.onetool.money.placeholder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plugin through the console server, against the MariaDB that .ci/run starts. */
class MoneyPlaceholderTest {

	/**
	 * The real standard output, kept so stop can restore it after start redirects printing into
	 * out.
	 */
	private final PrintStream console = System.out;
	/**
	 * Everything the server prints lands here; run resets it first, so it holds only the output of
	 * the last run call.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	/**
	 * What the plugin printed while it was enabled in start, taken before any run call resets out.
	 */
	private String enabled;

	@BeforeEach
	void start() throws Exception {
		// Emptying the table keeps amounts written by one test out of the next.
		sql("DELETE FROM rank");
		// Without the saved file no leaderboard carries over from an earlier test; the first test
		// expects none when the plugin is enabled.
		new File("plugins/MMoney/config.yml").delete();
		// Must come before the server is built, because the constructor enables the plugin and its
		// enable message has to be captured.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new StandInServer();
		enabled = out.toString("UTF-8");
		// Alice's position becomes the location of every leaderboard she sets, and op is needed
		// because commands refuse non-operators, as Bob's case shows.
		run("join Alice 10 64 10", "op Alice");
	}

	@AfterEach
	void stop() {
		// Stopping disables the plugin and clears the static online-player map, which would
		// otherwise carry players into the next test.
		server.stop();
		System.setOut(console);
	}

	/**
	 * Runs the lines in order and decodes the captured bytes as UTF-8, which the Chinese messages
	 * need.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Opens a fresh connection per statement and binds the values by position, starting at 1 as
	 * JDBC counts.
	 */
	private static void sql(String statement, Object... values) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/mmoney", "mmoney", "mmoney");
				PreparedStatement stmt = conn.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.execute();
		}
	}

	private static int connections() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/mmoney", "mmoney", "mmoney");
				ResultSet result = conn.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER='mmoney'")) {
			result.next();
			// Minus one drops the session this query itself runs on, so 0 means no other mmoney
			// session is left open.
			return result.getInt(1) - 1;
		}
	}

	private static int count(String text, String part) {
		// The part is a regex, hence the escaped braces in callers; limit -1 keeps trailing empty
		// pieces, so n matches always give n+1 pieces, e.g. "a,b," split on "," gives 3 pieces, 2
		// matches.
		return text.split(part, -1).length - 1;
	}

	@Test
	void disableTakesHologramsAwayAndEnableBringsTheSavedLeaderboardsBack() throws Exception {
		assertEquals("[console] §a还没有任何一个排行榜\n", enabled);
		run("as Alice mm setloc top");
		// Disabling without stop keeps Alice online, so look and papi can show that no hologram is
		// left and the placeholder stays unreplaced.
		Bukkit.getPluginManager().disablePlugin(MoneyPlaceholder.getInstance());
		assertEquals("%mmoney_rank%\n", run("look Alice", "papi Alice %mmoney_rank%"));
		out.reset();
		// A fresh plugin instance must load the one leaderboard saved in config.yml; out was reset
		// just before so its enable message is read alone.
		server = new StandInServer();
		assertTrue(out.toString("UTF-8").contains("§a共加载1个排行榜"));
		assertEquals(1, count(run("look Alice"), "Location\\{world=world,x=10.0,y=64.0,z=10.0}"));
		assertEquals("[Alice] §a重载成功，共重载1个排行榜\n", run("as Alice mm reload"));
		// Reloading must replace the hologram rather than add a second copy.
		assertEquals(1, count(run("look Alice"), "Location"));
	}

	@Test
	void joiningPlayerSeesOwnCopyOrderedByAmountAndLeavingPlayerLosesIt() throws Exception {
		run("as Alice mm setloc top", "as Alice mm set Bob 120", "as Alice mm set Alice 80", "as Alice mm set Carol 50");
		// With show at 2, only the two largest of 120, 80 and 50 are expected in Bob's copy.
		MoneyPlaceholder.getInstance().getConfig().set("show", 2);
		assertEquals("Location{world=world,x=10.0,y=64.0,z=10.0}\n"
				+ "  §6§l====== 充值排行榜 ======\n"
				+ "  §e1. §aBob§c(你) §f- §6120\n"
				+ "  §e2. §aAlice §f- §680\n"
				+ "  §a你的排名：§e1 §a充值金额：§6120.0\n"
				+ "  §6§l========================\n", run("join Bob", "look Bob"));
		// After Bob quits, mm test lists only Alice's copy.
		String test = run("quit Bob", "as Alice mm test");
		assertEquals("[Alice] p.getName() = Alice\n[Alice] hologram.getLocation().toString() = Location{world=world,x=10.0,y=64.0,z=10.0}\n", test);
	}

	@Test
	void refreshRebuildsFromTheTableAndFetchesTheAmountAgainAfter15Seconds() throws Exception {
		run("as Alice mm set Alice 80", "as Alice mm setloc top");
		// Changed behind the plugin's back, so the hologram shows when the amount is read again.
		sql("UPDATE rank SET amount=? WHERE player=?", 555, "Alice");
		assertTrue(run("tick 99", "look Alice").contains("§680\n  §a你的排名：§e1 §a充值金额：§680.0"));
		// Waits real time past 15 seconds, since 99 ticks alone still showed the old 80.
		Thread.sleep(15100);
		assertTrue(run("tick", "look Alice").contains("§6555\n  §a你的排名：§e1 §a充值金额：§6555.0"));
		// The renamed table makes every refresh fail; finally renames it back even if run throws,
		// so later tests find it.
		sql("RENAME TABLE rank TO rank_away");
		try {
			run("tick 200");
		} finally {
			sql("RENAME TABLE rank_away TO rank");
		}
		// Failing refreshes must leave no connection open.
		assertEquals(0, connections());
	}

	@Test
	void commandsAnswerOnlyOperatorsWithHelpOrUsage() throws Exception {
		assertEquals("[console] §c控制台别瞎搞搞\n", run("mm help"));
		assertEquals("[Bob] §cYou don't have the permissions\n", run("join Bob", "as Bob mm"));
		String help = run("as Alice mm help");
		// Help is 11 messages, and a bare mm answers with the same help.
		assertEquals(11, count(help, "\\[Alice\\]"));
		assertEquals(help, run("as Alice mm"));
		assertTrue(run("as Alice mm check").startsWith("[Alice] §c用法：/mm"));
	}

	@Test
	void setlocAddsOrMovesAndRemlocTakesOnlyItsOwn() throws Exception {
		run("join Bob", "as Alice mm setloc top", "tp Alice 20 70 20", "as Alice mm setloc second");
		// setloc on an existing name moves that leaderboard instead of adding another.
		assertEquals("[Alice] §a移动成功\n", run("tp Alice 30 64 30", "as Alice mm setloc top"));
		String look = run("look Bob");
		assertEquals(2, count(look, "Location"));
		assertTrue(look.contains("x=30.0,y=64.0,z=30.0") && look.contains("x=20.0,y=70.0,z=20.0"), look);
		// Removes only top, leaving second at 20 70 20; removing it again reports it not found.
		assertEquals("[Alice] §a删除成功\n", run("as Alice mm remloc top"));
		assertEquals(1, count(run("look Bob"), "Location\\{world=world,x=20.0,y=70.0,z=20.0}"));
		assertEquals("[Alice] §c找不到此排行榜，请重新检查大小写\n", run("as Alice mm remloc top"));
	}

	@Test
	void addSetAndCheckWriteAndReadTheAmount() throws Exception {
		assertEquals("[Alice] §a增加成功\n", run("as Alice mm add Bob 100"));
		run("as Alice mm add Bob 20", "as Alice mm set Alice 200");
		// A non-numeric amount gives no message at all.
		assertEquals("", run("as Alice mm add Bob abc"));
		// Bob has 100 + 20 = 120 and ranks 2 behind Alice's 200.
		assertEquals("[Alice] §a玩家：Bob 充值金额：120.0 排名：2\n", run("as Alice mm check Bob"));
		String nobody = run("as Alice mm check Nobody");
		assertEquals("[Alice] §a玩家：Nobody 充值金额：0.0 排名：0\n", nobody);
		// An unknown player reads as 0 and rank 0 each time.
		assertEquals(nobody, run("as Alice mm check Nobody"));
	}

	@Test
	void placeholdersAreCachedUntilDiscache() throws Exception {
		assertEquals("无排名 / 0\n", run("papi Alice %mmoney_rank% / %mmoney_amount%"));
		sql("INSERT INTO rank (player, amount) VALUES (?, ?)", "Alice", 50);
		// Inserted straight into the table, so the cached answer stays unchanged until discache.
		assertEquals("无排名 / 0\n", run("papi Alice %mmoney_rank% / %mmoney_amount%"));
		run("as Alice mm discache");
		assertEquals("1 / 50.0\n", run("papi Alice %mmoney_rank% / %mmoney_amount%"));
		assertEquals("你传入的变量foo不知道是个什么玩意\n", run("papi Alice %mmoney_foo%"));
	}
}
