/*
 * Serves as the launch screen that hands off to RNActivity. init() first drops a duplicate
 * launcher start, then subscribes to download-failure events for analytics reporting, binds views,
 * creates the presenter and registers a network listener. After a 500 ms delay, goNext() routes
 * through getCSPushData(), which forwards any push payload from the launching intent and then
 * finishes this activity. The presenter calls back through the MainView methods, and the network
 * listener hides the no-network view once a connection appears.
 */
package com.rallevel.achd;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.rallevel.achd.base.BaseActivity;
import com.rallevel.achd.business.main.MainPresenter;
import com.rallevel.achd.business.main.MainView;
import com.rallevel.achd.push.GeTuiJsonBean;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.net.NetworkHelper;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.rxjava.event.DownloadFailedEvent;
import com.rallevel.wulib.utils.CommUtil;
import com.rallevel.wulib.utils.CommonUtils;
import com.rallevel.wulib.utils.StatusBarUtil;
import com.rallevel.wulib.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    //没有网络时的页面
    private LinearLayout llNoNet;

    private RelativeLayout rnDownloadingView;
    private TextView tvTip;
    private ImageView loadingImg;
    private ContentLoadingProgressBar pb;
    private Disposable disposableDownloadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("启动页");
    }

    @Override
    public int layoutId() {
        // Tablets get activity_main and phones get activity_main_phone, so both layouts need every
        // view id that initView() looks up.
        if (CommonUtils.isPad(GlobeContext.get().getApplicationContext()))
            return R.layout.activity_main;
        return R.layout.activity_main_phone;
    }

    @Override
    public void getData() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//去掉activity切换带来的动画
    }

    @Override
    public void init() {
        // A launcher MAIN intent reaching an activity that is not its task's root means the app's
        // task is already running, so this instance finishes to bring the user back to it. The
        // early return skips the subscription, listener and delayed forward for that instance.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Each DownloadFailedEvent posted on the bus becomes an analytics event through
        // sendDownloadFailedMsg.
        disposableDownloadFailed = RxBusUtils
                .getDefault()
                .toObserverable(DownloadFailedEvent.class)
                .subscribe(
                        downloadFailedEvent ->
                                sendDownloadFailedMsg(downloadFailedEvent.getMessage())
                );

        initView();
        StatusBarUtil.setColorForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightStatusBar(this, true);
        // The presenter is created here rather than at construction, so presenter callbacks can
        // only arrive after init() has run.
        mPresenter = new MainPresenter(this);
        mPresenter.attachView(this);
        initNetListener();
        //延时进入
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The forward runs on the main looper 500 ms after init(), whatever the presenter
                // is doing at that point.
                goNext();
            }
        }, 500);
    }


    private void initView() {
        llNoNet = findViewById(R.id.ll_no_net);
        loadingImg = findViewById(R.id.loading_img);
        tvTip = findViewById(R.id.tv_tip);
        pb = findViewById(R.id.pb);
        rnDownloadingView = findViewById(R.id.rn_downloading_view);
    }

    private void initNetListener() {
        NetworkHelper.sharedHelper().addNetworkInductor(networkInductor);
    }

    @Override
    public void Error(String errorTxt) {
        // An empty or null message skips the toast, but the network check below still runs.
        if (!TextUtils.isEmpty(errorTxt)) {
            ToastUtil.showToast(MainActivity.this, errorTxt);
        }
        // When offline, the no-network view is shown and the activity stays put until the network
        // listener hides it. When online, it forwards just as goNext() does.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            llNoNet.setVisibility(View.VISIBLE);
        } else {
            getCSPushData();
        }
    }

    @Override
    public void goNext() {
        getCSPushData();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void downloadRN(String version, String url) {
        downloadReactNative(version, url);
    }

    private void downloadReactNative(final String version, final String downloadUrl) {
    }

    private void sendDownloadFailedMsg(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_message", msg);
        MobclickAgent.onEventObject(this, "apkDownloadError", map);
    }

    private void getCSPushData() {
        // The extra holds the push payload as a JSON string. Gson turns it into a GeTuiJsonBean,
        // which is passed on as "openContent" with FLAG_ACTIVITY_CLEAR_TOP. Both branches finish
        // this activity, so it does not remain on the back stack.
        if (CommUtil.isNotEmpty(getIntent().getStringExtra("GeTuiJsonBean"))) {
            String gePushData = getIntent().getStringExtra("GeTuiJsonBean");
            GeTuiJsonBean geTuiJsonBean = new Gson().fromJson(gePushData, GeTuiJsonBean.class);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("openContent", geTuiJsonBean);
            intent.setClass(this, RNActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);//去掉启动页进入后带来的动画
            finish();
        } else {
            startActivity(new Intent(this, RNActivity.class));
            overridePendingTransition(0, 0);//去掉启动页进入后带来的动画
            finish();
        }

    }

    public void showInitLoading() {
        rnDownloadingView.setVisibility(View.VISIBLE);
        // The loading_img drawable must be an AnimationDrawable, or this cast throws a
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
    }

    public void dismissInitLoading() {
        rnDownloadingView.setVisibility(View.GONE);
        if (null != loadingImg) {
            loadingImg.clearAnimation();
            ((AnimationDrawable) loadingImg.getDrawable()).stop();
        }
    }

    //设置进度
    public void setRNProgress(int now) {
        // The max is fixed at 100, so now is a percentage. For example, 40 fills the bar to 40%
        // and shows "更新中...40%".
        pb.setMax(100);
        pb.setProgress(now);
        tvTip.setText("更新中..." + now + "%");
    }

    private NetworkHelper.NetworkInductor networkInductor = new
            NetworkHelper.NetworkInductor() {
                @Override
                public void onReceiveNetwork(NetworkHelper.NetworkChangeStatus status) {
                    // Only the reachable states act, by hiding the no-network view. Every other
                    // status leaves the view as it is, so only Error() ever shows it.
                    switch (status) {
                        case NetworkReachableViaWWAN:
                        case NetworkReachableViaWiFi:
                            //network change
                            llNoNet.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener matches initNetListener(), so the helper stops holding the
        // anonymous listener and, through it, this activity.
        NetworkHelper.sharedHelper().removeNetworkInductor(networkInductor);
    }
}
