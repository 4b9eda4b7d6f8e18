package unnamed;

/**
 * The folder under Pictures that the compose screen saves to.
 */
public class AppConfig {
    public static String appFolder = "AirplanePhoto";
}
