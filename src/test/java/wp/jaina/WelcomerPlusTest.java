/*
 * Runs the WelcomerPlus plugin end to end: each test starts a Server on a temporary plugins
 * folder, loads the built classes from target/classes with any named extra plugins, types console
 * lines, advances ticks, and then searches the console log or a player's received lines for
 * expected text. The helpers share the server field, so start must come before run, edit, got or
 * any assertion. Text is compared after ChatColor.stripColor, so colour codes only matter where a
 * regex reads the raw line. Settings are changed by rewriting the copied YAML files and issuing
 * the reload sub-command.
 */
package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plugin into the stand-in server, types console lines and reads what was printed. */
class WelcomerPlusTest {
    /**
     * JUnit gives each test a fresh folder, so edited files never pass from one test to another; a
     * test that restarts the server keeps the same folder and so keeps its edits.
     */
    @TempDir
    Path dir;
    /**
     * Replaced by each start, so the helpers and the teardown always act on the server most
     * recently started.
     */
    Server server;

    /**
     * The optional names are extra plugins to present, such as PlaceholderAPI or LuckPerms, and
     * they decide which hook messages are printed.
     */
    private void start(String... others) throws Exception {
        server = new Server(dir.resolve("plugins").toFile());
        server.load(new File("target/classes"), others);
    }

    /**
     * Runs after every test, including a failing one, so the plugin is shut down on whichever
     * server the test started last.
     */
    @AfterEach
    void stop() {
        server.console("stop");
    }

    /**
     * Lines are sent one at a time in order, because joins, quits and permission grants depend on
     * what came before them.
     */
    private void run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
    }

    /** Replaces text in one of the plugin's files, then reloads them. */
    private void edit(String file, String from, String to) throws Exception {
        Path path = dir.resolve("plugins/WelcomerPlus/" + file);
        String text = Files.readString(path);
        // Fails, with the searched text as its message, when the bundled file no longer contains
        // that text, so a replace that changes nothing cannot go unnoticed.
        assertTrue(text.contains(from), from);
        Files.writeString(path, text.replace(from, to));
        // Reloads from the console, so the following lines see the edited values without a
        // restart.
        run("welcomerplus reload");
    }

    /**
     * Counts the matches rather than only finding one, so a test can require a line to appear
     * exactly once, for example a single "- Bob" even though Bob quits twice.
     */
    private static long count(List<String> lines, String text) {
        return lines.stream().filter(line -> ChatColor.stripColor(line).contains(text)).count();
    }

    private static boolean has(List<String> lines, String text) {
        return count(lines, text) > 0;
    }

    /**
     * Each text is looked for in the whole console log, so the order in which they were printed is
     * not checked.
     */
    private void assertPrinted(String... texts) {
        for (String text : texts) {
            assertTrue(has(server.console, text), text);
        }
    }

    private List<String> got(String player) {
        return server.player(player).received;
    }

    /**
     * The first boot, with no extra plugins and the update checker on, must copy config.yml and
     * messages.yml byte for byte from target/classes and must let bStats write its own config.
     */
    @Test
    void startsWithItsFilesAndStops() throws Exception {
        start();
        assertPrinted("The plugin and files have been uploaded successfully. ( Version: 1.0.0 )",
                "Plugin PlaceholderAPI is hooked not found!", "No permission plugin could hook!");
        // One tick, then waiting for async tasks, lets the update check run once before the
        // operator joins; with no update server running, it fails, so no new version is announced.
        server.performTicks(1);
        server.awaitAsyncTasks();
        run("op Steve", "join Steve");
        assertPrinted("Could not check for updates!", "Steve joined for the first time!");
        assertFalse(has(got("Steve"), "new version"));
        Path config = dir.resolve("plugins/WelcomerPlus/config.yml");
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config));
        assertEquals(Files.readString(Path.of("target/classes/messages.yml")),
                Files.readString(dir.resolve("plugins/WelcomerPlus/messages.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/bStats/config.yml")));
        // Stopping before the second start is what makes the plugin print its save message.
        assertFalse(server.console("stop"));
        assertPrinted("The plugin and files have been saved.");

        // The checker is switched off in the file with no reload, so only the next start reads the
        // change, and loading must not overwrite it with the default.
        Files.writeString(config, Files.readString(config).replace("Update-Checker: true", "Update-Checker: false"));
        start("PlaceholderAPI", "LuckPerms");
        assertTrue(Files.readString(config).contains("Update-Checker: false"));
        assertPrinted("Hooked into PlaceholderAPI!", "Hooked into LuckPerms!");
        assertFalse(has(server.console, "Could not check for updates!"));
    }

    /**
     * The console may use every sub-command, while a player without op gets help and about but is
     * refused reload until opped.
     */
    @Test
    void welcomerplusCommandAnswersByPermission() throws Exception {
        start();
        run("welcomerplus", "join Alex", "as Alex welcomerplus help", "as Alex welcomerplus about");
        assertPrinted("[WelcomerPlus] Hello, Console!");
        // The about text is centred, so it is matched by at least 20 leading spaces rather than an
        // exact count.
        assertTrue(server.console.stream().anyMatch(line -> line.matches(" {20,}WelcomerPlus by Jaina")));
        assertTrue(has(got("Alex"), "Hello, Alex!"));
        // Reads the raw line with its colour codes, so the version must appear in a hex colour
        // written in §x form and then in bold.
        assertTrue(got("Alex").stream().anyMatch(line -> line.matches(".* {20,}§8 ▪ §6Version: §x§1§C§F§7§E§7§l1\\.0\\.0")));
        assertTrue(has(got("Alex"), "Authors: Jaina") && has(got("Alex"), "Soft-Depended: PlaceholderAPI"));

        Path messages = dir.resolve("plugins/WelcomerPlus/messages.yml");
        // The prefix is edited without a reload, so the refused reload and the first unknown
        // sub-command still carry the old prefix; the new prefix appears only after Alex's reload
        // succeeds.
        Files.writeString(messages, Files.readString(messages).replace("&8[&aWelcomer&9Plus&8] ", "<New> "));
        run("as Alex welcomerplus reload", "welcomerplus nosuch");
        assertTrue(has(got("Alex"), "[WelcomerPlus] You don't have permission to do that."));
        assertPrinted("[WelcomerPlus] Unknown sub-command.");
        run("op Alex", "as Alex welcomerplus reload", "welcomerplus nosuch");
        assertTrue(has(got("Alex"), "<New> The files have been reloaded."));
        assertPrinted("<New> Unknown sub-command.");

        // Completion keeps the sub-commands that start with the typed prefix, and an empty last
        // argument lists all three.
        run("tab welcomerplus re", "tab welcomerplus ");
        assertPrinted("Tab completions: reload", "Tab completions: about, help, reload");
    }

    /**
     * A first join prints the count of players seen so far and a title timed 10/70/20; the MOTD
     * arrives exactly 20 ticks after the join, so it is checked at 19 ticks and again at 20.
     */
    @Test
    void joinAndQuitMessagesMotdAndTitles() throws Exception {
        start();
        run("join Steve");
        assertPrinted("Steve joined for the first time! (player #1)");
        assertTrue(has(got("Steve"), "title: Welcome | Steve, enjoy your stay (10/70/20)"));
        server.performTicks(19);
        assertFalse(has(got("Steve"), "Welcome to the server"));
        server.performTicks(1);
        assertTrue(got("Steve").stream().anyMatch(line -> line.matches("\\[Steve] message: {10,}§6Welcome to the server, §eSteve§6!")));

        run("join Alex");
        server.performTicks(20);
        assertPrinted("Alex joined for the first time! (player #2)");
        assertTrue(has(got("Alex"), "Online: 2/20 - players so far: 2"));
        // Adds two direction placeholders to the returning-join line; PlaceholderAPI is absent, so
        // the plugin fills them itself, and since Location's yaw is always 0 both become South.
        edit("messages.yml", "(%online%/%max%)\"\n  Leave", "(%online%/%max%) %player_direction% %player_direction_xz%\"\n  Leave");
        run("quit Steve", "join Steve");
        // Steve's quit shows 1/20 and his rejoin shows 2/20, because Alex is still online.
        assertPrinted("- Steve (1/20)", "+ Steve (2/20) South South");
        assertTrue(has(got("Steve"), "title: Welcome back | Steve"));

        // Bob joins and quits once without the silent permissions and once with both, so Steve
        // sees only the first quit. The first join prints the first-time line rather than a +
        // line, and the silent join sends no title, yet Bob still gets the MOTD both times.
        run("join Bob", "quit Bob", "perm Bob welcomerplus.silent.join", "perm Bob welcomerplus.silent.leave", "join Bob", "quit Bob");
        assertFalse(has(got("Steve"), "+ Bob"));
        assertEquals(1, count(got("Steve"), "- Bob"));
        assertEquals(1, count(got("Bob"), "title:"));
        server.performTicks(20);
        assertEquals(2, count(got("Bob"), "Welcome to the server"));

        // Turning join messages off also removes the first-time line, and titles are switched off
        // in messages.yml rather than in config.yml.
        edit("config.yml", "Join_Messages:\n    Enabled: true", "Join_Messages:\n    Enabled: false");
        edit("messages.yml", "Title_Messages:\n  Enabled: true", "Title_Messages:\n  Enabled: false");
        run("join Carl");
        assertFalse(has(server.console, "Carl joined for the first time"));
        assertFalse(has(got("Carl"), "title:"));
    }

    /**
     * Each player joins, quits and joins again, so the second join uses the edited
     * returning-player line; without PlaceholderAPI the placeholder is printed as typed, and with
     * it present it is filled.
     */
    @Test
    void placeholderApiFillsItsPlaceholdersOnlyWhenPresent() throws Exception {
        start();
        edit("messages.yml", "&a+ &e%player%", "&a+ %player_name%");
        run("join Steve", "quit Steve", "join Steve");
        assertPrinted("+ %player_name% (1/20)");
        run("stop");
        start("PlaceholderAPI");
        run("join Alex", "quit Alex", "join Alex");
        assertPrinted("+ Alex (1/20)");
    }

    /**
     * The firework comes 20 ticks after the join, with the effects from the bundled config.
     */
    @Test
    void fireworkAfterItsDelayByPermissionAndConfig() throws Exception {
        start();
        run("join Steve");
        server.performTicks(19);
        assertFalse(has(server.console, "Firework"));
        server.performTicks(1);
        assertPrinted("Firework at " + server.player("Steve").getLocation() + ": effects=[BALL_LARGE [AQUA, LIME] flicker=true trail=true] power=1");

        // Turns on a setting after which only a joiner holding welcomerplus.firework gets a
        // firework, as Alex and Bob show.
        edit("config.yml", "Enabled: false\n    Name:", "Enabled: true\n    Name:");
        run("join Alex", "perm Bob welcomerplus.firework", "join Bob");
        server.performTicks(20);
        assertFalse(has(server.console, "Firework at " + server.player("Alex").getLocation()));
        assertPrinted("Firework at " + server.player("Bob").getLocation());

        // An unknown colour name is reported and the firework is skipped, but the join itself
        // still goes through.
        edit("config.yml", "- LIME", "- NOSUCH");
        run("perm Carl welcomerplus.firework", "join Carl");
        server.performTicks(20);
        assertPrinted("Invalid firework type or color", "Carl joined for the first time!");
        assertFalse(has(server.console, "Firework at " + server.player("Carl").getLocation()));
    }

    /**
     * By default the join sound is played to everyone at the joiner's location, while the quit
     * sound reaches only the players who stay; with hearer, each listener hears it at their own
     * location.
     */
    @Test
    void soundsOnJoinAndQuit() throws Exception {
        start();
        run("join Alex", "join Steve");
        String steveAt = " at " + server.player("Steve").getLocation();
        assertTrue(has(got("Alex"), "sound: ENTITY_PLAYER_LEVELUP" + steveAt));
        assertTrue(has(got("Steve"), "sound: ENTITY_PLAYER_LEVELUP" + steveAt));
        run("quit Steve");
        assertTrue(has(got("Alex"), "sound: BLOCK_DOOR_CLOSE" + steveAt));
        assertFalse(has(got("Steve"), "BLOCK_DOOR_CLOSE"));

        edit("config.yml", "Location: player", "Location: hearer");
        run("join Steve");
        assertTrue(has(got("Alex"), "sound: ENTITY_PLAYER_LEVELUP at " + server.player("Alex").getLocation()));

        // With broadcast off and permission required, only a joiner holding
        // welcomerplus.sound.join hears it, so Alex's count stays at 3: Alex's own join and
        // Steve's two joins.
        edit("config.yml", "Broadcast: true\n    Play_Sound: ENTITY", "Broadcast: false\n    Play_Sound: ENTITY");
        edit("config.yml", "Permission: false", "Permission: true");
        run("join Bob", "perm Carl welcomerplus.sound.join", "join Carl");
        assertFalse(has(got("Bob"), "sound:"));
        assertTrue(has(got("Carl"), "sound: ENTITY_PLAYER_LEVELUP"));
        assertEquals(3, count(got("Alex"), "ENTITY_PLAYER_LEVELUP"));

        // An unknown sound name is reported and no sound is played, but the join still goes
        // through.
        edit("config.yml", "Play_Sound: ENTITY_PLAYER_LEVELUP", "Play_Sound: NOSUCH");
        run("perm Dan welcomerplus.sound.join", "join Dan");
        assertPrinted("Invalid sound specified: NOSUCH", "Dan joined for the first time!");
        assertFalse(has(got("Dan"), "sound:"));
    }

    @Test
    void commandListsRunOnJoinAndQuit() throws Exception {
        start();
        // Replaces the bundled single message entry with one entry of each action kind, plus a bad
        // gamemode and a line with no separator.
        edit("config.yml", "    - \"message: &7Have fun, &e%player%&7!\"", String.join("\n",
                "    - \"message: hi %player%\"", "    - \"centered_message: middle\"", "    - \"console: welcomerplus about\"",
                "    - \"player: welcomerplus help\"", "    - \"player_bypass: say %player%\"", "    - \"send: hello all\"",
                "    - \"gamemode: creative\"", "    - \"gamemode: nosuch\"", "    - \"give_potion_effect: SPEED;200;1;true\"",
                "    - \"remove_potion_effect: SPEED\"", "    - \"title: 5;40;5;Hey;none\"", "    - \"no separator\"",
                "    - \"wait: 2\"", "    - \"message: later %player%\""));
        run("join Steve");
        // Commands run by the console or dispatched by the player show in the console log, and the
        // line with no separator is reported and skipped.
        assertPrinted("Steve joined, 1 online", "About of WelcomerPlus", "Steve issued server command: /welcomerplus help",
                "CONSOLE issued server command: /say Steve", "Invalid command format: no separator");
        assertTrue(got("Steve").stream().anyMatch(line -> line.matches("\\[Steve] message: {20,}middle")));
        // The send entry reaches Steve as chat, the bad gamemode falls back to ADVENTURE, the
        // fourth potion field sets particles while ambient stays false, and a none subtitle shows
        // as blank.
        List<String> expected = List.of("message: hi Steve", "middle", "Hello, Steve!",
                "chat: hello all", "game mode: CREATIVE", "Invalid gamemode specified. Defaulting to ADVENTURE.", "game mode: ADVENTURE",
                "effect: SPEED duration=200 amplifier=1 ambient=false particles=true", "effect removed: SPEED", "title: Hey |  (5/40/5)");
        // Each expected text is searched for at or after the position where the previous one
        // matched, so the texts must come in this order, though other lines may fall between them.
        int at = 0;
        for (String text : expected) {
            while (at < got("Steve").size() && !has(List.of(got("Steve").get(at)), text)) {
                at++;
            }
            assertTrue(at < got("Steve").size(), "in order: " + text);
        }
        // wait: 2 holds back the remaining entries for 40 ticks (2 × 20), so the later message is
        // due on the 40th tick and not on the 39th.
        server.performTicks(39);
        assertFalse(has(got("Steve"), "later Steve"));
        server.performTicks(1);
        assertTrue(has(got("Steve"), "later Steve"));
        run("quit Steve");
        assertPrinted("Steve left");
    }

    /**
     * A local HTTPS server on loopback port 443 answers the update path with whatever latest
     * holds.
     */
    @Test
    void operatorsAreToldOfANewVersion() throws Exception {
        // An array, so the handler lambda sees the value changed before the restart.
        String[] latest = {"9.9.9"};
        SSLContext ssl = selfSignedUpdateAddress();
        HttpsServer updates = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        updates.setHttpsConfigurator(new HttpsConfigurator(ssl));
        updates.createContext("/legacy/update.php", exchange -> {
            // The body is the bare version string, with its length given exactly.
            exchange.sendResponseHeaders(200, latest[0].length());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(latest[0].getBytes());
            }
        });
        updates.start();
        try {
            start();
            run("op Steve", "join Steve");
            assertPrinted("Steve joined for the first time!");
            server.performTicks(1);
            server.awaitAsyncTasks();
            // Steve's first join came before the check had finished, so only his rejoin announces
            // 9.9.9: once to him as an operator and never to Alex, who is not opped.
            run("quit Steve", "join Steve", "join Alex");
            assertPrinted("There is a new version available. (9.9.9)");
            assertEquals(1, count(got("Steve"), "There is a new version available. (9.9.9)"));
            assertFalse(has(got("Alex"), "new version"));

            run("stop");
            // Set between the stop and the next start, so the new server's first check reads
            // 1.0.0, the plugin's own version.
            latest[0] = "1.0.0";
            start();
            server.performTicks(1);
            server.awaitAsyncTasks();
            run("op Steve", "join Steve");
            assertPrinted("You are running the latest version!");
            assertFalse(has(got("Steve"), "new version"));
        } finally {
            // Frees the port even when an assertion fails.
            updates.stop(0);
        }
    }

    /** A key for the update address, made with the JDK's keytool, served by the test and trusted by its connections. */
    private SSLContext selfSignedUpdateAddress() throws Exception {
        // keytool writes a self-signed RSA key pair for the update host's name into a PKCS12 file
        // in the test folder, and that one store serves as both the key and the trust material.
        File store = dir.resolve("update.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=api.spigotmc.org", "-ext", "SAN=dns:api.spigotmc.org", "-storepass", "secret",
                "-keystore", store.getPath()).inheritIO().start();
        // A nonzero exit means no store was written.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Sets a JVM-wide default, so every HttpsURLConnection opened afterwards, in this test or
        // in later ones, trusts this key.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return ssl;
    }
}
