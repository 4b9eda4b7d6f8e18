package unnamed;

/**
 * Stand-in for an ad network's ad request, under the short name Two uses; a() of the builder
 * builds it. It carries nothing.
 */
public class bg {

    public static class a {
        public bg a() {
            return new bg();
        }
    }
}
