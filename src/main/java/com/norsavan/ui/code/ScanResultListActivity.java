/*
 * Records boarding-pass checks for one flight and shows them in three tabs: scanned, pulled down,
 * and the full passenger roster. Passes arrive from a hardware scanner through returnScanCode and
 * showPop, from the manual dialog, from an ID card read over NFC or a card reader and looked up by
 * number, or as lists from another device over Bluetooth. Each path sets the shared scan_ fields
 * and calls add(), directly or after queryFscPass; add() checks them, copies details from the
 * roster tables and stores the result. Two table sets hold the data, the _t helpers when isJINTING
 * is set and the plain ones otherwise, and onRealyResume redraws the list and counters from them
 * after each change. The roster is fetched through InterCallRemote and rebuilt by dealWith when
 * mHandler receives it. Rejections appear in an error dialog with a tone, vibration and a
 * countdown.
 */
package com.norsavan.ui.code;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.UserLog;
import com.attr.dialog.SweetAlertDialog;
import com.obradex.EUExTalkingData;
import com.google.gson.Gson;
import com.ivsign.android.IDCReader.IdentityCard;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.R;
import com.norsavan.adapter.PnrAdapter;
import com.norsavan.attr.bluetooth.BluetoothChatService;
import com.norsavan.attr.bluetooth.DeviceListActivity;
import com.norsavan.attr.dialog.InterAllTipDlg;
import com.norsavan.attr.dialog.ShowQDialog;
import com.norsavan.attr.pullview.PullToRefreshView;
import com.norsavan.attr.swip.ListViewCompat;
import com.norsavan.attr.swip.SlideView;
import com.norsavan.ui.BaseActivity;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.FinalAsyncHttpClient;
import com.norsavan.util.IdUtils;
import com.norsavan.util.NewScanUtils;
import com.norsavan.util.OldScanUtils;
import com.norsavan.util.ScanUtils;
import com.norsavan.util.SolarTerm;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norderen.interf.ScanCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sql.AllPassSqlHelper;
import com.sql.AllPassSqlHelper_t;
import com.sql.PassInfo;
import com.sql.PassSqlHelper;
import com.sql.PassSqlHelper_t;
import com.tallevia.mcki.international.InterCallRemote;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.bean.FindPassengersByFlightInfoRequest;
import com.tallevia.model.bean.FindPassengersByFlightInfoResp;
import com.tallevia.model.departure.DeptResultParser;
import com.tallevia.model.departure.Tsdata;
import com.tallevia.model.input.BoardingInputBean;
import com.tallevia.model.output.BoardingList;
import com.tallevia.model.output.BoardingOutputBean;
import com.tallevia.model.output.ResultBean;
import com.solsatec.YSNfcCardReader.NfcCardReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All working state lives in fields: the scan_ fields hold the pass being processed, select_type
 * the visible tab, and the isJINTING flags pick the table set and decide which Bluetooth data
 * fits. The scanner callback, mHandler (Bluetooth, network, ID reader thread) and MyHandler (NFC)
 * all converge on these fields, so any new input path must set every scan_ field add() reads
 * before calling it.
 */
@NBSInstrumented
public class ScanResultListActivity extends BaseActivity
		implements View.OnClickListener, SlideView.OnSlideListener, ScanCallBack {
	private static final String TAG = ScanResultListActivity.class.getSimpleName();
	private static final boolean D = true;
	public NBSTraceUnit _nbs_trace;
	
	/**
	 * Posts the countdown runnable of the error dialog; codeTimer starts it, and the dialog's
	 * button or the runnable itself removes it.
	 */
	private Handler timerHandler = new Handler();
	/**
	 * Seconds left on the error dialog. The runnable decrements before showing, so from 5 it shows
	 * 4, 3, 2, 1 and closes about four seconds after opening; index 22 raises it to 60, and every
	 * close puts it back to 5.
	 */
	private int TOTAL_TIME = 5;
	
	// Message types sent from the BluetoothChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST_DISCONNECT = 5;
    public static final int MESSAGE_SCANING = 6;
    /**
     * Sent by the ID-card reader thread in scanId with the read number, possibly empty, as obj.
     */
    public static final int MESSAGE_SCAN_SUCCESS = 7;
    
    /**
     * Bundle key holding the text shown for MESSAGE_TOAST_DISCONNECT.
     */
    public static final String TOAST = "toast";
    
	/**
	 * Milliseconds of vibration for each call of playBeepSoundAndVibrate, given in addition to the
	 * tone.
	 */
	private static final long VIBRATE_DURATION = 400L;
	
	// Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    /**
     * Used by the match button when it opens DeviceListActivity; onActivityResult answers this
     * code by connecting with secure set to true.
     */
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    /**
     * If the user refuses to enable Bluetooth, onActivityResult finishes the activity.
     */
    private static final int REQUEST_ENABLE_BT = 3;
    
    public static final String DEVICE_NAME = "device_name";
    /**
     * Set from msg.obj when the service reports state 3 and only used in status and toast text; it
     * stays null until a first connection.
     */
    private String mConnectedDeviceName = null;
	
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothChatService mChatService = null;
    /**
     * Built by createHandler on the main thread and shared by BluetoothChatService, the roster
     * query thread and the ID-card reader thread, so their messages are handled where views may be
     * changed.
     */
    private Handler mHandler;
    
    /**
     * Sequence numbers that were already scanned, collected by add() while a Bluetooth list is
     * applied. It exists only inside addList and is null otherwise, which is why add() appends to
     * it only on the IsBlue path.
     */
    private StringBuffer bdnumBuffer = null;
    /**
     * True only while addList runs; it makes add() apply the Bluetooth rules, which show no error
     * dialogs.
     */
    private boolean IsBlue = false;
    /**
     * Visible tab: 0 scanned, 1 pulled down, 2 the full roster. It selects both what onRealyResume
     * loads and which rule set add() applies.
     */
    private int select_type = 0;
    /**
     * Tab of the sender of the last Bluetooth list, taken from arg1 of MESSAGE_READ before addList
     * runs; add() reads it only while IsBlue is set.
     */
    private int select_type_bt = 100;
    /**
     * Sender's isJINTING flag; add() stores a Bluetooth item only when it equals this screen's
     * isJINTING.
     */
    private boolean isJINTING_bt = false;
    /**
     * Set by onDestroy before stopping the service, so a disconnect message handled afterwards
     * does not start the accept thread again.
     */
    private boolean isFinish = false;
    /**
     * True from the connecting state until any other state or a disconnect; the match button uses
     * it to restart the service instead of opening the device list.
     */
    private boolean isConnecting = false;
	
    /**
     * The one row currently slid open; onSlide shrinks it when a different row opens, so at most
     * one row shows its actions.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private PullToRefreshView mAbPullToRefreshView = null;
    /**
     * -1 until read; methods that find it still -1 read it again from the intent extras.
     */
    public int flight_id = -1;
    public String flightnum;
    public String flightDate;
    /**
     * Without reset rights the screen is read-only: there is no manual button and no scan or error
     * dialog, and scanner codes, Bluetooth lists and roster fetches are ignored.
     */
    public boolean isResetAble = true;
    public boolean isJINTING = false;
    public String arr;
    public String dept;

    /**
     * Scanned and pulled records. The boolean of getCount and getInfo is false for the scanned tab
     * and true for the pulled tab; sql_t is used when isJINTING is set, sql otherwise.
     */
    private PassSqlHelper sql;
    /**
     * Roster rows rebuilt by dealWith from the server list; allSql_t is used when isJINTING is
     * set, allSql otherwise.
     */
    private AllPassSqlHelper allSql;
    private PassSqlHelper_t sql_t;
    private AllPassSqlHelper_t allSql_t;
    /**
     * Passenger list from getPassengerInfoList, searched first on an ID lookup; while it is null
     * every ID lookup goes to the server.
     */
    private List<Tsdata> busDataBeans;

    /**
     * Tone played for each beep; when null only the vibration remains.
     */
    private Uri mDefaultUri;
    private boolean vibrate;
    /**
     * Repeat count for the tone: 1 unless a non-zero preference replaces it.
     */
    private int soundtimes;
	
    private ImageView no_this_flight;
	private TextView showWhy;
	private TextView btn_up_info;
	private TextView btn_get_info;
	private TextView btn_down_info;
	private TextView alerady_num;
	private TextView down_num;
	private TextView un_alerady_num;
	private TextView status;
	private TextView watting;
	private TextView right;
	private TextView show_info;
	private TextView start_date;
	
	private LinearLayout bluetooth_ll;
	private LinearLayout match;
	private LinearLayout send;

	private EditText oriEng;// 始发站
	private EditText flight_num_ed;// 航班号
	private EditText xuhao;// 序号
	private EditText zuowei;// 座位

	private Dialog wattingDialog;
	private Dialog scanDialog;
	private Context context;
	private Activity activity;

	private ListViewCompat listViewCompat;
	private SlideAdapter slideAdapter;
	/**
	 * The pass being processed. Each input path writes these fields, add() reads them, and the
	 * next input overwrites them, which is why queryFscPass snapshots them across its request.
	 */
	private String scan_flightnum = "";
	private String scan_date = "";
	private String scan_seat = "";
	private String scan_bdnum = "";
	private String scan_fromcity;
	
    private TextView tvIDCardScan;
	/**
	 * Gate for the reader thread: it reads a card only when this is set and clears it first, and
	 * the lookup that follows sets it again, so no second card is read while a lookup runs.
	 */
	private boolean mIDCardReadFlag;
	/**
	 * Keeps the reader thread's loop alive; clearing it in idCardReadOff ends the thread after its
	 * current read or sleep.
	 */
	private boolean mScanFlag;
    /**
     * Pass time from the last queryFscPass answer; add() takes it once and clears it.
     */
    private String scan_passtime = "";

	/**
	 * Arrival airport from an ID-card lookup, sent only as destAirportCd by queryFscPass.
	 */
	private String scan_tocity = "";

	/**
	 * Stored on each record: 0 for scanner and ID-card input, 1 while the manual dialog is open,
	 * and Bluetooth items carry the sender's value. The list labels 0 as scanned entry and 1 as
	 * manual.
	 */
	private int scan_type = 0;

	private Spinner flight_num_sp;// 航班号（前两位）
	/**
	 * Carrier prefixes offered in the manual dialog; setupDialog picks the index from the first
	 * two letters of flightnum and falls back to index 0.
	 */
	private String[] carrierStr = {"MU", "FM", "KN"};
	private int carrier_index = 0;

	/**
	 * Last error index shown; the countdown adds the seconds to the reason text only for index 4.
	 */
	private int current_index = 0;
	private IdUtils idUtils;
	
	/**
	 * Created only on the two models that get NFC in onCreate; MyHandler's failure, 11 and 12
	 * cases call it.
	 */
	private static NfcCardReader nfcCardReaderAPI;// 读取NFC卡片类
	public static String[][] TECHLISTS;
	public static IntentFilter[] FILTERS;
	/**
	 * Tag intent waiting for MyHandler case 12, which reads and clears it; onResume hands over a
	 * launch intent only while this is null.
	 */
	private static Intent thisIntent;
	private PendingIntent mPendingIntent;
	private NfcAdapter nfcAdapter;
	private Handler rfidHandler;
	private List<PassInfo> mMessageItems = new ArrayList<>();
	int count = 0;

	static {
		// Each inner array names one technology, and foreground dispatch delivers a tag that has
		// all techs of any one inner array, so a tag with any single one of these techs is
		// delivered. The try block exists because the typed IntentFilter constructor declares a
		// checked exception for a malformed MIME type.
		try {
			TECHLISTS = new String[][] { new String[] { IsoDep.class.getName() },
					{ NfcV.class.getName() }, { NfcF.class.getName() },
					{ NfcA.class.getName() }, { NfcB.class.getName() },
					{ Ndef.class.getName() }, { NdefFormatable.class.getName() },
					{ MifareUltralight.class.getName() }, { MifareClassic.class.getName() } };
			FILTERS = new IntentFilter[] {
					new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*") };
		} catch (Exception e) {
		}
	}

	private String Version = Build.VERSION.RELEASE;// android系统版本号
	/**
	 * Compared with 18 to choose between OldScanUtils and NewScanUtils.
	 */
	private int Version_INT = Build.VERSION.SDK_INT;// android SDK级数
	/**
	 * At most one of the two is created, and only on the brands and models checked in onCreate; on
	 * other devices both stay null and no hardware scanner is attached.
	 */
	private ScanUtils oldScanUtils;
	private ScanUtils newScanUtils;
	private InterCallRemote mCall;// 国际化对象
	private BoardingInputBean boardingInputBean;// 国际化请求对象
	/**
	 * Initial date of the manual dialog's date picker, fixed when the activity is created; picking
	 * a date does not change it.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * The intent extras must exist and carry flight_id, a flightnum of at least two characters,
	 * isResetAble, isJINTING and flightDate, because getExtras() is dereferenced directly. Order
	 * matters: setupAttr builds the views and adapter that setupSql's onRealyResume fills, and
	 * createHandler must run before getList, whose worker thread is given mHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boairding_pass_layout);
		context = this;
		activity = this;
		flight_id = getIntent().getExtras().getInt("flight_id");
		flightnum = getIntent().getExtras().getString("flightnum");
		isResetAble = getIntent().getExtras().getBoolean("isResetAble");
		isJINTING = getIntent().getExtras().getBoolean("isJINTING");
		flightDate = getIntent().getExtras().getString("flightDate");
		idUtils = App.getInstance().idUtils;
		setupRight();
		setupAttr();
		setupSql();
		initBeep();
		createHandler();
		// The roster is fetched at start only when this flight and date have no stored roster
		// rows; otherwise the stored rows are shown until a pull to refresh on tab 2.
		if (isResetAble && allSql.getCount(flight_id, flightDate) == 0) {
			getList();
		}		
		
        Log.d(TAG ,"Build.VERSION.CODENAME--"+Build.VERSION.CODENAME);
        Log.d(TAG ,"Build.VERSION.SDK_INT--"+Build.VERSION.SDK_INT);
        Log.d(TAG ,"Build.VERSION.RELEASE--"+Build.VERSION.RELEASE);
        Log.d(TAG ,"Build.BRAND--"+Build.BRAND);
        Log.d(TAG ,"Build.MODEL--"+Build.MODEL);

		// Both scanner utilities are given this activity, which implements ScanCallBack, so
		// decoded codes reach returnScanCode. An init failure is only logged and leaves the screen
		// without a hardware scanner.
		if ("qcom".equals(Build.BRAND)) {
			if (Version_INT < 18) {
				oldScanUtils = new OldScanUtils(this, this);
				try {
					oldScanUtils.init();
				} catch (Exception e) {
					Log.d(TAG, "old ScanUtils error:" + e.getMessage());
				}
			} else {
				newScanUtils = new NewScanUtils(this, this);
				try {
					newScanUtils.init();
				} catch (Exception e) {
					Log.d(TAG, "new ScanUtils error:" + e.getMessage());
				}
			}
		} else if("Android".equals(Build.BRAND)&& ("i6200".equals(Build.MODEL)||"i6310C".equals(Build.MODEL))){
			if (Version_INT < 18) {
				oldScanUtils = new OldScanUtils(this, this);
				try {
					oldScanUtils.init();
				} catch (Exception e) {
					Log.d(TAG, "old ScanUtils error:" + e.getMessage());
				}
			} else {
				newScanUtils = new NewScanUtils(this, this);
				try {
					newScanUtils.init();
				} catch (Exception e) {
					Log.d(TAG, "new ScanUtils error:" + e.getMessage());
				}
			}

			Log.d(TAG, "getDefaultAdapter");
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);

			rfidHandler = new MyHandler(ScanResultListActivity.this);
			nfcCardReaderAPI = new NfcCardReader(rfidHandler, this);

			mPendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			// 初始化NFC
			rfidHandler.sendEmptyMessage(11);
		}

		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            // Without a Bluetooth adapter the screen closes, because onStart dereferences the
            // adapter.
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        NBSAppInstrumentation.activityCreateEndIns();
	}
	
	/**
	 * mChatService is built here at most once while Bluetooth is on; when the user must first
	 * enable Bluetooth, onActivityResult builds it instead.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // If BT is not on, request that it be enabled.
        // setupChat() will then be called during onActivityResult
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        // Otherwise, setup the chat session
        } else {
            if (mChatService == null) setupChat();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        Log.i("Info", "enter onNewIntent");
        super.onNewIntent(intent);
        // Kept in the static field because MyHandler reads it when handling message 12, after this
        // method returns.
        thisIntent = intent;
        // 读取NFC卡片
        rfidHandler.sendEmptyMessage(12);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinish is set before stop() so a disconnect message handled afterwards does not
		// restart the accept thread.
		if (mChatService != null) {
            isFinish = true;
            mChatService.stop();
        }
		
		// Matches the qcom setup in onCreate, which created exactly one of the two utilities by
		// SDK level.
		if ("qcom".equals(Build.BRAND)) {
			if (Version_INT < 18) {
				oldScanUtils.unregister();
			} else {
				newScanUtils.unregister();
			}
		}
	}
	
	/**
	 * All state, read and write messages from the service go to mHandler, which updates the status
	 * line and applies received lists.
	 */
	private void setupChat() {
        mChatService = new BluetoothChatService(this, mHandler);
    }
	
	private void sendList(){
        //if there is no connection
        if (mChatService.getState() != 3) {
            // State 3 is the one the handler reports as connected; any other state ends here with
            // a toast.
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (flight_id == -1) {
            flight_id = getIntent().getExtras().getInt("flight_id");
        }
        
        // Tab 0 sends scanned records and tab 1 pulled ones, from the table set chosen by
        // isJINTING. The last write argument is 0 for isJINTING and 1 otherwise, which
        // MESSAGE_READ maps back from arg2.
        ArrayList<PassInfo> send_infos = null;
        if (select_type == 0) {
            if (isJINTING) {
                send_infos = sql_t.getInfo(flight_id, false);
            } else {
                send_infos = sql.getInfo(flight_id, false);
            }
        } else if (select_type == 1) {
            if (isJINTING) {
                send_infos = sql_t.getInfo(flight_id, true);
            } else {
                send_infos = sql.getInfo(flight_id, true);
            }
        }
        // An empty selection sends nothing, so a receiver never gets an empty list from here.
        if (send_infos.size() > 0) {
            if (isJINTING) {
                mChatService.write(send_infos, select_type, 0);
            } else {
                mChatService.write(send_infos, select_type, 1);
            }
        } else {
            Toast.makeText(getApplicationContext(), "there are no data to send!", Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * The address comes from DeviceListActivity's result extras; connection progress then returns
	 * through state messages to mHandler.
	 */
	private void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras()
                             .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        mChatService.connect(device, secure);
    }
	
	
	private final void setStatus(int resId) {
        status.setText(resId);
    }

    private final void setStatus(CharSequence subTitle) {
        status.setText(subTitle);
    }
	
    /**
     * Applies a list received over Bluetooth. IsBlue steers add() to the Bluetooth rules and is
     * cleared at the end, and scan_type is put back, so a later scan does not take the last
     * item's type. The two parameters shadow the fields of the same name. add() reads the
     * fields, which MESSAGE_READ sets before calling this. An item for another flight shows reason
     * 4, discards bdnumBuffer and ends the list there. Numbers already present are listed in one
     * dialog after the loop.
     */
    private void addList(ArrayList<PassInfo> datas , int select_type_bt , boolean isJINTING_bt){

        // Created lazily so add() can append the numbers that repeat during this batch.
        if(bdnumBuffer == null)
            bdnumBuffer = new StringBuffer();
        
        IsBlue = true;
        int type = scan_type;
        for (PassInfo item : datas) {
            scan_flightnum = item.flightNum;
            scan_date = item.flightDate;
            scan_bdnum = String.valueOf(item.bdNum);
            scan_fromcity = item.fromCity;
            scan_type = item.scan_type;
            scan_seat = item.seatnum;
            if (flightnum.equals(scan_flightnum)) {
                isError(false);
                try {
                    add();
                    // A failure for one item is logged and toasted, and the loop goes on with the
                    // next item.
                    slideAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()
                            + "---ScanResultListActivity  Exception5" + e.getMessage());
                    ToastUtil.toast(context, "蓝牙数据错误");
                }
            } else {
                isError(true);
                bdnumBuffer = null;
                IsBlue = false;
                break;
            }
        }
        // An empty buffer means no item repeated, so no dialog is shown.
        if(bdnumBuffer!=null&&!bdnumBuffer.toString().equals("")){
            showDialog2("序号 ["+bdnumBuffer.toString() +"] 已添加!");
        }
        bdnumBuffer = null;
        IsBlue = false;
        scan_type = type;
    }
	
	/**
	 * Builds the departure query from flightnum, whose first two characters are the carrier and
	 * the rest the number: MU1234 gives MU and 1234. The query runs on a new thread that is given
	 * mHandler, whose cases 19, 22 and 23 each close the progress dialog opened by createPd.
	 * getPassengerInfoList starts at the same time, independently, to fill busDataBeans for
	 * ID-card lookups.
	 */
	private void getList() {
		if (!isResetAble)
			return;
		boardingInputBean = new BoardingInputBean();
		mCall = new InterCallRemote(context);

		boardingInputBean.setAirlineCode(flightnum.substring(0, 2));
		boardingInputBean.setDepDate(flightDate);
		boardingInputBean.setBoarding(null);
		boardingInputBean.setFlightNumber(flightnum.substring(2, flightnum.length()));
		boardingInputBean.setDepAirport(App.getInstance().getPreUtils().airport.getValue());
		createPd();
		new Thread() {
			@Override
			public void run() {
				mCall.ShaBoardingQuery(boardingInputBean, mHandler);
			}
		}.start();
		 getPassengerInfoList();
	}
	
	/**
	 * Looks up a pass time for the current scan fields, then records the scan with add() whether
	 * the request succeeds or fails, so a network failure does not lose the scan. scan_bdnum must
	 * be numeric, because parseInt throws before any request is sent. The fields are kept here and
	 * put back for add(), because a scan that arrives before the answer overwrites them.
	 */
	private void queryFscPass() {
		final String[] scan = {scan_flightnum, scan_date, scan_seat, scan_bdnum, scan_fromcity};
		final int type = scan_type;

		// With MU1234 the request carries carrierCd MU and fltNbr 1234; a sequence of 003 is sent
		// as 3.
		String carrierCd = scan_flightnum.substring(0, 2);
		String fltNbr = scan_flightnum.substring(2, scan_flightnum.length());
		int boardNbr = Integer.parseInt(scan_bdnum);

		RequestParams params = new RequestParams();
		params.put("boardNbr", String.valueOf(boardNbr));
		params.put("carrierCd", carrierCd);
		params.put("fltNbr", fltNbr);
		params.put("fltDt", flightDate);
		params.put("origAirportCd", scan_fromcity);
		params.put("destAirportCd", scan_tocity);
		Log.e("ScanResultList", "url = " + PFConfig.queryFscPass + "?" + params.toString());
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		// The shared client's timeout is set to 15 seconds on each call; after it, onFailure still
		// records the scan, without a pass time.
		client.setTimeout(15 * 1000);
		client.post(PFConfig.queryFscPass, params, new AsyncHttpResponseHandler() {
			// scan_type is put back after add(), so a manual dialog opened while the request ran
			// keeps its mark of 1.
			private void addQueried() {
				int current = scan_type;
				scan_flightnum = scan[0];
				scan_date = scan[1];
				scan_seat = scan[2];
				scan_bdnum = scan[3];
				scan_fromcity = scan[4];
				scan_type = type;
				add();
				scan_type = current;
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				Log.e("ScanResultList", "返回结果 = " + new String(responseBody));

				String result = new String(responseBody);

				try {
					JSONObject jb = NBSJSONObjectInstrumentation.init(result);
					JSONObject jb1 = jb.optJSONObject("return");
					// A missing return object still records the scan, only without a pass time.
					if (jb1 != null) {
						JSONObject jb2 = jb1.optJSONObject("fscPassInformations");
						// scan_passtime is set only when fscPassInformations is present, and
						// stays empty otherwise. The list shows "是" for any non-empty pass time.
						if (jb2 != null)
							scan_passtime = jb2.optString("passTime");
					}
					addQueried();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("ScanResultList", "错误信息 = " + error.getMessage());
				addQueried();
			}
		});

	}
	
	/**
	 * The handler is created from onCreate, so it runs on the main thread and every case may touch
	 * views. Cases 19, 22 and 23 belong to the roster query, the named constants to the Bluetooth
	 * service and MESSAGE_SCAN_SUCCESS to the ID reader thread.
	 */
	private void createHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The message is JSON parsed into ResultBean and its errorMsg is shown; both
				// refresh indicators are finished so a pull on tab 2 stops spinning.
				case 22:
					hidDialog();
					String result = (String) msg.obj;
					ResultBean resultBean1 = new Gson().fromJson(result, ResultBean.class);
					showDialog(resultBean1.errorMsg);
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
					break;
				// Any exception from dealWith, such as a non-numeric pid, is logged and only
				// closes the progress dialog; rows inserted before it stay.
				case 19:
					String result2 = (String) msg.obj;
					try {
						dealWith(result2);
					} catch (Exception e4) {
						UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()
								+ "---ScanResultListActivity Exception6 ==" + e4.getMessage());
						hidDialog();
					}
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
					break;
				case 23:
					hidDialog();
					InterAllTipDlg.dealSession_Exception(ScanResultListActivity.this);
					break;
				// arg1 is the service state: 3 connected, 2 connecting, 1 listening, 0 not
				// connected; only 2 sets isConnecting.
				case MESSAGE_STATE_CHANGE:
	                if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
	                switch (msg.arg1) {
	                case 3:
	                    isConnecting = false;
	                    mConnectedDeviceName = (String)msg.obj;
	                    setStatus(getString(R.string.title_connected_to, mConnectedDeviceName));
	                    break;
	                case 2:
	                    isConnecting = true;
	                    setStatus(R.string.title_connecting);
	                    break;
	                case 1:
	                    isConnecting = false;
	                    setStatus("listen");
	                    break;
	                case 0:
	                    isConnecting = false;
	                    setStatus(R.string.title_not_connected);
	                    break;
	                }
	                break;
	            // After a lost connection the service goes back to accepting peers, unless the
	            // activity is being destroyed.
	            case MESSAGE_TOAST_DISCONNECT:
                    isConnecting = false;
                    setStatus("listen");
                    if(!isFinish)
                        mChatService.startAcceptThread();
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
                    Toast.LENGTH_SHORT).show();
                    break;
	            // arg1 is the sender's tab (0 scanned, 1 pulled down). arg2 is the sender's
	            // isJINTING flag as sendList writes it: 0 for true, 1 for false. As with the scanner,
	            // a list that cannot be reset takes none.
	            case MESSAGE_READ:
	                ArrayList<PassInfo> datas = (ArrayList<PassInfo>)msg.obj;
	                select_type_bt = msg.arg1;
	                
	                if(msg.arg2 == 0){
	                    isJINTING_bt = true;
	                }else if(msg.arg2 == 1){
	                    isJINTING_bt = false;
	                }
	                Toast.makeText(getApplicationContext(),"accepting data from "+ mConnectedDeviceName+"....",Toast.LENGTH_SHORT).show();
	                if (isResetAble)
	                    addList(datas , select_type_bt , isJINTING_bt);
	                break;
	            // Only a confirmation toast; the sent list is not used further.
	            case MESSAGE_WRITE:
	                ArrayList<PassInfo> data = (ArrayList<PassInfo>)msg.obj;
	                Toast.makeText(getApplicationContext(), " data has sended to "+ mConnectedDeviceName+"....",Toast.LENGTH_SHORT).show();
	                break;
	                
	            case MESSAGE_SCAN_SUCCESS:
                    String idNum = (String) msg.obj;
                    // 关闭耗时等待对话框
                    hidDialog();
                    // An empty number re-arms the reader at once; for a non-empty one, the lookup
                    // started by getPassengerInfo re-arms it.
                    if (!TextUtils.isEmpty(idNum)) {
                        // 根据身份证号码查找旅客信息
                        getPassengerInfo(idNum);
                    } else {
                        setIDCardReadFlag(true);
                        Toast.makeText(context, "身份证读取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
				}
			}
		};
	}

	private void createPd() {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
	}

	/**
	 * Finds the views, wires the tab and Bluetooth buttons to onClick, attaches the shared adapter
	 * and sets up pull-to-refresh. Tab 0 starts selected, matching the start value of select_type.
	 */
	private void setupAttr() {
		bluetooth_ll = (LinearLayout) findViewById(R.id.bluetooth_ll);
		match = (LinearLayout) findViewById(R.id.navigation_match);
		match.setOnClickListener(this);
		send = (LinearLayout) findViewById(R.id.navigation_send);
		send.setOnClickListener(this);
		findViewById(R.id.navigation_id).setOnClickListener(this);
		tvIDCardScan = (TextView) findViewById(R.id.tv_id_card_scan);
		status = (TextView) findViewById(R.id.status);
		down_num = (TextView) findViewById(R.id.down_num);
		un_alerady_num = (TextView) findViewById(R.id.un_alerady_num);
		un_alerady_num.setText(String.valueOf(0));
		btn_up_info = (TextView) findViewById(R.id.btn_up_info);
		btn_up_info.setOnClickListener(this);
		btn_get_info = (TextView) findViewById(R.id.btn_get_info);
		btn_get_info.setOnClickListener(this);
		btn_down_info = (TextView) findViewById(R.id.btn_down_info);
		btn_down_info.setOnClickListener(this);
		btn_up_info.setSelected(true);
		btn_get_info.setSelected(false);
		btn_down_info.setSelected(false);
		alerady_num = (TextView) findViewById(R.id.alerady_num);
		setTitle(flightnum);
		show_info = (TextView) findViewById(R.id.show_info);
		listViewCompat = (ListViewCompat) findViewById(R.id.swip_listview);
		mAbPullToRefreshView = (PullToRefreshView) findViewById(R.id.swip_mPullRefreshView);
		slideAdapter = new SlideAdapter();
		listViewCompat.setAdapter(slideAdapter);
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
		// A pull on tab 2 refetches the roster and leaves the spinner to the handler's cases; on
		// other tabs it only reloads from the database. Without reset rights getList returns at
		// once, so the spinner is stopped here instead.
		mAbPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (select_type == 2) {
							getList();
						} else {
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							onRealyResume();
						}
						if(!isResetAble) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}
				}, 500);
			}
		});
		// There is nothing more to load; after 500 ms the footer is only finished.
		mAbPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isResetAble) {
							onPullUp();
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				}, 500);
			}
		});
		// The scan and error dialogs exist only with reset rights; the manual button, scanner
		// codes and Bluetooth lists that lead to them are gated on isResetAble too.
		if (isResetAble) {
			setupDialog();
			errorBecause();
		}
	}

	/**
	 * Builds the manual-entry dialog once; afterwards it is only shown or dismissed.
	 */
	private void setupDialog() {
		scanDialog = DialogUtil.scanDialog(context);
		flight_num_sp = (Spinner) scanDialog.findViewById(R.id.flight_num_sp);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context, R.layout.spinner_style, carrierStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		flight_num_sp.setAdapter(adapter);
		start_date = (TextView) scanDialog.findViewById(R.id.start_date);
		start_date.setOnClickListener(this);
		start_date.setText(DateUtil.getCurrDateStr("yyyy-MM-dd"));
		oriEng = (EditText) scanDialog.findViewById(R.id.begin);
		oriEng.setText(App.getInstance().getPreUtils().airport.getValue());
		flight_num_ed = (EditText) scanDialog.findViewById(R.id.flight_num_ed);
		// Carrier and flight number cannot be edited, so a manual entry carries this screen's
		// flight whenever its prefix is one of the three: FM9101 selects index 1 and fills 9101.
		// Any other prefix selects index 0.
		flight_num_sp.setEnabled(false);
		switch(flightnum.substring(0, 2)){
		case "MU":
			carrier_index = 0;
			flight_num_sp.setSelection(0, true);
			break;
		case "FM":
			carrier_index = 1;
			flight_num_sp.setSelection(1, true);
			break;
		case "KN":
			carrier_index = 2;
			flight_num_sp.setSelection(2, true);
			break;
		default :
			carrier_index = 0;
			flight_num_sp.setSelection(0, true);
			break;	
		}
		flight_num_ed.setEnabled(false);
		if(!StringUtil.isNullOrBlank(flightnum))
			flight_num_ed.setText(flightnum.substring(2, flightnum.length()));
		xuhao = (EditText) scanDialog.findViewById(R.id.xuhao);
		zuowei = (EditText) scanDialog.findViewById(R.id.zuowei);
		((TextView) scanDialog.findViewById(R.id.sure_scan_input))
				.setOnClickListener(this);

		// Dismissed so it stays hidden until the manual button shows it.
		scanDialog.dismiss();
	}

	/**
	 * The manual button exists only with reset rights; refreshTab relabels it per tab.
	 */
	private void setupRight() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		if (isResetAble) {
			View view = LayoutInflater.from(this).inflate(R.layout.navigation_text, null);
			right = (TextView) view.findViewById(R.id.navigation_tight_text);
			right.setText("手动输入");
			right.setOnClickListener(this);
			getNavigationBar().setRightView(view);
		} else {
			getNavigationBar().hidRightView(true);
		}
	}

	private void initBeep() {
		mDefaultUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        // A non-empty sound preference replaces the default notification tone with the URI it
        // holds.
        if(!"".equals(App.getInstance().getPreUtils().scanSound_pre.getValue())
        		&& App.getInstance().getPreUtils().scanSound_pre.getValue() != null) {
            mDefaultUri = Uri.parse(App.getInstance().getPreUtils().scanSound_pre.getValue());
        }
        
        // The repeat count defaults to 1 and a non-zero preference replaces it; vibration is
        // always on.
        soundtimes = 1;
        if(App.getInstance().getPreUtils().scanSoundTime_pre.getValue() != 0 
        		&& App.getInstance().getPreUtils().scanSoundTime_pre != null) {
            soundtimes = App.getInstance().getPreUtils().scanSoundTime_pre.getValue();
        }
        vibrate = true;
	}

	/**
	 * Runs on the main thread through posted handlers and sleeps 500 ms per repeat, so the screen
	 * is held for soundtimes times half a second: 3 repeats hold it for 1.5 s. Each repeat plays,
	 * waits, stops and plays again, and a final stop ends the tone. A null ringtone or an
	 * interrupted sleep is caught and logged.
	 */
	private void playBeepSoundAndVibrate() {
		if (vibrate) {
	        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		}
		
		if (mDefaultUri != null) {
            Ringtone r = RingtoneManager.getRingtone(this, mDefaultUri);
            try {
                int s = 0;
                while (s < soundtimes) {
                    r.play();
                    Thread.sleep(500);
                    r.stop();
                    r.play();
                    s++;
                }
                r.stop();
            } catch (Exception e) {
                UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()
                        + "---ScanResultListActivity.playBeepSoundAndVibrate() Exception ==" + e.getMessage());
            }
        }
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
        // Foreground dispatch is on only where onCreate created the adapter, so matching tags go
        // to this activity while it is in front.
        if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, mPendingIntent, FILTERS, TECHLISTS);
		}
		Intent intent = getIntent();
		// When the activity was started by a tag and no tag intent is pending, NFC is enabled and
		// the launch intent is handed to case 12.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			if (thisIntent == null) {
				rfidHandler.sendEmptyMessage(11);
				thisIntent = intent;
				rfidHandler.sendEmptyMessage(12);
			}
		}
		// The list is reloaded 500 ms later rather than at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onRealyResume();
			}
		}, 500);
        
        // State 0, shown as not connected, means the service is idle, so it is started again to
        // listen for peers.
        if (mChatService != null) {
            Log.d(TAG, "start mChatService  ----- mChatService.getState() "+mChatService.getState());
            if (mChatService.getState() == 0) {
                Log.d(TAG, "start mChatService");
              // Start the Bluetooth chat services
              mChatService.start();
            }
        }
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Opens all four helpers before any query on every call, then shows the tab's records and
	 * refreshes the three counters: down_num pulled, alerady_num scanned, un_alerady_num roster
	 * rows. Each branch replaces the adapter's list, so calling this after any change redraws the
	 * screen.
	 */
	private void onRealyResume() {
		if (flight_id == -1) {
			flight_id = getIntent().getExtras().getInt("flight_id");
		}
		sql.open(App.getInstance().getSqlHelper());
		allSql.open(App.getInstance().getSqlHelper());
		sql_t.open(App.getInstance().getSqlHelper());
		allSql_t.open(App.getInstance().getSqlHelper());
		// Tab 0 shows scanned records; an empty set shows the placeholder and a scanned count of
		// zero.
		if (select_type == 0) {
			if (isJINTING) {
				if (sql_t.getCount(flight_id, false) == 0) {
					show_info.setText("暂无信息");
					show_info.setVisibility(View.VISIBLE);
					alerady_num.setText(String.valueOf(0));
					un_alerady_num.setText(String.valueOf(allSql_t.getCountByT(flight_id)));
				} else {
					show_info.setVisibility(View.GONE);
				}
				slideAdapter.add(sql_t.getInfo(flight_id, false));
				down_num.setText(String.valueOf(sql_t.getCount(flight_id,true)));
				alerady_num.setText(String.valueOf(sql_t.getCount(flight_id, false)));
				un_alerady_num.setText(String.valueOf(allSql_t
						.getCountByT(flight_id)));
			} else {
				if (sql.getCount(flight_id, false) == 0) {
					show_info.setText("暂无信息");
					show_info.setVisibility(View.VISIBLE);
					alerady_num.setText(String.valueOf(0));
					un_alerady_num.setText(String.valueOf(allSql.getCount(flight_id)));
				} else {
					show_info.setVisibility(View.GONE);
				}
				slideAdapter.add(sql.getInfo(flight_id, false));
				down_num.setText(String.valueOf(sql.getCount(flight_id, true)));
				alerady_num.setText(String.valueOf(sql.getCount(flight_id, false)));
				un_alerady_num
						.setText(String.valueOf(allSql.getCount(flight_id)));
			}
		} else if (select_type == 1) {
			if (isJINTING) {
				if (sql_t.getCount(flight_id, true) == 0) {
					show_info.setText("暂未拉下旅客");
					show_info.setVisibility(View.VISIBLE);
				} else {
					show_info.setVisibility(View.GONE);
				}

				down_num.setText(String.valueOf(sql_t.getCount(flight_id,true)));
				alerady_num.setText(String.valueOf(sql_t.getCount(flight_id, false)));
				un_alerady_num.setText(String.valueOf(allSql_t.getCountByT(flight_id)));
				slideAdapter.add(sql_t.getInfo(flight_id, true));
			} else {
				if (sql.getCount(flight_id, true) == 0) {
					show_info.setText("暂未拉下旅客");
					show_info.setVisibility(View.VISIBLE);
				} else {
					show_info.setVisibility(View.GONE);
				}
				down_num.setText(String.valueOf(sql.getCount(flight_id, true)));
				alerady_num.setText(String.valueOf(sql.getCount(flight_id, false)));
				un_alerady_num.setText(String.valueOf(allSql.getCount(flight_id)));
				slideAdapter.add(sql.getInfo(flight_id, true));
			}
		} else if (select_type == 2) {
			if (isJINTING) {
				if (allSql_t.getCountByT(flight_id) == 0) {
					show_info.setText("旅客信息暂未同步");
					show_info.setVisibility(View.VISIBLE);
				} else {
					show_info.setVisibility(View.GONE);
				}

				down_num.setText(String.valueOf(sql_t.getCount(flight_id,true)));
				alerady_num.setText(String.valueOf(sql_t.getCount(flight_id, false)));
				un_alerady_num.setText(String.valueOf(allSql_t.getCountByT(flight_id)));
				slideAdapter.add(allSql_t.getInfo(flight_id));
			} else {
				if (allSql.getCount(flight_id) == 0) {
					show_info.setText("旅客信息暂未同步");
					show_info.setVisibility(View.VISIBLE);
				} else {
					show_info.setVisibility(View.GONE);
				}

				down_num.setText(String.valueOf(sql.getCount(flight_id, true)));
				alerady_num.setText(String.valueOf(sql.getCount(flight_id, false)));
				un_alerady_num.setText(String.valueOf(allSql.getCount(flight_id)));
				slideAdapter.add(allSql.getInfo(flight_id));
			}
		}
	}

	private void onPullUp() {
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	/**
	 * The helpers are created here once; onRealyResume opens them and fills the first tab.
	 */
	private void setupSql() {
		allSql = new AllPassSqlHelper();
		allSql_t = new AllPassSqlHelper_t();
		sql = new PassSqlHelper();
		sql_t = new PassSqlHelper_t();
		onRealyResume();
	}
	
	/**
	 * Writes the picked day as yyyy-MM-dd into the dialog's date field, which becomes scan_date on
	 * confirmation; monthOfYear is zero-based, as Calendar.MONTH expects.
	 */
	DatePickerDialog.OnDateSetListener PsngerBirthDateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = DateUtil.convertDateToStr(calendar.getTime() ,  "yyyy-MM-dd");

			start_date.setText(date);
		}
	};

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		// The tab ids do not follow the select_type order: btn_get_info selects 2 and
		// btn_down_info selects 1.
		case R.id.btn_up_info:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "已扫描");
			select_type = 0;
			refreshTab();
			break;
		case R.id.btn_get_info:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "未扫描");
			select_type = 2;
			refreshTab();
			break;
		case R.id.btn_down_info:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "已拉下");
			select_type = 1;
			refreshTab();
			break;
		// Top right manual input button
		case R.id.navigation_tight_text:
			// The button toggles the dialog; scan_type is 1 while it is open and 0 once it closes,
			// and the sequence field is cleared on each opening.
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "手动输入/手动拉下");
			if (scanDialog.isShowing()) {
				scanDialog.dismiss();
				scan_type = 0;
			} else {
				scan_type = 1;
				xuhao.setText("");
				scanDialog.show();
			}
			break;
		case R.id.sure_scan_input:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "手动输入/手动拉下确定");
			// Carrier index 0 and number 1234 give MU1234; from city, seat and sequence are
			// trimmed and upper-cased.
			scan_flightnum = carrierStr[carrier_index] +  flight_num_ed.getText().toString().trim();
			scan_fromcity = oriEng.getText().toString().trim().toUpperCase();
			scan_seat = zuowei.getText().toString().trim().toUpperCase();
			scan_bdnum = xuhao.getText().toString().trim().toUpperCase();
			// 航班号 始发航站 序号 不能为空
			if (StringUtil.isNullOrBlank(flight_num_ed.getText().toString().trim())) {
				ToastUtil.toast(context, "请输入航班号");
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (StringUtil.isNullOrBlank(scan_fromcity)) {
				ToastUtil.toast(context, "请输入始发航站");
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			// Only digits pass, which queryFscPass's parseInt needs; 003 is accepted and later
			// stored as 3.
			if (StringUtil.isNullOrBlank(scan_bdnum) || !TextUtils.isDigitsOnly(scan_bdnum)) {
				ToastUtil.toast(context, "请输入序号");
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			// add() checks this date: without isJINTING, a pass from this airport dated other than
			// flightDate is refused with index 8.
			scan_date = start_date.getText().toString().trim();
			// queryFscPass stores the scan when its request ends, not here. The manual mark goes
			// with the dialog, so a scan read meanwhile is not marked manual.
			queryFscPass();
			scanDialog.dismiss();
			scan_type = 0;
			break;
		case R.id.start_date:
			// The picker opens on the date the activity was created, whatever was picked before.
			DatePickerDialog datePickerDialog = new DatePickerDialog(context, PsngerBirthDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.watting_sure:
			// Closing early cancels the countdown and resets it to 5 for the next dialog.
			TOTAL_TIME = 5;
			timerHandler.removeCallbacks(runnable);
			wattingDialog.dismiss();
			break;
		case R.id.navigation_match:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "匹配");
            Log.d(TAG, "start match");
            // While connecting, a tap restarts the service and returns to listening instead of
            // opening the device list.
            if(isConnecting){
                Log.d(TAG, "start match connecting");
                mChatService.stop();
                mChatService.start();
                isConnecting = false;
                setStatus("listen");
            }else{
                Log.d(TAG, "start match not connect");
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_INSECURE);
            }
			break;
		case R.id.navigation_send:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "发送");
			
			sendList();
			
			break;
		case R.id.navigation_id:
			new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "身份证");
			scanId();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Tab 2 hides the manual button and the Bluetooth bar. Without reset rights there is no manual
	 * button to relabel. It fetches the roster when none is stored for this flight, whatever the
	 * date.
	 */
	private void refreshTab() {
		// Cleared first so rows of the previous tab do not show until onRealyResume refills the
		// list.
		slideAdapter.clear();
		if (select_type == 0) {
			btn_up_info.setSelected(true);
			btn_get_info.setSelected(false);
			btn_down_info.setSelected(false);
			show_info.setVisibility(View.GONE);
			getNavigationBar().hidRightView(false);
			if (isResetAble)
				right.setText("手动输入");
			bluetooth_ll.setVisibility(View.VISIBLE);
		} else if (select_type == 1) {
			btn_up_info.setSelected(false);
			btn_get_info.setSelected(false);
			btn_down_info.setSelected(true);
			getNavigationBar().hidRightView(false);
			if (isResetAble)
				right.setText("手动拉下");
			bluetooth_ll.setVisibility(View.VISIBLE);
		} else if (select_type == 2) {
			btn_up_info.setSelected(false);
			btn_get_info.setSelected(true);
			btn_down_info.setSelected(false);
			getNavigationBar().hidRightView(true);
			bluetooth_ll.setVisibility(View.GONE);
			if (isJINTING) {
				if (allSql_t.getCount(flight_id) == 0) {
					getList();
				}
			} else {
				if (allSql.getCount(flight_id) == 0) {
					getList();
				}
			}
		}
		onRealyResume();
	}

	private boolean isSlide = false;

	@Override
	public void onSlide(View view, int status) {
		// Opening another row shrinks the one that was open.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
			isSlide = false;
		}

		// 2: 已滑开
		if (status == 2) {
			isSlide = true;
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE_INSECURE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, true);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				setupChat();
			} else {
				Log.d(TAG, "BT not enabled");
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		// Request code 100 only reloads the list.
		case 100:
			onRealyResume();
			break;
		default:
			break;
		}
	}

	public class MessageItem {
		public TextView num;
		public SlideView slideView;
	}

	/**
	 * Handles NFC reader events plus two control messages: 11 enables NFC and 12 reads the pending
	 * tag intent. It is created on the main thread, so its toasts and getPassengerInfo run there.
	 */
	private class MyHandler extends Handler {
		// 弱引用持有外部类
		private WeakReference<ScanResultListActivity> activityWeakReference;
		private boolean nfcInit = false;

		public MyHandler(ScanResultListActivity activity) {
			activityWeakReference = new WeakReference<ScanResultListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ScanResultListActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			Toast toast;
			switch (msg.what) {
			case 10000001:
				Log.i("Info", "enter READ_CARD_START");
				break;
			case 30000003:
				Log.i("Info", "enter READ_CARD_SUCCESS");
				toast = Toast.makeText(activity, "读卡成功", Toast.LENGTH_SHORT);
				toast.show();
				// A successful read looks the passenger up by the card's number, the same path the
				// ID reader thread takes.
				IdentityCard object = (IdentityCard) msg.obj;
				if (object != null) {
					String idNum = object.getNumberText();
					// 根据身份证号码查找旅客信息
					getPassengerInfo(idNum);
				}
				break;
			case 90000009:
				Log.i("Info", "enter READ_CARD_FAILED");
				String result = "";
				// Error flag 78 drops the failure without a toast; any other failure shows the
				// reader's message when it is non-empty.
				if (78 == nfcCardReaderAPI.getErrorFlag()) {
					return;
				} else {
					result = nfcCardReaderAPI.getMessage();
				}
				if (!"".equals(result)) {
					toast = Toast.makeText(activity, result, Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case 11:
				Log.i("Info", "enter MESSAGE_VALID_NFCSTART");
				// nfcInit makes repeated 11 messages from onCreate and onResume enable NFC once;
				// after a failed enable it stays false, so a later 11 tries again.
				if (nfcInit) {
					return;
				}
				Boolean nfcFlag = nfcCardReaderAPI.enabledNFCMessage();
				if (nfcFlag == true) {
					nfcInit = true;
				} else {
					toast = Toast.makeText(activity, "NFC初始化失败", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case 12:
				Log.i("Info", "enter MESSAGE_VALID_NFCBUTTON");
				if (nfcCardReaderAPI.isNFC(thisIntent)) {
					nfcCardReaderAPI.CreateCard(thisIntent);
				} else {
					Toast.makeText(activity, "获取nfc失败", Toast.LENGTH_SHORT).show();
				}
				// Cleared whatever the outcome, so onResume can hand over a new launch intent.
				thisIntent = null;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Parses a scanned pass into the scan_ fields and calls add() when it belongs to this flight.
	 * Two layouts are accepted, exactly 18 characters or at least 60 with fixed positions; a
	 * 40-character code fits neither and shows index 9, and blank input shows index 4.
	 */
	private void showPop(String num) {
		// 验证不为空 （或非法登机牌）
		if (StringUtil.isNullOrBlank(num.trim())) {
			isError(true);
			return;
		}
		if (num.length() < 60 && num.length() != 18) {
			showWattingDialig(9);
			UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()
					+ "---ScanResultListActivity.showPop(String num)  showWattingDialig(9)");
			return;
		}
		boolean isSame = true;

		// Short layout by position: flight 0 to 6, day of month 7 to 9, seat 9 to 12, from city 12
		// to 15, sequence 15 to 18. MU1234 15012ABC003 gives flight MU1234, day 15, seat 12, city
		// ABC and sequence 003, with year and month taken from today.
		if (num.trim().length() == 18) {
			scan_flightnum = num.substring(0, 6).trim();
			scan_date = num.substring(7, 9).trim();

			scan_date = Utils.getYear() + "-" + Utils.getCurMonth() + "-"
					+ scan_date;
			scan_seat = num.substring(9, 12).replaceAll("^(0+)", "");// 去掉开始的0
			scan_fromcity = num.substring(12, 15);
			scan_bdnum = num.substring(15, 18);
		} else {
			// Long layout by position: from city 30 to 33, carrier 36 to 39, flight number 39 to
			// 44 without leading zeros, day of year 44 to 47, seat 48 to 52, sequence 53 to 56. An
			// index or number error is logged and shows a print error toast.
			try {
				String fromcity = num.substring(30, 33).trim();
				String carrier = num.substring(36, 39).trim();
				String flight = StringUtil.replaceBegin0(num.substring(39, 44)).trim();
				num.substring(47, 48).trim();
				String seat = num.substring(48, 52).trim();
				String bdnum = num.substring(53, 56).trim();

				// 44-47 位为当年的第几天
				SolarTerm st = new SolarTerm();
				st.setFromStr(Utils.getYear() + "0101 120000");
				double firstJD = st.toJD(true) - 1 + Integer.valueOf(num.substring(44,47));
				st.setFromJD(firstJD, false);
				
				int month = (int) st.getM();
				String day = "" + ((int) st.getD());
				if(day.length()==1){
					day = "0"+ day;
				}
				String mon = "" + month;
				if(mon.length()==1){
					mon = "0"+ mon;
				}
				
				scan_flightnum = carrier + flight;
				scan_date = Utils.getYear() + "-" + mon + "-"
						+ day;
				scan_seat = seat.replaceAll("^(0+)", "");// 去掉开始的0
				scan_fromcity = fromcity;
				scan_bdnum = bdnum;
			} catch (Exception e3) {
				UserLog.getInstance()
						.writeLog(DateUtil.getCurrTimestamp()+ "---ScanResultListActivity.showPop(String num)  Exception4"+ e3.getMessage());
				ToastUtil.toast(context,"登机牌打印错误");
				return;
			}
		}
		// A parse error while searching later legs is only logged, and the scan is dropped without
		// a dialog.
		try {
			if (!flightnum.equals(scan_flightnum)) {
				isSame = false;
				// Only long passes can hold later legs; a short pass for another flight goes
				// straight to the error below.
				if (num.length() > 18) {
					// 数字为机票联数
					int legCount = Integer.parseInt(num.substring(1, 2));
					String begin = num.substring(23, 30).trim();
					// The 7-character field at 23..30 marks where each leg block starts. Relative
					// to that position, mark, the offsets are the first-leg offsets minus 23:
					// departure mark+7, carrier mark+13, flight mark+16, day of year mark+21, seat
					// mark+25, sequence mark+30. Each later leg is searched for from mark + 7. Only
					// legs 2 up to the count at index 1 are tried. The first leg whose carrier plus
					// number equals flightnum replaces every scan_ field.
					int mark = num.indexOf(begin);
					// 检查是否有符合的航班号
					for (int i = 2; i <= legCount; i++) {
						// 每次增加7个字符
						mark = num.indexOf(begin, mark + 7);
						// 始发城市三字码
						String temp_from = num.substring(mark + 7, mark + 10).trim();
				    	String carrier = num.substring(mark + 13, mark + 16).trim(); 
						String temp_flight = carrier + StringUtil.replaceBegin0(num.substring(mark + 16, mark + 21)).trim();
						SolarTerm st = new SolarTerm();
						st.setFromStr(Utils.getYear() + "0101 120000");
						double firstJD = st.toJD(true) - 1 + Integer.valueOf(num.substring(mark + 21, mark + 24));
						st.setFromJD(firstJD, false);
						
						int month = (int) st.getM();
						String day = "" + ((int) st.getD());
						if(day.length()==1){
							day = "0"+ day;
						}
						String mon = "" + month;
						if(mon.length()==1){
							mon = "0"+ mon;
						}
						String temp_date = Utils.getYear() + "-" + mon + "-"
								+ day;
					    num.substring(mark+24, mark+25).trim();
						String temp_seat = num.substring(mark+25, mark+29).trim();
						String temp_bdnum = num.substring(mark + 30, mark + 33).trim();
						// 检查是否有符合的航班号
						if (flightnum.equals(temp_flight)) {
							scan_flightnum = temp_flight;
                            scan_fromcity = temp_from;
                            scan_date = temp_date;
                            scan_seat = temp_seat.replaceAll("^(0+)", "");// 去掉开始的0
                            scan_bdnum = temp_bdnum;
							isSame = true;
							break;
						}
					}
				}
			}
		} catch (Exception e2) {
			UserLog.getInstance()
					.writeLog(DateUtil.getCurrTimestamp()
							+ "---ScanResultListActivity.showPop(String num)  Exception3"
							+ e2.getMessage());
			return;
		}

		// A mismatch shows index 4; a match calls isError(false), which shows nothing.
		if (!isSame) {
			isError(true);
			return;
		} else
			isError(false);
		try {
			add();
		} catch (Exception e4) {
			UserLog.getInstance()
					.writeLog(DateUtil.getCurrTimestamp()
							+ "---ScanResultListActivity.showPop(String num)  Exception2"
							+ e4.getMessage());
			ToastUtil.toast(context, "扫描错误");
		}

	}

	/**
	 * Only true has an effect, showing the wrong-flight dialog of index 4.
	 */
	private void isError(boolean error) {
		if (error)
			showWattingDialig(4);
	}

	/**
	 * Turns the scan_ fields into a PassInfo, copies passenger details from the roster by sequence
	 * number, applies the current tab's rule set and redraws the list. The early returns for a
	 * wrong date or a non-T isJINTING passenger store nothing and skip the redraw.
	 */
	private void add() {
		UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === add() start");
		// A pass time belongs to the scan it was asked for: taken once, so a later scan from the
		// scanner, which asks for none, gets none.
		String passTime = scan_passtime;
		scan_passtime = "";
		// inCity means the pass departs from the configured airport.
		boolean inCity = scan_fromcity.equals(App.getInstance().getPreUtils().airport.getValue());
		// The date must equal flightDate only for passes from this airport and only without
		// isJINTING; a pass from another city skips the check.
		if (!isJINTING && inCity && !scan_date.equals(flightDate)) {
			showWattingDialig(8);
			return;
		}
		PassInfo oj = new PassInfo();
		oj.flightNum = scan_flightnum;
		oj.id = flight_id;
		oj.flightDate = scan_date;
		// Leading zeros are removed and an empty result counts as 0, so 003 is stored as 3.
		oj.bdNum = Integer
				.parseInt(StringUtil.replaceBegin0(scan_bdnum).equals("") ? "0"
						: StringUtil.replaceBegin0(scan_bdnum));
		oj.scanTime = DateUtil.getCurrDateStr("yyyy-MM-dd HH:mm:ss");
		oj.fromCity = scan_fromcity;
		oj.scan_type = scan_type;
		oj.seatnum = scan_seat;
		oj.passTime = passTime;
		// With isJINTING a roster match copies its details, and a match whose indicator is not T
		// ends here with no record and no dialog; a sequence absent from the roster is still
		// stored, without details.
		if (isJINTING) {
			PassInfo temp = allSql_t.getByXuhao(oj);
			if (temp == null) {// 没有相同序号航班
			} else {
				oj.pnr = temp.pnr;
				oj.phyClass = temp.phyClass;
				oj.gender = temp.gender;
				oj.infant = temp.infant;
				oj.boarding = temp.boarding;
				oj.numberOfCheckedBags = temp.numberOfCheckedBags;
				oj.localThruIndicator = temp.localThruIndicator;
				oj.arr = temp.arr;
				oj.dept = temp.dept;
				if (!"T".equals(temp.localThruIndicator)) {
					return;
				}
			}
		} else {
			// Without isJINTING the indicator defaults to L from this airport and T otherwise, and
			// a roster match overrides it with the stored value.
			oj.localThruIndicator = inCity ? "L" : "T";
			UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === allSql.getByXuhao() 111");
			PassInfo temp = allSql.getByXuhao(oj);
			if (temp == null) {// 没有相同序号航班
			} else {
				oj.pnr = temp.pnr;
				oj.phyClass = temp.phyClass;
				oj.gender = temp.gender;
				oj.infant = temp.infant;
				oj.boarding = temp.boarding;
				oj.numberOfCheckedBags = temp.numberOfCheckedBags;
				oj.localThruIndicator = temp.localThruIndicator;
				oj.arr = temp.arr;
				oj.dept = temp.dept;
			}
		}

		// Tab 0 rules. A Bluetooth item counts only when the sender was also on tab 0 and has the
		// same isJINTING; a repeat goes to bdnumBuffer, otherwise it gets status 0, updating a
		// pulled record with the same sequence or inserting a new one and updating the roster.
		if (select_type == 0) {
			if (IsBlue) {
				if(select_type_bt == 0){
					if (isJINTING) {
						if (!isJINTING_bt) {
							Log.d(TAG, "蓝牙（经停，直达）数据不匹配");
						} else if (sql_t.getCountXuhao(oj, false) <= 0) {
							oj.scan_status = 0;
							if (sql_t.getCountXuhao(oj, true) > 0) {
								sql_t.setUpdate(oj);
							} else {
								sql_t.addAttribute(oj);
								allSql_t.setUpdate(oj);
							}
						} else {
							bdnumBuffer.append(" "+oj.bdNum+" ");
						}
					} else {
						if (isJINTING_bt) {
							Log.d(TAG, "蓝牙（经停，直达）数据不匹配");
						} else {
							UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === sql.getCountXuhao() 111");
							if (sql.getCountXuhao(oj, false) <= 0) {
								oj.scan_status = 0;
								UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === sql.getCountXuhao() 222");
								if (sql.getCountXuhao(oj, true) > 0) {
									UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === sql.setUpdate() 111");
									sql.setUpdate(oj);
								} else {
									UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === sql.addAttribute() 111");
									sql.addAttribute(oj);
									UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp() + "---ScanResultListActivity debug === allSql.setUpdate() 111");
									allSql.setUpdate(oj);
								}
							} else {
								bdnumBuffer.append(" "+oj.bdNum+" ");
							}
						}
					}
				}else{
					Log.d(TAG, "蓝牙（已扫描，拉下）数据不匹配");
				}
			} else {
				// Local input on tab 0: a sequence already scanned shows index 2 and stores
				// nothing. Otherwise the record gets status 0, moving a pulled record back or
				// inserting a new one; an INF seat shows index 3 but is still stored.
				if (isJINTING) {
					if (sql_t.getCountXuhao(oj, false) > 0) {
						showWattingDialig(2);
					} else {
						if (scan_seat.equals("INF")) {
							showWattingDialig(3);
						}
						oj.scan_status = 0;
						if (sql_t.getCountXuhao(oj, true) > 0) {
							sql_t.setUpdate(oj);
						} else {
							sql_t.addAttribute(oj);
							allSql_t.setUpdate(oj);
						}
					}
				} else {
					if (sql.getCountXuhao(oj, false) > 0) {
						showWattingDialig(2);
					} else {
						if (scan_seat.equals("INF")) {
							showWattingDialig(3);
						}
						oj.scan_status = 0;
						if (sql.getCountXuhao(oj, true) > 0) {
							sql.setUpdate(oj);
						} else {
							sql.addAttribute(oj);
							allSql.setUpdate(oj);
						}
					}
				}
			}
		} else {
			// Every tab other than 0, including tab 2, takes the pull-down rules. A Bluetooth item
			// from a sender on tab 1 with matching isJINTING is pulled even if never scanned here:
			// a scanned record is updated to status 1, otherwise a new one is inserted.
			if (IsBlue) {
				if(select_type_bt == 1){
					if (isJINTING) {
						if (!isJINTING_bt) {
							Log.d(TAG, "蓝牙（经停，直达）数据不匹配");
						} else if (sql_t.getCountXuhao(oj, true) <= 0) {
							if (sql_t.getCountXuhao(oj, false) != 0) {
								oj.scan_status = 1;
								sql_t.setUpdate(oj);
							} else {
								oj.scan_status = 1;
								sql_t.addAttribute(oj);
								allSql_t.setUpdate(oj);
							}
						}
					} else {
						if (isJINTING_bt) {
							Log.d(TAG, "蓝牙（经停，直达）数据不匹配");
						} else if (sql.getCountXuhao(oj, true) <= 0) {
							if (sql.getCountXuhao(oj, false) == 0) {
								oj.scan_status = 1;
								sql.addAttribute(oj);
								allSql.setUpdate(oj);
							} else {
								oj.scan_status = 1;
								sql.setUpdate(oj);
							}
						}
					}
				}else{
					Log.d(TAG, "蓝牙（已扫描，拉下）数据不匹配");
				}
			} else {
				// Local pull-down: an already pulled sequence shows index 5, an unscanned one
				// shows index 6 and is not stored, and a scanned one is updated to status 1, with
				// index 3 for an INF seat.
				if (isJINTING) {
					if (sql_t.getCountXuhao(oj, true) > 0) {
						showWattingDialig(5);
					} else {
						if (sql_t.getCountXuhao(oj, false) == 0) {
							showWattingDialig(6);
						} else {
							oj.scan_status = 1;
							sql_t.setUpdate(oj);
							if (scan_seat.equals("INF")) {
								showWattingDialig(3);
							}
						}
					}
				} else {
					if (sql.getCountXuhao(oj, true) > 0) {
						showWattingDialig(5);
					} else {
						if (sql.getCountXuhao(oj, false) == 0) {
							showWattingDialig(6);
						} else {
							oj.scan_status = 1;
							sql.setUpdate(oj);
							if (scan_seat.equals("INF")) {
								showWattingDialig(3);
							}
						}
					}
				}
			}
		}
		// Redraws counters and list after every branch that reaches here, including those that
		// only showed a dialog.
		onRealyResume();
	}

	/**
	 * Rebuilds this flight's roster from the query answer: the errorMsg string holds the boarding
	 * JSON, every occurrence of the text null in it becomes L before parsing, and each passenger
	 * is inserted with the scan state of any matching scanned record.
	 */
	private void dealWith(String result)   throws Exception{

		JSONObject json = NBSJSONObjectInstrumentation
				.init(result);

			result = json.getString("errorMsg").replaceAll("null", "L");

			BoardingOutputBean bOutputBean = new Gson().fromJson(result,
					BoardingOutputBean.class);

			// Deleting first makes the table mirror this answer; rows are re-inserted one by one,
			// so a failure midway leaves only those inserted so far.
			if (isJINTING) {
				allSql_t.deleteById(flight_id);
			} else {
				allSql.deleteById(flight_id);
			}

			for (BoardingList list : bOutputBean.data.boardingList) {
				PassInfo info = new PassInfo();
				info.arr = list.arrAirport;
				info.dept = list.depAirport;
				// pid must be numeric; a non-numeric pid throws and ends the rebuild.
				info.bdNum = Integer.parseInt(list.pid);
				String rq = list.depDate;
				// Only the day is kept: a value ending in -07 10:30 loses its time and gives 07,
				// as does a plain date ending in -07.
				if (rq.contains(" ")) {
					rq = rq.split(" ")[0];
					info.flightDate = rq.split("-")[2];
				} else {
					info.flightDate = rq.split("-")[2];
				}
				
				info.fromCity = list.depAirport;
				info.id = flight_id;
				info.scan_type = -1;
				info.scanTime = "";
				info.seatnum = list.seatId;
				info.boarding = list.boarding;
				info.phyClass = list.phyClass;
				info.numberOfCheckedBags = list.numberOfCheckedBags;
				info.gender = list.gender;
				info.infant = list.infant;
				info.pnr = list.pnr;
				// Status 2 marks a roster row with no scanned record; a matching record's status,
				// type and scan time replace it.
				info.scan_status = 2;
				info.boardingList = new Gson().toJson(list);
				// L:直达，T:经停
				info.localThruIndicator = list.localThruIndicator;
				// With isJINTING only passengers whose indicator is T are kept.
				if (isJINTING) {
					if (list.localThruIndicator.equals("T")) {
						PassInfo tempInfo = sql_t.getCountXuhaoAndSeatNum(flight_id,
								Integer.parseInt(list.pid), "");
						if (tempInfo != null) {
							info.scan_status = tempInfo.scan_status;
							info.scan_type = tempInfo.scan_type;
							info.scanTime = tempInfo.scanTime;
							allSql_t.addAttribute(info);
						} else {
							allSql_t.addAttribute(info);
						}
						// An infant adds a second row under the same sequence with seat INF and
						// zero bags, whose scan state comes from a scanned INF record, or status 2
						// when there is none.
						if (info.infant.equals("1")) {// 婴儿 占一个机票
							PassInfo tempInfo2 = sql_t.getCountXuhaoAndSeatNum(
									flight_id, Integer.parseInt(list.pid), "INF");
							if (tempInfo2 != null) {
								info.scan_status = tempInfo2.scan_status;
								info.scan_type = tempInfo2.scan_type;
								info.scanTime = tempInfo2.scanTime;
							} else {
								info.scan_status = 2;
							}
							info.seatnum = "INF";
							// 婴儿行李件数记为0
							info.numberOfCheckedBags = "0";
							allSql_t.addAttribute(info);
						}
					}
				} else {
					PassInfo tempInfo = sql.getCountXuhaoAndSeatNum(flight_id,
							Integer.parseInt(list.pid), "");
					if (tempInfo != null) {
						info.scan_status = tempInfo.scan_status;
						info.scan_type = tempInfo.scan_type;
						info.scanTime = tempInfo.scanTime;
						allSql.addAttribute(info);
					} else {
						allSql.addAttribute(info);
					}

					if (info.infant.equals("1")) {// 婴儿 占一个机票
						PassInfo tempInfo2 = sql.getCountXuhaoAndSeatNum(flight_id,
								Integer.parseInt(list.pid), "INF");
						if (tempInfo2 != null) {
							info.scan_status = tempInfo2.scan_status;
							info.scan_type = tempInfo2.scan_type;
							info.scanTime = tempInfo2.scanTime;
						} else {
							info.scan_status = 2;
						}
						info.seatnum = "INF";
						// 婴儿行李件数记为0
						info.numberOfCheckedBags = "0";
						allSql.addAttribute(info);
					}
				}
			}
			onRealyResume();
			try {
				if (isJINTING) {
					un_alerady_num.setText(String.valueOf(allSql_t
							.getCountByT(flight_id)));
				} else {
					un_alerady_num.setText(String.valueOf(allSql.getCount(flight_id)));
				}
			} catch (Exception e) {
				UserLog.getInstance().writeLog(DateUtil.getCurrTimestamp()
						+ "---ScanResultListActivity.dealWith(String jsonStr)  Exception1"
						+ e.getMessage());
			}

		hidDialog();

	}

	/**
	 * Shows the error dialog with the reason for index, schedules the beep and starts the
	 * countdown; index 4 shows the image in place of the countdown. Index 0 schedules five beeps
	 * 100 ms apart from 500 ms, every other listed index one beep at 500 ms, and an unlisted index
	 * keeps the previous text.
	 */
	private void showWattingDialig(int index) {
	
		current_index = index;
		if (index == 4)
			isNoThisFlight(true);
		else
			isNoThisFlight(false);

		/* 重复登机牌 */
		if (index == 0) {
			showWhy.setText("重复登机牌");
			for (int i = 5; i < 10; i++) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						playBeepSoundAndVibrate();
					}
				}, 100 * i);
			}	
		} else if (index == 1) {
			showWhy.setText("该座位已添加");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		} else if (index == 2) {
			showWhy.setText("该序号已添加");
			for (int i = 5; i < 6; i++) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						playBeepSoundAndVibrate();
					}
				}, 100 * i);
			}	
		} else if (index == 8) {
			showWhy.setText("非当天航班");
			for (int i = 5; i < 6; i++) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						playBeepSoundAndVibrate();
					}
				}, 100 * i);
			}	
		} else if (index == 22) {
            showWhy.setText("序号["+bdnumBuffer+"]已添加");
            // Starting the countdown at 60 keeps this dialog up about a minute; its text lists the
            // numbers in bdnumBuffer.
            TOTAL_TIME = 60;
            for (int i = 5; i < 6; i++) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playBeepSoundAndVibrate();
                    }
                }, 100 * i);
            }   
        } else if (index == 3) {
			showWhy.setText("该旅客为婴儿");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		} else if (index == 4) {
			showWhy.setText("不是本航班");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		} else if (index == 5) {
			showWhy.setText("该旅客已拉下");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		} else if (index == 6) {
			showWhy.setText("该旅客未扫描，不能拉下");
			for (int i = 5; i < 6; i++) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						playBeepSoundAndVibrate();
					}
				}, 100 * i);
			}	
		} else if (index == 7) {
			showWhy.setText("该旅客为儿童");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		} else if (index == 9) {
			showWhy.setText("登机牌打印错位");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		} else if (index == 10) {
			showWhy.setText("该旅客未值机");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					playBeepSoundAndVibrate();
				}
			}, 500);
		}
		wattingDialog.show();
		codeTimer();
	}

	/**
	 * Builds the error dialog once and finds its reason, countdown and image views; it starts
	 * dismissed and every showWattingDialig reuses it.
	 */
	private void errorBecause() {
		wattingDialog = DialogUtil.errorBecause(context);
		no_this_flight = ((ImageView) wattingDialog
				.findViewById(R.id.watting_time_2));
		showWhy = (TextView) wattingDialog.findViewById(R.id.error_beacause);
		watting = (TextView) wattingDialog.findViewById(R.id.watting_time);
		((Button) wattingDialog.findViewById(R.id.watting_sure))
				.setOnClickListener(this);
		wattingDialog.dismiss();
	}

	private void isNoThisFlight(boolean noThisFlight) {
		if (noThisFlight) {
			no_this_flight.setVisibility(View.VISIBLE);
			watting.setVisibility(View.GONE);
		} else {
			no_this_flight.setVisibility(View.GONE);
			watting.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts the countdown with no delay, so the first tick runs right after the dialog is shown.
	 */
	private void codeTimer() {

		timerHandler.postDelayed(runnable, 0);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Decrements before display: from 5 the dialog shows 4, 3, 2 and 1 one second apart,
			// then closes on the next tick and resets the count and its text to 5.
			TOTAL_TIME--;
			if (TOTAL_TIME > 0) {
				watting.setText(String.valueOf(TOTAL_TIME));
				if (current_index == 4) {
					showWhy.setText("不是本航班 " + TOTAL_TIME);
				}
				timerHandler.postDelayed(runnable, 1000);
			} else {
				wattingDialog.dismiss();
				TOTAL_TIME = 5;
				timerHandler.removeCallbacks(runnable);
				watting.setText(String.valueOf(TOTAL_TIME));
			}
		}
	};

	private void showDialog(String msg) {
		ShowQDialog dialog = new ShowQDialog(context, 2, null, null);
		dialog.setTitle(R.string.title_error);
		dialog.setMessage(msg);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		dialog.create().show();
	}

	private void showDialog2(String msg) {
		ShowQDialog dialog = new ShowQDialog(activity, 1, null, null);
		dialog.setTitle(R.string.tishi);
		dialog.setMessage(msg);
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.cancel();
			}
		});
		if (!activity.isFinishing()) {
			dialog.create().show();
		}
	}

	/**
	 * Adapter over mMessageItems, the activity's list; add replaces the whole contents, so
	 * onRealyResume sets a tab's records in one call. Rows for tabs 0 and 1 use the scan layout
	 * and rows for tab 2 the roster layout.
	 */
	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		public void clear() {
			mMessageItems.clear();
			notifyDataSetChanged();
		}

		public void add(List<PassInfo> obj) {
			mMessageItems.clear();
			mMessageItems.addAll(obj);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	    /**
	     * Rows are recycled, with their ViewHolder kept in the SlideView's tag.
	     */
	    @Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SlideView slideView = (SlideView) convertView;

			ViewHolder viewHolder;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.code_swip_item, null);

				slideView = new SlideView(context);
				slideView.setContentView(itemView);
				viewHolder = new ViewHolder(slideView);

				slideView.setOnSlideListener(ScanResultListActivity.this);
				slideView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) slideView.getTag();
			}
			
	        if(select_type == 1){
	            viewHolder.num.setTextColor(getResources().getColor(R.color.orange));
	        }else{
	            viewHolder.num.setTextColor(getResources().getColor(R.color.black));
	        }
	        // Outside tab 1 each item remembers the view that shows it, and that view is shrunk on
	        // every bind, so a recycled row does not keep another item's open state.
	        if (select_type != 1) {
	            mMessageItems.get(position).slideView = slideView;
	            mMessageItems.get(position).slideView.shrink();
	        }

			if (select_type == 0 || select_type == 1) {
				viewHolder.allLL.setVisibility(View.GONE);
				viewHolder.scanLL.setVisibility(View.VISIBLE);
				if (mMessageItems.get(position).scan_type == 0) {
					viewHolder.flight_num.setText("扫描录入");
					viewHolder.flight_num.setTextColor(getResources().getColor(R.color.blue_text));
					viewHolder.flight_num.setVisibility(View.VISIBLE);
				} else if (mMessageItems.get(position).scan_type == 1) {
					viewHolder.flight_num.setText("手动添加");
					viewHolder.flight_num.setTextColor(getResources().getColor(R.color.black));
					viewHolder.flight_num.setVisibility(View.VISIBLE);
				} else {
					viewHolder.flight_num.setVisibility(View.GONE);
				}
				// A blank boarding value shows not checked in; otherwise the state comes from
				// allSql by flight, sequence and seat, Y for boarded and N for not boarded, and no
				// matching row shows not checked in.
				if (StringUtil.isNullOrBlank(mMessageItems.get(position).boarding)) {
					viewHolder.boarding.setText("未值机");
					viewHolder.boarding.setTextColor(getResources().getColor(R.color.red));
				} else {
					PassInfo item = allSql.haseLoad(flight_id, mMessageItems.get(position).bdNum, mMessageItems.get(position).seatnum);
					if (item != null) {
						if (item.boarding.equals("Y")) {
							viewHolder.boarding.setText("已登机");
							viewHolder.boarding.setTextColor(getResources().getColor(R.color.black));
						} else if (item.boarding.equals("N")) {
                            viewHolder.boarding.setText("未登机");
                            viewHolder.boarding.setTextColor(getResources().getColor(R.color.orange));
                        }
					} else {
						viewHolder.boarding.setText("未值机");
						viewHolder.boarding.setTextColor(getResources().getColor(R.color.red));
					}
				}
				// L：直达 T：经停
				if (StringUtil.isNullOrBlank(mMessageItems.get(position).localThruIndicator)) {
					viewHolder.localThruIndicator.setText("");
				} else if ("T".equals(mMessageItems.get(position).localThruIndicator)) {
					viewHolder.localThruIndicator.setText("经停");
					viewHolder.tvArrive.setText(mMessageItems.get(position).dept);
					viewHolder.tvArriveTop.setText(mMessageItems.get(position).dept);
				} else if ("L".equals(mMessageItems.get(position).localThruIndicator)) {
					viewHolder.localThruIndicator.setText("直达");
					viewHolder.tvArriveTop.setText(mMessageItems.get(position).arr);
				}

				if (mMessageItems.get(position).numberOfCheckedBags.equals("0")) {
					viewHolder.numberOfCheckedBags_ll2.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.numberOfCheckedBags_ll2.setVisibility(View.VISIBLE);
					viewHolder.numberOfCheckedBags2.setText(mMessageItems.get(position).numberOfCheckedBags);
				}
				// Any non-empty pass time shows yes, an empty one no.
				viewHolder.tvFscPass.setText(mMessageItems.get(position).passTime.isEmpty() ? "否" : "是");
				// A 10-character date shows only its third dash-separated part, the day; other
				// values show as stored.
				viewHolder.date.setText(StringUtil.formatstr(mMessageItems.get(position).flightDate != null
						&& mMessageItems.get(position).flightDate.length() == 10 ? mMessageItems
								.get(position).flightDate.split("-")[2] : mMessageItems.get(position).flightDate));
				viewHolder.seat.setText(StringUtil.formatstr(mMessageItems.get(position).seatnum));
				viewHolder.true_seat.setText("");

				// The true seat is the roster seat, black when it equals the scanned seat and red
				// when it differs or no roster row matches; a lookup exception leaves it blank.
				try {
					PassInfo oj = allSql.getInfo(mMessageItems.get(position));
					if (isJINTING) {
						oj = allSql_t.getInfo(mMessageItems.get(position));
					}

					if (oj != null) {
						viewHolder.true_seat.setText(StringUtil.formatstr(oj.seatnum));
						if (mMessageItems.get(position).seatnum.equals(oj.seatnum)) {
							viewHolder.true_seat.setTextColor(getResources().getColor(R.color.black));
						} else {
							viewHolder.true_seat.setTextColor(getResources().getColor(R.color.red));
						}
					} else {
						viewHolder.true_seat.setTextColor(getResources().getColor(R.color.red));
					}
				} catch (Exception e) {
				}

				// Sequences are padded to three digits: 7 shows 007, 42 shows 042, 123 stays.
				String temp_bdnum = String.valueOf(mMessageItems.get(position).bdNum);
				if (temp_bdnum.length() == 1) {
					temp_bdnum = "00" + temp_bdnum;
				} else if (temp_bdnum.length() == 2) {
					temp_bdnum = "0" + temp_bdnum;
				}
				viewHolder.num.setText(temp_bdnum);

				if (!StringUtil.isNullOrBlank(mMessageItems.get(position).scanTime)) {
					viewHolder.create_time.setText(mMessageItems.get(position).scanTime);
					viewHolder.create_time.setVisibility(View.VISIBLE);
				} else {
					viewHolder.create_time.setVisibility(View.GONE);
				}

				viewHolder.line.setBackgroundColor(context.getResources().getColor(R.color.transparent));

				// Deleting a scanned or pulled record re-adds it with status 1, which moves it to
				// the pulled tab; without isJINTING the delete also matches the indicator.
				viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						NBSActionInstrumentation.onClickEventEnter(arg0, this);
						PassInfo oj = mMessageItems.get(position);
						if (isJINTING) {
							sql_t.deleteAttribute(oj.bdNum, flight_id, oj.seatnum);
							oj.scan_status = 1;
							sql_t.addAttribute(oj);
						} else {
							sql.deleteAttribute(oj.bdNum, flight_id, oj.seatnum, oj.localThruIndicator);
							oj.scan_status = 1;
							sql.addAttribute(oj);
						}
						onRealyResume();
						slideAdapter.notifyDataSetChanged();
						NBSActionInstrumentation.onClickEventExit();
					}
				});

			} else {
				// Roster row for tab 2, with the PNR view shown.
				mMessageItems.get(position).slideView.showPNR(true);
				viewHolder.line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				viewHolder.allLL.setVisibility(View.VISIBLE);
				viewHolder.scanLL.setVisibility(View.GONE);

				if (mMessageItems.get(position).boarding.equals("Y")) {
					viewHolder.allDate.setText("已登机");
					viewHolder.allDate.setTextColor(getResources().getColor(R.color.red));
				} else {
					viewHolder.allDate.setText("未登机");
					viewHolder.allDate.setTextColor(getResources().getColor(R.color.black));
				}
				// L：直达 T：经停
				if (StringUtil.isNullOrBlank(mMessageItems.get(position).localThruIndicator)) {
					viewHolder.localThruIndicator2.setText("");
				} else if ("T".equals(mMessageItems.get(position).localThruIndicator)) {
					viewHolder.localThruIndicator2.setText("经停");
					viewHolder.tvArrive.setText(mMessageItems.get(position).dept);
					viewHolder.tvArriveTop.setText(mMessageItems.get(position).dept);
				} else if ("L".equals(mMessageItems.get(position).localThruIndicator)) {
					viewHolder.localThruIndicator2.setText("直达");
					viewHolder.tvArrive.setText(mMessageItems.get(position).arr);
					viewHolder.tvArriveTop.setText(mMessageItems.get(position).arr);
				}
				viewHolder.allSeatNum.setText(StringUtil.formatstr(mMessageItems.get(position).seatnum));
				String bdNum = String.valueOf(mMessageItems.get(position).bdNum);
				if (bdNum.length() == 1) {
					bdNum = "00" + bdNum;
				} else if (bdNum.length() == 2) {
					bdNum = "0" + bdNum;
				}
				viewHolder.line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				viewHolder.allBdNum.setText(bdNum);

				viewHolder.gender.setVisibility(View.INVISIBLE);
				// Child shows for gender C, and an infant flag of 1 overrides it with infant.
				if (mMessageItems.get(position).gender.equals("C")) {
					viewHolder.gender.setText("儿童");
					viewHolder.gender.setVisibility(View.VISIBLE);
				}

				if (mMessageItems.get(position).infant.equals("1")) {
					viewHolder.gender.setText("婴儿");
					viewHolder.gender.setVisibility(View.VISIBLE);
				}

				viewHolder.phyClass.setText(mMessageItems.get(position).phyClass);

				String chechedBags = mMessageItems.get(position).numberOfCheckedBags;
				if (chechedBags.equals("0")) {
					viewHolder.numberOfCheckedBags_ll.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.numberOfCheckedBags_ll.setVisibility(View.VISIBLE);
					viewHolder.numberOfCheckedBags.setText(chechedBags);
				}

				// Compared with the row above: 12 after 11 keeps the line clear, 15 after 12 turns
				// it red, marking a gap in the sequence.
				if (position < 1) // 第一个无序号警告
				{
				} else {
					// 序号不连续时红线提示
					if (mMessageItems.get(position).bdNum
							- mMessageItems.get(position - 1).bdNum > 1) {
						viewHolder.line.setBackgroundColor(context.getResources()
								.getColor(R.color.red));
					} else {

						viewHolder.line.setBackgroundColor(context.getResources()
								.getColor(R.color.transparent));
					}
				}

				// The action lists everyone on the same PNR from both the roster and the scanned
				// tables; a blank PNR only shows a toast.
				viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSActionInstrumentation.onClickEventEnter(arg0, this);
						String pnr = mMessageItems.get(position).pnr;
						if (StringUtil.isNullOrBlank(pnr)) {
							ToastUtil.toast(context, "暂无通行旅客");
							NBSActionInstrumentation.onClickEventExit();
							return;
						}

						
						SweetAlertDialog sDialog = new SweetAlertDialog(context);
						sDialog.show();
						ArrayList<PassInfo> list = null;
						ArrayList<PassInfo> list_2 = null;
						if (isJINTING) {
							list = allSql_t
									.getInfoByPnr(pnr, flight_id);
							list_2 = sql_t.getInfoByPnr(pnr, flight_id);
						} else {
							list = allSql.getInfoByPnr(pnr, flight_id);
							list_2 = sql.getInfoByPnr(pnr, flight_id);
						}
						
						ListView my_listview = (ListView) sDialog.findViewById(R.id.my_listview);
						PnrAdapter pnrAdapter = new PnrAdapter(context);
						my_listview.setAdapter(pnrAdapter);
						pnrAdapter.add(list);
						pnrAdapter.add(list_2);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				// Returns here so the showPNR(false) below runs only for tabs 0 and 1.
				return slideView;
			}

			if (mMessageItems.get(position).slideView != null) {
				mMessageItems.get(position).slideView.showPNR(false);
			}

			return slideView;
		}
	}

	/**
	 * Holds the views of both row layouts, found once per inflated row.
	 */
	private static class ViewHolder {
		public TextView num;
		public TextView date;// 日期
		public TextView flight_num;// 手动扫描标示
		public TextView tvArrive;
		public TextView tvArriveTop;// 最后一段到达机场
		public TextView seat;
		public TextView true_seat;
		public TextView create_time;
		public TextView line;// 线
		public TextView boarding;// 是否值机
		public TextView localThruIndicator;// 是否经停
		public TextView localThruIndicator2;// 是否经停
		public LinearLayout llFscPass;
		public TextView tvFscPass;
		public TextView phyClass;
		public TextView numberOfCheckedBags;
		public TextView numberOfCheckedBags2;
		public LinearLayout numberOfCheckedBags_ll;
		public LinearLayout numberOfCheckedBags_ll2;
		public TextView gender;
		public TextView allSeatNum;
		public TextView allDate;
		public TextView allBdNum;
		public LinearLayout scanLL;
		public LinearLayout allLL;
		
		public ViewGroup deleteHolder;
		
		ViewHolder(View itemView) {
			phyClass = (TextView) itemView.findViewById(R.id.phyClass);
			numberOfCheckedBags = (TextView) itemView
					.findViewById(R.id.numberOfCheckedBags);
			numberOfCheckedBags_ll = (LinearLayout) itemView
					.findViewById(R.id.numberOfCheckedBags_ll);
			numberOfCheckedBags2 = (TextView) itemView
					.findViewById(R.id.numberOfCheckedBags2);
			numberOfCheckedBags_ll2 = (LinearLayout) itemView
					.findViewById(R.id.numberOfCheckedBags_ll2);
			llFscPass = (LinearLayout) itemView.findViewById(R.id.ll_fsc_pass);
			tvFscPass = (TextView) itemView.findViewById(R.id.tv_fsc_pass);
			gender = (TextView) itemView.findViewById(R.id.gender);

			allLL = (LinearLayout) itemView.findViewById(R.id.all_item_ll);
			allDate = (TextView) itemView.findViewById(R.id.all_code_item_date);
			allBdNum = (TextView) itemView.findViewById(R.id.all_code_item_num);
			allSeatNum = (TextView) itemView
					.findViewById(R.id.all_code_item_seat);

			scanLL = (LinearLayout) itemView.findViewById(R.id.scan_item_ll);

			deleteHolder = (ViewGroup) itemView.findViewById(R.id.holder);
			num = (TextView) itemView.findViewById(R.id.code_item_num);
			flight_num = (TextView) itemView
					.findViewById(R.id.code_item_flight_num);
			date = (TextView) itemView.findViewById(R.id.code_item_date);
			seat = (TextView) itemView.findViewById(R.id.code_item_seat);
			create_time = (TextView) itemView.findViewById(R.id.create_time);
			line = (TextView) itemView.findViewById(R.id.item_line);
			boarding = (TextView) itemView.findViewById(R.id.boarding);
			true_seat = (TextView) itemView.findViewById(R.id.true_seat);

			localThruIndicator = (TextView) itemView.findViewById(R.id.localThruIndicator);
			tvArrive = (TextView) itemView.findViewById(R.id.tv_arrive);
			tvArriveTop = (TextView) itemView.findViewById(R.id.tv_arrive_top);
			localThruIndicator2 = (TextView) itemView.findViewById(R.id.localThruIndicator2);
		}
	}

	/**
	 * Handle received scancode
	 * */
	@Override
	public void returnScanCode(String scancode) {
		new EUExTalkingData(this).userClickInfo2("ScanResultListActivity", "扫描枪扫描");
		Log.d("ScanResultListActivity", "scanCode ==" + scancode);
		// Codes are ignored on a read-only screen.
		if (isResetAble)
			showPop(scancode);
	}

	/**
	 * 身份证扫描按钮
	 */
	private void scanId() {

	    Log.e(TAG, "BRAND = " + Build.BRAND);
	    Log.e(TAG, "MODEL = " + Build.MODEL);
		// Only on the qcom i9000S. Each tap toggles reading: on switches the reader on and, if
		// idUtils.gpiopower is set, waits 1.5 s on the main thread and starts the reading thread;
		// when gpiopower is false no thread starts, though the flags stay on until the next tap.
		// Off switches the reader off and ends the loop.
		if ("qcom".equals(Build.BRAND) && "i9000S".equals(Build.MODEL)) {
			
			if (!mScanFlag) {
				tvIDCardScan.setText("身份证:关");
				
				idCardReadOn();
				try {
					if (null != idUtils) {
						Log.d("A9", "idUtils.gpiopower:" + idUtils.gpiopower);
						if (idUtils.gpiopower) {
							Thread.sleep(1500);// 延时1.5秒等待开启后才能读到证
							// 开始读取身份证放在子线程中而且每执行完一次读卡就sleep(3000)
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Each read clears the read flag and posts the number as
									// MESSAGE_SCAN_SUCCESS; the loop then sleeps 3 s at a time
									// until the lookup sets the flag again.
									while (mScanFlag) {
										if (mIDCardReadFlag) {
											setIDCardReadFlag(false);
											// 读取身份证
											String idNum = idUtils.readIdInfo();
											Log.d(TAG, "start read id info idNum == " + idNum);
											Message msgMessage = new Message();
											msgMessage.what = MESSAGE_SCAN_SUCCESS;
											msgMessage.obj = idNum;
											mHandler.sendMessage(msgMessage);
										} else {
											try {
												// 暂停三秒后在次读取
												Thread.sleep(3000);
												Log.d(TAG, "Waiting for the scan");
											} catch (InterruptedException e) {
												Log.d(TAG, "scanId() ==>>" + e.getMessage());
											}
										}
									}
								}
							}).start();
							return;
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "scanId() ==>>" + e.getMessage());
				}
			} else {
				tvIDCardScan.setText("身份证:开");
				idCardReadOff();
			}
		}
	}
	
	/**
	 * 新接口：获取乘机人信息列表
	 */
	private void getPassengerInfoList() {
		// Asks for the passengers of flightnum on flightDate at the configured airport with no
		// arrival filter, MU1234 split into MU and 1234. Only a complete response replaces
		// busDataBeans; a failure keeps the previous list.
		FindPassengersByFlightInfoRequest req = new FindPassengersByFlightInfoRequest();
		req.setOpCarrier(flightnum.substring(0, 2));
        req.setOpFlightNumber(flightnum.substring(2));
        req.setDepartureDate(flightDate);
        req.setDepartureAirPort(App.getInstance().getPreUtils().airport.getValue());
        req.setArrivalAirPort("");

		RequestParams params = new RequestParams(req.toMap());
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		client.setTimeout(15*1000);
		client.post(this, PFConfig.findPassengersByFlightInfo, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.d(TAG, "新接口-网络请求失败：" + responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, "新接口-网络请求成功：" + responseString);
				try {
					Gson gson = new Gson();
					FindPassengersByFlightInfoResp passResp = gson.fromJson(responseString, FindPassengersByFlightInfoResp.class);
					if (passResp != null && passResp.getService() != null && passResp.getService().getBody() != null
							&& passResp.getService().getBody().getBusData() != null) {
						busDataBeans = passResp.getService().getBody().getBusData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 判断当前for循环的Tsdata乘机人信息是否是同一个人
	 */
	private boolean isSamePassenger(Tsdata tsdata, String numberPref) {
		// The comparison ignores case, so an ID number ending in x matches one ending in X; a
		// passenger without customer data does not match.
		if (tsdata.getCust() != null) {
			if (numberPref.equalsIgnoreCase(tsdata.getCust().getNumber()))
				return true;
		}
		return false;
	}

	/**
	 * 通过身份证号码，从list中匹配对应乘客的信息
	 * @param number 身份证号码
	 */
	private void getPassengerInfo(String number) {

		// 是否从list中找到对应乘客信息
		boolean hasFind = false;

		// The local list is searched first. A match on another flight keeps searching; a match on
		// this flight takes flightDate as the date, so add()'s date check passes, and clears seat
		// and sequence before filling them.
		if (busDataBeans != null) {
			for (Tsdata tsdata : busDataBeans) {
				if (isSamePassenger(tsdata, number)) {
					if (tsdata.getSeg() != null) {
						scan_flightnum = tsdata.getSeg().getOpCarrier() + tsdata.getSeg().getOpFlightNumber();
						scan_date = flightDate;
						// 起飞机场三字码
						scan_fromcity = tsdata.getSeg().getDepartureAirPort();
						// 到达机场三字码
						scan_tocity = tsdata.getSeg().getArrivalAirPort();
					}
					if (scan_flightnum.equals(flightnum)) {
						hasFind = true;
						// 找到对应乘客的信息then把信息赋值，返回; nothing is kept from the last scan
						scan_seat = "";
						scan_bdnum = "";
						if (tsdata.getDepartureInfo().getCheckIn() != null) {
							// 座位位置
							scan_seat = tsdata.getDepartureInfo().getCheckIn().getLocation();
						}
						if (tsdata.getDepartureInfo().getBoardingInfo() != null) {
							// 登机序号
							scan_bdnum = tsdata.getDepartureInfo().getBoardingInfo().getBoardingNumber();
						}
						// No boarding number means not checked in: a toast and nothing stored, but
						// the passenger still counts as found, so the server is not asked.
						if (TextUtils.isEmpty(scan_bdnum)) {
							ToastUtil.toast(this, "旅客未值机，缺少登机序号");
						} else {
							queryFscPass();
						}
						break;
					}
				}
			}
		}

		// Not found locally, also when the list is not loaded, the server is asked and re-arms the
		// reader when it answers; otherwise the reader is re-armed now, before queryFscPass
		// finishes.
		if (!hasFind) {
			getPassengerInfoFromNetwork(number);
		} else {
			// 在list中有该乘客信息，设置读卡器标志位
			setIDCardReadFlag(true);
		}
	}

	/**
	 * 通过网络请求获得乘客信息
	 *
	 * @param custNumber 身份证号码
	 */
	private void getPassengerInfoFromNetwork(final String custNumber) {

		// Only the date and ID number narrow the server search; the other fields are sent empty.
		RequestParams params = new RequestParams();
		params.put("departureDate", flightDate);
		params.put("flightNumber", "");
		params.put("departureAirPort", "");
		params.put("location", "");
		params.put("boardingNumber", "");
		params.put("custNumber", custNumber);
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		Log.e("ScanResultListActivity", "url = " + PFConfig.getPassengerDepartureInfoByCustNumber + "?" + params.toString());
		AsyncHttpClient client = FinalAsyncHttpClient.getInstence();
		client.setTimeout(15*1000);
		client.post(PFConfig.getPassengerDepartureInfoByCustNumber, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, byte[] response) {
				hidDialog();
				Log.e(TAG, "返回结果 = " + new String(response));

				String result = new String(response);

				try {
					JSONObject jb = NBSJSONObjectInstrumentation.init(result);
					JSONObject jb1 = jb.optJSONObject("return");
					if (jb1 != null) {
						// 列表
						String tsdataListJson = jb1.optString("tsdataList");
						if (!TextUtils.isEmpty(tsdataListJson)) {
							List<Tsdata> tsdataList = new ArrayList<Tsdata>();
                            JSONTokener jsonTokener = new JSONTokener(tsdataListJson);
                            Object nextValue = jsonTokener.nextValue();
                            // tsdataList may be an array or a single object; both parsers are
                            // given the whole response.
                            if (nextValue instanceof JSONArray) {
                                tsdataList = DeptResultParser.parsePassengerInfoList(result);
								Log.e(TAG, "size = " + tsdataList.size());
                            } else if (nextValue instanceof JSONObject) {
                                Tsdata tsdata = DeptResultParser.parsePassengerInfoObject(result);
                                tsdataList.add(tsdata);
								Log.e(TAG, "tsdata = " + tsdata.toString());
                            }

							// 最后一个检查的航班是否不是本航班
							boolean isOther = false;

							// The first entry on this flight is used and the loop stops. isOther
							// ends false after a match, true when no entry matched, and false for
							// an empty list, so only a list without a match shows index 4.
							for (int i = 0; i < tsdataList.size(); i++) {

								Tsdata tsdata = tsdataList.get(i);

								scan_flightnum = tsdata.getSeg().getOpCarrier() + tsdata.getSeg().getOpFlightNumber();
								// The date is the part before T of the segment's departure date.
								scan_date = tsdata.getSeg().getDepartureDate().split("T")[0];

								// 起飞机场三字码
								scan_fromcity = tsdata.getSeg().getDepartureAirPort();
								// 到达机场三字码
								scan_tocity = tsdata.getSeg().getArrivalAirPort();

								Log.e(TAG, "scan_flightnum = " + scan_flightnum);
								Log.e(TAG, "flightnum = " + flightnum);

								isOther = !scan_flightnum.equals(flightnum);
								if (isOther)
									continue;

								// 座位位置; nothing is kept from the last scan
								scan_seat = "";
								scan_bdnum = "";
								if (tsdata.getDepartureInfo().getCheckIn() != null) {

									scan_seat = tsdata.getDepartureInfo().getCheckIn().getLocation();
								}
								// 登机序号
								if (tsdata.getDepartureInfo().getBoardingInfo() != null) {

									scan_bdnum = tsdata.getDepartureInfo().getBoardingInfo().getBoardingNumber();
								}
								if (TextUtils.isEmpty(scan_bdnum)) {
									ToastUtil.toast(ScanResultListActivity.this, "旅客未值机，缺少登机序号");
								} else {
									queryFscPass();
								}
								break;
							}
							isError(isOther);
						} else {
							isError(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The reader is re-armed whatever happened, including a parse error.
					setIDCardReadFlag(true);
				}
			}

			@Override
			public void onFailure(int arg0, org.apache.http.Header[] arg1, byte[] responseBody, Throwable error) {
				Log.e(TAG, "onFailure: ", error);
				hidDialog();
				setIDCardReadFlag(true);
			}
		});
	}

	@Override
	protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		// Leaving the screen switches the ID reader off and ends its thread; reading resumes only
		// after another tap.
		idCardReadOff();

		super.onStop();
	}

	/**
	 * 打开身份证读卡
	 */
	private void idCardReadOn() {
		// 打开标志
		setScanFlag(true);
		// The read flag is set so the thread reads at once.
		setIDCardReadFlag(true);
		if (null != idUtils) {
			idUtils.Readerswitch(true);
		} 

	}

	/**
	 * 关闭身份证读卡
	 */
	private void idCardReadOff() {
		// Both flags are cleared: the loop exits and no read is pending.
		setScanFlag(false);
		setIDCardReadFlag(false);
		if (null != idUtils) {
			idUtils.Readerswitch(false);
		}

	}

	/**
	 * 设置读卡标志
	 */
	private void setScanFlag(boolean flag) {
		mScanFlag = flag;
	}

	/**
	 * 设置身份证读取标志位
	 * @param flag true为读卡器可读，反之不可读
	 */
	private void setIDCardReadFlag(boolean flag) {
		mIDCardReadFlag = flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

    @Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    	super.onRestart();
    	NBSAppInstrumentation.activityRestartEndIns();
	}
}
