/*
 * Feeds a RecyclerView with a color palette whose first cell is a pen preview and every later cell
 * a color swatch. The constructor fills the colors list once from createColorList; getItemViewType
 * splits position 0 from the rest, onCreateViewHolder inflates a matching layout, and
 * onBindViewHolder tints each cell's button background with the color stored at its position. A
 * tap on a swatch reports its position through OnColorSelectedListener, then copies that swatch's
 * color into slot 0 and rebinds only that cell, so the pen cell shows the last picked swatch
 * color. A tap on the pen cell only reports position 0. The listener must be set before the first
 * tap.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvavan.videoeditmaster.R;

import java.util.ArrayList;

/**
 * Both holder kinds are handled through the base ViewHolder type, so every bind casts by view
 * type. The colors list is both the data source and the pen state, since index 0 is rewritten on
 * each swatch tap.
 */
public class PenColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives every tap. Both holders' onClick read it without a null check, so it must be
     * assigned, here or through setListener, before any item can be clicked.
     */
    public OnColorSelectedListener listener;
    /**
     * One entry per adapter position, as packed color ints. Index 0 doubles as the pen's current
     * color and starts as red; the other entries keep their built values. It is public and handed
     * out by getColors, so outside edits show only after a matching notify call.
     */
    public ArrayList<Integer> colors;
    /**
     * Drawable shown on the pen cell. It is read only in onBindViewHolder, so a new value appears
     * only after position 0 is rebound, for example through notifyItemChanged(0).
     */
    public int penIconRes = R.drawable.ic_color_pen;

    /**
     * Constructor
     *
     * @param context The actual context
     */
    public PenColorAdapter(Context context) {
        // The context is used only to resolve colors here and is not kept. The list's size then
        // fixes getItemCount unless the list itself is changed.
        colors = createColorList(context);
    }

    /**
     * Creates main color list
     *
     * @param context The actual context
     * @return Color list
     */
    public static ArrayList<Integer> createColorList(Context context) {
        // Builds a fresh list on each call, in a fixed order: red, white and black first, then
        // family blocks. The first entry becomes the pen slot, so red is the starting pen color,
        // and red appears again at index 3 as the head of its family. Worked count: 3 leading
        // entries, plus 16 families of 15 (base, 50 to 900, a100, a200, a400, a700) giving 240,
        // plus brown 11, grey 10 and bluegrey 11, for 275 entries.
        ArrayList<Integer> colorList = new ArrayList<>();
        // Index 0 is the pen slot, which a swatch tap later overwrites in the adapter's copy.
        // Indices 1 and 2 are plain swatches, because every position other than 0 gets the swatch
        // view type.
        colorList.add(ColorResolver.getColor(context, R.color.red));
        colorList.add(ColorResolver.getColor(context, R.color.white));
        colorList.add(ColorResolver.getColor(context, R.color.black));

        // Each full family block runs base shade, then 50 through 900, then a100, a200, a400 and
        // a700. With 3 leading entries, the red block spans indices 3 to 17 and pink starts at 18.
        colorList.add(ColorResolver.getColor(context, R.color.red));
        colorList.add(ColorResolver.getColor(context, R.color.red50));
        colorList.add(ColorResolver.getColor(context, R.color.red100));
        colorList.add(ColorResolver.getColor(context, R.color.red200));
        colorList.add(ColorResolver.getColor(context, R.color.red300));
        colorList.add(ColorResolver.getColor(context, R.color.red400));
        colorList.add(ColorResolver.getColor(context, R.color.red500));
        colorList.add(ColorResolver.getColor(context, R.color.red600));
        colorList.add(ColorResolver.getColor(context, R.color.red700));
        colorList.add(ColorResolver.getColor(context, R.color.red800));
        colorList.add(ColorResolver.getColor(context, R.color.red900));
        colorList.add(ColorResolver.getColor(context, R.color.reda100));
        colorList.add(ColorResolver.getColor(context, R.color.reda200));
        colorList.add(ColorResolver.getColor(context, R.color.reda400));
        colorList.add(ColorResolver.getColor(context, R.color.reda700));

        colorList.add(ColorResolver.getColor(context, R.color.pink));
        colorList.add(ColorResolver.getColor(context, R.color.pink50));
        colorList.add(ColorResolver.getColor(context, R.color.pink100));
        colorList.add(ColorResolver.getColor(context, R.color.pink200));
        colorList.add(ColorResolver.getColor(context, R.color.pink300));
        colorList.add(ColorResolver.getColor(context, R.color.pink400));
        colorList.add(ColorResolver.getColor(context, R.color.pink500));
        colorList.add(ColorResolver.getColor(context, R.color.pink600));
        colorList.add(ColorResolver.getColor(context, R.color.pink700));
        colorList.add(ColorResolver.getColor(context, R.color.pink800));
        colorList.add(ColorResolver.getColor(context, R.color.pink900));
        colorList.add(ColorResolver.getColor(context, R.color.pinka100));
        colorList.add(ColorResolver.getColor(context, R.color.pinka200));
        colorList.add(ColorResolver.getColor(context, R.color.pinka400));
        colorList.add(ColorResolver.getColor(context, R.color.pinka700));

        colorList.add(ColorResolver.getColor(context, R.color.purple));
        colorList.add(ColorResolver.getColor(context, R.color.purple50));
        colorList.add(ColorResolver.getColor(context, R.color.purple100));
        colorList.add(ColorResolver.getColor(context, R.color.purple200));
        colorList.add(ColorResolver.getColor(context, R.color.purple300));
        colorList.add(ColorResolver.getColor(context, R.color.purple400));
        colorList.add(ColorResolver.getColor(context, R.color.purple500));
        colorList.add(ColorResolver.getColor(context, R.color.purple600));
        colorList.add(ColorResolver.getColor(context, R.color.purple700));
        colorList.add(ColorResolver.getColor(context, R.color.purple800));
        colorList.add(ColorResolver.getColor(context, R.color.purple900));
        colorList.add(ColorResolver.getColor(context, R.color.purplea100));
        colorList.add(ColorResolver.getColor(context, R.color.purplea200));
        colorList.add(ColorResolver.getColor(context, R.color.purplea400));
        colorList.add(ColorResolver.getColor(context, R.color.purplea700));

        colorList.add(ColorResolver.getColor(context, R.color.deeppurple));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple50));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple100));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple200));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple300));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple400));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple500));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple600));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple700));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple800));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurple900));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurplea100));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurplea200));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurplea400));
        colorList.add(ColorResolver.getColor(context, R.color.deeppurplea700));

        colorList.add(ColorResolver.getColor(context, R.color.indigo));
        colorList.add(ColorResolver.getColor(context, R.color.indigo50));
        colorList.add(ColorResolver.getColor(context, R.color.indigo100));
        colorList.add(ColorResolver.getColor(context, R.color.indigo200));
        colorList.add(ColorResolver.getColor(context, R.color.indigo300));
        colorList.add(ColorResolver.getColor(context, R.color.indigo400));
        colorList.add(ColorResolver.getColor(context, R.color.indigo500));
        colorList.add(ColorResolver.getColor(context, R.color.indigo600));
        colorList.add(ColorResolver.getColor(context, R.color.indigo700));
        colorList.add(ColorResolver.getColor(context, R.color.indigo800));
        colorList.add(ColorResolver.getColor(context, R.color.indigo900));
        colorList.add(ColorResolver.getColor(context, R.color.indigoa100));
        colorList.add(ColorResolver.getColor(context, R.color.indigoa200));
        colorList.add(ColorResolver.getColor(context, R.color.indigoa400));
        colorList.add(ColorResolver.getColor(context, R.color.indigoa700));

        // Positions follow from block order. Blue is the sixth family, so it begins at 3 + 5 × 15
        // = 78 and ends at 92. Reordering or inserting a block shifts every later position a
        // listener receives.
        colorList.add(ColorResolver.getColor(context, R.color.blue));
        colorList.add(ColorResolver.getColor(context, R.color.blue50));
        colorList.add(ColorResolver.getColor(context, R.color.blue100));
        colorList.add(ColorResolver.getColor(context, R.color.blue200));
        colorList.add(ColorResolver.getColor(context, R.color.blue300));
        colorList.add(ColorResolver.getColor(context, R.color.blue400));
        colorList.add(ColorResolver.getColor(context, R.color.blue500));
        colorList.add(ColorResolver.getColor(context, R.color.blue600));
        colorList.add(ColorResolver.getColor(context, R.color.blue700));
        colorList.add(ColorResolver.getColor(context, R.color.blue800));
        colorList.add(ColorResolver.getColor(context, R.color.blue900));
        colorList.add(ColorResolver.getColor(context, R.color.bluea100));
        colorList.add(ColorResolver.getColor(context, R.color.bluea200));
        colorList.add(ColorResolver.getColor(context, R.color.bluea400));
        colorList.add(ColorResolver.getColor(context, R.color.bluea700));

        colorList.add(ColorResolver.getColor(context, R.color.lightblue));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue50));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue100));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue200));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue300));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue400));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue500));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue600));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue700));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue800));
        colorList.add(ColorResolver.getColor(context, R.color.lightblue900));
        colorList.add(ColorResolver.getColor(context, R.color.lightbluea100));
        colorList.add(ColorResolver.getColor(context, R.color.lightbluea200));
        colorList.add(ColorResolver.getColor(context, R.color.lightbluea400));
        colorList.add(ColorResolver.getColor(context, R.color.lightbluea700));

        colorList.add(ColorResolver.getColor(context, R.color.cyan));
        colorList.add(ColorResolver.getColor(context, R.color.cyan50));
        colorList.add(ColorResolver.getColor(context, R.color.cyan100));
        colorList.add(ColorResolver.getColor(context, R.color.cyan200));
        colorList.add(ColorResolver.getColor(context, R.color.cyan300));
        colorList.add(ColorResolver.getColor(context, R.color.cyan400));
        colorList.add(ColorResolver.getColor(context, R.color.cyan500));
        colorList.add(ColorResolver.getColor(context, R.color.cyan600));
        colorList.add(ColorResolver.getColor(context, R.color.cyan700));
        colorList.add(ColorResolver.getColor(context, R.color.cyan800));
        colorList.add(ColorResolver.getColor(context, R.color.cyan900));
        colorList.add(ColorResolver.getColor(context, R.color.cyana100));
        colorList.add(ColorResolver.getColor(context, R.color.cyana200));
        colorList.add(ColorResolver.getColor(context, R.color.cyana400));
        colorList.add(ColorResolver.getColor(context, R.color.cyana700));

        colorList.add(ColorResolver.getColor(context, R.color.teal));
        colorList.add(ColorResolver.getColor(context, R.color.teal50));
        colorList.add(ColorResolver.getColor(context, R.color.teal100));
        colorList.add(ColorResolver.getColor(context, R.color.teal200));
        colorList.add(ColorResolver.getColor(context, R.color.teal300));
        colorList.add(ColorResolver.getColor(context, R.color.teal400));
        colorList.add(ColorResolver.getColor(context, R.color.teal500));
        colorList.add(ColorResolver.getColor(context, R.color.teal600));
        colorList.add(ColorResolver.getColor(context, R.color.teal700));
        colorList.add(ColorResolver.getColor(context, R.color.teal800));
        colorList.add(ColorResolver.getColor(context, R.color.teal900));
        colorList.add(ColorResolver.getColor(context, R.color.teala100));
        colorList.add(ColorResolver.getColor(context, R.color.teala200));
        colorList.add(ColorResolver.getColor(context, R.color.teala400));
        colorList.add(ColorResolver.getColor(context, R.color.teala700));

        colorList.add(ColorResolver.getColor(context, R.color.green));
        colorList.add(ColorResolver.getColor(context, R.color.green50));
        colorList.add(ColorResolver.getColor(context, R.color.green100));
        colorList.add(ColorResolver.getColor(context, R.color.green200));
        colorList.add(ColorResolver.getColor(context, R.color.green300));
        colorList.add(ColorResolver.getColor(context, R.color.green400));
        colorList.add(ColorResolver.getColor(context, R.color.green500));
        colorList.add(ColorResolver.getColor(context, R.color.green600));
        colorList.add(ColorResolver.getColor(context, R.color.green700));
        colorList.add(ColorResolver.getColor(context, R.color.green800));
        colorList.add(ColorResolver.getColor(context, R.color.green900));
        colorList.add(ColorResolver.getColor(context, R.color.greena100));
        colorList.add(ColorResolver.getColor(context, R.color.greena200));
        colorList.add(ColorResolver.getColor(context, R.color.greena400));
        colorList.add(ColorResolver.getColor(context, R.color.greena700));

        colorList.add(ColorResolver.getColor(context, R.color.lightgreen));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen50));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen100));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen200));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen300));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen400));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen500));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen600));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen700));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen800));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreen900));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreena100));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreena200));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreena400));
        colorList.add(ColorResolver.getColor(context, R.color.lightgreena700));

        colorList.add(ColorResolver.getColor(context, R.color.lime));
        colorList.add(ColorResolver.getColor(context, R.color.lime50));
        colorList.add(ColorResolver.getColor(context, R.color.lime100));
        colorList.add(ColorResolver.getColor(context, R.color.lime200));
        colorList.add(ColorResolver.getColor(context, R.color.lime300));
        colorList.add(ColorResolver.getColor(context, R.color.lime400));
        colorList.add(ColorResolver.getColor(context, R.color.lime500));
        colorList.add(ColorResolver.getColor(context, R.color.lime600));
        colorList.add(ColorResolver.getColor(context, R.color.lime700));
        colorList.add(ColorResolver.getColor(context, R.color.lime800));
        colorList.add(ColorResolver.getColor(context, R.color.lime900));
        colorList.add(ColorResolver.getColor(context, R.color.limea100));
        colorList.add(ColorResolver.getColor(context, R.color.limea200));
        colorList.add(ColorResolver.getColor(context, R.color.limea400));
        colorList.add(ColorResolver.getColor(context, R.color.limea700));

        colorList.add(ColorResolver.getColor(context, R.color.yellow));
        colorList.add(ColorResolver.getColor(context, R.color.yellow50));
        colorList.add(ColorResolver.getColor(context, R.color.yellow100));
        colorList.add(ColorResolver.getColor(context, R.color.yellow200));
        colorList.add(ColorResolver.getColor(context, R.color.yellow300));
        colorList.add(ColorResolver.getColor(context, R.color.yellow400));
        colorList.add(ColorResolver.getColor(context, R.color.yellow500));
        colorList.add(ColorResolver.getColor(context, R.color.yellow600));
        colorList.add(ColorResolver.getColor(context, R.color.yellow700));
        colorList.add(ColorResolver.getColor(context, R.color.yellow800));
        colorList.add(ColorResolver.getColor(context, R.color.yellow900));
        colorList.add(ColorResolver.getColor(context, R.color.yellowa100));
        colorList.add(ColorResolver.getColor(context, R.color.yellowa200));
        colorList.add(ColorResolver.getColor(context, R.color.yellowa400));
        colorList.add(ColorResolver.getColor(context, R.color.yellowa700));

        colorList.add(ColorResolver.getColor(context, R.color.amber));
        colorList.add(ColorResolver.getColor(context, R.color.amber50));
        colorList.add(ColorResolver.getColor(context, R.color.amber100));
        colorList.add(ColorResolver.getColor(context, R.color.amber200));
        colorList.add(ColorResolver.getColor(context, R.color.amber300));
        colorList.add(ColorResolver.getColor(context, R.color.amber400));
        colorList.add(ColorResolver.getColor(context, R.color.amber500));
        colorList.add(ColorResolver.getColor(context, R.color.amber600));
        colorList.add(ColorResolver.getColor(context, R.color.amber700));
        colorList.add(ColorResolver.getColor(context, R.color.amber800));
        colorList.add(ColorResolver.getColor(context, R.color.amber900));
        colorList.add(ColorResolver.getColor(context, R.color.ambera100));
        colorList.add(ColorResolver.getColor(context, R.color.ambera200));
        colorList.add(ColorResolver.getColor(context, R.color.ambera400));
        colorList.add(ColorResolver.getColor(context, R.color.ambera700));

        colorList.add(ColorResolver.getColor(context, R.color.orange));
        colorList.add(ColorResolver.getColor(context, R.color.orange50));
        colorList.add(ColorResolver.getColor(context, R.color.orange100));
        colorList.add(ColorResolver.getColor(context, R.color.orange200));
        colorList.add(ColorResolver.getColor(context, R.color.orange300));
        colorList.add(ColorResolver.getColor(context, R.color.orange400));
        colorList.add(ColorResolver.getColor(context, R.color.orange500));
        colorList.add(ColorResolver.getColor(context, R.color.orange600));
        colorList.add(ColorResolver.getColor(context, R.color.orange700));
        colorList.add(ColorResolver.getColor(context, R.color.orange800));
        colorList.add(ColorResolver.getColor(context, R.color.orange900));
        colorList.add(ColorResolver.getColor(context, R.color.orangea100));
        colorList.add(ColorResolver.getColor(context, R.color.orangea200));
        colorList.add(ColorResolver.getColor(context, R.color.orangea400));
        colorList.add(ColorResolver.getColor(context, R.color.orangea700));

        colorList.add(ColorResolver.getColor(context, R.color.deeporange));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange50));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange100));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange200));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange300));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange400));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange500));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange600));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange700));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange800));
        colorList.add(ColorResolver.getColor(context, R.color.deeporange900));
        colorList.add(ColorResolver.getColor(context, R.color.deeporangea100));
        colorList.add(ColorResolver.getColor(context, R.color.deeporangea200));
        colorList.add(ColorResolver.getColor(context, R.color.deeporangea400));
        colorList.add(ColorResolver.getColor(context, R.color.deeporangea700));

        // Brown has no a-entries, so its block is 11 long and covers indices 243 to 253.
        colorList.add(ColorResolver.getColor(context, R.color.brown));
        colorList.add(ColorResolver.getColor(context, R.color.brown50));
        colorList.add(ColorResolver.getColor(context, R.color.brown100));
        colorList.add(ColorResolver.getColor(context, R.color.brown200));
        colorList.add(ColorResolver.getColor(context, R.color.brown300));
        colorList.add(ColorResolver.getColor(context, R.color.brown400));
        colorList.add(ColorResolver.getColor(context, R.color.brown500));
        colorList.add(ColorResolver.getColor(context, R.color.brown600));
        colorList.add(ColorResolver.getColor(context, R.color.brown700));
        colorList.add(ColorResolver.getColor(context, R.color.brown800));
        colorList.add(ColorResolver.getColor(context, R.color.brown900));

        // Grey stops at 800 and has no a-entries: 10 entries, indices 254 to 263.
        colorList.add(ColorResolver.getColor(context, R.color.grey));
        colorList.add(ColorResolver.getColor(context, R.color.grey50));
        colorList.add(ColorResolver.getColor(context, R.color.grey100));
        colorList.add(ColorResolver.getColor(context, R.color.grey200));
        colorList.add(ColorResolver.getColor(context, R.color.grey300));
        colorList.add(ColorResolver.getColor(context, R.color.grey400));
        colorList.add(ColorResolver.getColor(context, R.color.grey500));
        colorList.add(ColorResolver.getColor(context, R.color.grey600));
        colorList.add(ColorResolver.getColor(context, R.color.grey700));
        colorList.add(ColorResolver.getColor(context, R.color.grey800));

        // Blue grey closes the list with 11 entries, indices 264 to 274; 274 is the last valid
        // position.
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey50));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey100));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey200));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey300));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey400));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey500));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey600));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey700));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey800));
        colorList.add(ColorResolver.getColor(context, R.color.bluegrey900));

        // The constructor keeps the returned list as colors, so the slot 0 changes made by swatch
        // taps land in this same list.
        return colorList;
    }

    /**
     * Return color list
     *
     * @return Color list
     */
    public ArrayList<Integer> getColors() {
        // Returns the live list, not a copy. Its index 0 reflects the pen color after each swatch
        // tap, and writes through it change what the adapter binds.
        return this.colors;
    }

    /**
     * Set new item click listener
     *
     * @param listener Listener interface object
     */
    public void setListener(OnColorSelectedListener listener) {
        // Replaces any earlier listener; later taps on any cell go only to this one.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One item per list entry, 275 with the built list, and the pen cell at 0 is one of them.
        // Swatch positions therefore match list indices directly.
        return colors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 (pen cell) and every other position gets type 1 (swatch).
        // onCreateViewHolder and onBindViewHolder branch on these same two values, so a new type
        // has to be added in all three places.
        return position == 0 ? 0 : 1;
    }

    /**
     * Binds views to item items
     *
     * @param holder   Holder of view component
     * @param position Position in array
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casts by the holder's own view type, which matches the holder class that
        // onCreateViewHolder built for that type. In both branches the button background gets a
        // color filter in SRC mode, which draws the list color in place of the drawable's own
        // colors; the pen cell also gets penIconRes as its image. Example: after a tap at position
        // 78, colors[0] holds the same int as colors[78], so the pen background is drawn in that
        // color.
        if (holder.getItemViewType() == 0) {
            ((PenViewHolder) holder).penButton.getBackground().setColorFilter(colors.get(position), PorterDuff.Mode.SRC);
            ((PenViewHolder) holder).penButton.setImageResource(this.penIconRes);
        } else {
            ((ColorViewHolder) holder).colorButton.getBackground().setColorFilter(colors.get(position), PorterDuff.Mode.SRC);
        }
    }

    /**
     * Creates new view holder for RecyclerView
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates item_pen and wraps it in PenViewHolder; any other type gets item_color
        // and ColorViewHolder. Inflating with attachToRoot false leaves attaching the view to the
        // RecyclerView.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pen, parent, false);
            return new PenViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
            return new ColorViewHolder(view);
        }
    }

    /**
     * Callback for taps. The int is the adapter position, which equals the index into colors, so a
     * receiver can look up the picked color with getColors().get(position). For the pen cell it is
     * 0.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

    /**
     * Holder class for caching views
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Tinted by onBindViewHolder with the swatch color at this holder's position.
         */
        public ImageButton colorButton;
        /**
         * Not tinted. It shares the click handler, so a tap on it picks the swatch too.
         */
        public Button borderButton;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.btnColor);
            borderButton = itemView.findViewById(R.id.btnBorder);
            borderButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
        }

        /**
         * Forward click listener event to OnColorSelected event
         *
         * @param v View of item
         */
        @Override
        public void onClick(View v) {
            // Order matters here. The listener runs before slot 0 is overwritten, so inside the
            // callback getColors().get(0) still gives the previous pen color, while get(position)
            // gives the new one.
            listener.onColorSelected(getAdapterPosition());
            // Copies the tapped swatch's color into the pen slot. Only index 0 changes, so the
            // swatch keeps its place and color. Example: a tap at position 2 copies black into
            // slot 0.
            colors.set(0, colors.get(getAdapterPosition()));
            // Rebinds only the pen cell so its background picks up the new slot 0 color. Without
            // this, the pen cell keeps showing the old color until it is rebound for some other
            // reason.
            notifyItemChanged(0);
        }
    }

    /**
     * Holder for the single pen cell at position 0. Unlike swatch taps, its clicks leave colors
     * unchanged.
     */
    public class PenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageButton penButton;
        public Button borderButton;

        public PenViewHolder(@NonNull View itemView) {
            super(itemView);
            // The pen button and btnBorder from item_pen both route to the same onClick below.
            penButton = itemView.findViewById(R.id.btnPen);
            borderButton = itemView.findViewById(R.id.btnBorder);
            penButton.setOnClickListener(this);
            borderButton.setOnClickListener(this);
        }

        /**
         * Forward click listener event to OnColorSelected event
         *
         * @param v View of item
         */
        @Override
        public void onClick(View v) {
            // Reports position 0 to the listener and changes nothing in colors. The listener can
            // read the current pen color as getColors().get(0).
            listener.onColorSelected(getAdapterPosition());
        }
    }
}
