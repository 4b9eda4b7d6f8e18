package unnamed;

/**
 * Stand-in for an ad network's ad listener, under the short name Two uses: a() loaded,
 * a(int) failed, b() opened, c() left the app, d() closed. The ad stand-ins never call it.
 */
public interface be {
    void a();

    void a(int errorCode);

    void b();

    void c();

    void d();
}
