package isltest.hot;

/** Deployed only as a jar into services/ by the hot-deploy test. */
public class HotPlugin {
}
