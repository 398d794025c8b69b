/*
 * Supplies the rows of the reminder list widget. The factory rebuilds its list when it is created
 * and whenever the provider reports changed data. It reads the sorted notifications from the
 * database, keeps those whose next time falls on today's date, and copies flower name, title and
 * next time into plain entities. getViewAt turns one entry into a row showing "flower-title" and
 * an HH:mm time. The time turns red once it has passed, and a fill-in intent opens DailyActivity
 * through the provider's template.
 */
package com.prirolor.greenFinger.appwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.main.garden.daily.DailyActivity;
import com.prirolor.greenFinger.utils.DBUtils;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MultiRemindService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MultiRemindFactory(this, intent);
    }

    /**
     * next_time holds epoch seconds as a string; multiplying by 1000 gives milliseconds, which are
     * formatted as yyyyMMdd in the default time zone and compared with today's string. A reminder
     * at 23:50 today matches, while one at 00:10 tomorrow has a different day string and is left
     * out. A non-numeric next_time makes Long.valueOf throw.
     */
    private boolean isEffective(BaseRealmNotifyInfoEntity notify, SimpleDateFormat sdf, String current) {
        return current.equals(sdf.format(Long.valueOf(notify.getNext_time()) * 1000));
    }

    class MultiRemindFactory implements RemoteViewsFactory {
        /**
         * Rows in database order. getCount and getViewAt read this list, and onCreate and
         * onDataSetChanged refill it.
         */
        ArrayList<BaseNotifyInfoEntity> list;
        Context context;

        public MultiRemindFactory(Context context, Intent intent) {
            this.list = new ArrayList<>();
            this.context = context;
        }

        @Override
        public void onCreate() {
            list.clear();

            Date nowDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String current = sdf.format(nowDate);

            // The query returns entities already sorted, and the loop keeps that order for the
            // rows.
            RealmResults<BaseRealmNotifyInfoEntity> notifyList = DBUtils.newInstance().getNotifyListWithSorted();
            if (notifyList != null && notifyList.size() > 0) {
                for (BaseRealmNotifyInfoEntity entity : notifyList) {
                    if (isEffective(entity, sdf, current)) {
                        BaseNotifyInfoEntity info = new BaseNotifyInfoEntity();
                        info.setFlower_name(entity.getFlowerName());
                        info.setTitle(entity.getTitle());
                        info.setNext_time(entity.getNext_time());
                        list.add(info);
                    }
                }
            }
        }

        @Override
        public void onDataSetChanged() {
            list.clear();

            // Today's date is computed on each reload, so the first refresh after midnight drops
            // the previous day's reminders.
            Date nowDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String today = sdf.format(nowDate);

            RealmResults<BaseRealmNotifyInfoEntity> notifyList = DBUtils.newInstance().getNotifyListWithSorted();
            if (notifyList != null && notifyList.size() > 0) {
                for (BaseRealmNotifyInfoEntity entity : notifyList) {
                    if (isEffective(entity, sdf, today)) {
                        BaseNotifyInfoEntity info = new BaseNotifyInfoEntity();
                        info.setFlower_name(entity.getFlowerName());
                        info.setTitle(entity.getTitle());
                        info.setNext_time(entity.getNext_time());
                        list.add(info);
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            list.clear();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public RemoteViews getViewAt(int i) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_remind_multi_item);

            // 事件
            remoteViews.setTextViewText(R.id.tv_message, list.get(i).getFlower_name() + "-" + list.get(i).getTitle());

            // 时间
            long time = Long.valueOf(list.get(i).getNext_time()) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Only hours and minutes are shown, because every row already falls on today.
            remoteViews.setTextViewText(R.id.tv_time, sdf.format(Long.valueOf(time)));

            // 延误
            if (time < System.currentTimeMillis()) {
                // Each row starts from a fresh RemoteViews, so rows still ahead keep the layout's
                // color. A 09:00 reminder viewed at 10:00 turns red.
                remoteViews.setTextColor(R.id.tv_time, ContextCompat.getColor(context, R.color.button_red_normal));
            }

            Intent fillInIntent = new Intent(context, DailyActivity.class);
            // This intent is merged into the template the provider set on lv_todo, and it carries
            // only the activity class.
            remoteViews.setOnClickFillInIntent(R.id.root_view, fillInIntent);

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // One type, since every row uses the same item layout.
            return 1;
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id; because hasStableIds returns false, the host does not
            // rely on ids across reloads.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
