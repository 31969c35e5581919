// Stand-in for Bukkit's FileConfiguration: values read by dotted path from a loaded YAML tree, then from defaults.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<>();
    protected final Map<String, Object> defaults = new LinkedHashMap<>();

    protected Object find(String path) {
        Object node = values;
        for (String key : path.split("\\.")) {
            // YAML keys such as 1 load as Integers and are missed here; Bukkit turns keys into
            // strings.
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node;
    }

    private Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean fallback) {
        return get(path) instanceof Boolean value ? value : fallback;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Nulls and maps become text here; Bukkit skips them.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}
