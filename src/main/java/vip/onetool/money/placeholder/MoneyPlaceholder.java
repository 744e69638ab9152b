/*
 * Keeps per-player amounts in a MySQL rank table and shows its top rows to each online player as a
 * private hologram at every location stored under the loc config section. onEnable registers the
 * placeholder hook and this join/quit listener, then starts a one-tick timer that rebuilds each
 * online player's holograms every refresh-time seconds by calling hide and then show. The
 * holograms map ties each player to the holograms built for them, and show, hide and move all work
 * through it. The four cache maps are shared by the placeholder lookups, the check command and
 * setPlayerAmount. Each database method opens its own connection from the mysql.* config keys and
 * closes it in a finally block.
 */
package vip.onetool.money.placeholder;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registered as its own event listener in onEnable, so onJoin and onQuit receive events with no
 * separate listener class.
 */
public final class MoneyPlaceholder extends JavaPlugin implements Listener{

	//存储holograms用到的全息图
	private Map<Player, List<Hologram>> holograms = new HashMap<Player, List<Hologram>>();
	
	/**
	 * Rank and amount caches per player name, each with its own fetch time in rankCacheTime and
	 * cacheTime, so a fetch of one never renews the other.
	 */
	private Map<String, Integer> rankCache = new HashMap<>();

	private Map<String, Double> amountCache = new HashMap<>();
	
	/**
	 * Fetch time in milliseconds for each amountCache entry; getPlayerAmount treats an entry as
	 * fresh for 15000 ms after it was stored.
	 */
	private Map<String, Long> cacheTime = new HashMap<>();
	
	/**
	 * Fetch time in milliseconds for each rankCache entry, with the same 15000 ms window used by
	 * getPlayerRank.
	 */
	private Map<String, Long> rankCacheTime = new HashMap<>();
	
	/**
	 * Set in onEnable; getInstance returns null before that.
	 */
	private static MoneyPlaceholder moneyPlaceholder;
	
	/**
	 * Timer ticks counted since the last full hologram rebuild.
	 */
	private int ticks = 0;
	
	
    @Override
    public void onEnable() {
    	// Registers the mmoney identifier, so %mmoney_rank% and %mmoney_amount% resolve through
    	// PAPIHook.
    	new PAPIHook(this).hook();
    	
    	saveDefaultConfig();
    	moneyPlaceholder = this;
    	
    	//注册监听
    	Bukkit.getPluginManager().registerEvents(this, this);
    	// Runs from the first tick with a period of one tick; the rebuild itself happens only when
    	// the counter reaches the threshold below.
    	Bukkit.getScheduler().runTaskTimer(this, () -> {
    		ticks++;
    		
			// refresh-time is read again on every tick, so a reload changes the interval without
			// restarting the timer. Example: refresh-time 5 gives 100, so on the 100th tick the
			// counter resets to 0 and every online player's holograms are rebuilt.
			if (ticks < getConfig().getInt("refresh-time") * 20) {
				return;
			}
			
			ticks = 0;
			
    		for (Player p : Bukkit.getOnlinePlayers()) {
    			// hide must come first, because show appends to the player's existing list and
    			// would otherwise leave a second hologram at each location.
    			hide(p);
    			show(p);
    		}
    	},0, 1);
    	
    	if (getConfig().getConfigurationSection("loc") != null) {
        	int size = getConfig().getConfigurationSection("loc").getKeys(false).size();
    		Bukkit.getConsoleSender().sendMessage("§a共加载" + size + "个排行榜");
    	} else {
    		Bukkit.getConsoleSender().sendMessage("§a还没有任何一个排行榜");
    	}
    	

		// Players already online when the plugin enables get no join event, so their holograms are
		// built here.
		for (Player p:Bukkit.getOnlinePlayers()) {
    		show(p);
    	}
    }
    
    @Override
    public void onDisable() {
    	// Deletes every player's holograms before the hook and timer are removed.
    	for (Player p : Bukkit.getOnlinePlayers()) {
    		hide(p);
    	}
    	
    	PlaceholderAPI.unregisterPlaceholderHook(this);
    	Bukkit.getScheduler().cancelTasks(this);
    	//保存配置文件
    	saveConfig();
    }
    
    public static MoneyPlaceholder getInstance() {
    	return moneyPlaceholder;
    }
    
    //监听玩家进服事件
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
    	show(e.getPlayer());
    }
    
    //监听玩家退出服务器事件
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
    	hide(e.getPlayer());
    }
    
    
	/**
	 * Only players who are ops get past the first two checks. false is returned only when a
	 * subcommand gets the wrong argument count, which makes Bukkit show the command's usage; every
	 * other path returns true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("§c控制台别瞎搞搞");
			return true;
		}
		Player player = (Player) sender;
		if (!player.isOp()) {
			sender.sendMessage("§cYou don't have the permissions");
			return true;
		}

		
		if (args.length == 0) {
			player.sendMessage(new String[] {
					"§a===============[§c帮助§a]===============",
					"§a/mm setloc <name>§c在当前位置设置一个排行榜，如果名称已存在则会替换原来的",
					"§a/mm remloc <name>§c移除一个排行榜",
					"§a/mm add <player> <amount>§c增加玩家的记录值",
					"§a/mm set <player> <amount>§c设置玩家的记录值",
					"§a/mm check <player>§c检查玩家的记录值",
					"§a/mm reload §c重载插件配置和所有排行榜位置",
					"§a/mm discache §c清除缓存",
					"§a----------[§cPlaceholderAPI§a]----------",
					"§a[§c%mmoney_amount%§a]玩家记录值",
					"§a[§c%mmoney_rank%§a]玩家排名"});
			return true;
		}

		switch (args[0]) {
		case "setloc":
			if (args.length != 2) {
				return false;
			}
			// move reads the old location from config to find the holograms, so it has to run
			// before the config entry is overwritten with the new location.
			if (getConfig().contains("loc." + args[1])) { //去验证这个配置是否已经存在
				move(args[1],player.getLocation());
				getConfig().set("loc." + args[1], player.getLocation());
				player.sendMessage("§a移动成功");
			} else {
				// A new name adds one hologram at the sender's position for each online player,
				// without rebuilding the others.
				for (Player p : Bukkit.getOnlinePlayers()) {
					show(p,player.getLocation());
				}
				getConfig().set("loc." + args[1], player.getLocation());
				player.sendMessage("§a创建成功");
			}
			break;
			
		case "remloc":
			if (args.length != 2) {
				return false;
			}
			// hide locates the holograms by the stored location, so the config entry is cleared
			// only after they are deleted.
			if (getConfig().contains("loc." + args[1])) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					hide(p, (Location) getConfig().get("loc." + args[1]));	
				}
				getConfig().set("loc." + args[1], null);
				player.sendMessage("§a删除成功");
			} else {
				player.sendMessage("§c找不到此排行榜，请重新检查大小写");
				return true;
			}
			break;
			
		case "add":
			if (args.length != 3) {
				return false;
			}
			try {
				// Reads the amount without the cache, so the sum is based on the database value.
				// An amount of 0 or less, including no row, is replaced rather than added to:
				// stored 50 plus 20 gives 70, stored -10 plus 20 gives 20. A bad number only
				// prints a stack trace, and the sender gets no reply.
				double amount = getPlayerAmountNoCache(Bukkit.getOfflinePlayer(args[1])) ;
				if (amount <= 0) {
					setPlayerAmount(Bukkit.getOfflinePlayer(args[1]), Double.parseDouble(args[2]));
				} else {
					setPlayerAmount(Bukkit.getOfflinePlayer(args[1]), amount + Double.parseDouble(args[2]));
				}
				player.sendMessage("§a增加成功");
			} catch (ClassNotFoundException | SQLException | NumberFormatException e) {
				e.printStackTrace();
			}
			
			break;
		
		case "set":
			if (args.length != 3) {
				return false;
			}
			try {
				setPlayerAmount(Bukkit.getOfflinePlayer(args[1]), Double.parseDouble(args[2]));
				player.sendMessage("§a设置成功");
			} catch (ClassNotFoundException | SQLException | NumberFormatException e) {
				e.printStackTrace();
			}
			break;
			
		case "check":
			if (args.length != 2) {
				return false;
				}
			try {
				// Uses the cached lookups, so the values can be up to 15 seconds old unless
				// setPlayerAmount or discache has cleared that player's entries.
				player.sendMessage("§a玩家："+Bukkit.getOfflinePlayer(args[1]).getName()+" 充值金额："+getPlayerAmount(Bukkit.getOfflinePlayer(args[1])
						) +" 排名："+getPlayerRank(Bukkit.getOfflinePlayer(args[1])));
			} catch (ClassNotFoundException | SQLException e) {
				e.printStackTrace();
			}
			break;

		case "test":
			// Lists each player in the holograms map and the location of each of their holograms.
			for(Player p : this.holograms.keySet()) {
				sender.sendMessage("p.getName() = " + p.getName());
				for(Hologram hologram : this.holograms.get(p)) {
					sender.sendMessage("hologram.getLocation().toString() = " + hologram.getLocation().toString());
				}
			}
		break;
		
		case "reload":
			// The config is reloaded before the rebuild, so the new holograms use the reloaded
			// locations and line formats.
			reloadConfig();
			
			for (Player p : Bukkit.getOnlinePlayers()) {
     			hide(p);
     			show(p);
     		}
			
			if (getConfig().getConfigurationSection("loc") == null) {
				player.sendMessage("§a重载成功，共重载" + 0 + "个排行榜");
			} else {
				player.sendMessage("§a重载成功，共重载" + getConfig().getConfigurationSection("loc").getKeys(false).size() + "个排行榜");
			}
			
			break;
			
		case "discache":
			// Clears all four maps, so the next rank or amount lookup for any player queries the
			// database.
			cacheTime.clear();
			rankCacheTime.clear();
			amountCache.clear();
			rankCache.clear();
			player.sendMessage("§a清除缓存成功");
			break;
			
		case "help":
			player.sendMessage(new String[] {
						"§a===============[§c帮助§a]===============",
						"§a/mm setloc <name>§c在当前位置设置一个排行榜，如果名称已存在则会替换原来的",
						"§a/mm remloc <name>§c移除一个排行榜",
						"§a/mm add <player> <amount>§c增加玩家的记录值",
						"§a/mm set <player> <amount>§c设置玩家的记录值",
						"§a/mm check <player>§c检查玩家的记录值",
						"§a/mm reload §c重载插件配置和所有排行榜位置",
						"§a/mm discache §c清除缓存",
						"§a----------[§cPlaceholderAPI§a]----------",
						"§a[§c%mmoney_amount%§a]玩家记录值",
						"§a[§c%mmoney_rank%§a]玩家排名" });
			return true;
			
			
		// Unknown subcommands fall through to return true and send no message.
		default:
			
		}
		return true;
	}
	


	
	//内部方法
	
	//移动排行榜位置
	private void move(String name,Location to) {
		// For each online player, teleports the first of their holograms whose world name and
		// exact x, y and z equal the stored location.
		Location from = (Location) getConfig().get("loc." + name);
		for (Player p : Bukkit.getOnlinePlayers()) {
			for (Hologram hologram : this.holograms.get(p)) {
				// Coordinates are compared with ==, so only a hologram created at exactly the
				// stored position matches.
				if (hologram.getLocation().getWorld().getName().equals(from.getWorld().getName()) && 
						hologram.getLocation().getX() == from.getX() &&
						hologram.getLocation().getY() == from.getY() &&
						hologram.getLocation().getZ() == from.getZ()) {
					hologram.teleport(to);
					break;
				}
			}
		}
	}
	

	//显示排行榜
	//显示全息图
	private void show(Player p,Location loc) {
		// Builds one hologram at loc, visible only to p: the line-start line, one line per getList
		// row, then line-before-end and line-end, each with p's placeholders filled in. If the
		// query fails, the stack trace is printed and the hologram keeps only its header and
		// footer lines.
		Hologram hologram = HologramsAPI.createHologram(this, loc);
		//从这里开始是为使每个玩家只看到自己的全息图
		VisibilityManager visibility = hologram.getVisibilityManager();
		visibility.setVisibleByDefault(false);
		visibility.showTo(p);
		//到这里结束
		hologram.setAllowPlaceholders(true);
		hologram.appendTextLine(PlaceholderAPI.setPlaceholders(p, getConfig().getString("line-start"))); //添加第一行文字
		
		try {
			for (String line : getList(p)) {
				hologram.appendTextLine(PlaceholderAPI.setPlaceholders(p, line));
			}
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
		
		hologram.appendTextLine(PlaceholderAPI.setPlaceholders(p, getConfig().getString("line-before-end")));
		
		hologram.appendTextLine(PlaceholderAPI.setPlaceholders(p, getConfig().getString("line-end"))); //添加最后一行文字
		//添加玩家和对话到holograms字典
		if (this.holograms.containsKey(p)) {
			this.holograms.get(p).add(hologram);
		} else {
			List<Hologram> holograms = new ArrayList<Hologram>();
			holograms.add(hologram);
			this.holograms.put(p, holograms);
		}
		
	}
	
	//显示所有排行榜
	private void show(Player p) {
		
		// With no loc section there is nothing to build.
		if (getConfig().getConfigurationSection("loc") == null) {
			return;
		}
		
	
		
		// Builds one hologram per configured location, and each runs its own getList database
		// query.
		for (String name : getConfig().getConfigurationSection("loc").getKeys(false)) {
			if (!getConfig().contains("loc." + name)) {
				continue;
			}

			Location location = (Location) getConfig().get("loc." + name);
			show(p,location);
		
		
		
		}
	}
	
	// 删除全息图
	private void hide(Player p) {
		
		// Deletes each of the player's holograms and drops the map entry, so the next show starts
		// from an empty list.
		if (!this.holograms.containsKey(p)) {
			return;
		}
		
		for (Hologram hologram : this.holograms.get(p)) {
			hologram.delete();
		}
		
		this.holograms.remove(p);
		
	}
	
	//隐藏某个对话
	private void hide(Player p,Location loc) {
		if (!this.holograms.containsKey(p)) {
			return;
		}
		List<Hologram> holo = this.holograms.get(p);
		// Deletes and removes the first hologram at exactly loc. The break ends the loop right
		// after the removal, before the iterator would detect the changed list.
		for (Hologram hologram : holo) {
			if (hologram.getLocation().getWorld().getName().equals(loc.getWorld().getName()) && 
					hologram.getLocation().getX() == loc.getX() &&
					hologram.getLocation().getY() == loc.getY() &&
					hologram.getLocation().getZ() == loc.getZ()) {
				hologram.delete();
				holo.remove(hologram);
				break;
			}
		}
	}

	
	
	//与数据库打交道
	//显示排行榜的具体数据
	public List<String> getList(Player p) throws ClassNotFoundException, SQLException {
		// Loads the MySQL Connector/J driver by name. Each call opens a fresh connection and
		// closes it at the end, also when an exception is thrown.
		Class.forName("com.mysql.cj.jdbc.Driver");
		// The connection URL is built by putting the configured host, port and database into the
		// template.
		String url = "jdbc:mysql://#host:#port/#database?useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=PRC"
				.replace("#host", getConfig().getString("mysql.host"))
				.replace("#port", getConfig().getInt("mysql.port") + "")
				.replace("#database", getConfig().getString("mysql.database"));
		Connection conn = DriverManager.getConnection(url,
				getConfig().getString("mysql.user"), getConfig().getString("mysql.pwd"));
		try {
			Statement stmt = conn.createStatement();
			// The show setting limits the row count; rows come in descending amount order and i
			// gives each a 1-based position.
			String sql = "SELECT * FROM rank ORDER BY amount DESC LIMIT 0," + getConfig().getInt("show");

		
			ResultSet result = stmt.executeQuery(sql);
			List<String> lines = new ArrayList<String>();
		
			int i = 1;
			while(result.next()) {
				// The viewer's own row gets the configured you text appended to the name. Example:
				// with a model of "<index>. <player> <amount>", a second row for abc with amount
				// 300 gives "2. abc 300".
				if(p.getName().equals(result.getString("player"))) {
					lines.add(getConfig().getString("model").replace("<player>", result.getString("player")+getConfig().getString("you")).replace("<amount>", result.getInt("amount")+"").replace("<index>", i+""));
				
				}else {
				lines.add(getConfig().getString("model").replace("<player>", result.getString("player")).replace("<amount>", result.getInt("amount")+"").replace("<index>", i+""));
				}
				i++;
			}
			result.close();
			stmt.close();
		

			return lines;
		} finally {
			conn.close();
		}
	}
	
	/**
	 * Returns -2 for null, the 1-based position when found and 0 when the player has no row.
	 * Callers treat every value of 0 or less as "no rank".
	 */
	public int getPlayerRank(OfflinePlayer p) throws ClassNotFoundException, SQLException {

		if (p == null) {
			return -2;
		}

		// A cached rank is used only while its fetch time is less than 15000 ms old.
		if (this.rankCache.containsKey(p.getName()) && System.currentTimeMillis() - this.rankCacheTime.get(p.getName()) < 15000) {
			return this.rankCache.get(p.getName());
		}

		Class.forName("com.mysql.cj.jdbc.Driver");
		String url = "jdbc:mysql://#host:#port/#database?useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=PRC"
				.replace("#host", getConfig().getString("mysql.host"))
				.replace("#port", getConfig().getInt("mysql.port") + "")
				.replace("#database", getConfig().getString("mysql.database"));
		Connection conn = DriverManager.getConnection(url,
				getConfig().getString("mysql.user"), getConfig().getString("mysql.pwd"));
		try {
			Statement stmt = conn.createStatement();
			// Reads the whole table in descending amount order and counts rows until the name
			// matches, so the count is the 1-based rank. Example: amounts 500, 300 and 100 give
			// the player with 300 a rank of 2.
			String sql = "SELECT * FROM rank ORDER BY amount DESC";
		
		
			ResultSet result = stmt.executeQuery(sql);
		
			int count = 0;
			while (result.next()) {
				count++;
				if (p.getName().equals(result.getString("player"))) {
					result.close();
					stmt.close();
					this.rankCacheTime.put(p.getName(), System.currentTimeMillis());
					this.rankCache.put(p.getName(), count);
					return count;
				}
			}
		
			result.close();
			stmt.close();
		
			// A missing player is cached as 0 too, so repeat lookups within the window don't query
			// again.
			this.rankCacheTime.put(p.getName(), System.currentTimeMillis());
			this.rankCache.put(p.getName(), 0);
			return 0;
		
		} finally {
			conn.close();
		}
	}

	/**
	 * Returns -1 for null and 0 when there is no row. Callers treat every value of 0 or less as
	 * none.
	 */
	public double getPlayerAmount(OfflinePlayer p) throws ClassNotFoundException, SQLException {

		if (p == null) {
			return -1;
		}

		// A cached amount is used only while its fetch time is less than 15000 ms old.
		if (this.amountCache.containsKey(p.getName()) && System.currentTimeMillis() - this.cacheTime.get(p.getName()) < 15000) {
			return this.amountCache.get(p.getName());
		}
		
		Class.forName("com.mysql.cj.jdbc.Driver");
		String url = "jdbc:mysql://#host:#port/#database?useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=PRC"
				.replace("#host", getConfig().getString("mysql.host"))
				.replace("#port", getConfig().getInt("mysql.port") + "")
				.replace("#database", getConfig().getString("mysql.database"));
		Connection conn = DriverManager.getConnection(url,
				getConfig().getString("mysql.user"), getConfig().getString("mysql.pwd"));
		try {

			String sql = "SELECT * FROM rank WHERE player=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, p.getName());
		
			ResultSet result = stmt.executeQuery();

			if (result.next()) {
				// Only the first matching row is read.
				double amount = result.getDouble("amount");
				result.close();
				stmt.close();
				this.cacheTime.put(p.getName(), System.currentTimeMillis());
				this.amountCache.put(p.getName(), amount);
				return amount;
			} else {
				result.close();
				stmt.close();
			
				// A player with no row is cached as 0.0, matching the returned 0.
				this.cacheTime.put(p.getName(), System.currentTimeMillis());
				this.amountCache.put(p.getName(), 0.0);
				return 0;
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Runs the same query as getPlayerAmount but skips the cache read. It still stores the result
	 * and its time, so it also refreshes the cache.
	 */
	public double getPlayerAmountNoCache(OfflinePlayer p) throws ClassNotFoundException, SQLException {

		Class.forName("com.mysql.cj.jdbc.Driver");

		String url = "jdbc:mysql://#host:#port/#database?useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=PRC"
				.replace("#host", getConfig().getString("mysql.host"))
				.replace("#port", getConfig().getInt("mysql.port") + "")
				.replace("#database", getConfig().getString("mysql.database"));
		Connection conn = DriverManager.getConnection(url,
				getConfig().getString("mysql.user"), getConfig().getString("mysql.pwd"));
		try {

			String sql = "SELECT * FROM rank WHERE player=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, p.getName());
		
		
			ResultSet result = stmt.executeQuery();

			if (result.next()) {
				double amount = result.getDouble("amount");
				result.close();
				stmt.close();
				this.cacheTime.put(p.getName(), System.currentTimeMillis());
				this.amountCache.put(p.getName(), amount);
				return amount;
			} else {
				result.close();
				stmt.close();
			
				this.cacheTime.put(p.getName(), System.currentTimeMillis());
				this.amountCache.put(p.getName(), 0.0);
				return 0;
			}
		} finally {
			conn.close();
		}
	}
	
	/**
	 * The player's caches are dropped first, so the next placeholder or check query reads the new
	 * value from the database.
	 */
	public void setPlayerAmount(OfflinePlayer p,double amount) throws ClassNotFoundException, SQLException {
		this.cacheTime.remove(p.getName());
		this.rankCacheTime.remove(p.getName());
		this.rankCache.remove(p.getName());
		this.amountCache.remove(p.getName());

		Class.forName("com.mysql.cj.jdbc.Driver");

		String url = "jdbc:mysql://#host:#port/#database?useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=PRC"
				.replace("#host", getConfig().getString("mysql.host"))
				.replace("#port", getConfig().getInt("mysql.port") + "")
				.replace("#database", getConfig().getString("mysql.database"));
		
		

		
		Connection conn = DriverManager.getConnection(url,
				getConfig().getString("mysql.user"), getConfig().getString("mysql.pwd"));
		try {
		
			String sql = "SELECT * FROM rank WHERE player=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, p.getName());
		
		
			ResultSet result = stmt.executeQuery();

			// Whether a row for the name already exists decides between updating that row and
			// inserting a new one.
			boolean has = false;
			if (result.next()) {
				has = true;
			}
		
			PreparedStatement update;
			if (has) {
				 sql = "UPDATE rank SET amount=? WHERE player=?";
				 update = conn.prepareStatement(sql);
				 update.setDouble(1, amount);
				 update.setString(2, p.getName());
			} else {
				 sql = "INSERT INTO rank (player, amount) VALUES (?, ?)";
				 update = conn.prepareStatement(sql);
				 update.setString(1, p.getName());
				 update.setDouble(2, amount);
			}
		
			update.execute();
			update.close();
		
			result.close();
			stmt.close();
		
		} finally {
			conn.close();
		}
	}
}
