/*
 * Resolves the mmoney rank and amount placeholders for PlaceholderAPI through MoneyPlaceholder's
 * cached lookups, and returns fixed texts for no rank, errors and unknown names.
 */
package vip.onetool.money.placeholder;

import java.sql.SQLException;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.entity.Player;

public class PAPIHook extends PlaceholderHook {

	private MoneyPlaceholder plugin;
	private final String identifier = "mmoney";


	public PAPIHook(MoneyPlaceholder plugin) {
		this.plugin = plugin;
	}

	//注册变量
	public boolean hook() {
		// Returns PlaceholderAPI's registration result; onEnable ignores it.
		return PlaceholderAPI.registerPlaceholderHook(identifier, this);
	}



	//变量数值
	public String onPlaceholderRequest(Player p, String params) {
		// With no player there is nothing to look up, so null is returned.
		if (p == null) {
			return null;
		}
		
		if("rank".equals(params)) {
			
			try {
				int rank = this.plugin.getPlayerRank(p);
				// Any rank of 0 or less is shown as no rank.
				if (rank <= 0) {
					return "无排名";
				} else {
					return rank + "";
				}
			} catch (ClassNotFoundException | SQLException e) {
				// Database or driver errors become a message naming the placeholder instead of an
				// exception.
				return	"你传入的变量" + params + "出现错误";
			}
			
		}
		if("amount".equals(params)) {
			try {
				double amount =this.plugin.getPlayerAmount(p);
				// An amount of 0 or less is shown as 0.
				if (amount <= 0) {
					return 0 + "";
				} else {
					return amount + "";
				}
			} catch (ClassNotFoundException | SQLException e) {
				return	"你传入的变量" + params + "出现错误";
			}
			
		}
		return	"你传入的变量" + params + "不知道是个什么玩意";
	}


}
