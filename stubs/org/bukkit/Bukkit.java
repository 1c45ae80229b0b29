// Stand-in for the server's Bukkit API: the server's shared state, as the plug-in and the console host use it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static PluginManager pluginManager = new PluginManager();
    private static final Map<String, Player> onlinePlayers = new LinkedHashMap<>();

    private Bukkit() {
    }

    /** A clean server: no listeners, nobody online. */
    public static void reset() {
        pluginManager = new PluginManager();
        onlinePlayers.clear();
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** A copy, so that players may be kicked while it is walked. */
    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(onlinePlayers.values());
    }

    public static Player getPlayer(String name) {
        return onlinePlayers.get(name.toLowerCase());
    }

    public static void setOnline(Player player, boolean online) {
        if (online) {
            onlinePlayers.put(player.getName().toLowerCase(), player);
        } else {
            onlinePlayers.remove(player.getName().toLowerCase());
        }
    }
}
