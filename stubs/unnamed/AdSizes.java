package unnamed;

/**
 * Stand-in for an ad network's banner sizes.
 */
public class AdSizes {
    public static final AdSizes BANNER = new AdSizes();
}
