/*
 * Keeps one YAML file in the plugin's data folder, optionally under a subfolder. registerConfig
 * resolves the path and copies the bundled resource of the same path when no file exists there. It
 * then loads the file, after which getConfig returns the loaded values and reloadConfig rereads
 * them.
 */
package wp.jaina.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import wp.jaina.Main;

public class CustomConfig {
    private final String fileName;
    private final String folderName;
    private final Main plugin;
    private File file;
    private FileConfiguration fileConfiguration;

    public CustomConfig(String fileName, String folderName, Main plugin) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.plugin = plugin;
    }

    public void registerConfig() {
        String path = folderName != null ? folderName + "/" + fileName : fileName;
        file = new File(plugin.getDataFolder(), path);
        if (!file.exists()) {
            // The false argument keeps an existing file, so copying happens only when the file is
            // missing.
            plugin.saveResource(path, false);
        }
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    /**
     * Needs registerConfig first, because the file is null until then; getConfig likewise returns
     * null before any load.
     */
    public void reloadConfig() {
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }
}
