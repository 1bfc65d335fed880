package admob;

/** Stand-in for the admob ad service's request builder: the request it builds carries nothing. */
public class AdRequestBuilder {
    public AdRequestBuilder build() {
        return this;
    }
}
