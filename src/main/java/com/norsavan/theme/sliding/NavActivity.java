/*
 * Runs the main navigation screen: a drag-out drawer (DragLayout) over a ViewPager whose pages
 * NavigationHelper supplies by title, plus a handheld HID reader that delivers barcode,
 * magnetic-stripe and OCR data. onCreate builds the views and pager adapter and shows the saved
 * start page. Two seconds later, if the Bluetooth preference is on, it sets up the reader and
 * loads the saved printer. Drawer taps go through changePager, which keeps App.choice_index in
 * step with the pager so dragging the drawer can fade that page's menu icon. The static dl and
 * dragHandle let a message with what 1 toggle the drawer, and Back offers a logout that ends the
 * process.
 */
package com.norsavan.theme.sliding;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accessltd.device.AccessBarcodeDataListener;
import com.accessltd.device.AccessDeviceStatusListener;
import com.accessltd.device.AccessHIDInterface;
import com.accessltd.device.AccessMSRDataListener;
import com.accessltd.device.AccessOCRDataListener;
import com.accessltd.device.AccessParserNDKInterface;
import com.obradex.EUExTalkingData;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.attr.DragLayout;
import com.norsavan.theme.sliding.fragment.DelayFragment;
import com.norsavan.theme.sliding.fragment.EditFragment;
import com.norsavan.theme.sliding.fragment.HuankaiFragment;
import com.norsavan.theme.sliding.fragment.InformationFragment;
import com.norsavan.theme.sliding.fragment.InternaFragment;
import com.norsavan.theme.sliding.fragment.MckiFragment;
import com.norsavan.theme.sliding.fragment.NavigationHelper;
import com.norsavan.theme.sliding.fragment.PFNewFragment;
import com.norsavan.theme.sliding.fragment.ScanFragment;
import com.norsavan.theme.sliding.fragment.SecurityCheckFragment;
import com.norsavan.theme.sliding.fragment.SetFragment;
import com.norsavan.ui.overbooked.fragment.OBCFlightListFragment;
import com.norsavan.ui.InterDeviceSetActivity;
import com.norsavan.util.IIntent;
import com.norsavan.util.ToastUtil;
import com.nineoldandroids.view.ViewHelper;
import com.tallevia.mcki.utils.StringUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class NavActivity extends FragmentActivity implements View.OnClickListener, AccessDeviceStatusListener, AccessBarcodeDataListener, AccessMSRDataListener, AccessOCRDataListener {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    protected ViewPager mViewPager;

    /**
     * Menu icon of the page now shown, copied from that fragment class's static field by
     * ivIconSwitch; while it is null, onDrag skips the fade.
     */
    private ImageView iv_icon;
    private TextView sigin_name;
    private final static String TAG = "NavActivity";

    /**
     * Static so the static dragHandle can reach it; onDestroy clears it only while it still points
     * at this activity's own layout.
     */
    private static DragLayout dl;
    /**
     * Runs the delayed device setup; onDestroy removes its callbacks so the setup cannot run after
     * the activity is gone.
     */
    private final Handler setupHandler = new Handler();
    /**
     * Stays null until the delayed setup runs, which happens only when the Bluetooth check
     * preference is on; onResume reports whether it is null through App.ishidDeviceisNull.
     */
    private AccessHIDInterface hidDevice = null;
    /**
     * Platform line separator, used to start OCR output and to space MSR results; the lines and
     * tracks themselves are joined with "\r\n".
     */
    public String newline = System.getProperty("line.separator");

    private AccessParserNDKInterface accessParserNDKInterface = new AccessParserNDKInterface();

    /**
     * Toast texts shown by AccessDeviceConnected and AccessDeviceDisconnected.
     */
    private String deviceConnected = "设备连接成功";
    private String deviceDisConnected = "设备断开连接";

    /**
     * Passed as the last argument of AccessHIDParseMSR; this class never assigns it anything but
     * false.
     */
    private boolean validateMSR = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initAttr creates mViewPager and its adapter and initDragLayout sets dl; both must run
        // before changePager, which uses each of them.
        initAttr();
        initDragLayout();
        //加载对应的页面
        changePager(App.getInstance().getPreUtils().mcki_top.getValue());

        //初始化蓝牙设备
        setupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The preference is read when the runnable fires, two seconds after creation, not
                // in onCreate; the reader is set up before the printer settings are loaded.
                if (App.getInstance().getPreUtils().is_check_bluetooth.getValue()) {
                    setupDevice();
                    initBlueToothDev();
                }
            }
        }, 2000);

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Copies the saved printer address and name into App statics and stores the default Bluetooth
     * adapter, which is null on a device without Bluetooth. With no saved address it opens
     * InterDeviceSetActivity so a printer can be chosen.
     */
    private void initBlueToothDev() {
        App.mSelectedPrinterAddress = App.getInstance().getPreUtils().printer.getValue();
        App.mSelectedPrinterName = App.getInstance().getPreUtils().printerName.getValue();
        App.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (StringUtil.isNullOrBlank(App.mSelectedPrinterAddress)) {
            Intent i = new Intent(this, InterDeviceSetActivity.class);
            startActivity(i);
        }
    }


    /**
     * Registers this activity as the reader's barcode, MSR, OCR and status listener, then turns on
     * reading for all three data types.
     */
    private void setupDevice() {
        hidDevice = new AccessHIDInterface(this);

        hidDevice.setOnBarcodeRxDataListener(this);
        hidDevice.setOnMSRRxDataListener(this);
        hidDevice.setOnOCRRxDataListener(this);
        hidDevice.setDeviceStatusListener(this);

        hidDevice.setBarcodeReadingEnabled(true);
        hidDevice.setMSRReadingEnabled(true);
        hidDevice.setOCRReadingEnabled(true);
    }

    private void initDragLayout() {
        dl = (DragLayout) findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            // Re-reads the current page's icon on every drag step, so an icon that was null when
            // changePager ran is picked up later. Alpha is 1 - percent, so percent 0.25 gives
            // alpha 0.75.
            @Override
            public void onDrag(float percent) {
                ivIconSwitch(App.choice_index);
                if (iv_icon != null)
                    ViewHelper.setAlpha(iv_icon, 1 - percent);
            }

        });
    }

    //菜单按钮icon变化
    private void ivIconSwitch(int index) {
        // The index is the pager position, in NavigationHelper's title order (0 to 10). Any other
        // value, or an exception while reading a fragment's static icon, leaves iv_icon unchanged.
        switch (index) {
            case 0:
                try {
                    iv_icon = MckiFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    iv_icon = InternaFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    iv_icon = HuankaiFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    iv_icon = PFNewFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    iv_icon = ScanFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    iv_icon = DelayFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 6:
                try {
                    iv_icon = EditFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 7:
                try {
                    iv_icon = SetFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    iv_icon = SecurityCheckFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 9:
                try {
                    iv_icon = InformationFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
            case 10:
                try {
                    iv_icon = OBCFlightListFragment.iv_icon;
                } catch (Exception e) {
                }
                break;
        }

    }

    private void initAttr() {
        // Shows the fixed placeholder first and replaces it only when the saved user name is not
        // null or blank.
        sigin_name = (TextView) this.findViewById(R.id.sigin_name);
        sigin_name.setText("工号");
        String siginname = App.getInstance().getPreUtils().username.getValue();
        //显示工号
        if (!StringUtil.isNullOrBlank(siginname)) {
            sigin_name.setText(siginname);
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter asks onGetFragmentItem for each page, using this activity's support fragment
        // manager.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);

        ((TextView) findViewById(R.id.mcki_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.international_mcki_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.edit)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tickets_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.set_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.houbu_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.shengcang_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.delay)).setOnClickListener(this);
        ((TextView) findViewById(R.id.get_info)).setOnClickListener(this);
        ((TextView) findViewById(R.id.information_tx)).setOnClickListener(this);
        ((TextView) findViewById(R.id.obc_tx)).setOnClickListener(this);
    }


    /**
     * Pages come from NavigationHelper: getCount uses its item count and getPageTitle indexes
     * titles, which is read once when the adapter is built. The count must not exceed the length
     * of titles, or getPageTitle throws.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        String[] titles = NavigationHelper.getTitles();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment for the position is not
            // already held by the fragment manager.
            return onGetFragmentItem(position);
        }

        @Override
        public int getCount() {
            return NavigationHelper.getItemCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Maps a position to its title, then the title to its fragment, so pages are keyed by title
     * rather than by index.
     */
    public Fragment onGetFragmentItem(int position) {
        String title = NavigationHelper.getTitle(position);
        Fragment fragment = NavigationHelper.getFragment(title);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is used only by the btn_setup case.
        Intent intent = IIntent.getInstance();
        // Each menu entry logs a click event, then jumps to the page its text names: the entry's
        // text is one of NavigationHelper's titles, whose index is the pager position.
        switch (v.getId()) {
            // The iv_icon and btn_setup cases open the drawer or the device settings screen and do
            // not change the page.
            case R.id.iv_icon:
                dl.open();
                break;
            case R.id.btn_setup:
                intent.setClass(this, InterDeviceSetActivity.class);
                startActivity(intent);
                break;
            case R.id.get_info:
                new EUExTalkingData(this).userClickInfo2("get_info", "外场扫描");
                changePager(pageOf(v));
                break;
            case R.id.edit:
                new EUExTalkingData(this).userClickInfo2("edit", "旅客退改签");
                changePager(pageOf(v));

                break;
            case R.id.delay:
                new EUExTalkingData(this).userClickInfo2("delay", "航班信息打印");
                changePager(pageOf(v));
                break;
            case R.id.mcki_tx:
                new EUExTalkingData(this).userClickInfo2("mcki_tx", "国内值机");
                changePager(pageOf(v));
                break;
            case R.id.international_mcki_tx:
                new EUExTalkingData(this).userClickInfo2("international_mcki_tx", "国际值机");
                changePager(pageOf(v));
                break;
            case R.id.set_tx:
                new EUExTalkingData(this).userClickInfo2("set_tx", "设置");
                changePager(pageOf(v));
                break;
            case R.id.houbu_tx:
                new EUExTalkingData(this).userClickInfo2("houbu_tx", "客票助手");
                changePager(pageOf(v));
                break;
            case R.id.shengcang_tx:
                new EUExTalkingData(this).userClickInfo2("shengcang_tx", "预约安检");
                changePager(pageOf(v));
                break;
            case R.id.tickets_tx:
                new EUExTalkingData(this).userClickInfo2("tickets_tx", "不正常航班补偿");
                changePager(pageOf(v));
                break;
            case R.id.information_tx:
                new EUExTalkingData(this).userClickInfo2("information_tx", "旅客信息查询");
                changePager(pageOf(v));
                break;
            case R.id.obc_tx:
                new EUExTalkingData(this).userClickInfo2("obc_tx", "超售航班");
                changePager(pageOf(v));
                break;
        }
    }

    /**
     * The pager position of the page a drawer entry names: its text's index in NavigationHelper's
     * titles.
     */
    private int pageOf(View entry) {
        // indexOf returns -1 when the entry's text matches no title. If the text equals titles[3],
        // the result is 3.
        return Arrays.asList(NavigationHelper.getTitles()).indexOf(((TextView) entry).getText().toString());
    }

    /**
     * Jumps the pager without animation, closes the drawer, records the page in App.choice_index
     * (read by onDrag and setDisplayText), then refreshes iv_icon for that page. For item -1,
     * ViewPager clamps the page to 0, but choice_index stays -1 and ivIconSwitch leaves the icon
     * unchanged.
     */
    private void changePager(int item) {
        mViewPager.setCurrentItem(item, false);
        dl.close(true);
        App.choice_index = item;
        ivIconSwitch(App.choice_index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An existing reader is stopped and restarted on every resume.
        if (hidDevice != null) {
            hidDevice.Stop();
        }
        if (hidDevice != null)
            hidDevice.ReStart();

        // The first resume comes before the two-second setup, so the flag is true then and only
        // turns false on a later resume after setupDevice has run.
        if (hidDevice == null) {
            App.ishidDeviceisNull = true;
        } else {
            App.ishidDeviceisNull = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending setup so no reader is created for a destroyed activity.
        setupHandler.removeCallbacksAndMessages(null);
        // Clears the static only when it still refers to this activity's view, so a newer
        // instance's drawer is kept.
        if (dl == findViewById(R.id.dl))
            dl = null;
        if (hidDevice != null)
            hidDevice.Stop();
    }

    @Override
    public void AccessDataOCRRx(ByteBuffer dataReceived, int dataReceivedLen) {

    }

    /**
     * Starts with the line separator and adds "\r\n" plus the text of each line whose length is
     * above zero. The whole backing array is decoded and the length is used only as that test, so
     * the length array must be at least as long as the line array.
     */
    @Override
    public void AccessDataOCRLinesRx(ByteBuffer[] dataReceivedLine, int[] dataReceivedLen) {
        String output = newline;
        for (int counter = 0; counter < dataReceivedLine.length; counter++)
        {
            if (dataReceivedLen[counter] > 0) {
                output += "\r\n";
                output += new String(dataReceivedLine[counter].array());
            }
        }
        setDisplayText(output);
    }


    @Override
    public void AccessDataMSRRx(char CardType, ByteBuffer dataReceived, int dataReceivedLen) {

    }

    @Override
    public void AccessDataMSRTracksRx(char CardType, ByteBuffer[] dataReceivedTrack, int[] dataReceivedLen) {
        // The summary holds the card type and each non-empty track, separated by "\r\n".
        String output = "MSR Data Received\r\nCardType: ";
        output += CardType;
        int counter = 0;
        for (counter = 0; counter < dataReceivedTrack.length; counter++)
        {
            if (dataReceivedLen[counter] > 0) {
                output += "\r\n";
                output += new String(dataReceivedTrack[counter].array());
            }
        }

        // Any '*' in the card type or the track text stops processing before parsing.
        if (output.contains("*"))
            return;

        // Only the first three tracks go to the parser, and missing or empty ones stay "". With
        // data in tracks 1 and 2 only, the third argument is "".
        String[] track = {"", "", ""};
        for (counter = 0; counter < dataReceivedTrack.length; counter++) {
            if (dataReceivedLen[counter] > 0 && counter < 3)
                track[counter] = new String(dataReceivedTrack[counter].array());
        }

        String resultString = "";
        String parseErrorString = "";
        try {
            resultString = accessParserNDKInterface.AccessHIDParseMSR(track[0], track[1], track[2], validateMSR);
            // An empty parse result counts as a failure, and the parser's last error is fetched as
            // the message.
            if (resultString.length() == 0)
                parseErrorString = accessParserNDKInterface.AccessHIDParseLastError();
        } catch (Exception ex) {
            Log.e("TAG", "AccessDataMSRLinesRx - Error - " + ex.toString());
            // An exception while parsing is replaced by a fixed message, so the error branch below
            // still runs.
            parseErrorString = "Error occurred accessing parser";
        }

        // An error takes precedence: when an error message is set, the result is not shown.
        if (parseErrorString.length() > 0) {
            setDisplayText(output + newline + newline + "Parse Error: " + parseErrorString);
            return;
        }

        if (resultString.length() > 0) {
            // Update main display with results of parse
            setDisplayText(output + newline + newline + resultString);
        }
    }

    @Override
    public void AccessDataBarcodeRx(char BarcodeID, ByteBuffer dataReceived, int dataReceivedLen) {
        String output = "Barcode Data Received";
        // Maps the reader's symbology ID to a suffix, so 's' gives "Barcode Data Received (QR)".
        // ID 0 gives "(Unknown)", and any other ID adds no suffix.
        switch (BarcodeID) {
            case 's':
                output += " (QR)";
                break;
            case 'r':
                output += " (PDF417)";
                break;
            case 'w':
                output += " (Data Matrix)";
                break;
            case 'z':
                output += " (Aztec)";
                break;
            case 0:
                output += " (Unknown)";
                break;
        }
        output += "\r\n";

        // Decodes the buffer's whole backing array with the platform default charset, and
        // dataReceivedLen is not used.
        String tempString = new String(dataReceived.array());
        output += tempString;
        setDisplayText(output);
    }

    @Override
    public void AccessDeviceConnected(char DeviceType, String VendorId, String ProductId) {
        // Records the connection state in App and tells the user with a toast;
        // AccessDeviceDisconnected does the reverse.
        App.isConnected = true;
        ToastUtil.toast(this, deviceConnected);
    }

    @Override
    public void AccessDeviceDisconnected() {
        App.isConnected = false;
        ToastUtil.toast(this, deviceDisConnected);
    }

    private void setDisplayText(String displayText) {
        // Acts only on text that is not null or blank while the current page is not page 1.
        if (!StringUtil.isNullOrBlank(displayText) && App.choice_index != 1) {
            int choice_index = App.choice_index;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean fStopEvent = false;

        // Only the first Back event of a press (repeat count 0) opens the prompt and is consumed.
        // Repeats and other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showLogoutPrompt();
            fStopEvent = true;
        }
        return fStopEvent;
    }

    private void showLogoutPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_logout);
        builder.setMessage(R.string.prompt_logout);
        // OK runs exit, and Cancel has no listener, so it only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private void exit() {
        // Failures in App teardown are swallowed so that finish and the process kill still run.
        try {
            App.getInstance().onTerminate();
            App.getInstance().clearActs();
        } catch (Exception e) {

        }
        finish();
        // Ends the whole app process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * A Handler built with no Looper argument binds to the thread that loads this class. A message
     * with what 1 opens a closed drawer and closes it in any other state; other values, or a null
     * dl after onDestroy, are ignored.
     */
    public static Handler dragHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && dl != null) {
                if (dl.getStatus() == DragLayout.Status.Close) {
                    dl.open();
                } else {
                    dl.close();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

}
