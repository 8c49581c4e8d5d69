package listener;

/**
 * Told when a row of a choice list is checked or unchecked, or tapped.
 */
public interface ItemCheckListener<T> {
    void onItemCheck(boolean checked, int position);

    void onItemClick(T item, int position);
}
