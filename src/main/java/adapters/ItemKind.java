/*
 * Categories stored on gift entries and passed to the click listener.
 */
package adapters;

public enum ItemKind {
    GIFT,
    GOODS,
    WALL,
    FLOOR,
    CLOTHES
}
