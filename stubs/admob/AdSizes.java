package admob;

/** Stand-in for the admob ad service's ad sizes: only the banner size that the app asks for. */
public class AdSizes {
    public static final AdSizes banner = new AdSizes();
}
