package unnamed;

/**
 * Receives the adapter position of a tapped video.
 */
public interface VideoClickListener {
    void onItemClick(int position);
}
