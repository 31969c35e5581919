// Stand-in for Bukkit's PluginDescriptionFile: read from a plugin's plugin.yml.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    /**
     * Reads only the authors key; Bukkit also adds a single author entry.
     */
    public List<String> getAuthors() {
        return list("authors");
    }

    public List<String> getSoftDepend() {
        return list("softdepend");
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        return (List<String>) yml.getOrDefault(key, List.of());
    }
}
