package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Stand-in for PlaceholderAPI: keeps the hooks and sets %identifier_params% in a text through them. */
public final class PlaceholderAPI {

	private static final Map<String, PlaceholderHook> hooks = new HashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

	private PlaceholderAPI() {
	}

	public static boolean registerPlaceholderHook(String identifier, PlaceholderHook hook) {
		return hooks.putIfAbsent(identifier.toLowerCase(), hook) == null;
	}

	public static boolean unregisterPlaceholderHook(Plugin plugin) {
		return hooks.remove(plugin.getName().toLowerCase()) != null;
	}

	public static String setPlaceholders(Player player, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			PlaceholderHook hook = hooks.get(matcher.group(1).toLowerCase());
			String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
			// Unlike PlaceholderAPI, which translates & colour codes afterwards, the text is
			// returned without colour translation.
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(result).toString();
	}
}
