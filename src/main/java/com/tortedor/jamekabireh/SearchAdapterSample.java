/*
 * Renders search results as rows of Arabic text with a Persian translation, highlighting the
 * current search term. The constructor stores the context and default SharedPreferences in static
 * fields that the nested ViewHolder reads. A holder is built once per inflated row, applying
 * preference-driven size, font and translation visibility, and is kept as the view's tag so
 * recycled rows reuse it. getView then fills the holder with the item at that position.
 */
package com.tortedor.jamekabireh;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapterSample extends ArrayAdapter<ItemSection> {
    /**
     * Preference keys; the ViewHolder constructor falls back to size 20 and the bundled asset
     * fonts when a key is missing.
     */
    private static final int _RES_LAYOUT = R.layout.adapter_section;
    private static final String TRANSLATE = "translate";
    private static final String FONT = "font";
    private static final String FONT_TRANSLATTE = "fonttranslate";
    private static final String SIZE = "size";
    private static final String SIZE_TRANSLATTE = "sizetranslate";
    static Context mcontext;
    ViewHolder holder;
    private static SharedPreferences sp;

    public SearchAdapterSample(List<ItemSection> array, Context context) {
        super(context, _RES_LAYOUT, array);
        mcontext = context;
        Log.d("t", "horraaaaaaa");
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSection item = getItem(position);

        // Only newly inflated rows read preferences, so a recycled row keeps the styling it was
        // created with.
        if (convertView == null) {
            LayoutInflater i = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = i.inflate(_RES_LAYOUT, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.fill(this, item, position);

        holder.fill(this, item, position);
        return convertView;
    }



    private static class ViewHolder {
        TextView txt_arabic;
        TextView txt_persian;

        public ViewHolder(View view) {
            txt_arabic = view.findViewById(R.id.txt_arabic);
            txt_persian = view.findViewById(R.id.txt_persian);

            txt_arabic.setTextSize(sp.getInt(SIZE, 20));
            txt_persian.setTextSize(sp.getInt(SIZE_TRANSLATTE, 20));
            txt_arabic.setTypeface(Typeface.createFromAsset(mcontext.getAssets(), sp.getString(FONT, "BYEKAN.TTF")));
            txt_persian.setTypeface(Typeface.createFromAsset(mcontext.getAssets(), sp.getString(FONT_TRANSLATTE, "BZar.ttf")));

            // The translation line is visible by default and hidden only when "translate" is
            // stored as false.
            if (!sp.getBoolean(TRANSLATE, true)) {
                txt_persian.setVisibility(View.GONE);
            }

        }



        public void fill(ArrayAdapter<ItemSection> adapter, ItemSection item, int position) {
            String arabic = item.getAText();
            // Highlight the search term in red
            arabic = arabic.replaceAll("(?i)" + Pattern.quote(String.valueOf(SearchActivity.strSearch)),
                    Matcher.quoteReplacement("<font color='red'>"+SearchActivity.strSearch+"</font>"));
            // Before this, every case-insensitive, literal occurrence of strSearch is wrapped in a
            // red font tag carrying strSearch itself, so "ab" in "xaby" becomes x<font
            // color='red'>ab</font>y, which Html.fromHtml renders in red.
            txt_arabic.setText(Html.fromHtml(arabic));
            txt_persian.setText(Html.fromHtml(item.getPText()));

        }
    }
}
