/*
 * Turns each FlowerExperienceGridViewItemEntity built by FlowerExperienceActivity into a grid
 * cell. The already resolved text goes into a TextView. The icon is picked from the item's type,
 * and for illumination, watering and fertilizing also from its raw content code. Recycled cell
 * views carry a holder in their tag, so child lookups happen only when a cell is first inflated.
 */
package com.prirolor.greenFinger.main.garden.flower.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;

public class FlowerExperienceAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference. getCount treats null as empty, while getItem and getView
     * index it directly.
     */
    private ArrayList<FlowerExperienceGridViewItemEntity> arrayList;

    public FlowerExperienceAdapter(Context context, ArrayList<FlowerExperienceGridViewItemEntity> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 :arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView view;
        // A new view is inflated only when none is recycled; the holder caches the icon and text
        // views so later binds skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_flower_info_exp_item, null,false);
            view = new ItemView();

            view.icon = (ImageView)convertView.findViewById(R.id.icon);
            view.text = (TextView)convertView.findViewById(R.id.text);

            convertView.setTag(view);
        }else {
            view = (ItemView)convertView.getTag();
        }

        FlowerExperienceGridViewItemEntity entity = arrayList.get(position);

        // The icon is cleared first and only set when a branch matches. An unlisted type, or
        // content matching none of the constants, shows no icon.
        view.icon.setImageDrawable(null);
        if(Constants.ILLUMINATION.equals(entity.getType())){

            // Null illumination content falls back to the same icon as
            // FLOWER_ILLUMINATION_TYPE_FULL.
            if(entity.getContent() == null){
                view.icon.setImageResource(R.drawable.ic_light_quanrizhao);
            }else {
                if(Constants.FLOWER_ILLUMINATION_TYPE_DARK.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_light_naiyin);
                }else if(Constants.FLOWER_ILLUMINATION_TYPE_ASTIGMIA.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_light_sanguang);
                }else if(Constants.FLOWER_ILLUMINATION_TYPE_HALF.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_light_banrizhao);
                }else if(Constants.FLOWER_ILLUMINATION_TYPE_FULL.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_light_quanrizhao);
                }
            }


        }else if(Constants.WATER.equals(entity.getType())){
            // Null watering content falls back to the same icon as FLOWER_WATER_TYPE_1.
            if(entity.getContent() == null){
                view.icon.setImageResource(R.drawable.ic_watering1);
            }else {
                if(Constants.FLOWER_WATER_TYPE_30.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_watering30);
                }else if(Constants.FLOWER_WATER_TYPE_15.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_watering15);
                }else if(Constants.FLOWER_WATER_TYPE_7.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_watering7);
                }else if(Constants.FLOWER_WATER_TYPE_3.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_watering3);
                }else if(Constants.FLOWER_WATER_TYPE_1.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_watering1);
                }
            }
        }else if(Constants.FERTILIZE.equals(entity.getType())){

            // Null fertilizing content falls back to the same icon as FLOWER_FERTILIZE_TYPE_3.
            if(entity.getContent() == null){
                view.icon.setImageResource(R.drawable.ic_plantdata_fertilize_yeti);
            }else {
                if(Constants.FLOWER_FERTILIZE_TYPE_1.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_plantdata_fertilize_youji);
                }else if(Constants.FLOWER_FERTILIZE_TYPE_2.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_plantdata_fertilize_huanshi);
                }else if(Constants.FLOWER_FERTILIZE_TYPE_3.equals(entity.getContent())){
                    view.icon.setImageResource(R.drawable.ic_plantdata_fertilize_yeti);
                }
            }
        }else if(Constants.SUITABLE_TEMPERATURE.equals(entity.getType())){
            // These types use one fixed icon whatever their content.
            view.icon.setImageResource(R.drawable.ic_plantdata_temperature);
        }else if(Constants.SUITABLE_SOIL.equals(entity.getType())){
            view.icon.setImageResource(R.drawable.ic_plantdata_soil);
        }else if(Constants.FLOWERING_TIME.equals(entity.getType())){
            view.icon.setImageResource(R.drawable.ic_plantdata_flowering);
        }else if(Constants.REPLACE_WATER.equals(entity.getType())){
            view.icon.setImageResource(R.drawable.ic_replace_water);
        }

        // The text is set on every bind, so a reused cell never shows the previous item's text.
        view.text.setText(entity.getText());


        return convertView;
    }

    /**
     * View holder kept in the cell's tag.
     */
    class ItemView{
        private ImageView icon;
        private TextView text;
    }
}
