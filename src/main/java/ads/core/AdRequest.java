package ads.core;

/**
 * Options of one ad load; the auction hands it on to the bid request as is.
 */
public final class AdRequest {
}
