/*
 * Modes read by FontClickListener; TEXTS makes it notify the adapter's context.
 */
package app.fonts;

public enum PickerMode {
    TEXTS


}
