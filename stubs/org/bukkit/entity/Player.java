// Stand-in for the server's Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    void kickPlayer(String message);
}
