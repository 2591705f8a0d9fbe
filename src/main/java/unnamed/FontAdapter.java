/*
 * Lists font family names in one-line rows, each in its own typeface taken from the shared
 * ResourceUtils cache, so a family's typeface is built only once.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List of font family names, each row shown in its own typeface.
 */
public class FontAdapter extends ArrayAdapter<String> {
    public ResourceUtils fonts;

    public FontAdapter(Context context, ArrayList<String> fontNames) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        fonts = ResourceUtils.getInstance(context.getResources());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // A recycled row still has its old typeface, so it is set on every call.
        row.setTypeface(fonts.getTypeface(getItem(position)));
        return row;
    }
}
