/*
 * Shows the plant-care reminders that are due today or overdue, grouped into collapsible sections
 * by reminder type, and a month calendar popup of clock-in records. On each resume it asks the
 * presenter for the reminder list. resultOfGetReminds stores that list, and drawView runs
 * processingData, which reconciles the local database and JPush local notifications with the
 * server list and then groups the entries into dailyEntityHashMap before the views are rebuilt.
 * Tapping "done" stores the affected entries in copyNotifyInfoEntityArrayList so
 * resultOfSingleNotifyCommit can update them once the server answers. The calendar popup shares
 * one Calendar instance between showCalendar, getCalendarData and changeMonth, and the presenter's
 * range result fills the grid cells.
 */
package com.prirolor.greenFinger.main.garden.daily;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.add.AddOrEditNotifyActivity;
import com.prirolor.greenFinger.main.garden.daily.entity.CalendarEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.DailyEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.RangeDateNotifyResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.history.DailyHistoryActivity;
import com.prirolor.greenFinger.main.garden.daily.select.SelectFlowerActivity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.main.garden.time.SetPastNotifyTimeActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the view side of DailyTaskContract and also listens for touches on the calendar grid to
 * detect horizontal swipes.
 */
public class DailyActivity extends BaseActivity implements DailyTaskContract.ViewInterface, View.OnTouchListener {

    private ActionBar actionBar;
    /**
     * Assigned only in setPresenter, so getData in onResume relies on the presenter having
     * registered itself during initialization.
     */
    private DailyTaskContract.PresenterInterface presenterInterface;
    /**
     * The last reminder list from the server, which is the single source for processingData and
     * for the status changes made in resultOfSingleNotifyCommit.
     */
    private ArrayList<BaseNotifyInfoEntity> baseNotifyInfoEntityArrayList=new ArrayList<>();
    /**
     * Keyed by reminder type, and filled only by processingData; drawView iterates its keys, so
     * section order follows HashMap iteration rather than server order.
     */
    private HashMap<String,DailyEntity> dailyEntityHashMap=new HashMap<>();
    private ScrollView scroll_view;
    private LinearLayout root_view;
    /**
     * Holds the entries of the most recent "done", "do all" or overdue tap;
     * resultOfSingleNotifyCommit walks it to find which server entries to update.
     */
    ArrayList<BaseNotifyInfoEntity> copyNotifyInfoEntityArrayList=new ArrayList<>();
    private LinearLayout no_data_root;

    /**
     * Always 42 cells (six weeks of seven days) after getCalendarData, which the popup's row
     * height and getMonthDaily's index 41 depend on.
     */
    private ArrayList<CalendarEntity> calendarEntityArrayList=new ArrayList<>();
    private CalendarAdapter calendarAdapter;
    private GridView calendar_grid_view;
    private PopupWindow calendarPopupWindow;
    private TextView calendar_title_month, calendar_title_year;

    /**
     * Shared cursor for the calendar popup; getCalendarData leaves it one day past the last grid
     * cell, so changeMonth rebuilds its position from the title texts.
     */
    private Calendar calendar;
    /**
     * -1 means the calendar has not been opened yet; otherwise it remembers the last month shown
     * so reopening the popup returns there.
     */
    private long customTimeInMillis=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        calendar=Calendar.getInstance();
        initialization();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches on every resume so edits made in the add, history or past-time screens show up
        // when returning here.
        getData();
    }

    @Override
    protected void initialization() {
        // The presenter instance is not kept here; the reference used later arrives through
        // setPresenter.
        new DailyTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);//添加返回按钮
            actionBar.setTitle(R.string.daily_title);
        }

        no_data_root=findViewById(R.id.no_data_root);
        ImageView no_data_image=findViewById(R.id.no_data_image);
        no_data_image.setImageResource(R.drawable.ic_placeholder_remind);
        TextView no_data_message=findViewById(R.id.no_data_message);
        no_data_message.setText(R.string.no_daily);

        scroll_view=findViewById(R.id.scroll_view);

        TextView dateTextView=findViewById(R.id.date);
        dateTextView.setText(DateUtils.getDateUtils().formatMonthAndDay(-1,-1));

        root_view=findViewById(R.id.root_view);

        // A one-time overlay: once tapped it hides and a preference flag keeps it hidden on later
        // launches.
        final ImageView cover_daily=findViewById(R.id.cover_daily);
        if(MySharedPreferencesUtils.newInstance().getBooleanValue(Constants.KEY_DAILY_COVER)){
            cover_daily.setVisibility(View.GONE);
        }else {
            cover_daily.setOnClickListener(v -> {
                cover_daily.setVisibility(View.GONE);
                MySharedPreferencesUtils.newInstance().setBooleanValue(Constants.KEY_DAILY_COVER,true);
            });
        }
    }

    private void getData(){
        /*
            获取定时任务列表
         */
        presenterInterface.getReminds();
    }

    @Override
    public void resultOfGetReminds(final NotifyEntity notifyEntity, String message) {
        // Posted to the UI thread because the views are touched; a null entity means no response,
        // and any error_code other than "success" only shows a failure toast.
        runOnUiThread(() -> {
            if(null==notifyEntity){
                Toast.makeText(DailyActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
            }else if("success".equals(notifyEntity.getError_code())){
                baseNotifyInfoEntityArrayList.clear();
                // The list is replaced, not merged, so entries removed on the server disappear
                // here and then from the database in processingData.
                baseNotifyInfoEntityArrayList.addAll(notifyEntity.getList());
                drawView();
            }else {
                Toast.makeText(DailyActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void drawView(){
        // Must run before the views are built, since it rebuilds dailyEntityHashMap from the
        // current list.
        processingData();
        root_view.removeAllViews();
        ArrayList<String> keyList=new ArrayList<>(dailyEntityHashMap.keySet());
        // With no due or overdue entries the scroll area is hidden and the empty placeholder is
        // shown instead.
        if(0==keyList.size()){
            scroll_view.setVisibility(View.GONE);
            no_data_root.setVisibility(View.VISIBLE);
            return;
        }

            scroll_view.setVisibility(View.VISIBLE);
            no_data_root.setVisibility(View.GONE);


        for(int a=0;a<keyList.size();a++){
            final DailyEntity entity=dailyEntityHashMap.get(keyList.get(a));
            View view_parent= LayoutInflater.from(this).inflate(R.layout.activity_daily_parent,root_view,false);

            // Only sections after the first get a large top margin, so the first section sits
            // flush with the top.
            if(a>0){
                LinearLayout daily_parent_root=view_parent.findViewById(R.id.daily_parent_root);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,getResources().getDimensionPixelOffset(R.dimen.view_spacing_large),0,0);
                daily_parent_root.setLayoutParams(layoutParams);
            }

            SimpleDraweeView type_icon=view_parent.findViewById(R.id.type_icon);
            type_icon.setImageURI(entity.getIconUrl());

            TextView title=view_parent.findViewById(R.id.title);
            title.setText(entity.getTitle());

            ImageView do_all=view_parent.findViewById(R.id.do_all);
            // The whole section list rides on the button tag so the lambda can pass it on as a
            // batch to the past-time screen.
            do_all.setTag(entity.getNotifyEntityArrayList());
            do_all.setOnClickListener(v -> {
                copyNotifyInfoEntityArrayList.clear();
                copyNotifyInfoEntityArrayList.addAll((Collection<BaseNotifyInfoEntity>)v.getTag());

                Intent intent=new Intent(DailyActivity.this, SetPastNotifyTimeActivity.class);
                intent.putExtra("data",copyNotifyInfoEntityArrayList);
                startActivity(intent);
            });

            LinearLayout parent_root=view_parent.findViewById(R.id.parent_root);

            ArrayList<BaseNotifyInfoEntity> todoList=new ArrayList<>();
            ArrayList<BaseNotifyInfoEntity> pastDueList=new ArrayList<>();

            // Splits a section by status; entries whose status is neither today nor past get no
            // row.
            for(BaseNotifyInfoEntity notifyInfoEntity:entity.getNotifyEntityArrayList()){
                if(notifyInfoEntity.getDo_status()==Constants.NOTIFY_STATUS_TODAY){
                    todoList.add(notifyInfoEntity);
                }else if(notifyInfoEntity.getDo_status()==Constants.NOTIFY_STATUS_PAST){
                    pastDueList.add(notifyInfoEntity);
                }
            }

            for(int b=0;b<todoList.size();b++){
                final BaseNotifyInfoEntity notifyInfoEntity=todoList.get(b);
                View child=LayoutInflater.from(this).inflate(R.layout.activity_daily_child,parent_root,false);
                child.setTag(notifyInfoEntity);
                // System reminders open the editor in system mode; custom ones open in edit mode;
                // both pass the entry, its flower id and its flower name.
                child.setOnClickListener(v -> {
                    BaseNotifyInfoEntity entity1=(BaseNotifyInfoEntity) v.getTag();
                    Intent intent=new Intent(DailyActivity.this,AddOrEditNotifyActivity.class);
                    if(entity1.is_system()){
                        intent.putExtra("viewType", Constants.NOTIFY_TYPE_SYSTEM);
                    }else {
                        intent.putExtra("viewType", Constants.NOTIFY_TYPE_CUSTOM);
                        intent.putExtra("isEdit",true);
                    }
                    intent.putExtra("data",entity1);
                    intent.putExtra("fid",entity1.getFlower_id());
                    intent.putExtra("flowerName",entity1.getFlower_name());
                    startActivity(intent);
                });
                child.setTag(notifyInfoEntity);

                TextView time=child.findViewById(R.id.time);
                time.setTextColor(getResources().getColor(R.color.font_color_mid_gray));
                // next_time is a string of seconds; today's rows show hour and minute, while
                // overdue rows below show month and day in red.
                time.setText(DateUtils.getDateUtils().formatSeconds2HourAndMinute(Long.parseLong(notifyInfoEntity.getNext_time())));

                SimpleDraweeView child_type_icon=child.findViewById(R.id.child_type_icon);
                child_type_icon.setImageURI(notifyInfoEntity.getCover());

                TextView flower_name=child.findViewById(R.id.flower_name);
                flower_name.setText(notifyInfoEntity.getFlower_name());

                final ImageView finish=child.findViewById(R.id.finish);
                finish.setImageResource(R.drawable.ic_undone);
                // Commits today's reminder directly with the current Unix time, and the result is
                // handled in resultOfSingleNotifyCommit through copyNotifyInfoEntityArrayList.
                finish.setOnClickListener(v -> {
                    copyNotifyInfoEntityArrayList.clear();
                    copyNotifyInfoEntityArrayList.add((BaseNotifyInfoEntity) child.getTag());
                    presenterInterface.singleNotifyCommit(copyNotifyInfoEntityArrayList.get(0).getFlower_id(),
                            copyNotifyInfoEntityArrayList.get(0).getId(),
                            String.valueOf(Constants.NOTIFY_DO_TODAY),
                            String.valueOf(DateUtils.getDateUtils().getUnixTimestamp()));
                });
                parent_root.addView(child);
            }

            for(int b=0;b<pastDueList.size();b++){
                // The red "overdue" heading is inserted once, just before the first overdue row,
                // and only when there is at least one.
                if(b==0){
                    View title_past=LayoutInflater.from(this).inflate(R.layout.activity_daily_child_title,parent_root,false);
                    TextView past_title=title_past.findViewById(R.id.title);
                    past_title.setTextColor(Color.RED);
                    past_title.setText(R.string.daily_notify_past);
                    parent_root.addView(title_past);
                }
                final BaseNotifyInfoEntity notifyInfoEntity=pastDueList.get(b);

                View child=LayoutInflater.from(this).inflate(R.layout.activity_daily_child,parent_root,false);
                child.setTag(notifyInfoEntity);
                child.setOnClickListener(v -> {
                    BaseNotifyInfoEntity entity1=(BaseNotifyInfoEntity) v.getTag();
                    Intent intent=new Intent(DailyActivity.this,AddOrEditNotifyActivity.class);
                    if(entity1.is_system()){
                        intent.putExtra("viewType", Constants.NOTIFY_TYPE_SYSTEM);
                    }else {
                        intent.putExtra("viewType", Constants.NOTIFY_TYPE_CUSTOM);
                        intent.putExtra("isEdit",true);
                    }
                    intent.putExtra("data",entity1);
                    intent.putExtra("fid",entity1.getFlower_id());
                    intent.putExtra("flowerName",entity1.getFlower_name());
                    startActivity(intent);
                });

                TextView time=child.findViewById(R.id.time);
                time.setTextColor(Color.RED);
                time.setText(DateUtils.getDateUtils().formatSeconds2MonthAndDay(Long.parseLong(notifyInfoEntity.getNext_time())));

                SimpleDraweeView child_type_icon=child.findViewById(R.id.child_type_icon);
                child_type_icon.setImageURI(notifyInfoEntity.getCover());

                TextView flower_name=child.findViewById(R.id.flower_name);
                flower_name.setText(notifyInfoEntity.getFlower_name());

                final ImageView finish=child.findViewById(R.id.finish);
                finish.setImageResource(R.drawable.ic_past);
                // Overdue entries are not committed here; the past-time screen is opened with just
                // this one entry instead.
                finish.setOnClickListener(v -> {
                    copyNotifyInfoEntityArrayList.clear();
                    copyNotifyInfoEntityArrayList.add((BaseNotifyInfoEntity) child.getTag());

                    Intent intent=new Intent(this, SetPastNotifyTimeActivity.class);
                    intent.putExtra("data",copyNotifyInfoEntityArrayList);
                    startActivity(intent);
                });
                parent_root.addView(child);
            }

            final RelativeLayout parentTitle=view_parent.findViewById(R.id.parent_title);
            final View finalParent_root = parent_root;
            // Tapping a section header collapses or expands its rows by toggling the container
            // between VISIBLE and GONE.
            parentTitle.setOnClickListener(v -> {
                if(finalParent_root.getVisibility()==View.VISIBLE){
                    finalParent_root.setVisibility(View.GONE);
                }else {
                    finalParent_root.setVisibility(View.VISIBLE);
                }
            });

            root_view.addView(view_parent);
        }
    }

    /*
        1.通过比较数据库和服务器最新数据，来判断定时任务信息是否被修改了
        2.将所有定时任务根据不同的类型来分类显示
     */
    private void processingData(){
        // Cleared first because the map is rebuilt from scratch on every redraw.
        dailyEntityHashMap.clear();

        ArrayList<String> serverNotifyIdList=new ArrayList<>();
        for(BaseNotifyInfoEntity entity:baseNotifyInfoEntityArrayList){
            serverNotifyIdList.add(entity.getId());
        }

        // Each stored reminder is handled once: if its id is absent from the server list it is
        // deleted, and if present with a different next_time it is updated and rescheduled. For
        // example, stored id "12" with next_time "1000" against a server next_time of "2000" is
        // rewritten to "2000" and gets a fresh local notification.
        for(BaseRealmNotifyInfoEntity realmNotifyInfoEntity:DBUtils.newInstance().getNotifyListWithSorted()){
            if(!serverNotifyIdList.contains(realmNotifyInfoEntity.getId())){
                //因为数据库里有，但服务器没有，故为删除信息。即本地数据跟服务器相比，多余的数据，最终都要删除
                DBUtils.newInstance().deleteNotify(realmNotifyInfoEntity.getId());
            }else {
                //由于本地和服务器数据需要对比，所以需要循环
                for(BaseNotifyInfoEntity baseNotifyInfoEntity:baseNotifyInfoEntityArrayList){
                    //同一个定时任务
                    if(realmNotifyInfoEntity.getId().equals(baseNotifyInfoEntity.getId())){
                        //定时时间和数据库中的时间不一样
                        if(!realmNotifyInfoEntity.getNext_time().equals(baseNotifyInfoEntity.getNext_time())){
                            //更新数据库中的定时时间，依照服务器为准
                            DBUtils.newInstance().insertOrUpdateNotify(realmNotifyInfoEntity.getId(),baseNotifyInfoEntity.getNext_time());

                            // The old local notification is removed under the same id before a new
                            // one is added, so one reminder never leaves two pending alerts.
                            JPushInterface.removeLocalNotification(this,Long.valueOf(baseNotifyInfoEntity.getId()));

                            JPushLocalNotification jPushLocalNotification=new JPushLocalNotification();
                            jPushLocalNotification.setBuilderId(0);
                            jPushLocalNotification.setTitle(getString(R.string.app_name));
                            jPushLocalNotification.setContent(baseNotifyInfoEntity.getFlower_name()+"-"+baseNotifyInfoEntity.getTitle());
                            // The reminder id, parsed as a long, doubles as the notification id;
                            // this is what lets removeLocalNotification above find it.
                            jPushLocalNotification.setNotificationId(Long.valueOf(baseNotifyInfoEntity.getId()));
                            jPushLocalNotification.setBroadcastTime(Long.valueOf(baseNotifyInfoEntity.getNext_time())*1000);//定时时间为秒，需*1000转为毫秒

                            // The extras carry the repeat settings and the notice time as JSON so
                            // whoever receives the notification can read them.
                            Map<String, Object> extras=new HashMap<>();
                            extras.put("local","1");
                            extras.put("notificationId",baseNotifyInfoEntity.getId());
                            extras.put("interval_type",baseNotifyInfoEntity.getInterval_type());//间隔类型
                            extras.put("interval_num",baseNotifyInfoEntity.getInterval_num());
                            extras.put("end_interval",baseNotifyInfoEntity.getEnd_interval());
                            extras.put("end_day",baseNotifyInfoEntity.getEnd_day());
                            extras.put("notice_time",baseNotifyInfoEntity.getNext_time());

                            jPushLocalNotification.setExtras(new JSONObject(extras).toString());
                            JPushInterface.addLocalNotification(getApplicationContext(),jPushLocalNotification);

                        }
                    }
                }
            }
        }

        // These three broadcasts go out on every processingData call, whether or not anything
        // changed, so their receivers refresh each time the list is redrawn.
        Intent broadcastWhite=new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_WHITE_UPDATE");
        Intent broadcastBlack=new Intent("com.prirolor.greenFinger.action.SINGLE_REMIND_BLACK_UPDATE");
        Intent broadcastMulti=new Intent("com.prirolor.greenFinger.action.MULTI_REMIND_UPDATE");
        getApplicationContext().sendBroadcast(broadcastWhite);
        getApplicationContext().sendBroadcast(broadcastBlack);
        getApplicationContext().sendBroadcast(broadcastMulti);

        for(BaseNotifyInfoEntity baseNotifyInfoEntity:baseNotifyInfoEntityArrayList){

            /*
                只显示定时时间为今天或在今天之前的记录
             */
            if(baseNotifyInfoEntity.getDo_status()==Constants.NOTIFY_STATUS_FUTURE){
                continue;
            }

            // The first entry seen for a type supplies the section's icon (pic_url plus
            // NOTIFY_ICON_SUFFIX), title and type; later entries of that type are only appended.
            if(dailyEntityHashMap.containsKey(baseNotifyInfoEntity.getType())){
                dailyEntityHashMap.get(baseNotifyInfoEntity.getType()).getNotifyEntityArrayList().add(baseNotifyInfoEntity);
            }else {
                dailyEntityHashMap.put(baseNotifyInfoEntity.getType(),new DailyEntity());
                dailyEntityHashMap.get(baseNotifyInfoEntity.getType()).setIconUrl(baseNotifyInfoEntity.getPic_url()+Constants.NOTIFY_ICON_SUFFIX);
                dailyEntityHashMap.get(baseNotifyInfoEntity.getType()).setTitle(baseNotifyInfoEntity.getTitle());
                dailyEntityHashMap.get(baseNotifyInfoEntity.getType()).setType(baseNotifyInfoEntity.getType());
                dailyEntityHashMap.get(baseNotifyInfoEntity.getType()).setNotifyEntityArrayList(new ArrayList<>());
                dailyEntityHashMap.get(baseNotifyInfoEntity.getType()).getNotifyEntityArrayList().add(baseNotifyInfoEntity);
            }
        }
    }


    @Override
    public void resultOfSingleNotifyCommit(final BaseResponseEntity responseEntity, String message) {
        // A null response shows a server-error toast; a response whose error_code is not "success"
        // changes nothing and shows nothing.
        runOnUiThread(() -> {
            if(null==responseEntity){
                Toast.makeText(DailyActivity.this,R.string.server_error,Toast.LENGTH_SHORT).show();
            }else {
                if(responseEntity.getError_code().equals("success")){
                    for(BaseNotifyInfoEntity baseNotifyInfoEntity:copyNotifyInfoEntityArrayList){
                        // indexOf relies on the entity's equals, and -1 means the entry is no
                        // longer in the list, for example after a fresh fetch replaced it.
                        int index=baseNotifyInfoEntityArrayList.indexOf(baseNotifyInfoEntity);
                        if(-1!=index){
                            // Marking the entry FUTURE makes processingData skip it, so it
                            // vanishes from the list on the redraw below without a new fetch.
                            baseNotifyInfoEntityArrayList.get(index).setDo_status(Constants.NOTIFY_STATUS_FUTURE);

                            // With interval_type "0" the entry is dropped from the list entirely;
                            // on the next processingData its id is then missing from the server id
                            // list, so its database row is deleted as well.
                            if("0".equals(baseNotifyInfoEntity.getInterval_type())){
                                baseNotifyInfoEntityArrayList.remove(baseNotifyInfoEntity);
                            }
                        }
                    }
                    drawView();
                }
            }
        });
    }

    @Override
    public void setPresenter(DailyTaskContract.PresenterInterface presenter) {
        presenterInterface=presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_daily,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like back: it first closes an open calendar popup, and only
                // finishes the activity when none is showing.
                finishActivity();
                break;
            case R.id.menu_add:
                // An open calendar popup is closed before leaving, so it is not left over this
                // screen's window.
                if(null!=calendarPopupWindow&&calendarPopupWindow.isShowing()){
                    calendarPopupWindow.dismiss();
                }
                startActivity(new Intent(this,SelectFlowerActivity.class));
                break;
            case R.id.calendar:
                // The calendar menu item toggles the popup open and closed.
                if(null!=calendarPopupWindow&&calendarPopupWindow.isShowing()){
                    calendarPopupWindow.dismiss();
                }else {
                    showCalendar();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCalendar(){
        long currentTimeInMillis=DateUtils.getDateUtils().getTimeInMills();
        // On the first open the calendar starts at the current time; later opens reuse the month
        // last shown.
        if(customTimeInMillis==-1){
            customTimeInMillis=currentTimeInMillis;
        }
        calendar.setTimeInMillis(customTimeInMillis);

        int contentHeight=((RelativeLayout)findViewById(R.id.activity_daily)).getHeight();
        int toolbarHeight=actionBar.getHeight();
        int title_height=getResources().getDimensionPixelSize(R.dimen.daily_calendar_title_height);
        int week_height=getResources().getDimensionPixelSize(R.dimen.daily_calendar_week_title_height);

        // The popup fills the content area below the toolbar, and six grid rows share what remains
        // after the title and the week-day header.
        int preferred_height=contentHeight-toolbarHeight;
        int item_height=(preferred_height-title_height-week_height)/6;


        View view=LayoutInflater.from(this).inflate(R.layout.activity_daily_calendar,null,false);
        calendarPopupWindow=new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,preferred_height);

        // The y offset of toolbar height plus status bar height puts the popup directly under the
        // toolbar.
        calendarPopupWindow.showAtLocation((View) findViewById(R.id.scroll_view), Gravity.TOP,
                0,  //x轴的偏移
                toolbarHeight+ SystemInfoUtils.getStatusBarHeight(this));//y轴偏移

        calendar_title_year=view.findViewById(R.id.calendar_title_year);
        calendar_title_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));

        calendar_title_month=view.findViewById(R.id.calendar_title_month);
        // Calendar.MONTH is zero-based, so one is added for display; changeMonth later parses this
        // text back and subtracts one.
        calendar_title_month.setText(String.valueOf(calendar.get(Calendar.MONTH)+1));

        // Must run before the adapter is created so the adapter starts with a full 42-cell list.
        getCalendarData();

        calendar_grid_view=view.findViewById(R.id.calendar_grid_view);
        calendar_grid_view.setOnTouchListener(this);
        calendarAdapter=new CalendarAdapter(this,calendarEntityArrayList,item_height);
        calendar_grid_view.setAdapter(calendarAdapter);

        calendar_grid_view.setOnItemClickListener((parent, view1, position, id) -> {
            CalendarEntity entity=((CalendarAdapter.CalendarAdapterViewHolder)view1.getTag()).calendarEntity;

            // A cell with neither clock nor history data only shows a toast; otherwise the cell
            // entity is handed to the history screen.
            if(null==entity.getClock_list()&&null==entity.getHistory_list()){
                Toast.makeText(this,R.string.daily_selected_day_no_data,Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent=new Intent(DailyActivity.this,DailyHistoryActivity.class);
            intent.putExtra("data",entity);
            startActivity(intent);
        });

        // Fired after the adapter exists, because resultOfGetClockHistoryPeriod calls
        // notifyDataSetChanged on it.
        getMonthDaily();//获取日历显示范围内的打卡记录
    }

    private void getCalendarData(){
        //定位到这个月1号的零点
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        //Java中周日为1，周六为7；1减去本月1号的星期值即为日历第一格相对1号的偏移天数
        int firstDayOfWeek=1-calendar.get(Calendar.DAY_OF_WEEK);
        //若1号为周日，结果为0，转换为-7即可
        if(firstDayOfWeek==0){
            // With -7, a month starting on Sunday shows a whole week of the previous month in the
            // first row.
            firstDayOfWeek=-7;
        }
        calendar.add(Calendar.DAY_OF_MONTH,firstDayOfWeek);

        calendarEntityArrayList.clear();

        // 42 cells cover the six rows that any month needs; the Calendar ends one day past the
        // last cell.
        for(int a=0;a<42;a++){
            CalendarEntity entity=new CalendarEntity();
            entity.setYear(calendar.get(Calendar.YEAR));
            entity.setMonth(calendar.get(Calendar.MONTH));
            entity.setDay(calendar.get(Calendar.DAY_OF_MONTH));

            // Keeping the first ten digits of a 13-digit millisecond value gives whole seconds;
            // for example 1700000000000 becomes 1700000000.
            entity.setMillis(Long.valueOf(String.valueOf(calendar.getTimeInMillis()).substring(0,10)));//毫秒数截取到秒数

            entity.setDate(DateUtils.getDateUtils().secondsToDateFormat(entity.getMillis(),Constants.DATE_FORMAT_yyyy_MM_dd));
            calendarEntityArrayList.add(entity);
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }
    }


    /**
     * Set from touch events on the calendar grid; both are reset to zero after a month change.
     */
    float pressX,moveX;
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()){
            case R.id.calendar_grid_view:
                //按下时
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    pressX=event.getX();
                }
                //滑动时
                if(MotionEvent.ACTION_MOVE==event.getAction()){
                    moveX=event.getX();
                }
                //拿起时
                if(MotionEvent.ACTION_UP==event.getAction()){
                    // A swipe counts only when the horizontal distance exceeds 100 pixels and a
                    // move event was recorded (moveX not 0); leftward goes to the next month,
                    // rightward to the previous one.
                    if((pressX-moveX)>100&&0.0!=moveX){
                        pressX=0;
                        moveX=0;
                        changeMonth(false);
                    }else if((moveX-pressX)>100&&0.0!=moveX){
                        pressX=0;
                        moveX=0;
                        changeMonth(true);
                    }
                }
                break;
                default:break;
        }
        // Returning false leaves the event to the grid, so item clicks and scrolling still work.
        return false;
    }

    private void changeMonth(boolean isSubMonth){
        // The month is rebuilt from the title texts because getCalendarData left the shared
        // Calendar past the end of the grid.
        calendar.set(Calendar.YEAR,Integer.valueOf(calendar_title_year.getText().toString()));
        calendar.set(Calendar.MONTH,Integer.valueOf(calendar_title_month.getText().toString())-1);

        if(isSubMonth){
            //向右滑动，显示上个月，即month-1
            calendar.add(Calendar.MONTH,-1);
            calendar_grid_view.startAnimation(AnimationUtils.makeInAnimation(this,true));
        }else {
            //向左滑动，显示下个月，即month+1
            calendar.add(Calendar.MONTH,+1);
            calendar_grid_view.startAnimation(AnimationUtils.makeInAnimation(this,false));
        }
        calendar_title_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        calendar_title_month.setText(String.valueOf(calendar.get(Calendar.MONTH)+1));

        // Stored so reopening the popup shows this month again.
        customTimeInMillis=calendar.getTimeInMillis();
        // getCalendarData resets the day to the 1st, so any day-of-month clamping by add(MONTH)
        // above has no effect on the grid.
        getCalendarData();
        calendarAdapter.notifyDataSetChanged();

        // Cells rebuilt by getCalendarData start without clock data until this new range request
        // returns.
        getMonthDaily();
    }



    private void getMonthDaily(){
        Calendar calendar1=Calendar.getInstance();
        // The range runs from the first cell's midnight to 23:59:59 of the 42nd cell, both sent as
        // seconds strings.
        calendar1.setTimeInMillis(calendarEntityArrayList.get(41).getMillis()*1000);
        calendar1.set(Calendar.HOUR_OF_DAY,23);
        calendar1.set(Calendar.MINUTE,59);
        calendar1.set(Calendar.SECOND,59);
        calendar1.set(Calendar.MILLISECOND,0);

        presenterInterface.getClockHistoryPeriod(String.valueOf(calendarEntityArrayList.get(0).getMillis()),
                String.valueOf(calendar1.getTimeInMillis()).substring(0,10),"1","2000");
    }

    @Override
    public void resultOfGetClockHistoryPeriod(final RangeDateNotifyResponseEntity response, String message) {
        runOnUiThread(() -> {

            // Cells are matched by month and day only; a 42-day grid never holds the same
            // month-day twice, so the year is not needed.
            if(null!=response&&null!=response.getList()&&response.getList().size()>0){
                for(CalendarEntity calendarEntity:calendarEntityArrayList){
                    for(int a=0;a<response.getList().size();a++){
                        RangeDateNotifyResponseEntity.ListBean listBean=(RangeDateNotifyResponseEntity.ListBean) response.getList().get(a);

                        if(formatDate(calendarEntity.getMonth()+1,calendarEntity.getDay()).equals(listBean.getDate())){
                            calendarEntity.setClock_list(listBean.getClock_list());
                            calendarEntity.setHistory_list(listBean.getHistory_list());
                            break;
                        }
                    }
                }
            }
            // Called even for an empty or null response, so the rebuilt grid still draws.
            calendarAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Zero-pads to match the server's date strings; for example month 3, day 7 gives "03-07".
     */
    private String formatDate(int month,int day){
        StringBuilder date=new StringBuilder();

        if(month<10){date.append(0);}
        date.append(month);
        date.append("-");
        if(day<10){date.append(0);}
        date.append(day);
        return date.toString();
    }


    @Override
    public void onBackPressed() {
        // Back is routed through finishActivity so that a first press only closes an open calendar
        // popup.
        finishActivity();
    }

    private void finishActivity(){
        if(null!=calendarPopupWindow){
            if(calendarPopupWindow.isShowing()){
                calendarPopupWindow.dismiss();
            }else {
                // RESULT_OK is set on each exit path, including when a popup existed but was
                // already closed.
                setResult(RESULT_OK);
                finish();
            }
        }else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
