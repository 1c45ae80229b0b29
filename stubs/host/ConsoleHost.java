// Stand-in for the Minecraft server: enables the plug-in that plugin.yml names, in this folder, and
// takes typed lines.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost {
    private static final String USAGE = "Lines: join NAME [PERMISSION...], [as NAME] wartung ARGS..., tab [as NAME] wartung ARGS..., ping, stop";
    private final JavaPlugin plugin;
    private final Sender console = new Sender(null, Set.of());
    private PrintStream out = System.out;

    /** Starts a clean server and enables the plug-in. */
    public ConsoleHost() throws Exception {
        Bukkit.reset();
        Map<?, ?> description = new Yaml().load(ConsoleHost.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost();
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            host.run(line, out);
        }
    }

    /** Runs one typed line; for tab, a line that ends in a space gives an empty last argument. */
    public void run(String line, PrintStream out) {
        this.out = out;
        String text = line.stripLeading();
        boolean tab = text.startsWith("tab ");
        text = tab ? text.substring(4).stripLeading() : text.strip();
        List<String> words = Arrays.asList(text.split(" +", -1));
        CommandSender sender = console;
        if (words.size() > 2 && words.get(0).equals("as")) {
            sender = Bukkit.getPlayer(words.get(1));
            if (sender == null) {
                out.println(words.get(1) + " is not online");
                return;
            }
            words = words.subList(2, words.size());
        }
        Command command = plugin.getCommand(words.get(0));
        String[] args = words.subList(1, words.size()).toArray(new String[0]);
        if (command != null && tab) {
            out.println(command.tabComplete(sender, words.get(0), args));
        } else if (command != null) {
            command.execute(sender, words.get(0), args);
        } else if (words.get(0).equals("join") && args.length > 0 && !tab) {
            join(args[0], new HashSet<>(Arrays.asList(args).subList(1, args.length)));
        } else if (words.get(0).equals("ping") && !tab) {
            ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server", 20);
            Bukkit.getPluginManager().callEvent(event);
            out.println("MOTD: " + event.getMotd());
            out.println("max players: " + event.getMaxPlayers());
        } else if (!line.isBlank()) {
            out.println(USAGE);
        }
    }

    private void join(String name, Set<String> permissions) {
        Player player = new Sender(name, permissions);
        PlayerLoginEvent event = new PlayerLoginEvent(player);
        Bukkit.getPluginManager().callEvent(event);
        // Unlike a real server, an allowed login only marks the player online here; no join event
        // follows.
        if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
            Bukkit.setOnline(player, true);
            out.println(name + " joined");
        } else {
            out.println(name + " refused: " + event.getKickMessage());
        }
    }

    /** The console (no name, every permission) or a player. */
    private class Sender implements Player {
        private final String name;
        private final Set<String> permissions;

        Sender(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            return name == null || permissions.contains(permission);
        }

        public void sendMessage(String message) {
            out.println(name == null ? message : "[" + name + "] " + message);
        }

        /**
         * Kicking here only takes the player off the online map and prints a line; a real server
         * also fires a quit event.
         */
        public void kickPlayer(String message) {
            Bukkit.setOnline(this, false);
            out.println(name + " kicked: " + message);
        }
    }
}
