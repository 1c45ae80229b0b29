/*
 * Enforces maintenance mode when a player logs in, and changes the server list ping while the mode
 * is on. Both handlers fetch the current WartungManager on each event, so a reload takes effect
 * from the next event on.
 */
package de.zaltevia.wartung;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;

public class PlayerJoinListener implements Listener {
    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        // A joiner gets through if they hold wartung.bypass or their lowercased name is on the
        // list; stored names are lowercase too, so the match ignores case.
        if (WartungManager.getWartungManager().isWartung() && !e.getPlayer().hasPermission("wartung.bypass") && !WartungManager.getWartungManager().getPlayers().contains(e.getPlayer().getName().toLowerCase())) {
            e.setResult(PlayerLoginEvent.Result.KICK_FULL);
            // The login is refused with the screen text, where each %n becomes a line break.
            e.setKickMessage(WartungManager.getWartungManager().getDisplay("screen").replace("%n", "\n"));
        }

    }

    @EventHandler
    public void onPing(ServerListPingEvent e) {
        if (WartungManager.getWartungManager().isWartung()) {
            if (WartungManager.getWartungManager().isChangeMotd()) {
                e.setMotd(ChatColor.translateAlternateColorCodes('&', WartungManager.getWartungManager().getMotdScreen().replace("%n", "\n")));
            }

            if (WartungManager.getWartungManager().isChangePlayers()) {
                e.setMaxPlayers(WartungManager.getWartungManager().getMaxPlayers());
            }
        }

    }
}
