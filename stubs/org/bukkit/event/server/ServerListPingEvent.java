// Stand-in for the server's Bukkit API: only what the plug-in calls.
package org.bukkit.event.server;

public class ServerListPingEvent {
    private String motd;
    private int maxPlayers;

    /**
     * Bukkit's event also carries the address and online count.
     */
    public ServerListPingEvent(String motd, int maxPlayers) {
        this.motd = motd;
        this.maxPlayers = maxPlayers;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }
}
