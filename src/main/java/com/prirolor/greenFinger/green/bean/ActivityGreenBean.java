package com.prirolor.greenFinger.green.bean;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * 绿豆: the user's green bean balance, how beans are earned (the daily check-in, inviting a friend)
 * and what they are spent on, with the amounts of the public config as the start screen stored
 * them. VIP members spend none.
 */
public class ActivityGreenBean extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_bean);
        initialization();
    }

    @Override
    protected void initialization() {
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.green_bean_title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return: the check-in and the actions that cost beans change it.
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        ((TextView) findViewById(R.id.bean_balance)).setText(getString(R.string.green_bean_balance, prefs.getIntValue("key_green_been_num")));

        int least = Integer.MAX_VALUE;
        int most = 0;
        for (int day = 1; day <= 7; day++) {
            int beans = prefs.getIntValue("sign_day_" + day);
            least = Math.min(least, beans);
            most = Math.max(most, prefs.getIntValue("sign_triple_" + day));
            most = Math.max(most, beans);
        }
        StringBuilder rules = new StringBuilder();
        rules.append(getString(R.string.green_bean_earn_title)).append('\n')
                .append(getString(R.string.green_bean_earn_check_in, least, most)).append('\n')
                .append(getString(R.string.green_bean_earn_invite, prefs.getIntValue("invite"))).append("\n\n")
                .append(getString(R.string.green_bean_cost_title)).append('\n');
        if (prefs.getIntValue("key_is_vip") == 1) {
            rules.append(getString(R.string.green_bean_vip));
        } else {
            rules.append(getString(R.string.green_bean_cost_flower, prefs.getIntValue("flower"))).append('\n')
                    .append(getString(R.string.green_bean_cost_compare, prefs.getIntValue("compare")));
        }
        ((TextView) findViewById(R.id.bean_rules)).setText(rules);
    }
}
