/*
 * Holds the maintenance flag, the allowed names and all texts as a static singleton that each
 * construction replaces. Construction reloads config.yml into the plugin config, copies the
 * messages of the configured language into a map, and reads the flag and the name list from
 * wartung.yml; the MOTD and player count settings then stay fixed until the next construction.
 * Each mutator changes memory, writes the matching key and saves wartung.yml at once, so file and
 * memory stay in step.
 */
package de.zaltevia.wartung;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class WartungManager {
    private static WartungManager wartungManager;
    private final File file;
    private final YamlConfiguration cfg;
    private final Map<String, String> messages;
    private boolean wartung;
    private final List<String> players;
    private final boolean changeMotd;
    private final String motdScreen;
    private final boolean changePlayers;
    private final int maxPlayers;

    public WartungManager() {
        // The static reference is set before any field is read, so getWartungManager already
        // returns this instance during construction.
        wartungManager = this;

        try {
            // Reads from a fixed relative path, not from the plugin data folder; a failure is only
            // printed and construction goes on.
            Main.getPlugin(Main.class).getConfig().load(new File("plugins/Wartung/config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }

        this.messages = new HashMap<>();
        String language = Main.getPlugin(Main.class).getConfig().getString("language");

        // Keys are read one level deep, so each message must be a plain string directly under
        // messages.<language>.
        for(String key : Main.getPlugin(Main.class).getConfig().getConfigurationSection("messages." + language).getKeys(false)) {
            this.messages.put(key, Main.getPlugin(Main.class).getConfig().getString("messages." + language + "." + key));
        }

        this.file = new File("plugins/Wartung/wartung.yml");
        // loadConfiguration gives an empty configuration when the file is absent, so the flag
        // starts false and the list starts empty.
        this.cfg = YamlConfiguration.loadConfiguration(this.file);
        this.wartung = this.cfg.getBoolean("wartung");
        this.players = this.cfg.getStringList("players");
        this.changeMotd = Main.getPlugin(Main.class).getConfig().getBoolean("change-motd");
        this.motdScreen = Main.getPlugin(Main.class).getConfig().getString("motd");
        this.changePlayers = Main.getPlugin(Main.class).getConfig().getBoolean("change-players");
        this.maxPlayers = Main.getPlugin(Main.class).getConfig().getInt("players");
    }

    public boolean isWartung() {
        return this.wartung;
    }

    public void setWartung(boolean wartung) {
        this.wartung = wartung;
        this.cfg.set("wartung", wartung);
        this.save();
    }

    public String getMotdScreen() {
        return this.motdScreen;
    }

    public boolean isChangeMotd() {
        return this.changeMotd;
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public boolean isChangePlayers() {
        return this.changePlayers;
    }

    public void addPlayer(String player) {
        // Names are stored lowercase so that lookups with lowercased names match whatever case was
        // typed.
        this.players.add(player.toLowerCase());
        this.cfg.set("players", this.players);
        this.save();
    }

    public void removePlayer(String player) {
        // List.remove drops only the first equal entry; the callers check contains before adding,
        // so the list has no duplicates.
        this.players.remove(player.toLowerCase());
        this.cfg.set("players", this.players);
        this.save();
    }

    /**
     * The list itself is returned, so callers see later changes without fetching it again.
     */
    public List<String> getPlayers() {
        return this.players;
    }

    public void clear() {
        this.players.clear();
        this.cfg.set("players", this.players);
        this.save();
    }

    private void save() {
        try {
            this.cfg.save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getMessage(String key) {
        // The prefix entry is put in front before the & codes in both parts are turned into colour
        // codes.
        return ChatColor.translateAlternateColorCodes('&', this.messages.get("prefix") + this.messages.get(key));
    }

    public String getDisplay(String key) {
        // Same colour translation without the prefix, used for the kick screen.
        return ChatColor.translateAlternateColorCodes('&', this.messages.get(key));
    }

    public static WartungManager getWartungManager() {
        return wartungManager;
    }
}
