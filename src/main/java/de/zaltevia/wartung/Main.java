/*
 * Plugin entry point: on enable it writes the default config if it is missing, builds the shared
 * WartungManager, then registers the wartung command and the login listener.
 */
package de.zaltevia.wartung;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        super.onEnable();

        this.saveDefaultConfig();
        // The constructor stores itself as the static instance, so it must run before any command
        // or event reaches the manager.
        new WartungManager();

        loadCommands();
        loadListener();
    }

    private void loadCommands() {
        getCommand("wartung").setExecutor(new WartungCommand());
        getCommand("wartung").setTabCompleter(new WartungCommand());
    }

    private void loadListener() {
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(), this);
    }
}
