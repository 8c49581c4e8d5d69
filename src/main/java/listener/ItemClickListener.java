package listener;

/**
 * Told which row of a list was tapped.
 */
public interface ItemClickListener<T> {
    void onItemClickListener(T item, int position);
}
