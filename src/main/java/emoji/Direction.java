/*
 * Names the two holder edges that FloatingAnimation moves an emoji between.
 */
package emoji;

/**
 * The edge of the holder a floating emoji starts from or goes to.
 */
public enum Direction {
    TOP, BOTTOM
}
