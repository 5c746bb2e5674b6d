/*
 * Shows cities in a ListView with three row kinds: position 0 is one view with the hot cities in a
 * three-column grid, position 1 is a fixed "全部城市" header, and each later position shows
 * allCities.get(position) as a name row. The constructor fills the caller's letterIndex map with
 * the first position of each pinyin initial. getView reads that map to put a letter header above
 * only that row. Taps reach the listener through per-view click handlers.
 */
package com.seldato.citylist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.citylist.entity.City;

import java.util.List;
import java.util.Map;

/**
 * 城市列表：第 0 行热门城市，第 1 行“全部城市”标题，之后按拼音首字母分组的全部城市
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * The type values equal positions 0 and 1, so getItemViewType can return the position itself
     * for the first two rows.
     */
    private static final int TYPE_HOT = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CITY = 2;
    private static final int HOT_COLUMNS = 3;

    private Context context;
    private List<City> allCities;
    private List<City> hotCities;
    /**
     * Filled by the constructor for positions 2 and up; only the first position seen for a letter
     * is stored.
     */
    private Map<String, Integer> letterIndex;//字母 -> 该字母第一个城市的位置
    private OnItemClickListener onItemClickListener;
    private float density;

    public CityListAdapter(Context context, List<City> allCities, List<City> hotCities, Map<String, Integer> letterIndex) {
        this.context = context;
        this.allCities = allCities;
        this.hotCities = hotCities;
        this.letterIndex = letterIndex;
        this.density = context.getResources().getDisplayMetrics().density;
        // Starts at 2 because positions 0 and 1 are the hot grid and the header, so allCities
        // needs two entries there that are never shown as cities. Example: beijing at 2, baoding
        // at 3 and changsha at 4 give B→2 and C→4. Entries already in the map are kept.
        for (int i = 2; i < allCities.size(); i++) {
            String letter = getLetter(i);
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, i);
            }
        }
    }

    /**
     * Upper-cased first character of the pinyin; an empty pinyin makes substring throw, so every
     * listed city needs a non-empty pinyin.
     */
    private String getLetter(int position) {
        return allCities.get(position).getPinyin().substring(0, 1).toUpperCase();
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest: at density 2.75, dp(15) is 41.25 + 0.5
     * = 41.75, which truncates to 41.
     */
    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    @Override
    public int getCount() {
        return allCities.size();
    }

    @Override
    public Object getItem(int position) {
        return allCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE values so the ListView keeps separate recycle pools and never
        // hands a city row to the hot or header slot.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? position : TYPE_CITY;
    }

    @Override
    public boolean isEnabled(int position) {
        // List item clicks are off for every row; the hot cells and name views carry their own
        // listeners.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_HOT) {
            // A recycled hot view is returned unchanged, so its cells show hotCities as it was
            // when the view was built.
            return convertView != null ? convertView : createHotView();
        }
        if (type == TYPE_TITLE) {
            if (convertView == null) {
                convertView = createLetterView();
                ((TextView) convertView).setText("全部城市");
            }
            return convertView;
        }
        ViewHolder holder;
        // A new city row stacks the header over the name, and its ViewHolder goes in the tag so
        // later binds skip building views.
        if (convertView == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.letterTv = createLetterView();
            holder.nameTv = new TextView(context);
            holder.nameTv.setTextSize(15);
            holder.nameTv.setTextColor(Color.parseColor("#333333"));
            holder.nameTv.setPadding(dp(15), dp(12), dp(15), dp(12));
            holder.nameTv.setBackgroundColor(Color.WHITE);
            root.addView(holder.letterTv);
            root.addView(holder.nameTv);
            root.setTag(holder);
            convertView = root;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每个字母的第一个城市上方显示字母
        String letter = getLetter(position);
        Integer first = letterIndex.get(letter);
        // The header shows only on the row that letterIndex names for this letter: with B→2, row 2
        // shows B and row 3 hides it. GONE, so a hidden header takes no space.
        if (first != null && first == position) {
            holder.letterTv.setVisibility(View.VISIBLE);
            holder.letterTv.setText(letter);
        } else {
            holder.letterTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(allCities.get(position).getName());
        // The listener is replaced on each bind, so it reports the position shown now and not one
        // from the view's earlier use.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onListClick(v, position);
                }
            }
        });
        return convertView;
    }

    private TextView createLetterView() {
        TextView letterTv = new TextView(context);
        letterTv.setTextSize(13);
        letterTv.setTextColor(Color.parseColor("#999999"));
        letterTv.setBackgroundColor(Color.parseColor("#f0f0f0"));
        letterTv.setPadding(dp(15), dp(5), dp(15), dp(5));
        return letterTv;
    }

    /**
     * 热门城市，每行三个
     */
    private View createHotView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = createLetterView();
        titleTv.setText("热门城市");
        root.addView(titleTv);
        LinearLayout row = null;
        for (int i = 0; i < hotCities.size(); i++) {
            // A new row starts every HOT_COLUMNS cells, at indexes 0, 3, 6 and so on.
            if (i % HOT_COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(dp(10), dp(5), dp(10), dp(5));
                root.addView(row);
            }
            final int index = i;
            TextView cityTv = new TextView(context);
            cityTv.setText(hotCities.get(i).getName());
            cityTv.setTextSize(14);
            cityTv.setTextColor(Color.parseColor("#333333"));
            cityTv.setBackgroundColor(Color.WHITE);
            cityTv.setGravity(Gravity.CENTER);
            cityTv.setPadding(0, dp(8), 0, dp(8));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(dp(5), 0, dp(5), 0);
            cityTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHotClick(v, index);
                    }
                }
            });
            row.addView(cityTv, lp);
        }
        // 最后一行不满时补空位，保持每格同宽
        if (row != null) {
            // Counts from the remainder up to HOT_COLUMNS. With 7 hot cities the remainder is 1,
            // which adds spacers for 1 and 2. A remainder of 0 fails i > 0 and adds none. With no
            // hot cities, row stays null and only the title shows.
            for (int i = hotCities.size() % HOT_COLUMNS; i > 0 && i < HOT_COLUMNS; i++) {
                // The spacer has the same weight and margins as a cell, so it takes one cell's
                // width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 1, 1);
                lp.setMargins(dp(5), 0, dp(5), 0);
                row.addView(new View(context), lp);
            }
        }
        return root;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onHotClick gets an index into hotCities; onListClick gets the adapter position, which
     * indexes allCities.
     */
    public interface OnItemClickListener {
        void onHotClick(View itemView, int position);

        void onListClick(View itemView, int position);
    }

    static class ViewHolder {
        TextView letterTv;
        TextView nameTv;
    }
}
