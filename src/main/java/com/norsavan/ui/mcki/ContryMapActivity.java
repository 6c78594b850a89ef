/*
 * Shows a country list in which each name carries a leading index letter and bare letters act as
 * section headers, and returns the chosen name to the calling activity as its result. onCreate
 * runs setupBar, initAttr and initBar in that order. setupBar stores the context that initAttr
 * passes to the list adapter, and initBar adds a floating letter overlay to the window manager,
 * which onDestroy removes. Touching the side bar shows the touched letter in the overlay and
 * scrolls the list to that letter's header through alphaIndexer. The lifecycle overrides wrap the
 * superclass calls with tracing hooks.
 */
package com.norsavan.ui.mcki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.adapter.CityAdapter;
import com.norsavan.attr.SideBar;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.IIntent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtil;

/**
 * Country picker with an alphabetical side index.
 */
@NBSInstrumented
public class ContryMapActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private CityAdapter adapter;
    private ListView citylist;
    private SideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * The order here sets both the list order and what alphaIndexer finds: a letter's first
     * occurrence is its single-letter header, and the entries after it begin with that letter.
     * Letters such as I, O, Q, U and V have no header and no entries.
     */
    private String[] data = {"A", "A阿富汗",   "A阿尔巴尼亚", "A阿尔及利亚", "A阿塞拜疆", "A阿联酋", "A阿根廷",
            "A阿鲁巴", "A安道尔", "A澳大利亚", "A奥地利", "A埃及", "A爱尔兰", "A爱沙尼亚",
            "A埃塞俄比亚", "A安哥拉","B","B巴哈马","B巴林","B比利时","B伯利兹","B贝宁","B百慕大群岛","B波黑",
            "B博茨瓦纳","B巴西","B保加利亚","B布基纳法索","B布隆迪","B白俄罗斯","B冰岛","B巴基斯坦",
            "B巴拿马","B巴布亚新几内亚","B巴拉圭","B波兰","B波多黎各","C","C赤道几内亚","C朝鲜",
            "D","D丹麦","D多米尼加共和国","D德国","D多哥","E","E厄立特里尔","E俄罗斯联邦","F","F斐济",
            "F芬兰","F法国","F法属圭亚那","F菲律宾","G","G哥斯达黎加","G哥伦比亚","G刚果","G古巴","G厄瓜多尔",
            "G格鲁吉亚","G冈比亚","G关岛","H","H洪都拉斯","H哈萨克","H韩国","H荷兰","H荷属安的列斯群岛",
            "J","J柬埔寨","J加拿大","J捷克","J吉布提","J加蓬","J加纳","J几内亚","J几内亚比绍","J基里巴斯",
            "J吉尔吉斯坦","J津巴布韦",
            "K","K喀麦隆","K科特迪瓦","K克罗地亚","K肯尼亚","K科威特","K卡塔尔",
            "L","L老挝","L拉脱维亚","L黎巴嫩","L莱索托","L利比里亚","L利比亚","L立陶宛","L卢森堡","L罗马尼亚","L卢旺达",
            "M","M美国","M孟加拉国","M马其顿","M马达加斯加","M马来西亚","M马尔代夫","M马里","M马耳他","M马提尼克岛",
            "M毛里塔尼亚","M毛里求斯","M墨西哥","M马拉维","M摩尔多瓦","M摩纳哥","M蒙古","M摩洛哥","M缅甸","M莫桑比克","M秘鲁",
             "N",
            "N纳米比亚","N尼泊尔","N尼加拉瓜","N尼日尔","N尼日利亚","N挪威","N南非","N南斯拉夫",
            "P",
            "P葡萄牙",
            "R",
            "R日本","R瑞典","R瑞士",
            "S","S塞浦路斯","S萨尔瓦多","S沙特阿拉伯","S塞内加尔","S塞舌尔","S塞拉利昂","S斯洛伐克","S斯洛文尼亚","S所罗门群岛","S索马里",
            "S斯里兰卡","S苏丹",
            "T","T坦桑尼亚","T泰国","T汤加王国","T突尼斯","T土耳其","T图瓦卢","W","W危地马拉","W乌干达","W乌克兰","W文莱","W乌拉圭","W乌兹别克","W委内瑞拉",
            "X","X匈牙利","X希腊","X新西兰","X新加坡","X西班牙","X叙利亚",
            "Y","Y印度","Y印度尼西亚","Y伊朗","Y伊拉克","Y以色列","Y意大利","Y牙买加","Y约旦","Y英国","Y越南","Y也门","Y亚美尼亚共和国",
            "Z","Z中国","Z中国香港","Z中国台湾","Z中国澳门","Z扎伊尔","Z赞比亚","Z中非共和国","Z智利"
    };

    private Context context;
    /**
     * alphaIndexer keeps this value across calls, so a letter with no match returns the previous
     * match. It starts at 0, the A header.
     */
    int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contry_map_layout);

        // setupBar has to run before initAttr because it assigns context, which initAttr passes to
        // the adapter; in the other order the adapter would get null.
        setupBar();
        initAttr();
        initBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initBar() {
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        mDialogText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.contry_seakbar_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // The overlay is its own window that neither takes focus nor receives touches, so the side
        // bar and list underneath keep handling input while a letter is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // This view is added here and removed in onDestroy, so the two calls must stay paired.
        mWindowManager.addView(mDialogText, lp);

        indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A blank letter skips the overlay text and the scroll, but still falls through to
                // schedule the hide below.
                if (!StringUtil.isNullOrBlank(s)) {
                    mDialogText.setVisibility(View.VISIBLE);
                    mDialogText.setText(s);

                    int position = alphaIndexer(s);
                    citylist.setSelection(position);

                }
                // Each letter change posts its own hide after 1500 ms. Earlier posts are not
                // cancelled, so a pending hide from an earlier touch can hide the overlay while a
                // newer letter is showing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialogText.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Returns the index of the first entry starting with the given letter,
     * or the last found index if none matches.
     */
    public int alphaIndexer(String s) {
        // The scan compares only the first character. For "B", the A header and its 15 entries
        // fill indexes 0 to 15, so the loop stops at 16, the B header.
        for (int i = 0; i < data.length; i++) {
            if (data[i].substring(0, 1).equals(s)) {
                position = i;
                break;
            }
        }

        // When no entry matches, the loop leaves position unchanged and the earlier result is
        // returned.
        return position;
    }

    private void initAttr() {
        citylist = (ListView) findViewById(R.id.city_list);
        adapter = new CityAdapter(context, data);
        citylist.setAdapter(adapter);
        citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The raw entry is returned with its leading index letter still attached, and that
                // string is what the caller receives.
                String name = adapter.getItem(position);
                // single-letter entries are section headers
                if(name.length()>1){
                    // Only entries longer than one character reach this point. Tapping a header
                    // does nothing, and the activity stays open.
                    Intent _id = IIntent.getInstance();
                    _id.putExtra("name", name);
                    // The name is returned under the "name" extra, and finish hands control back
                    // to the caller.
                    setResult(Activity.RESULT_OK,_id);
                    finish();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);

        View carEdit = LayoutInflater.from(this).inflate(
                R.layout.navigation_bar_mid_img, null);
        mNavigationBar.setMiddleView(carEdit);

        context = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is only reported to tracing before the default handling runs, so Back
        // still closes the screen without setting a result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This removes the overlay window added in initBar. Because initBar runs in onCreate,
        // mWindowManager and mDialogText are already set when this runs.
        mWindowManager.removeView(mDialogText);
        super.onDestroy();
    }
}
