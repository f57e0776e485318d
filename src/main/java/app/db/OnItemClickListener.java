/*
 * Receives the position of a tapped list item, or -1 when its view has no view holder.
 */
package app.db;

public interface OnItemClickListener {
    void onItemClick(int position);
}
