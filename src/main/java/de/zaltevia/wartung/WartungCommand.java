/*
 * Handles /wartung. With no arguments it reports the mode; with one it switches the mode on or
 * off, reloads, lists or clears the allowed names; with two it adds or removes a name. Each branch
 * checks its own permission node first and otherwise sends noPermission. Every reply comes from
 * WartungManager's message map, so the texts follow the configured language, and names are
 * compared in lowercase against the stored list.
 */
package de.zaltevia.wartung;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Main registers one instance as executor and a separate one as tab completer; neither keeps any
 * fields, so all state sits in the WartungManager singleton.
 */
public class WartungCommand implements CommandExecutor, TabCompleter {
    /**
     * Dispatches on the argument count first, then on the first argument ignoring case; it returns
     * true on every path, so Bukkit never prints the usage from the plugin description, and
     * sendUsage covers bad input instead.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        switch(args.length) {
            case 0:
                if (commandSender.hasPermission("wartung.check")) {
                    if (WartungManager.getWartungManager().isWartung()) {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("check-on"));
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("check-off"));
                    }
                } else {
                    commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                }
                break;
            case 1:
                if (args[0].equalsIgnoreCase("reload")) {
                    if (commandSender.hasPermission("wartung.reload")) {
                        // A new manager replaces the static instance and rereads config.yml and
                        // wartung.yml; the reply is fetched afterwards, so it already uses the
                        // reloaded messages.
                        new WartungManager();
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("reload"));
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else if (args[0].equalsIgnoreCase("on")) {
                    if (commandSender.hasPermission("wartung.on")) {
                        // Kicks happen only on the change from off to on; a second "on" just
                        // reports isOn.
                        if (!WartungManager.getWartungManager().isWartung()) {
                            // setWartung saves the flag to wartung.yml before the kick loop runs,
                            // so the state survives a restart.
                            WartungManager.getWartungManager().setWartung(true);
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("setOn"));

                            for (Player player : Bukkit.getOnlinePlayers()) {
                                // Same admission rule as at login: the bypass permission or a
                                // lowercased name on the list keeps a player online.
                                if (!player.hasPermission("wartung.bypass") && !WartungManager.getWartungManager().getPlayers().contains(player.getName().toLowerCase())) {
                                    player.kickPlayer(WartungManager.getWartungManager().getDisplay("screen").replace("%n", "\n"));
                                }
                            }
                        } else {
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("isOn"));
                        }
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else if (args[0].equalsIgnoreCase("off")) {
                    if (commandSender.hasPermission("wartung.off")) {
                        if (WartungManager.getWartungManager().isWartung()) {
                            WartungManager.getWartungManager().setWartung(false);
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("setOff"));
                        } else {
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("isOff"));
                        }
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else if (args[0].equalsIgnoreCase("removeall")) {
                    if (commandSender.hasPermission("wartung.removeall")) {
                        // The emptied list is saved at once; the kick loop below runs whatever the
                        // maintenance flag is.
                        WartungManager.getWartungManager().clear();

                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (!player.hasPermission("wartung.bypass")) {
                                player.kickPlayer(WartungManager.getWartungManager().getDisplay("screen").replace("%n", "\n"));
                            }
                        }
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else if (args[0].equalsIgnoreCase("list")) {
                    if (commandSender.hasPermission("wartung.list")) {
                        // An empty list returns early, so the title is never shown on its own.
                        if (WartungManager.getWartungManager().getPlayers().isEmpty()) {
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPlayers"));
                            return true;
                        }

                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("list-title"));

                        for (String player : WartungManager.getWartungManager().getPlayers()) {
                            // Each name appears in its stored lowercase form, put in place of
                            // %player%.
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("list-player").replace("%player%", player));
                        }
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else {
                    this.sendUsage(commandSender);
                }
                break;
            case 2:
                if (args[0].equalsIgnoreCase("add")) {
                    if (commandSender.hasPermission("wartung.add")) {
                        // The lookup lowercases the argument, so "add Steve" when steve is stored
                        // answers isOnList; the reply keeps the case as typed.
                        if (!WartungManager.getWartungManager().getPlayers().contains(args[1].toLowerCase())) {
                            WartungManager.getWartungManager().addPlayer(args[1]);
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("addPlayer").replace("%player%", args[1]));
                        } else {
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("isOnList").replace("%player%", args[1]));
                        }
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else if (args[0].equalsIgnoreCase("remove")) {
                    if (commandSender.hasPermission("wartung.remove")) {
                        if (WartungManager.getWartungManager().getPlayers().contains(args[1].toLowerCase())) {
                            // removePlayer lowercases as well, so it removes the same entry that
                            // contains just found.
                            WartungManager.getWartungManager().removePlayer(args[1]);
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("removePlayer").replace("%player%", args[1]));
                            Player target = Bukkit.getPlayer(args[1]);
                            // A null result means no online player matched, so only the list and
                            // file change.
                            if (target != null) {
                                target.kickPlayer(WartungManager.getWartungManager().getDisplay("screen").replace("%n", "\n"));
                            }
                        } else {
                            commandSender.sendMessage(WartungManager.getWartungManager().getMessage("isNotOnList").replace("%player%", args[1]));
                        }
                    } else {
                        commandSender.sendMessage(WartungManager.getWartungManager().getMessage("noPermission"));
                    }
                } else {
                    this.sendUsage(commandSender);
                }
                break;
            default:
                // Three or more arguments end here with the help lines.
                this.sendUsage(commandSender);
        }

        return true;
    }

    /**
     * Sends the three help lines, each with the prefix that getMessage adds.
     */
    private void sendUsage(CommandSender sender) {
        sender.sendMessage(WartungManager.getWartungManager().getMessage("help-1"));
        sender.sendMessage(WartungManager.getWartungManager().getMessage("help-2"));
        sender.sendMessage(WartungManager.getWartungManager().getMessage("help-3"));
    }

    /**
     * The first position offers four fixed subcommands; the second offers, after add, online
     * players not yet on the list and, after remove, the stored names.
     */
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        List<String> list = new ArrayList<>();
        if (args.length == 1) {
            list.add("add");
            list.add("remove");
            list.add("removeall");
            list.add("list");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("add")) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (!WartungManager.getWartungManager().getPlayers().contains(player.getName().toLowerCase())) {
                        list.add(player.getName());
                    }
                }
            } else if (args[0].equalsIgnoreCase("remove")) {
                // The stored names are lowercase, so suggestions for remove show in lowercase.
                list = WartungManager.getWartungManager().getPlayers();
            }
        }

        return list;
    }
}
