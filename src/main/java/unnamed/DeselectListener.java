/*
 * One callback with no arguments; the implementer must know which sticker is in edit.
 */
package unnamed;

/**
 * Takes the sticker in edit mode out of it.
 */
public interface DeselectListener {
    void onDeselect();
}
