/*
 * Empty abstract class with no fields or methods, usable only as a common supertype.
 */
package ads.core;

public abstract class BaseAdapter {
}
