/*
 * Shows one weather report as a RecyclerView list with a current-conditions header, a tips row, a
 * forecast title row and one row per forecast day. The row type depends only on position: 0 is the
 * header, 1 the tips, 2 the title, and 3 onward the forecast days. Every row reads from the single
 * WeatherEntity passed to the constructor. Binding also reads shared preferences for the
 * temperature unit and default city, and the local database for the city name. With a null entity
 * the list is empty and binding does nothing.
 */
package com.prirolor.greenFinger.main.garden.weather;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; the four
     * values only need to differ from each other.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_TIPS = 1;
    private int TYPE_FUTURE_TITLE = 2;
    private int TYPE_FUTURE = 3;
    /**
     * Number of fixed rows before the forecast days, so position minus COUNT is the forecast-day
     * index: position 3 shows day 0 and position 5 shows day 2. getItemCount adds the literal 3,
     * so the two must agree.
     */
    private int COUNT = 3;
    private Context context;
    /**
     * May be null, in which case getItemCount returns 0 and onBindViewHolder skips every branch.
     */
    private WeatherEntity weatherEntity;

    public WeatherAdapter(Context context,WeatherEntity weatherEntity) {
        this.context = context;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are mapped to types without looking at the data, so the tips row is always
        // present. When there are no notices, binding collapses it instead of removing it.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_TIPS;
        }else if (position == 2) {
            return TYPE_FUTURE_TITLE;
        }
        return TYPE_FUTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, because the RecyclerView
        // attaches item views itself.
        if (viewType == TYPE_HEADER) {
            return new HeaderView(LayoutInflater.from(context).inflate(R.layout.activity_weather_title, parent, false));
        } else if (viewType == TYPE_TIPS) {
            return new TipsView(LayoutInflater.from(context).inflate(R.layout.activity_weather_tips, parent, false));
        }  else if (viewType == TYPE_FUTURE_TITLE){
            return new FutureTitleView(LayoutInflater.from(context).inflate(R.layout.activity_weather_future_title, parent, false));
        } else {
            return new FutureView(LayoutInflater.from(context).inflate(R.layout.activity_weather_future_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the position. A FutureTitleView matches no
        // branch and gets no data, so its layout shows only static content.
        if (weatherEntity != null) {
            if (holder instanceof HeaderView) {
                try {
                    // The header icon is set only when the first hourly entry exists and has an
                    // icon URL; otherwise the view keeps what it already shows.
                    if(weatherEntity.getInfo() != null && weatherEntity.getInfo().getHourly() != null && weatherEntity.getInfo().getHourly().size() > 0
                            && weatherEntity.getInfo().getHourly().get(0).getIcon_url() != null) {
                        // The drawable name is the URL text after the last slash with ".gif"
                        // removed, so "path/rain.gif" becomes "rain". getIdentifier returns 0 when
                        // the package has no drawable of that name.
                        String url = weatherEntity.getInfo().getHourly().get(0).getIcon_url().substring(
                                weatherEntity.getInfo().getHourly().get(0).getIcon_url().lastIndexOf("/") + 1,
                                weatherEntity.getInfo().getHourly().get(0).getIcon_url().length()).replace(".gif","");
                        ((HeaderView) holder).weather_icon.setImageResource(context.getResources().getIdentifier(url, "drawable", context.getPackageName()));
                    }
                    // The city label comes from the database entry for the stored default city
                    // code. It falls back to the stored "location_city" value when the code is
                    // null or empty, or when the lookup returns null.
                    String DefaultCityCode = MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY);
                    if (DefaultCityCode != null && !DefaultCityCode.equals("")) {
                        LocationRealmEntity locationRealmEntity = DBUtils.newInstance().selectDefaultLocation(DefaultCityCode);
                        ((HeaderView) holder).address.setText(locationRealmEntity != null ? locationRealmEntity.getCity() : MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
                    } else {
                        ((HeaderView) holder).address.setText(MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
                    }
                    // Builds the conditions and temperature text from forecast day 0, e.g.
                    // conditions "Sunny", high 75 and low 60 give "Sunny 75", the suffix, "/60"
                    // and the suffix again.
                    StringBuilder sb = new StringBuilder();
                    sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getConditions());
                    sb.append(" ");
                    // Fahrenheit is the default: it is chosen when the unit preference is unset
                    // (null) or equals the Fahrenheit constant, and any other stored value selects
                    // Celsius. The same test decides the wind units below and the forecast rows.
                    if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE) == null || MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE).equals(Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT)) {
                        sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getHigh().getFahrenheit());
                        sb.append(Constants.FAHRENHEIT_SUFFIX);
                        sb.append("/");
                        sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getLow().getFahrenheit());
                        sb.append(Constants.FAHRENHEIT_SUFFIX);
                    } else {
                        sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getHigh().getCelsius());
                        sb.append(Constants.CENTIGRADE_SUFFIX);
                        sb.append("/");
                        sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getLow().getCelsius());
                        sb.append(Constants.CENTIGRADE_SUFFIX);
                    }
                    ((HeaderView) holder).weather_content.setText(sb.toString());
                    ((HeaderView) holder).wind.setText(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getAvewind().getDir());
                    // Wind speed follows the temperature unit: mph for Fahrenheit, otherwise kph
                    // or the hourly metric level.
                    if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE) == null || MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE).equals(Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT)) {
                        ((HeaderView) holder).wind_level.setText(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getAvewind().getMph() + Constants.WIND_LEVEL_MPH);
                    } else {
                        // For the zh-CN language with Celsius, the wind level comes from the first
                        // hourly entry, when there is one, instead of the daily average in kph.
                        if("zh-CN".equals(SystemInfoUtils.getSystemLanguage()) && weatherEntity.getInfo().getHourly() != null && weatherEntity.getInfo().getHourly().size() > 0){
                            ((HeaderView) holder).wind_level.setText(String.valueOf(weatherEntity.getInfo().getHourly().get(0).getWspd().getMetric_level()) + Constants.WIND_LEVEL_CHINA);
                        }else{
                            ((HeaderView) holder).wind_level.setText(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getAvewind().getKph() + Constants.WIND_LEVEL_KPH);
                        }
                    }
                    ((HeaderView) holder).humidity.setText(String.valueOf(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0).getAvehumidity()) + "%");
                    // The UV index comes from the first hourly entry and is set only when hourly
                    // data exists.
                    if (weatherEntity.getInfo().getHourly() != null && weatherEntity.getInfo().getHourly().size() > 0) {
                        ((HeaderView) holder).ultraviolet_ray.setText(weatherEntity.getInfo().getHourly().get(0).getUvi());
                    }
                } catch (Exception e) {
                    // Any exception in the header, such as an empty forecast-day list, is logged
                    // and ends the binding of the remaining header fields. Fields already set keep
                    // their new values.
                    Log.w("WeatherAdapter", "Failed to bind weather header", e);
                }
            } else if (holder instanceof TipsView) {
                // Shows at most three notices, one per line, with each "&quot;" turned into a
                // double quote. With five notices the first three are joined by two newlines; with
                // two notices both are joined by one. A null or empty notice array instead hides
                // the row and gives it zero height, so it takes no space in the list.
                if (weatherEntity.getNotice() != null && weatherEntity.getNotice().length != 0) {
                    if (weatherEntity.getNotice().length > 0) {
                        StringBuilder sb = new StringBuilder();
                        int count = 3;
                        if(weatherEntity.getNotice().length < 3){
                            count = weatherEntity.getNotice().length;
                        }
                        for(int i = 0;i < count;i++){
                            sb.append(weatherEntity.getNotice()[i].replace("&quot;", "\""));
                            // The newline goes only between entries, so the text has no trailing
                            // blank line.
                            if(i < count - 1){
                                sb.append("\n");
                            }
                        }
                        ((TipsView) holder).tips.setText(sb.toString());
                    }
                } else {
                    ((TipsView) holder).root_view.setVisibility(View.GONE);
                    ((TipsView) holder).root_view.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
                }
            }else if (holder instanceof FutureView){
                ((FutureView)holder).weekday.setText(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getDate().getWeekday());
                ((FutureView)holder).date.setText(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getDate().getMonth() + "-" + weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getDate().getDay());

                // Forecast rows show weekday, month-day date, icon and temperatures of the day at
                // index position minus COUNT. The icon uses the same URL-to-drawable mapping as
                // the header, but only when that day has an icon URL.
                if(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getIcon_url() != null) {
                    String url = weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getIcon_url().substring(
                            weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getIcon_url().lastIndexOf("/") + 1,
                            weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getIcon_url().length()).replace(".gif","");
                    ((FutureView)holder).weather_icon.setImageResource(context.getResources().getIdentifier(url, "drawable", context.getPackageName()));
                }

                StringBuilder sb = new StringBuilder();
                // Same unit rule as the header, giving the day's high and low with the matching
                // suffix, e.g. "80" suffix "/62" suffix.
                if (MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE) == null || MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_TEMPERATURE_TYPE).equals(Constants.KEY_OF_TEMPERATURE_TYPE_FAHRENHEIT)) {
                    sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getHigh().getFahrenheit());
                    sb.append(Constants.FAHRENHEIT_SUFFIX);
                    sb.append("/");
                    sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getLow().getFahrenheit());
                    sb.append(Constants.FAHRENHEIT_SUFFIX);
                } else {
                    sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getHigh().getCelsius());
                    sb.append(Constants.CENTIGRADE_SUFFIX);
                    sb.append("/");
                    sb.append(weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(position - COUNT).getLow().getCelsius());
                    sb.append(Constants.CENTIGRADE_SUFFIX);
                }

                ((FutureView)holder).temperature.setText(sb.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no entity the list has no rows, so no binding reaches the nested data.
        if(weatherEntity == null){
            return  0;
        }
        // Three fixed rows plus one per forecast day, e.g. ten days give 13 rows.
        return 3 + weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().size();
    }
    /**
     * Caches the header's icon and text views so binding does not repeat the findViewById lookups.
     */
    class HeaderView extends RecyclerView.ViewHolder {

        private SimpleDraweeView weather_icon;
        private TextView address;
        private TextView weather_content;
        private TextView wind;
        private TextView wind_level;
        private TextView humidity;
        private TextView ultraviolet_ray;

        public HeaderView(View root) {
            super(root);

            weather_icon = (SimpleDraweeView) root.findViewById(R.id.weather_icon);
            address = (TextView) root.findViewById(R.id.address);
            weather_content = (TextView) root.findViewById(R.id.weather_content);
            wind = (TextView) root.findViewById(R.id.wind);
            wind_level = (TextView) root.findViewById(R.id.wind_level);
            humidity = (TextView) root.findViewById(R.id.humidity);
            ultraviolet_ray = (TextView) root.findViewById(R.id.ultraviolet_ray);
        }
    }

    /**
     * root_view is the container that binding hides and shrinks to zero height when there are no
     * notices; tips holds the joined notice text.
     */
    class TipsView extends RecyclerView.ViewHolder {

        private LinearLayout root_view;
        private TextView tips;

        public TipsView(View root) {
            super(root);
            root_view = (LinearLayout) root.findViewById(R.id.root_view);
            tips = (TextView) root.findViewById(R.id.tips);
        }
    }

    /**
     * Holds only the inflated title layout; no data is bound to it.
     */
    class FutureTitleView extends RecyclerView.ViewHolder {

        public FutureTitleView(View root) {
            super(root);
        }
    }

    /**
     * Caches the views for one forecast day: weekday, month-day date, icon and high/low
     * temperature.
     */
    class FutureView extends RecyclerView.ViewHolder {

        private TextView weekday;
        private TextView date;
        private SimpleDraweeView weather_icon;
        private TextView temperature;

        public FutureView(View root) {
            super(root);
            weekday = (TextView) root.findViewById(R.id.weekday);
            date = (TextView) root.findViewById(R.id.date);
            weather_icon = (SimpleDraweeView) root.findViewById(R.id.weather_icon);
            temperature = (TextView) root.findViewById(R.id.temperature);
        }
    }
}
