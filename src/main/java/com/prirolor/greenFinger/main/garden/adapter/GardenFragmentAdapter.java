/*
 * Feeds the garden screen's RecyclerView from one GardenResponseEntity. It shows three fixed
 * header rows (weather, notifications and flower title), then one row per flower with a count
 * footer, or a single placeholder row when there are no flowers. getItemViewType maps each
 * position to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the response entity, shared preferences and the city
 * field. Every tap is forwarded to the onGardenClickListener passed in. Notification icon taps
 * arrive through a nested GardenNotifyAdapter that calls back into this adapter. A value given to
 * setCity only shows once the weather row is bound again.
 */
package com.prirolor.greenFinger.main.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.entity.GardenResponseEntity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Row layout: position 0 is the weather row, 1 the notify strip and 2 the flower title with the
 * sort button. With no flowers, position 3 is a single placeholder row. Otherwise flowers fill
 * positions 3 to size+2 and a count footer comes last.
 */
public class GardenFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CommonListener.onGardenClickListener.onRecyclerViewClickListener {

    /**
     * Used for every layout inflation and every resource lookup, including the drawable lookup by
     * name for weather icons.
     */
    private Context context;
    private CommonListener.onGardenClickListener onGardenClickListener;
    /**
     * Source of every row and of the row count. The adapter holds this reference and reads it
     * again on each count, type and bind call.
     */
    private GardenResponseEntity gardenResponseEntity;
    /**
     * Read only by the placeholder row. There, the size of this list, not of the displayed flower
     * list, decides whether the empty-garden image and message appear.
     */
    private ArrayList<FlowerInfoEntity> flowerEntityBackup;
    /**
     * Prefix of the weather text; a null city is shown as an empty string.
     */
    public String city;

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * View type ids only need to be distinct. TYPE_FLOWER_TITLE is 5, so the values do not follow
     * row order.
     */
    private int TYPE_WEATHER = 0;
    private int TYPE_NOTIFY = 1;
    private int TYPE_FLOWER_TITLE = 5;
    private int TYPE_FLOWER = 2;
    private int TYPE_NO_FLOWER = 3;
    private int TYPE_FLOWER_COUNT = 4;

    /**
     * Only stores references; nothing is read until the RecyclerView asks for counts and bindings.
     */
    public GardenFragmentAdapter(Context context, GardenResponseEntity gardenResponseEntity,
                                 CommonListener.onGardenClickListener onGardenClickListener, ArrayList<FlowerInfoEntity> flowerEntityBackup) {
        this.context = context;
        this.gardenResponseEntity = gardenResponseEntity;
        this.onGardenClickListener = onGardenClickListener;
        this.flowerEntityBackup = flowerEntityBackup;
    }

    /**
     * The checks run in this order because the three header rows exist even when the flower list
     * is null or empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_WEATHER;
        }
        if (position == 1) {
            return TYPE_NOTIFY;
        }
        if (position==2){
            return TYPE_FLOWER_TITLE;
        }
        // A null or empty flower list makes every position from 3 on the placeholder type, so
        // position 3 becomes the single placeholder row.
        if (gardenResponseEntity.getFlowerInfoEntityArrayList() == null) {
            return TYPE_NO_FLOWER;
        }
        if (gardenResponseEntity.getFlowerInfoEntityArrayList().size() == 0) {
            return TYPE_NO_FLOWER;
        }
        // This is position == size + 3, the last row. With 4 flowers it is position 7, and
        // positions 3 to 6 hold flowers 0 to 3.
        if (position - 3 == gardenResponseEntity.getFlowerInfoEntityArrayList().size()) {
            return TYPE_FLOWER_COUNT;
        }
        return TYPE_FLOWER;
    }

    /**
     * Each type gets its own layout. Any value not matched above, which here is TYPE_FLOWER, falls
     * through to the flower row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_WEATHER) {
            return new WeatherView(LayoutInflater.from(context).inflate(R.layout.fragment_garden_weather_item, parent, false));
        }
        if (viewType == TYPE_NOTIFY) {
            return new NotifyView(LayoutInflater.from(context).inflate(R.layout.fragment_garden_notify_item, parent, false));
        }
        if (viewType == TYPE_FLOWER_TITLE){
            return new FlowerTitle(LayoutInflater.from(context).inflate(R.layout.item_garden_flower_title, parent, false));
        }
        if (viewType == TYPE_NO_FLOWER) {
            return new NoFlowerView(LayoutInflater.from(context).inflate(R.layout.no_data_list_item_small, parent, false));
        }
        if (viewType == TYPE_FLOWER_COUNT) {
            return new FlowerCount(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
        }
        return new FlowerView(LayoutInflater.from(context).inflate(R.layout.fragment_garden_flower_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The whole weather binding sits in a try block. If any read of the nested weather data
        // throws, for example because the forecast day list is missing or empty, the catch below
        // shows the same set-city or refresh state used when there is no weather entity.
        if (holder instanceof WeatherView) {
            try {
                final WeatherEntity weatherEntity = gardenResponseEntity.getWeatherEntity();
                if (weatherEntity != null) {
                    ((WeatherView) holder).weather_layout.setOnClickListener(v -> onGardenClickListener.onWeatherClickListener());
                    if (weatherEntity.getInfo() != null && weatherEntity.getInfo().getHourly() != null
                            && weatherEntity.getInfo().getHourly().size() > 0
                            && weatherEntity.getInfo().getHourly().get(0).getIcon_url() != null) {
                        // Takes the text after the last slash of the first hourly icon URL and
                        // drops ".gif" to look up a drawable with that name. For example, a URL
                        // ending in "/cloudy.gif" gives "cloudy". getIdentifier returns 0 when no
                        // drawable has that name.
                        String iconName = weatherEntity.getInfo().getHourly().get(0).getIcon_url()
                                .substring(weatherEntity.getInfo().getHourly().get(0).getIcon_url().lastIndexOf("/") + 1,
                                        weatherEntity.getInfo().getHourly().get(0).getIcon_url().length()).replace(".gif", "");
                        ((WeatherView) holder).weather_icon.setImageResource(context.getResources()
                                .getIdentifier(iconName, "drawable", context.getPackageName()));
                    }
                    // Builds "city | conditions high/low" from forecast day 0 only, with the unit
                    // suffix after each temperature.
                    StringBuilder weatherTxt = new StringBuilder();
                    weatherTxt.append(this.city == null ? "" : this.city).append(" | ")
                            .append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getConditions())
                            .append(" ");
                    // Fahrenheit is the default. It is used when no temperature type is stored or
                    // the stored value equals the Fahrenheit key; any other stored value shows
                    // Celsius.
                    if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE) == null
                            || Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT.equals(MySharedPreferencesUtils.newInstance()
                            .getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE))) {
                        weatherTxt.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getHigh().getFahrenheit())
                                .append(Constants.FAHRENHEIT_SUFFIX).append("/")
                                .append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getLow().getFahrenheit())
                                .append(Constants.FAHRENHEIT_SUFFIX);
                    } else {
                        weatherTxt.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getHigh().getCelsius())
                                .append(Constants.CENTIGRADE_SUFFIX).append("/")
                                .append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getLow().getCelsius())
                                .append(Constants.CENTIGRADE_SUFFIX);
                    }
                    ((WeatherView) holder).content.setText(weatherTxt.toString());

                    // Only the first notice is shown, with each "&quot;" turned back into a double
                    // quote. With no notice the suggest text is not set here.
                    if (weatherEntity.getNotice() != null && weatherEntity.getNotice().length > 0) {
                        ((WeatherView) holder).suggest.setText(weatherEntity.getNotice()[0].replace("&quot;", "\""));
                    }
                } else { // weatherEntity == null
                    // The set-city prompt appears only when all three city preference keys are
                    // null. If any one is stored, the row offers a weather refresh instead and
                    // leaves the content text unchanged.
                    if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY) == null
                            && MySharedPreferencesUtils.newInstance().getStringValue("user_city") == null
                            && MySharedPreferencesUtils.newInstance().getStringValue("location_city") == null) {
                        // 没有默认城市或者服务器保存的用户城市, 手动设置的城市或自动定位的城市
                        ((WeatherView) holder).weather_layout.setOnClickListener(v -> onGardenClickListener.onSetCity());
                        ((WeatherView) holder).weather_icon.setImageResource(R.drawable.ic_weather_null);
                        ((WeatherView) holder).content.setText(R.string.garden_set_city);
                    } else { // 有城市, 但没有天气数据
                        ((WeatherView) holder).weather_layout.setOnClickListener(v -> onGardenClickListener.onRefreshWeather());
                        ((WeatherView) holder).weather_icon.setImageResource(R.drawable.weather_refresh);
                    }
                }
            } catch (Exception e) {
                // Same decision as the null-entity branch, so a failure partway through the
                // weather data leaves the row in the set-city or refresh state. Any text already
                // set in the try block stays.
                if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY) == null
                        && MySharedPreferencesUtils.newInstance().getStringValue("user_city") == null
                        && MySharedPreferencesUtils.newInstance().getStringValue("location_city") == null) {
                    // 没有默认城市或者服务器保存的用户城市, 手动设置的城市或自动定位的城市
                    ((WeatherView) holder).weather_layout.setOnClickListener(v -> onGardenClickListener.onSetCity());
                    ((WeatherView) holder).weather_icon.setImageResource(R.drawable.ic_weather_null);
                    ((WeatherView) holder).content.setText(R.string.garden_set_city);
                } else {
                    ((WeatherView) holder).weather_layout.setOnClickListener(v -> onGardenClickListener.onRefreshWeather());
                    ((WeatherView) holder).weather_icon.setImageResource(R.drawable.weather_refresh);
                }
            }
        } else if (holder instanceof NotifyView) {
            final NotifyEntity notifyEntity = gardenResponseEntity.getNotifyEntity();
            if (notifyEntity.getList() == null || notifyEntity.getList().size() == 0) {
                ((NotifyView) holder).notify_icons.setVisibility(View.INVISIBLE);
                ((NotifyView) holder).tv_no_todo.setVisibility(View.VISIBLE);
            } else {
                ((NotifyView) holder).notify_icons.setVisibility(View.VISIBLE);
                ((NotifyView) holder).tv_no_todo.setVisibility(View.INVISIBLE);
            }
            // Builds a new nested adapter on every bind, passing this adapter as its click
            // callback, so icon taps reach onNotifyItemClickListener below.
            GardenNotifyAdapter gardenNotifyAdapter = new GardenNotifyAdapter(context, notifyEntity.getList(), this);
            ((NotifyView) holder).notify_icons.setAdapter(gardenNotifyAdapter);
            ((NotifyView) holder).root_view.setOnClickListener(v -> onGardenClickListener.onNotifyClickListener());
        } else if (holder instanceof FlowerView) {
            // Flower index is position - 3. The tag set on root_view carries that index, and the
            // click handler reads it back when the row is tapped.
            final ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList = gardenResponseEntity.getFlowerInfoEntityArrayList();
            // Subtract 3 for the three header rows to get the list index.
            final FlowerInfoEntity flowerInfoEntity = flowerInfoEntityArrayList.get(position - 3);
            // Group letters appear only when the stored sort type is "alphabet". A letter is shown
            // on the first flower of each run of equal start characters. For example, start
            // characters A, A, B show "A", "", "B". Any other sort type clears the group title.
            String sortType = MySharedPreferencesUtils.newInstance().getStringValue("key_garden_flower_sort");
            if ("alphabet".equals(sortType)) { // 按字母排序
                if (position - 3 == 0) { //第一个总是要显示的
                    ((FlowerView) holder).group_title.setText(flowerInfoEntity.getStartChar());
                } else {
                    // Compare with the previous flower; index 0 is handled above, so position - 4
                    // is at least 0.
                    if (flowerInfoEntity.getStartChar().equals(gardenResponseEntity.getFlowerInfoEntityArrayList().get(position - 3 - 1).getStartChar())) {
                        ((FlowerView) holder).group_title.setText("");
                    } else {
                        ((FlowerView) holder).group_title.setText(flowerInfoEntity.getStartChar());
                    }
                }
            } else {
                ((FlowerView) holder).group_title.setText("");
            }
            ((FlowerView) holder).flower_image.setImageURI(flowerInfoEntity.getCover() + "?t=" + flowerInfoEntity.getPic_time());
            ((FlowerView) holder).name.setText(flowerInfoEntity.getName());
            // A latest growing time of 0 means no date and clears the text. Other values are
            // seconds, so they are multiplied by 1000 before being given to Calendar.
            if (0L == flowerInfoEntity.getLatest_growing_time()) {
                ((FlowerView) holder).latest_growing_time.setText("");
            } else {
                // Shows month and day when the date falls in the current year and the full
                // year-month-day otherwise. For example, a date from last year is shown with its
                // year.
                int currentYear = DateUtils.getDateUtils().getCurrentYear();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(flowerInfoEntity.getLatest_growing_time() * 1000L);
                if (currentYear == calendar.get(Calendar.YEAR)) {
                    ((FlowerView) holder).latest_growing_time.setText(DateUtils.getDateUtils()
                            .secondsToDateFormat(flowerInfoEntity.getLatest_growing_time(), Constants.DATE_FORMAT_MM_dd));
                } else {
                    ((FlowerView) holder).latest_growing_time.setText(DateUtils.getDateUtils()
                            .secondsToDateFormat(flowerInfoEntity.getLatest_growing_time(), Constants.DATE_FORMAT_yyyy_MM_dd));
                }
            }
            ((FlowerView) holder).root_view.setTag(position - 3);
            ((FlowerView) holder).root_view.setOnClickListener(v ->
                    onGardenClickListener.onFlowerClickListener(flowerInfoEntity, (Integer) (v.getTag())));
        } else if (holder instanceof FlowerCount) {
            ((FlowerCount) holder).footer_text.setText(context.getResources()
                    .getString(R.string.garden_flower_count, gardenResponseEntity.getFlowerInfoEntityArrayList().size()));
        } else if (holder instanceof NoFlowerView) {
            // An empty backup list shows the empty-garden image and message. A non-empty backup
            // list hides both, so the placeholder row appears blank while the displayed list has
            // no flowers.
            if (flowerEntityBackup.size() == 0) {
                ((NoFlowerView) holder).no_data_image.setVisibility(View.VISIBLE);
                ((NoFlowerView) holder).no_data_message.setVisibility(View.VISIBLE);
                ((NoFlowerView) holder).no_data_image.setImageResource(R.drawable.ic_placeholder_garden);
                ((NoFlowerView) holder).no_data_message.setText(R.string.no_flower_myself);
            } else {
                ((NoFlowerView) holder).no_data_image.setVisibility(View.GONE);
                ((NoFlowerView) holder).no_data_message.setVisibility(View.GONE);
            }
        }else if (holder instanceof FlowerTitle){
            ((FlowerTitle)holder).ivSort.setOnClickListener(v->onGardenClickListener.onSortClickListener(v));
        }
    }

    /**
     * With no flowers there are 4 rows: weather, notify, title and placeholder. Otherwise there are
     * size + 4 rows: weather, notify, title, flowers and footer. For example, 4 flowers give 8 rows.
     */
    @Override
    public int getItemCount() {
        // Calls size() on the flower list directly, unlike getItemViewType, which first checks for
        // null.
        if (gardenResponseEntity.getFlowerInfoEntityArrayList().size() == 0) {
            return 4;
        }
        return gardenResponseEntity.getFlowerInfoEntityArrayList().size() + 4;
    }

    /**
     * Inner, not static, so holders can use the adapter's context. This holder caches the weather
     * row's views.
     */
    class WeatherView extends RecyclerView.ViewHolder {
        private RelativeLayout weather_layout;
        private SimpleDraweeView weather_icon;
        private TextView content;
        private TextView suggest;

        WeatherView(View itemView) {
            super(itemView);
            weather_layout = itemView.findViewById(R.id.weather_layout);
            weather_icon = itemView.findViewById(R.id.weather_icon);
            content = itemView.findViewById(R.id.content);
            suggest = itemView.findViewById(R.id.suggest);
        }
    }

    class NotifyView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private TextView tv_no_todo;
        private RecyclerView notify_icons;

        NotifyView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            notify_icons = itemView.findViewById(R.id.notify_icons);
            // The horizontal layout manager is set once per created holder, while the strip's
            // adapter is replaced on every bind.
            notify_icons.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            tv_no_todo = itemView.findViewById(R.id.tv_no_todo);
        }
    }

    /**
     * Holder for one flower row. group_title carries the alphabet group letter or an empty string.
     */
    class FlowerView extends RecyclerView.ViewHolder {
        private RelativeLayout root_view;
        private SimpleDraweeView flower_image;
        private TextView name;
        private TextView latest_growing_time;
        private TextView group_title;

        FlowerView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            flower_image = itemView.findViewById(R.id.flower_image);
            name = itemView.findViewById(R.id.name);
            group_title = itemView.findViewById(R.id.group_title);
            latest_growing_time = itemView.findViewById(R.id.latest_growing_time);
        }
    }

    /**
     * Holder for the single placeholder row shown when the flower list is null or empty.
     */
    class NoFlowerView extends RecyclerView.ViewHolder {
        private ImageView no_data_image;
        private TextView no_data_message;

        NoFlowerView(View itemView) {
            super(itemView);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_message = itemView.findViewById(R.id.no_data_message);
        }
    }

    /**
     * Holder for the footer that shows the flower count through the garden_flower_count format
     * string.
     */
    class FlowerCount extends RecyclerView.ViewHolder {
        private TextView footer_text;

        FlowerCount(View itemView) {
            super(itemView);
            footer_text = itemView.findViewById(R.id.footer_text);
        }
    }

    /**
     * Only the sort icon is bound; a tap passes the tapped view to onSortClickListener.
     */
    class FlowerTitle extends RecyclerView.ViewHolder{
        private ImageView ivSort;

        FlowerTitle(View itemView) {
            super(itemView);
            ivSort = itemView.findViewById(R.id.ivSort);
        }
    }

    /**
     * Called by GardenNotifyAdapter for any icon tap. It carries no index, so tapping an icon does
     * the same as tapping the whole notification strip.
     */
    @Override
    public void onNotifyItemClickListener() {
        onGardenClickListener.onNotifyClickListener();
    }
}
