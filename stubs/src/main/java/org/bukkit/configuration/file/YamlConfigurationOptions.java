// Stand-in for Bukkit's YamlConfigurationOptions: whether defaults are saved, and the file's header.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    boolean copyDefaults;
    String header;

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }
}
