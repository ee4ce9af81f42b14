package ads.core.loading;

/**
 * One ad request in flight, as reported to an AdRequestListener.
 */
public interface AdLoader {
}
