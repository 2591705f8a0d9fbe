package unnamed;

/**
 * Told by a Layer when what it draws has changed, so its view can redraw.
 */
public interface LayerListener {

    void onLayerChanged();
}
