/*
 * Keeps a freehand DrawingLayer under a list of MotionEntity objects and routes each touch event
 * by the drawing flag. Strokes go to the layer, which invalidates the view through its listener.
 * Entity gestures pick, drag and possibly delete the topmost entity under the finger. List order
 * is paint order, so the entity added last is drawn on top and is also found first. Drag progress
 * and the delete area are reported through MotionViewCallback, and the entities and the drawing
 * can each be exported as a bitmap.
 */
package com.dorvavan.videoeditmaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.DrawingLayer;
import unnamed.LayerListener;
import unnamed.LayerSettings;
import unnamed.MotionEntity;

/**
 * Overlay above the video: shows the freehand drawing and, on top of it, the text and sticker
 * entities. Touches select and drag entities (dropping one on the delete view removes it), or draw
 * strokes while drawing is on.
 */
public class MotionView extends FrameLayout {

    public interface MotionViewCallback {
        void onEntityDragged(boolean isOverDeleteView);

        void onEntitySelected(MotionEntity entity);

        void onEntityMoved(MotionEntity entity);

        void onDeleteAreaChanged(boolean showDelete);
    }

    /**
     * Index 0 is drawn first and so lies at the bottom; findEntityAt scans from the other end.
     */
    private final ArrayList<MotionEntity> entities = new ArrayList<>();
    /**
     * Shared by reference with drawingLayer, which reads it in createPaint at each stroke start,
     * so changes made through getBrushSettings apply from the next stroke on.
     */
    private final LayerSettings brushSettings = new LayerSettings();
    private DrawingLayer drawingLayer;
    private MotionEntity selectedEntity;
    private MotionViewCallback motionViewCallback;
    private View viewDelete;
    private boolean drawing;
    private boolean undoAndRedoEnabled;
    /**
     * Distance in pixels a finger must travel from ACTION_DOWN before an entity touch becomes a
     * drag.
     */
    private int touchSlop;

    // State of the current entity gesture.
    private MotionEntity touchedEntity;
    private boolean dragging;
    /**
     * downX and downY stay at the ACTION_DOWN point to measure the slop, while lastX and lastY
     * follow each applied move so that moveBy gets only the change since the previous event.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public MotionView(Context context) {
        super(context);
        init(context);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout skips onDraw by default, so without this neither the drawing nor the
        // entities would show.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        drawingLayer = new DrawingLayer(getResources().getDisplayMetrics().density);
        drawingLayer.setSettings(brushSettings);
        // Attached before any setSize or stroke, because every DrawingLayer render ends in
        // changed(), which calls this listener directly.
        drawingLayer.attachListener(new LayerListener() {
            @Override
            public void onLayerChanged() {
                invalidate();
            }
        });
    }

    /**
     * Set this before the user can tap or drag an entity, since onEntityTouch calls it directly on
     * those paths.
     */
    public void setMotionViewCallback(MotionViewCallback callback) {
        motionViewCallback = callback;
    }

    /** The view an entity is dropped on to delete it; it need not be a child of this view. */
    public void setViewDelete(View view) {
        viewDelete = view;
    }

    /** Adds the entity on top and selects it. */
    public void addEntity(MotionEntity entity) {
        // Appended last, so it paints above every earlier entity and is the first one findEntityAt
        // tests.
        entities.add(entity);
        selectedEntity = entity;
        invalidate();
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    /** The entities alone on a transparent bitmap of this view's size. */
    public Bitmap getThumbnailImage() {
        // Call only after layout, because Bitmap.createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (MotionEntity entity : entities) {
            entity.draw(canvas);
        }
        return bitmap;
    }

    public void setDraw(boolean draw) {
        drawing = draw;
    }

    public void prepareDrawing() {
        // DrawingLayer.setSize returns at once for an unchanged or non-positive size, so calling
        // this at every stroke start does no work once the layer is sized.
        drawingLayer.setSize(getWidth(), getHeight());
    }

    public void setUndoAndRedoEnable(boolean enable) {
        undoAndRedoEnabled = enable;
    }

    public void undo() {
        // Undo and redo both do nothing until setUndoAndRedoEnable(true); strokes are still
        // recorded while it is off.
        if (undoAndRedoEnabled) {
            drawingLayer.undo();
        }
    }

    public void redo() {
        if (undoAndRedoEnabled) {
            drawingLayer.redo();
        }
    }

    /** Color.TRANSPARENT keeps the drawing transparent. */
    public void setDrawingBackground(int color) {
        drawingLayer.setBackground(color);
    }

    /** Null until a stroke has been drawn. */
    public Bitmap getDrawingBitmap() {
        // Once any stroke exists, undoing them all still yields a bitmap, filled with the
        // background colour alone.
        return drawingLayer.createBitmap();
    }

    public LayerSettings getBrushSettings() {
        return brushSettings;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the layer bitmap and redraws the recorded paths at their old coordinates; they
        // are not scaled to the new size.
        drawingLayer.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing goes first, so every entity paints over it.
        drawingLayer.draw(canvas);
        for (MotionEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawing) {
            onDrawingTouch(event);
        } else {
            onEntityTouch(event);
        }
        // Claims every gesture, so the MOVE and UP events keep arriving after DOWN.
        return true;
    }

    private void onDrawingTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Makes sure the layer has a bitmap before the stroke renders into it.
                prepareDrawing();
                drawingLayer.startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawingLayer.moveStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawingLayer.endStroke(x, y);
                break;
        }
    }

    private void onEntityTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on empty space finds null, which also clears the selection.
                touchedEntity = findEntityAt(x, y);
                selectedEntity = touchedEntity;
                dragging = false;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedEntity == null) {
                    break;
                }
                if (!dragging) {
                    // With a slop of 24px, moving from (100,100) to (110,115) gives about 18 and
                    // is ignored. At (120,125) it gives about 32, so dragging starts, and since
                    // lastX and lastY are still the down point, moveBy(20,25) lets the entity
                    // catch up with the whole travel.
                    if (Math.hypot(x - downX, y - downY) <= touchSlop) {
                        break;
                    }
                    dragging = true;
                    // Shown once per drag, at the moment the slop is crossed.
                    motionViewCallback.onDeleteAreaChanged(true);
                }
                touchedEntity.moveBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                motionViewCallback.onEntityMoved(touchedEntity);
                motionViewCallback.onEntityDragged(isOverDeleteView(x, y));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touchedEntity != null) {
                    if (dragging) {
                        // Only the release point counts: an entity dragged across the delete view
                        // and released elsewhere stays.
                        if (isOverDeleteView(x, y)) {
                            entities.remove(touchedEntity);
                            selectedEntity = null;
                        }
                        motionViewCallback.onDeleteAreaChanged(false);
                    } else {
                        // A tap that never crossed the slop reports a selection; a finished drag
                        // that is not deleted reports none.
                        motionViewCallback.onEntitySelected(touchedEntity);
                    }
                }
                endEntityGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never deletes anything; it only hides the delete area if a
                // drag had begun.
                if (dragging) {
                    motionViewCallback.onDeleteAreaChanged(false);
                }
                endEntityGesture();
                break;
        }
    }

    private void endEntityGesture() {
        touchedEntity = null;
        dragging = false;
        invalidate();
    }

    /** The topmost entity under the point, or null. */
    private MotionEntity findEntityAt(float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).contains(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }

    /** Compares on-screen positions, since the delete view lives elsewhere in the layout. */
    private boolean isOverDeleteView(float x, float y) {
        if (viewDelete == null) {
            return false;
        }
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(own);
        viewDelete.getLocationOnScreen(target);
        // Example: with this view at screen (0,200) and a touch at (50,30), the point is (50,230);
        // a delete view at (40,220) sized 100x50 spans x 40..139 and y 220..269, so it counts as
        // over.
        float screenX = own[0] + x;
        float screenY = own[1] + y;
        return screenX >= target[0] && screenX < target[0] + viewDelete.getWidth()
                && screenY >= target[1] && screenY < target[1] + viewDelete.getHeight();
    }
}
