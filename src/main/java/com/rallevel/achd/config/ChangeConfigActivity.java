/*
 * Developer screen for switching the server base URL. It shows the stored URL in an editable field
 * and lists three preset addresses. Picking a preset or tapping the config button asks for
 * confirmation, then saves the URL, clears login data and relaunches the app. Click, list-item and
 * dialog events are also passed to the Sensors Data auto-tracking helpers.
 */
package com.rallevel.achd.config;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.achd.R;
import com.rallevel.achd.base.BaseActivity;
import com.rallevel.achd.prefer.PreferencesHelper;
import com.rallevel.wulib.widget.title.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeConfigActivity extends BaseActivity implements View.OnClickListener {
    private EditText editH5Url;
    private EditText editUrl;
    /**
     * Each url entry pairs by index with the content label. The two arrays need the same length,
     * because init reads content using url's bounds.
     */
    private String[] url = new String[]{"http://192.168.16.203:4026/", "http://192.168.16.204:4026/", "http://192.168.16.205:4026/"};
    private String[] content = new String[]{"dev1 :  http://192.168.16.203:4026/", "dev2 :  http://192.168.16.204:4026/",
            "dev3 :  http://192.168.16.205:4026/"};

    @Override
    public int layoutId() {
        return R.layout.activity_change_config;
    }

    @Override
    public void init() {
        findViewById(R.id.tv_gotoH5).setOnClickListener(this);
        editH5Url = findViewById(R.id.edit_h5_url);
        ListView listView = findViewById(R.id.list_view);
        editUrl = findViewById(R.id.edit_url);
        findViewById(R.id.tv_config).setOnClickListener(this);
        // Prefills the field with the saved base URL, so tapping the config button without edits
        // re-applies the current one.
        editUrl.setText(PreferencesHelper.getInstance().getBaseUrl());
        // Each row map holds the raw url and its label, and only the "content" key is bound to the
        // row's text view.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < url.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", url[i]);
            map.put("content", content[i]);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_activated_1
                , new String[]{"content"}, new int[]{android.R.id.text1});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes url directly, so row order follows the array: tapping the second
            // row picks the .204 address.
            change(url[position]);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        ((TitleView) findViewById(R.id.titleBar)).setOnLeftViewListener(view -> finish());
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_config) {
            // The text is trimmed but not checked, so an empty string still reaches the
            // confirmation dialog.
            change(editUrl.getText().toString().trim());
        }
        // Tracking runs for every click, whichever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void change(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Nothing changes unless the user confirms, and the negative button only records the
        // dialog event.
        builder.setMessage("切换环境" + url + "后需要清空用户信息并重启应用，是否切换？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The URL is saved and login data cleared before the relaunch, so the restarted entry
            // screen reads the new host without the old session.
            PreferencesHelper.getInstance().setBaseUrl(url);
            PreferencesHelper.getInstance().clearLoginData();
            restartApplication();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which));
        builder.create().show();
    }

    private void restartApplication() {
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP closes activities above the launcher activity if it is already in the task.
        // The process keeps running, so values held in memory are not reset by this step.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
