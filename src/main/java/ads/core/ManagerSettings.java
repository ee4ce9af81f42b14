package ads.core;

/**
 * Settings data that an AdManager is given.
 */
public interface ManagerSettings {
}
