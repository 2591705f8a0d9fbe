/*
 * Holds an overlay's text and style; a new model has empty text and a fresh TextStyle with colour
 * 0, size 0 and a null font.
 */
package unnamed;

/**
 * The text of an overlay and its style.
 */
public class TextModel {
    public String text = "";
    public TextStyle textStyle = new TextStyle();

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final TextStyle getTextStyle() {
        return textStyle;
    }

    public final void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }
}
