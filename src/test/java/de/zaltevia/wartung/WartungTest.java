/*
 * Tests the maintenance plug-in end to end by starting a fresh ConsoleHost for each test and
 * feeding it typed lines, capturing all that the host prints into one string per run call. Each
 * test first deletes config.yml and wartung.yml, so the plug-in starts from its bundled defaults.
 * Some tests then edit config.yml or build a second host to check what the plug-in reads back from
 * disk. Expected texts are assembled from the shared PREFIX, SCREEN, HELP and NO_PERMISSION
 * strings, so a change to the plug-in's German messages must be made there too.
 */
package de.zaltevia.wartung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ConsoleHost;

/** Drives the plug-in through the console host, in target/server as surefire's working directory. */
class WartungTest {
    /**
     * Relative paths, resolved against the working directory the class comment names, so they
     * point at the files the plug-in writes under plugins/Wartung.
     */
    private static final Path CONFIG = Path.of("plugins/Wartung/config.yml");
    private static final Path STATE = Path.of("plugins/Wartung/wartung.yml");
    private static final String PREFIX = "§8[§cWartung§8] §7";
    private static final String SCREEN = "§cDer Server ist in Wartung.\n§7Bitte versuche es später erneut.";
    /**
     * The "[Steve] " tag comes from the host's Sender, which prefixes messages to a player with
     * the name; messages to the console carry no tag.
     */
    private static final String NO_PERMISSION = "[Steve] " + PREFIX + "§cDazu fehlt dir die Berechtigung.\n";
    /**
     * Three prefixed usage lines, expected once for each call whose arguments do not fit.
     */
    private static final String HELP = PREFIX + "/wartung\n" + PREFIX + "/wartung on|off|reload|list|removeall\n" + PREFIX + "/wartung add|remove NAME\n";
    private ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        // The files go before the host is built, because the host's constructor enables the
        // plug-in, which reads them at once; in the other order the plug-in would see the previous
        // test's leftovers.
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(STATE);
        host = new ConsoleHost();
    }

    /**
     * All lines share one stream, so their output is joined in order; each printed line ends in
     * "\n", which is why every expected string does too.
     */
    private String run(String... lines) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        for (String line : lines) {
            host.run(line, out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static String saved() throws IOException {
        return Files.readString(STATE);
    }

    /**
     * A plain text replacement: if from does not occur, the file is rewritten unchanged and the
     * test fails later on output, not here.
     */
    private static void edit(String from, String to) throws IOException {
        Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
    }

    @Test
    void enableWritesConfigOnlyWhenAbsentReadsBothFilesAndRegistersCommandAndListener() throws Exception {
        edit("language: de", "language: en");
        Files.writeString(STATE, "wartung: true\nplayers: [alex]\n");
        // The second enable must keep the edited config.yml rather than copy the bundled one
        // again, which is why the replies come in English.
        host = new ConsoleHost();
        assertEquals("§8[§cMaintenance§8] §7Maintenance is §aon§7.\n[add, remove, removeall, list]\nSteve refused: "
                + "§cThe server is under maintenance.\n§7Please try again later.\nAlex joined\n",
                run("wartung", "tab wartung ", "join Steve", "join Alex"));
    }

    @Test
    void checkSaysWhetherMaintenanceIsOn() {
        assertEquals(PREFIX + "Die Wartung ist §caus§7.\n", run("wartung"));
        run("wartung on");
        assertEquals(PREFIX + "Die Wartung ist §aan§7.\n", run("wartung"));
    }

    @Test
    void onKicksPlayersWithoutBypassOrEntryAndSaves() throws Exception {
        // Steve has neither bypass nor an entry, Bob has the bypass and Alex matches the entry
        // alex, so only Steve is kicked.
        run("join Steve", "join Bob wartung.bypass", "join Alex", "wartung add alex");
        assertEquals(PREFIX + "Die Wartung wurde §aeingeschaltet§7.\nSteve kicked: " + SCREEN + "\n", run("wartung on"));
        assertTrue(saved().contains("wartung: true"));
        assertEquals(PREFIX + "Die Wartung ist schon an.\n", run("wartung on"));
    }

    @Test
    void offKicksNobodyAndSaves() throws Exception {
        run("join Steve", "wartung add steve", "wartung on");
        assertEquals(PREFIX + "Die Wartung wurde §causgeschaltet§7.\n", run("wartung off"));
        assertTrue(saved().contains("wartung: false"));
        assertEquals(PREFIX + "Die Wartung ist schon aus.\n", run("wartung off"));
    }

    @Test
    void addListsTheNameLowerCasedOnce() throws Exception {
        assertEquals(PREFIX + "§eAlex §7steht jetzt auf der Liste.\n", run("wartung add Alex"));
        assertTrue(saved().contains("[alex]"));
        // The entry is compared without case, yet the reply echoes the name as typed.
        assertEquals(PREFIX + "§eaLEX §7steht schon auf der Liste.\n", run("wartung add aLEX"));
    }

    @Test
    void removeTakesTheEntryOffAndKicksThatPlayerEvenWithBypass() throws Exception {
        run("wartung add alex", "join Alex wartung.bypass");
        assertEquals(PREFIX + "§eALEX §7wurde von der Liste genommen.\nAlex kicked: " + SCREEN + "\n", run("wartung remove ALEX"));
        assertTrue(saved().contains("players: []"));
        assertEquals(PREFIX + "§ealex §7steht nicht auf der Liste.\n", run("wartung remove alex"));
    }

    @Test
    void removeallEmptiesTheListAndKicksPlayersWithoutBypass() throws Exception {
        run("wartung add alex", "join Alex", "join Bob wartung.bypass");
        // removeall sends the console no confirmation; only the kick line is printed.
        assertEquals("Alex kicked: " + SCREEN + "\n", run("wartung removeall"));
        assertTrue(saved().contains("players: []"));
        assertEquals(PREFIX + "Niemand steht auf der Liste.\n", run("wartung list"));
    }

    @Test
    void listShowsTheTitleAndEachEntryOrNoPlayers() {
        assertEquals(PREFIX + "Niemand steht auf der Liste.\n", run("wartung list"));
        run("wartung add Bob", "wartung add alex");
        // Entries are listed lower-cased and in the order they were added, bob before alex.
        assertEquals(PREFIX + "Auf der Liste stehen:\n" + PREFIX + "§8- §ebob\n" + PREFIX + "§8- §ealex\n", run("wartung list"));
    }

    @Test
    void reloadReadsAnEditedLanguageMotdAndCount() throws Exception {
        edit("language: de", "language: en");
        // The motd line holds two parts split at %n, which come out as two lines; only the first
        // part is replaced, so the second stays German.
        edit("motd: '&cWartungsarbeiten%n", "motd: '&cBack soon%n");
        edit("players: 0", "players: 5");
        assertEquals("§8[§cMaintenance§8] §7The configuration was reloaded.\n", run("wartung reload"));
        run("wartung on");
        assertEquals("MOTD: §cBack soon\n§7Wir sind bald wieder da.\nmax players: 5\n", run("ping"));
    }

    @Test
    void wrongArgumentsShowTheThreeHelpLines() {
        // An unknown subcommand, one with an extra word, and add with one word too many.
        assertEquals(HELP + HELP + HELP, run("wartung foo", "wartung foo bar", "wartung add alex now"));
    }

    @Test
    void tabCompletesSubcommandsUnlistedOnlinePlayersAndTheList() {
        run("join Steve", "join Alex", "wartung add alex");
        // add offers only online players not yet listed, so Alex is left out, while remove offers
        // the list entries.
        assertEquals("[add, remove, removeall, list]\n[Steve]\n[alex]\n", run("tab wartung ", "tab wartung add ", "tab wartung remove "));
    }

    @Test
    void loginDuringMaintenanceIsRefusedUnlessBypassedOrListed() {
        run("wartung add ALEX", "wartung on");
        assertEquals("Steve refused: " + SCREEN + "\nBob joined\nAlex joined\n", run("join Steve", "join Bob wartung.bypass", "join Alex"));
        run("wartung off");
        assertEquals("Steve joined\n", run("join Steve"));
    }

    @Test
    void pingIsChangedOnlyDuringMaintenanceAndAsConfigured() throws Exception {
        // The host's own ping values, seen whenever the plug-in leaves the event alone.
        String untouched = "MOTD: A Minecraft Server\nmax players: 20\n";
        assertEquals(untouched, run("ping"));
        run("wartung on");
        assertEquals("MOTD: §cWartungsarbeiten\n§7Wir sind bald wieder da.\nmax players: 0\n", run("ping"));
        edit("change-motd: true", "change-motd: false");
        edit("change-players: true", "change-players: false");
        run("wartung reload");
        assertEquals(untouched, run("ping"));
    }

    @Test
    void everyCommandSaysNoPermissionToAPlayerWithout() {
        run("join Steve");
        assertEquals(NO_PERMISSION.repeat(8), run("as Steve wartung", "as Steve wartung on", "as Steve wartung off", "as Steve wartung add bob",
                "as Steve wartung remove bob", "as Steve wartung removeall", "as Steve wartung list", "as Steve wartung reload"));
        // No state file shows that none of the refused commands saved anything.
        assertFalse(Files.exists(STATE));
    }

    @Test
    void stateAndListComeBackAfterARestart() throws Exception {
        run("wartung on", "wartung add Alex");
        // A new host clears the online players but keeps the files, so only state read from disk
        // can explain the answers.
        host = new ConsoleHost();
        assertEquals(PREFIX + "Die Wartung ist §aan§7.\n" + PREFIX + "Auf der Liste stehen:\n" + PREFIX + "§8- §ealex\n", run("wartung", "wartung list"));
    }
}
