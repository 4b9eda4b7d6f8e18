package unnamed;

/**
 * Stand-in for an ad network's ad request (the network is not rebuilt here). It carries nothing.
 */
public class AdRequestData {

    public static class Builder {
        public AdRequestData build() {
            return new AdRequestData();
        }
    }
}
