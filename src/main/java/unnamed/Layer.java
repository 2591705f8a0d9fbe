/*
 * A contract for a layer that accepts a listener and settings and draws itself onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;

public interface Layer {

    void attachListener(LayerListener listener);

    void setSettings(LayerSettings settings);

    void draw(Canvas canvas);
}
