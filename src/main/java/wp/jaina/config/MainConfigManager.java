/*
 * Loads join and quit settings from two YAML files, config.yml and messages.yml, into fields and
 * hands them out through getters. The constructor wraps each file in a CustomConfig, registers
 * both, then calls loadConfig, which copies every path into its field in one pass. reloadConfig
 * re-reads both files and then runs loadConfig again, so the fields hold the values from the last
 * load rather than live file contents. Callers read only these stored fields; nothing here writes
 * back to either file.
 */
package wp.jaina.config;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

import wp.jaina.Main;

public class MainConfigManager {

    /**
     * Wrapper for config.yml, which holds the feature switches, firework, command, sound and
     * update-check settings.
     */
    private final CustomConfig configFile;
    /**
     * Wrapper for messages.yml, which holds the chat texts, private MOTD lines, help lines and
     * every title setting, including the title on/off switch.
     */
    private final CustomConfig messageFile;

    /**
     * The Boolean and Integer fields are filled from primitive getBoolean and getInt calls in
     * loadConfig, so after loading they are never null; the String fields can still be null.
     */
    private Boolean JoinMotdEnabled, JoinEnabled, QuitEnabled;
    private String Prefix, NoPerms, ArgsNotFound, Reloaded;
    private List<String> HelpCommand;
    private List<String> JoinMotd;
    private String JoinMessages, QuitMessages;
    private String NotPlayer;
    private Boolean FireworkEnabled, FireworkPermEnabled;
    /**
     * Declared as Number, but loadConfig fills it from getInt, so the stored object is a boxed
     * Integer.
     */
    private Number FireworkDelay;
    private String FireworkPerm;
    private String CustomFireworkType;
    private List<String> CustomFireworkColors;
    private Boolean CustomFireworkFlicker, CustomFireworkTrail;
    private Integer CustomFireworkPower;
    private List<String> CommandsJoin, CommandsQuit;
    private Boolean SoundJoinEnabled, SoundJoinBroadcast;
    private String SoundJoinPlay_Sound, SoundJoinLocation;
    private Boolean SoundJoinPermission;
    private Boolean SoundQuitEnabled, SoundQuitBroadcast;
    private String SoundQuitPlay_Sound, SoundQuitLocation;
    private Boolean SoundQuitPermission;
    private Boolean CheckUpdates;
    private Integer JoinMotdDelay;
    private String FirstJoin;
    private Boolean FirstJoinEnabled;
    private Boolean TitleEnabled;
    private Integer TitleFadein, TitleStay, TitleFadeout;
    private String TitleHeader, TitleFooter;
    private Integer FirstJoinTitleFadein, FirstJoinTitleStay, FirstJoinTitleFadeout;
    private String FirstJoinTitleHeader, FirstJoinTitleFooter;
    private Boolean JoinTitleBroadcast, FirstJoinTitleBroadcast;

    public MainConfigManager(Main plugin) {
        this.configFile = new CustomConfig("config.yml", null, plugin);
        this.messageFile = new CustomConfig("messages.yml", null, plugin);

        // Both files are registered before loadConfig runs, because loadConfig reads each one
        // through getConfig straight away.
        configFile.registerConfig();
        messageFile.registerConfig();

        // Loading in the constructor gives every getter a value as soon as the manager exists,
        // with no separate call needed.
        loadConfig();
    }

    /**
     * Copies each YAML path into its field. Bukkit's getters fall back when a path is missing and
     * the configuration supplies no default for it: false for getBoolean, 0 for getInt, an empty
     * list for getStringList and null for getString. For example, with no Firework_Options.Delay
     * key, FireworkDelay becomes 0.
     */
    public void loadConfig() {
        FileConfiguration config = configFile.getConfig();
        FileConfiguration messages = messageFile.getConfig();

        JoinMotdEnabled = config.getBoolean("Chat_Messages.Join_Motd.Enabled");

        JoinEnabled = config.getBoolean("Chat_Messages.Join_Messages.Enabled");
        QuitEnabled = config.getBoolean("Chat_Messages.Quit_Messages.Enabled");
        // The first-join switch sits under Join_Messages in config.yml, while its text, FirstJoin,
        // is read from messages.yml further down.
        FirstJoinEnabled = config.getBoolean("Chat_Messages.Join_Messages.First_Time");

        FireworkEnabled = config.getBoolean("Firework_Options.Enabled");
        FireworkDelay = config.getInt("Firework_Options.Delay");
        FireworkPermEnabled = config.getBoolean("Firework_Options.Permission.Enabled");
        FireworkPerm = config.getString("Firework_Options.Permission.Name");

        CustomFireworkType = config.getString("Firework_Options.Custom.Type");
        CustomFireworkColors = config.getStringList("Firework_Options.Custom.Colors");
        CustomFireworkFlicker = config.getBoolean("Firework_Options.Custom.Flicker");
        CustomFireworkTrail = config.getBoolean("Firework_Options.Custom.Trail");
        CustomFireworkPower = config.getInt("Firework_Options.Custom.Power");

        CommandsJoin = config.getStringList("Commands.Join");
        CommandsQuit = config.getStringList("Commands.Quit");

        SoundJoinEnabled = config.getBoolean("Sound.Join.Enabled");
        SoundJoinBroadcast = config.getBoolean("Sound.Join.Broadcast");
        SoundJoinPlay_Sound = config.getString("Sound.Join.Play_Sound");
        SoundJoinLocation = config.getString("Sound.Join.Location");
        SoundJoinPermission = config.getBoolean("Sound.Join.Permission");

        SoundQuitEnabled = config.getBoolean("Sound.Quit.Enabled");
        SoundQuitBroadcast = config.getBoolean("Sound.Quit.Broadcast");
        SoundQuitPlay_Sound = config.getString("Sound.Quit.Play_Sound");
        SoundQuitLocation = config.getString("Sound.Quit.Location");
        SoundQuitPermission = config.getBoolean("Sound.Quit.Permission");

        // A single top-level key, not nested like the other settings.
        CheckUpdates = config.getBoolean("Update-Checker");

        // From here on, every value comes from messages.yml rather than config.yml.
        Prefix = messages.getString("Messages.Prefix");
        NoPerms = messages.getString("Messages.No_Permission");
        ArgsNotFound = messages.getString("Messages.Args_Not_Found");
        Reloaded = messages.getString("Messages.Reloaded");
        NotPlayer = messages.getString("Messages.Not_Player");

        JoinMessages = messages.getString("Global_Message.Join_Format");
        QuitMessages = messages.getString("Global_Message.Leave_Format");
        JoinMotd = messages.getStringList("Private_Messages.Join_Motd");
        // The MOTD delay is read from messages.yml, even though the MOTD switch at the top comes
        // from config.yml.
        JoinMotdDelay = messages.getInt("Private_Messages.Delay");
        FirstJoin = messages.getString("Global_Message.First_Join");

        // Title settings come in two parallel groups, Default_Message and First_Message, each with
        // its own fade-in, stay, fade-out, title, subtitle and broadcast flag. The getters expose
        // them as Title... and FirstJoinTitle....
        TitleEnabled = messages.getBoolean("Title_Messages.Enabled");

        TitleFadein = messages.getInt("Title_Messages.Default_Message.Fade_In");
        TitleStay = messages.getInt("Title_Messages.Default_Message.Stay");
        TitleFadeout = messages.getInt("Title_Messages.Default_Message.Fade_Out");
        TitleHeader = messages.getString("Title_Messages.Default_Message.Title");
        TitleFooter = messages.getString("Title_Messages.Default_Message.Subtitle");

        FirstJoinTitleFadein = messages.getInt("Title_Messages.First_Message.Fade_In");
        FirstJoinTitleStay = messages.getInt("Title_Messages.First_Message.Stay");
        FirstJoinTitleFadeout = messages.getInt("Title_Messages.First_Message.Fade_Out");
        FirstJoinTitleHeader = messages.getString("Title_Messages.First_Message.Title");
        FirstJoinTitleFooter = messages.getString("Title_Messages.First_Message.Subtitle");

        JoinTitleBroadcast = messages.getBoolean("Title_Messages.Default_Message.Broadcast");
        FirstJoinTitleBroadcast = messages.getBoolean("Title_Messages.First_Message.Broadcast");

        HelpCommand = messages.getStringList("Messages.Help_Message");
    }

    /**
     * Both wrappers reload before loadConfig runs, so it reads the new contents. Strings or lists
     * that callers fetched earlier keep pointing at the old objects, because loadConfig assigns
     * new values to the fields rather than changing the existing ones.
     */
    public void reloadConfig() {
        configFile.reloadConfig();
        messageFile.reloadConfig();
        loadConfig();
    }

    public Boolean getJoinMotdEnabled() {
        return JoinMotdEnabled;
    }

    public Boolean getJoinEnabled() {
        return JoinEnabled;
    }

    public Boolean getQuitEnabled() {
        return QuitEnabled;
    }

    public String getPrefix() {
        return Prefix;
    }

    public String getNoPerms() {
        return NoPerms;
    }

    public String getArgsNotFound() {
        return ArgsNotFound;
    }

    public String getReloaded() {
        return Reloaded;
    }

    public String getJoinMessages() {
        return JoinMessages;
    }

    public String getQuitMessages() {
        return QuitMessages;
    }

    /**
     * Returns the stored list reference itself, so callers share it until the next loadConfig
     * replaces the field.
     */
    public List<String> getJoinMotd() {
        return JoinMotd;
    }

    public String getNotPlayer() {
        return NotPlayer;
    }

    public Boolean getFireworkEnabled() {
        return FireworkEnabled;
    }

    public Number getFireworkDelay() {
        return FireworkDelay;
    }

    public Boolean getFireworkPermEnabled() {
        return FireworkPermEnabled;
    }

    public String getFireworkPerm() {
        return FireworkPerm;
    }

    public String getCustomFireworkType() {
        return CustomFireworkType;
    }

    public List<String> getCustomFireworkColors() {
        return CustomFireworkColors;
    }

    public Boolean getCustomFireworkFlicker() {
        return CustomFireworkFlicker;
    }

    public Boolean getCustomFireworkTrail() {
        return CustomFireworkTrail;
    }

    public Integer getCustomFireworkPower() {
        return CustomFireworkPower;
    }

    public List<String> getCommandsJoin() {
        return CommandsJoin;
    }

    public List<String> getCommandsQuit() {
        return CommandsQuit;
    }

    public Boolean getSoundJoinEnabled() {
        return SoundJoinEnabled;
    }

    public Boolean getSoundJoinBroadcast() {
        return SoundJoinBroadcast;
    }

    public String getSoundJoinPlay_Sound() {
        return SoundJoinPlay_Sound;
    }

    public String getSoundJoinLocation() {
        return SoundJoinLocation;
    }

    public Boolean getSoundJoinPermission() {
        return SoundJoinPermission;
    }

    public Boolean getSoundQuitEnabled() {
        return SoundQuitEnabled;
    }

    public Boolean getSoundQuitBroadcast() {
        return SoundQuitBroadcast;
    }

    public String getSoundQuitPlay_Sound() {
        return SoundQuitPlay_Sound;
    }

    public String getSoundQuitLocation() {
        return SoundQuitLocation;
    }

    public Boolean getSoundQuitPermission() {
        return SoundQuitPermission;
    }

    public Boolean getCheckUpdates() {
        return CheckUpdates;
    }

    public Integer getJoinMotdDelay() {
        return JoinMotdDelay;
    }

    public String getFirstJoin() {
        return FirstJoin;
    }

    public Boolean getFirstJoinEnabled() {
        return FirstJoinEnabled;
    }

    /**
     * This switch lives in messages.yml, unlike the other feature switches, which come from
     * config.yml.
     */
    public Boolean getTitleEnabled() {
        return TitleEnabled;
    }

    public Integer getTitleFadein() {
        return TitleFadein;
    }

    public Integer getTitleStay() {
        return TitleStay;
    }

    public Integer getTitleFadeout() {
        return TitleFadeout;
    }

    public String getTitleHeader() {
        return TitleHeader;
    }

    public String getTitleFooter() {
        return TitleFooter;
    }

    public Integer getFirstJoinTitleFadein() {
        return FirstJoinTitleFadein;
    }

    public Integer getFirstJoinTitleStay() {
        return FirstJoinTitleStay;
    }

    public Integer getFirstJoinTitleFadeout() {
        return FirstJoinTitleFadeout;
    }

    public String getFirstJoinTitleHeader() {
        return FirstJoinTitleHeader;
    }

    public String getFirstJoinTitleFooter() {
        return FirstJoinTitleFooter;
    }

    public Boolean getJoinTitleBroadcast() {
        return JoinTitleBroadcast;
    }

    public Boolean getFirstJoinTitleBroadcast() {
        return FirstJoinTitleBroadcast;
    }

    /**
     * The help text is the list under Messages.Help_Message, one entry per list item.
     */
    public List<String> getHelpCommand() {
        return HelpCommand;
    }
}
