/*
 * Runs a camera screen with three recognition modes: plant, text (capture a photo or type a code)
 * and exhibit (scan with an AR image tracker or capture a photo). The mode lives in index and
 * from, the sub-tab in index_tab_ocr or index_tab_exhibit, and the chosen museum in cur_museam and
 * cur_select_museam. After each change, refreshBottomTab rebuilds the visible controls from these
 * fields. Mode switches swap between the native camera view and an AR fragment tagged
 * "ar_fragment", and a progress dialog blocks further switches until mHandler dismisses it. Museum
 * lists and recognition results come back through AiManager callbacks, while list clicks, finished
 * downloads and delete requests arrive as EventBus events.
 */
package com.jalvino.thailandtong.view.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvino.thailandtong.MyApplication;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.config.event.AutoDownExhibitEvent;
import com.jalvino.thailandtong.config.event.DeleteExhibitEvent;
import com.jalvino.thailandtong.config.event.MuseamItemClickEvent;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.adapter.MuseumListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.aimodule.AiModuleContext;
import com.bratetra.aimodule.CameraManager;
import com.bratetra.aimodule.ReportErrorActivity;
import com.bratetra.aimodule.TakePhotoActivity;
import com.bratetra.aimodule.album.AlbumHelper;
import com.bratetra.aimodule.presenter.AiManager;
import com.bratetra.aimodule.widget.SquareCameraContainer;
import com.bratetra.basecomponet.common.bean.response.MuseumBean;
import com.bratetra.basecomponet.common.bean.response.MuseumListResponse;
import com.bratetra.basecomponet.common.bean.response.RecognizeTextResponse;
import com.bratetra.basecomponet.common.utils.DialogUtil;
import com.bratetra.basecomponet.common.utils.KeyBoardUtil;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.common.view.dialog.AiResultDialog;
import com.bratetra.basecomponet.common.view.dialog.AiResultOutDialog;
import com.bratetra.basecomponet.download.CustomAlertDialog;
import com.bratetra.basecomponet.download.DownloadCompleteEvent;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.bratetra.basecomponet.download.database.ScenicZipDao;

import de.greenrobot.event.EventBus;

import eu.kudan.kudan.ARActivity;
import eu.kudan.kudan.ARFragment;
import eu.kudan.kudan.ARImageTrackable;
import eu.kudan.kudan.ARImageTrackableListener;
import eu.kudan.kudan.ARImageTracker;
import eu.kudan.kudan.ARTrackableSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the AR activity so an AR fragment can be attached to it. It takes camera-container
 * callbacks (rest, postTakePhoto, onCameraPrepared) and receives detection callbacks from every
 * trackable that addText registers.
 */
public class AiActivity extends ARActivity implements SquareCameraContainer.Listener, ARImageTrackableListener {
    public static final String TAG = "CameraActivity";
    public static final int PHOTO_ZOOM = 0; // 相册选图请求码
    private AlbumHelper helper;
    private int mFinishCount = 2;
    /**
     * Tracks the flash button state; it starts false to match the LIGTH_OFF mode that initView
     * sets on the camera container.
     */
    private boolean flashOpen = false;
    private CameraManager mCameraManager; //Camera管理类
    private SquareCameraContainer mCameraContainer;//拍摄的主界面
    private TextView mTitle;
    private ImageView mBackIv;
    /**
     * Current mode, one of INDEX_PLANT, INDEX_EXHIBIT or INDEX_TEXT. It starts at exhibit, and
     * each mode switch sets it together with from: INDEX_PLANT with 1, INDEX_TEXT with 2,
     * INDEX_EXHIBIT with 3.
     */
    int index = INDEX_EXHIBIT;
    private ImageView iv_back;
    //拍摄按钮，闪光灯按钮，相册按钮
    private ImageView iv_takephoto, iv_flash, iv_seletePhoto;
    /**
     * Created in initListener, which runs after initView, so it is still null while initView runs;
     * its callbacks are set there before the first three list requests go out.
     */
    private AiManager aiManager;
    private Activity activity;
    private DialogUtil mDialogUtil;
    private DialogUtil mDialogUtil_camera;
    private RecognizeTextResponse recognizeResponse_text;
    private RelativeLayout rl_bottom_ai;
    private AlertDialog mDialog; //提示对话框
    /**
     * Museum chosen for text or exhibit recognition; code searches and trackable loading need it.
     * It stays null until a list click, a restored selection, a finished download or an opening
     * bean sets it.
     */
    MuseumBean cur_museam;
    /**
     * Museum from the latest DownloadCompleteEvent; tapping the exhibit title selects it when
     * nothing is chosen and it was not auto-selected already.
     */
    MuseumBean download_auto_museum;
    /**
     * Museum passed in the "bean" intent extra; when present the exhibit list holds only it and
     * the "ar" list request is skipped.
     */
    MuseumBean from_exhibit_bean;
    /**
     * Museum whose offline pack waits for the delete dialog's confirm button.
     */
    MuseumBean delete_bean;
    /**
     * Camera purpose passed to the camera container and its view: 1 plant, 2 text, 3 exhibit. It
     * starts at 1 while index starts at exhibit, until selectExhibitTab sets 3.
     */
    int from = 1;
    private TextView title_plant_reco, title_exhibit_reco, title_text_reco;
    LinearLayout bottom_tab;
    TextView tab_capture;
    TextView tab_input;
    TextView tab_scan;
    TextView tv_confirm_code;
    EditText et_code, et_code_1, et_code_2, et_code_3, et_code_4, et_exhibit_search_ocr_code;
    TextWatcher textWatcher1, textWatcher2, textWatcher3, textWatcher4;
    FrameLayout et_code_layout, layout_exit;
    LinearLayout et_code_layout_new, layout_museam_ocr_code;
    ImageView iv_confirm;
    ImageView iv_confirm_ocr_code;
    ListView listview_museam_ocr_code;
    TextView tv_goto_scenic, exhibit_list_title, tv_exhibit_name, tv_exhibit_not_available;
    ImageView iv_exhibit, cover_img;
    LinearLayout layout_exhibit_select, layout_exhibit_select_main;
    LinearLayout layout_museum_search_ocr_code;
    MuseumListAdapter museumListAdapter_ocr_code;
    AiResultDialog result_dialog;
    AiResultOutDialog out_result_dialog;
    FragmentManager fm;
    public static final int INDEX_PLANT = 0;
    public static final int INDEX_EXHIBIT = 1;
    public static final int INDEX_TEXT = 2;
    /**
     * Text sub-tab: 0 photo capture, 1 code input.
     */
    int index_tab_ocr = 0;
    /**
     * Exhibit sub-tab: 0 AR scan, 1 photo capture.
     */
    int index_tab_exhibit = 0;
    /**
     * The three base lists are filled by the empty-keyword requests sent from initListener. The
     * matching _search lists hold results for a typed keyword, and they replace the base list in
     * the adapter only while the user is still in that mode and sub-tab.
     */
    List<MuseumBean> museumBeans_ocr_code = new ArrayList<>();
    List<MuseumBean> museumBeans_ocr_image = new ArrayList<>();
    List<MuseumBean> museumBeans_exhibit = new ArrayList<>();
    List<MuseumBean> museumBeans_ocr_code_search = new ArrayList<>();
    List<MuseumBean> museumBeans_ocr_image_search = new ArrayList<>();
    List<MuseumBean> museumBeans_exhibit_search = new ArrayList<>();
    boolean isMuseumSelected_ocr_code = false;
    boolean isMuseumSelected_exhibit = false;
    TextView desc;
    /**
     * Set when a finished download auto-selects its museum, so the exhibit title tap does not
     * select download_auto_museum a second time.
     */
    boolean is_auto_museum_set = false;
    /**
     * -1 means no museum is chosen, and refreshBottomTab then shows the museum list. selectExhibit
     * sets it to 1, and a list click with index INDEX_TEXT sets it to 2. Both values only count as
     * "not -1".
     */
    int cur_select_museam = -1;
    /**
     * Lets setLastExhibit restore bean_exhibit_selected at most once per activity instance.
     */
    boolean firstIn = true;
    /**
     * For where == 2, the first shutDownARCamera call shows the native camera view at once instead
     * of through the delayed message 1.
     */
    boolean firstIn_toplant = true;
    /**
     * Start time for the shutDownARCamera timing log in the text-title handler.
     */
    long lastTime;
    /**
     * Start as the intent extras and are replaced by the chosen museum's id and name. They are
     * passed to TakePhotoActivity, the result dialogs, the report screen and the plant and text
     * recognition screens.
     */
    private String scenic_id;
    private String scenic_name;
    /**
     * Starting choice from the intent: 0 opens exhibit mode and restores the last museum, 1 opens
     * exhibit mode and then capture, 2 opens plant mode; any other value only marks the exhibit
     * title.
     */
    int where;
    /**
     * True while the AR fragment was last added, false after shutDownARCamera removed it; the
     * plant and text title taps show the camera dialog only when it is true.
     */
    boolean isARCameraOpen = true;
    //启动本页面
    public static void open(Activity activity, int scenic_id, String scenic_name, int where) {
        // When the device flag is off, only a toast shows and nothing opens. scenic_id is sent as
        // a string, so onCreate reads it with getStringExtra. No "bean" extra is added here, so
        // screens opened this way have no from_exhibit_bean.
        if (!MyApplication.isSupportKudan){
            Toast.makeText(activity,"该机型不支持Ai识别功能",Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(activity, AiActivity.class);
            intent.putExtra("scenic_id", scenic_id + "");
            intent.putExtra("scenic_name", scenic_name);
            intent.putExtra("where", where);
            activity.startActivity(intent);
        }

    }

    /**
     * Order matters here. activity must be set before initDeleteDialog builds its dialog with it.
     * from_exhibit_bean must be read before initListener decides whether to request the "ar" list.
     * initView's views must exist before initListener and initData bind to them, and
     * mCameraManager must exist before initData. setExhibitUI runs last because it fills the
     * adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getFragmentManager();
        // Registers the onEventMainThread handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        activity = this;
        scenic_id = getIntent().getStringExtra("scenic_id");
        scenic_name = getIntent().getStringExtra("scenic_name");
        where = getIntent().getIntExtra("where", 0);
        from_exhibit_bean = (MuseumBean) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_ai);
        initDeleteDialog();
        initView();
        initListener();
        XLog.i("ycc", "gereredd==111");
        mCameraManager = CameraManager.getInstance(this);
        XLog.i("ycc", "gereredd==222");

        helper = AlbumHelper.getHelper();
        XLog.i("ycc", "gereredd==333");

        helper.init(getApplicationContext());
        XLog.i("ycc", "gereredd==444");

        initData();
        XLog.i("ycc", "gereredd==555");
        if (from_exhibit_bean != null)
            setExhibitUI();
    }

    /**
     * Shows only the opening museum in the list, then checks its offline pack off the main thread;
     * queryExhibit reports the outcome to mHandler.
     */
    public void setExhibitUI() {
        museumBeans_exhibit.clear();
        museumBeans_exhibit.add(from_exhibit_bean);
        museumListAdapter_ocr_code.setBeans(museumBeans_exhibit, index);
        museumListAdapter_ocr_code.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryExhibit();
            }
        }).start();
    }

    /**
     * Looks up the pack record under file type "kudan" and the museum id, which must parse as an
     * int. Progress 100 posts MSG_SELECTEXHIBIT to select the museum; a missing record or any
     * other progress, such as 40, posts MSG_DOWN to start a download. Both messages go out after
     * 800 ms through mHandler, so the UI work runs on the main thread whatever thread the callback
     * uses.
     */
    public void queryExhibit() {
        ScenicZipDao.getInstance().queryByFileId("kudan", Integer.parseInt(from_exhibit_bean.getId()), new ScenicZipDao.IGetScenicZipInfo() {
            @Override
            public void onSuccess(ScenicZipInfo scenicZipInfo) {
                int what = MSG_DOWN;
                if (scenicZipInfo == null) {
                    what = MSG_DOWN;
                } else if (scenicZipInfo.getProgress() == 100) {
                    what = MSG_SELECTEXHIBIT;
                } else {
                    what = MSG_DOWN;
                }
                Message msg = Message.obtain();
                msg.what = what;
                mHandler.sendMessageDelayed(msg, 800);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static, so the last exhibit museum outlives this activity and setLastExhibit can offer it
     * again to the next instance in the same process. Only selectExhibit(MuseumBean) writes it.
     */
    static MuseumBean bean_exhibit_selected;

    /**
     * Only a RESULT_OK reply to PHOTO_ZOOM is used: the picked image URI goes to TakePhotoActivity
     * as a string, together with the current from. A cancelled pick does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_ZOOM:
                    TakePhotoActivity.open(activity, scenic_id, scenic_name, data.getData().toString(), from);
                    break;
            }
        }
    }

    /**
     * Asks for one image from external storage; the reply arrives in onActivityResult under
     * PHOTO_ZOOM.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    /**
     * Binds every view and click handler, then picks the first mode from where.
     */
    void initView() {
        mDialogUtil = new DialogUtil(activity);
        // Second progress dialog that covers camera swaps. Handler message 1, MSG_DOWNLOAD and
        // onCameraPrepared dismiss it, and the mode taps ignore input while it shows.
        mDialogUtil_camera = new DialogUtil(activity, "相机初始化中...");
        cover_img = (ImageView) findViewById(R.id.cover_img);
        tv_confirm_code = (TextView) findViewById(R.id.tv_confirm_code);
        tv_confirm_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCode();
            }
        });
        et_code_layout_new = (LinearLayout) findViewById(R.id.et_code_layout_new);
        et_code_1 = (EditText) findViewById(R.id.et_code_1);
        et_code_2 = (EditText) findViewById(R.id.et_code_2);
        et_code_3 = (EditText) findViewById(R.id.et_code_3);
        et_code_4 = (EditText) findViewById(R.id.et_code_4);
        // initEditTextListener must run first, because addEditTextListener attaches textWatcher1,
        // which it creates.
        initEditTextListener();
        addEditTextListener();
        layout_exit = (FrameLayout) findViewById(R.id.layout_exit);
        layout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSystemKeyBoard(activity);
                finish();
            }
        });
        layout_museam_ocr_code = (LinearLayout) findViewById(R.id.layout_museam_ocr_code);
        bottom_tab = (LinearLayout) findViewById(R.id.bottom_tab);
        rl_bottom_ai = (RelativeLayout) findViewById(R.id.rl_bottom_ai);
        iv_takephoto = (ImageView) findViewById(R.id.iv_takephoto);
        iv_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhotoClicked();
            }
        });
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        iv_seletePhoto = (ImageView) findViewById(R.id.iv_seletePhoto);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSystemKeyBoard(activity);
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("花草识别");
        mCameraContainer = (SquareCameraContainer) findViewById(R.id.cameraContainer);
        mCameraContainer.setFrom(from);
        mCameraContainer.getmCameraView().setFrom(from);
        // The camera starts with the flash off, matching flashOpen == false.
        mCameraContainer.switchFlashMode(CameraManager.FlashLigthStatus.LIGTH_OFF);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_plant_reco = (TextView) findViewById(R.id.title_plant_reco);
        title_exhibit_reco = (TextView) findViewById(R.id.title_exhibit_reco);
        title_text_reco = (TextView) findViewById(R.id.title_text_reco);
        title_plant_reco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSystemKeyBoard(activity);
                // A showing camera dialog means a swap is still running, so the tap is ignored
                // instead of starting a second swap.
                if (mDialogUtil_camera != null && mDialogUtil_camera.isShowing()) {
                    return;
                } else {
                    if (isARCameraOpen) {
                        mDialogUtil_camera.show();
                    }
                    selectPlant();
                }
            }
        });
        title_exhibit_reco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSystemKeyBoard(activity);
                // The exhibit tap first restores the last museum once. If no museum is chosen yet
                // and a download finished without auto-selecting, that downloaded museum is taken.
                setLastExhibit();
                if (cur_museam == null && !is_auto_museum_set && download_auto_museum != null) {
                    selectExhibit(download_auto_museum);
                }
                // Only the scan sub-tab starts the AR camera and shows the dialog; the capture
                // sub-tab skips both.
                if (index_tab_exhibit == 0) {
                    if (mDialogUtil_camera != null && mDialogUtil_camera.isShowing()) {
                        return;
                    } else {
                        mDialogUtil_camera.show();
                        showARCamera();
                    }
                }
                // Runs after any showARCamera call, so that index, from and the bottom controls
                // match exhibit mode.
                selectExhibit();
            }
        });

        title_text_reco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls setLastExhibit before the dialog check, so the first visit here can
                // restore the last exhibit museum before switching to text mode.
                setLastExhibit();
                if (mDialogUtil_camera != null && mDialogUtil_camera.isShowing()) {
                    return;
                } else {
                    if (isARCameraOpen) {
                        mDialogUtil_camera.show();
                    }
                    lastTime = System.currentTimeMillis();
                    // Switches back to the native camera; message 1 later makes it visible and
                    // closes the dialog.
                    shutDownARCamera();
                    XLog.e("shutDownARCamera", "TASK:" + (System.currentTimeMillis() - lastTime));
                    index = INDEX_TEXT;
                    title_text_reco.setSelected(true);
                    title_exhibit_reco.setSelected(false);
                    title_plant_reco.setSelected(false);
                    from = 2;
                    mCameraContainer.setFrom(from);
                    mCameraContainer.getmCameraView().setFrom(from);
                    refreshBottomTab();
                }
            }
        });
        desc = (TextView) findViewById(R.id.exhi_desc);
        desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tab_capture = (TextView) findViewById(R.id.tab_capture);
        tab_input = (TextView) findViewById(R.id.tab_input);
        tab_scan = (TextView) findViewById(R.id.tab_scan);
        tab_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCapture();
            }
        });
        tab_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code input needs no camera change, so only the sub-tab and its controls are
                // refreshed.
                index_tab_ocr = 1;
                refreshBottomTab();
            }
        });
        tab_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogUtil_camera != null && mDialogUtil_camera.isShowing()) {
                    return;
                } else {
                    mDialogUtil_camera.show();
                    // Scan sub-tab: covers the view for up to 16 seconds, starts the AR fragment,
                    // then rebuilds the controls.
                    index_tab_exhibit = 0;
                    startCoverImg();
                    showARCamera();
                    refreshBottomTab();
                }
            }
        });
        et_code = (EditText) findViewById(R.id.et_code);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm icon shows only while et_code has text; deleting the last character
                // hides it again.
                if (!TextUtils.isEmpty(s)) {
                    iv_confirm.setVisibility(View.VISIBLE);
                } else {
                    iv_confirm.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL or IME_ACTION_SEARCH counts as submit: the keyboard's search key comes
                // without a key event. Searching only on ACTION_UP keeps a key's down and up from
                // sending two requests, and returning true consumes both.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP)
                        searchCode();
                    return true;
                }
                return false;
            }
        });
        et_code_layout = (FrameLayout) findViewById(R.id.et_code_layout);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCode();
            }
        });
        listview_museam_ocr_code = (ListView) findViewById(R.id.listview_museam_ocr_code);
        // One adapter serves every museum list. setBeans swaps in the list for the current mode
        // along with index, so notifyDataSetChanged follows each swap.
        museumListAdapter_ocr_code = new MuseumListAdapter(this, 2);
        listview_museam_ocr_code.setAdapter(museumListAdapter_ocr_code);
        tv_goto_scenic = (TextView) findViewById(R.id.tv_goto_scenic);
        tv_goto_scenic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a museum is chosen; its id must parse as an int.
                if (cur_museam != null)
                    ScenicDetailActivity.open(activity, Integer.parseInt(cur_museam.getId()), 0, false);
            }
        });
        layout_exhibit_select = (LinearLayout) findViewById(R.id.layout_exhibit_select);
        layout_exhibit_select_main = (LinearLayout) findViewById(R.id.layout_exhibit_select_main);
        iv_exhibit = (ImageView) findViewById(R.id.iv_exhibit);
        tv_exhibit_name = (TextView) findViewById(R.id.tv_exhibit_name);
        layout_exhibit_select_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the museum list of the current mode so another museum can be picked;
                // plant mode has no list. cur_select_museam is left as it is, so the next
                // refreshBottomTab hides the list again.
                tv_exhibit_not_available.setVisibility(View.GONE);
                if (from == 1) {

                } else if (from == 2) {
                    if (index_tab_ocr == 1) {
                        layout_museam_ocr_code.setVisibility(View.VISIBLE);
                        et_code_layout_new.setVisibility(View.GONE);
                        et_exhibit_search_ocr_code.setText("");
                        museumListAdapter_ocr_code.setBeans(museumBeans_ocr_code, index);
                        museumListAdapter_ocr_code.notifyDataSetChanged();
                    } else if (index_tab_ocr == 0) {
                        layout_museam_ocr_code.setVisibility(View.VISIBLE);
                        et_exhibit_search_ocr_code.setText("");
                        museumListAdapter_ocr_code.setBeans(museumBeans_ocr_image, index);
                        museumListAdapter_ocr_code.notifyDataSetChanged();
                        // Capture controls and the shutter bar are hidden while the list covers
                        // the camera.
                        mCameraContainer.setShow_capture_ui(false);
                        mCameraContainer.setIndex_tab_ocr(index_tab_ocr);
                        mCameraContainer.updateView();
                        rl_bottom_ai.setVisibility(View.GONE);
                    }
                } else if (from == 3) {
                    layout_museam_ocr_code.setVisibility(View.VISIBLE);
                    et_exhibit_search_ocr_code.setText("");
                    museumListAdapter_ocr_code.setBeans(museumBeans_exhibit, index);
                    museumListAdapter_ocr_code.notifyDataSetChanged();
                    // The scan line is hidden while the list covers the AR view.
                    mCameraContainer.setShow_scan_line(false);
                    mCameraContainer.updateView();
                }
            }
        });
        layout_museum_search_ocr_code = (LinearLayout) findViewById(R.id.layout_museum_search_ocr_code);
        // Both views are looked up inside the search layout. iv_confirm is also a top-level id,
        // and searching the child layout returns the copy inside it.
        et_exhibit_search_ocr_code = (EditText) layout_museum_search_ocr_code.findViewById(R.id.et_exhibit_search);
        iv_confirm_ocr_code = (ImageView) layout_museum_search_ocr_code.findViewById(R.id.iv_confirm);
        iv_confirm_ocr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMuseam();
            }
        });
        et_exhibit_search_ocr_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same submit rule as et_code, but it runs searchMuseam.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP)
                        searchMuseam();
                    return true;
                }
                return false;
            }
        });
        exhibit_list_title = (TextView) findViewById(R.id.exhibit_list_title);
        // A stored location of exactly 0, 0 counts as no location, and the list title switches to
        // the recommended-museum string.
        if (SharedPreference.getLocationLat() == 0 && SharedPreference.getLocationLng() == 0) {
            exhibit_list_title.setText(getResources().getString(R.string.title_recommend_museum));
        }
        tv_exhibit_not_available = (TextView) findViewById(R.id.tv_exhibit_not_available);

        title_exhibit_reco.setSelected(true);
        // where 0 and 1 enter exhibit mode at once. After 800 ms, where 1 moves to the capture
        // sub-tab and where 2 switches to plant mode.
        if (where == 0 || where == 1) {
            selectExhibit();
            if (where == 1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickCapture();
                    }
                }, 800);
            }
        } else if (where == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectPlant();
                }
            }, 800);
        }
        // Only where 0 restores the last exhibit museum here. The title taps also call
        // setLastExhibit, but firstIn limits the restore to one.
        if (where == 0) {
            setLastExhibit();
        }
    }

    /**
     * Returns true only on the call that actually restores bean_exhibit_selected; later calls, and
     * calls with nothing stored, return false.
     */
    private boolean setLastExhibit() {
        boolean lastItemSelected = false;
        if (bean_exhibit_selected != null) {
            if (firstIn) {
                firstIn = false;
                selectExhibit(bean_exhibit_selected);
                lastItemSelected = true;
            }
        }
        return lastItemSelected;
    }

    /**
     * Builds watchers for the four single-character code boxes. Box 2 and box 3 open the keyboard
     * on the next box once they hold text, and box 4 moves focus to et_code and runs searchCode.
     */
    private void initEditTextListener() {
        textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    KeyBoardUtil.openKeybord(et_code_3, activity);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        textWatcher3 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    KeyBoardUtil.openKeybord(et_code_4, activity);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        textWatcher4 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    et_code.requestFocus();
                    searchCode();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Focusing any box clears it, so typing into an earlier box replaces its character.
     */
    private void addEditTextListener() {
        et_code_1.addTextChangedListener(textWatcher1);
        et_code_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_code_1.setText("");
                }
            }
        });
        et_code_1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike et_code, a null event is not treated as a submit: it falls through to
                // false, and the keyboard's default action runs.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        searchCode();
                    return true;
                }
                return false;
            }
        });

        et_code_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_code_2.setText("");
                }
            }
        });

        et_code_3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_code_3.setText("");
                }
            }
        });

        et_code_4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_code_4.setText("");
                }
            }
        });
    }

    /**
     * Shuts the AR camera first, then switches to plant mode (from 1) and hides the museum list,
     * which plant mode never shows.
     */
    private void selectPlant() {
        shutDownARCamera();
        index = INDEX_PLANT;
        title_plant_reco.setSelected(true);
        title_exhibit_reco.setSelected(false);
        title_text_reco.setSelected(false);
        from = 1;
        mCameraContainer.setFrom(from);
        mCameraContainer.getmCameraView().setFrom(from);
        layout_museam_ocr_code.setVisibility(View.GONE);
        refreshBottomTab();
    }

    /**
     * Plant mode changes no state. Text mode switches to the capture sub-tab. Exhibit mode ignores
     * the tap while the camera dialog shows; otherwise it shows the dialog, switches to the capture
     * sub-tab and shuts the AR camera down.
     */
    private void clickCapture() {
        if (index == INDEX_PLANT) {
        } else if (index == INDEX_TEXT) {
            index_tab_ocr = 0;
        } else if (index == INDEX_EXHIBIT) {
            if (mDialogUtil_camera != null && mDialogUtil_camera.isShowing()) {
                return;
            } else {
                mDialogUtil_camera.show();
                index_tab_exhibit = 1;
                shutDownARCamera();
            }
        }
        refreshBottomTab();
    }

    /**
     * Removes the AR fragment found under the tag that showARCamera uses; its view is hidden and
     * paused before the remove commits. The native camera view is then shown. On the first call
     * with where == 2 this happens at once; otherwise it happens about 300 ms later via message 1,
     * which also closes the camera dialog.
     */
    private void shutDownARCamera() {
        ARFragment mARFragment = (ARFragment) fm.findFragmentByTag("ar_fragment");
        if (mARFragment != null) {
            mARFragment.getARView().setVisibility(View.INVISIBLE);
            mARFragment.getARView().onPause();
            fm.beginTransaction().remove(mARFragment).commit();
            isARCameraOpen = false;
        }
        // The 300 ms wait plus a zero-delay message puts message 1 roughly 300 ms after this call.
        int delay = 300;
        if (firstIn_toplant && where == 2) {
            firstIn_toplant = false;
            mCameraContainer.getmCameraView().setVisibility(View.VISIBLE);
        } else
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessageDelayed(msg, 0);
                }
            }, delay);
    }

    /**
     * True only when an active network exists and its type is Wi-Fi; no active network gives
     * false.
     */
    private boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Hides the native camera view and releases its camera, then adds the AR fragment 500 ms
     * later. It adds the fragment only if none with the tag exists, so repeated calls don't stack
     * fragments. Another 500 ms later MSG_DOWNLOAD closes the camera dialog, about one second in
     * all.
     */
    private void showARCamera() {
        mCameraContainer.getmCameraView().setVisibility(View.GONE);
        if (mCameraManager != null) {
            mCameraManager.releaseActivityCamera();
        }
        System.gc();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                ARFragment mARFragment = (ARFragment) fm.findFragmentByTag("ar_fragment");
                if (mARFragment == null) {
                    fm.beginTransaction().add(new ARFragment(), "ar_fragment").commit();
                    isARCameraOpen = true;
                }
                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD;
                mHandler.sendMessageDelayed(msg, 500);
            }
        }, 500);
    }

    /**
     * Searches museums by the typed name for the list on screen: text code input sends "ocr-code",
     * text capture sends "ocr-img" and exhibit scan sends "ar". The reply lands in the matching
     * AiManager list callback with the keyword, which fills a _search list. Blank or spaces-only
     * input only shows a toast.
     */
    private void searchMuseam() {
        String content = et_exhibit_search_ocr_code.getText().toString().trim();
        if (content.equals("")) {
            ToastUtil.showLongToast(activity, R.string.empty_input);
            return;
        }
        if (aiManager == null) {
            return;
        }
        KeyBoardUtil.hideSystemKeyBoard(activity);
        mDialogUtil.show();
        if (from == 1) {

        } else if (from == 2) {
            if (index_tab_ocr == 1) {
                aiManager.getMuseumList(content, "ocr-code");
            } else if (index_tab_ocr == 0) {
                aiManager.getMuseumList(content, "ocr-img");
            }
        } else if (from == 3) {
            if (index_tab_exhibit == 0)
                aiManager.getMuseumList(content, "ar");
        }
    }

    /**
     * Message codes for mHandler; code 1, used by shutDownARCamera, is a plain literal outside
     * this set.
     */
    private final int MSG_DOWNLOAD = 9000;

    private final int MSG_INIT = 9001;
    private final int MSG_INIT2 = 9002;
    private final int MSG_SELECTEXHIBIT = 9012;

    private final int MSG_DOWN = 9011;

    /**
     * 接收各种消息 并处理
     */
    public Handler mHandler = new Handler() {
        // mHandler is created along with the activity on the main thread, so every case runs
        // there, even when a worker-thread query posted the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The native camera is back after an AR shutdown: its view is shown and the camera
                // dialog closed.
                case 1:
                    mCameraContainer.getmCameraView().setVisibility(View.VISIBLE);
                    if (mDialogUtil_camera != null)
                        mDialogUtil_camera.dismiss();
                    break;
                // Posted by showARCamera after the AR fragment is added; it only closes the camera
                // dialog.
                case MSG_DOWNLOAD:
                    if (mDialogUtil_camera != null)
                        mDialogUtil_camera.dismiss();
                    break;
                case MSG_SELECTEXHIBIT:
                    // Skipped if a museum was picked during the 800 ms wait, so the opening bean
                    // does not replace a choice made in the meantime.
                    if (cur_museam == null) {
                        selectExhibit(from_exhibit_bean);
                    }
                    break;
                // Offline pack missing or incomplete: the exhibit list shows again and the scan
                // line hides.
                case MSG_INIT:
                    museumListAdapter_ocr_code.setBeans(museumBeans_exhibit, index);
                    museumListAdapter_ocr_code.notifyDataSetChanged();
                    layout_museam_ocr_code.setVisibility(View.VISIBLE);
                    mCameraContainer.setShow_scan_line(false);
                    mCameraContainer.updateView();
                    break;
                case MSG_INIT2:
                    // Offline pack complete: the list hides and the scan line shows over the AR
                    // view.
                    layout_museam_ocr_code.setVisibility(View.GONE);
                    mCameraContainer.setShow_scan_line(true);
                    mCameraContainer.updateView();
                    break;
                case MSG_DOWN:
                    // Only queryExhibit posts MSG_DOWN, and it runs only when from_exhibit_bean is
                    // set, so that museum's id is the one downloaded.
                    if (!NetUtils.isConnected()) {
                        ToastUtil.showLongToast(activity, R.string.network_unusable);
                        return;
                    }
                    // On Wi-Fi the download event is posted at once; otherwise a confirm dialog
                    // asks first, and cancel leaves everything unchanged.
                    if (isWifi(activity)) {
                        AutoDownExhibitEvent event = new AutoDownExhibitEvent();
                        event.setId(Integer.parseInt(from_exhibit_bean.getId()));
                        EventBus.getDefault().post(event);
                    } else {//非WiFi网络下，弹出框提示用户是否允许下载
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity);
                        customAlertDialog.setAlertContentText("下载离线包需消耗手机流量，是否继续？");
                        customAlertDialog.setConfirmText("确认");
                        customAlertDialog.setCancelText("取消");
                        customAlertDialog.setAlertDialogClickListener(new CustomAlertDialog.AlertDialogClickListener() {
                            @Override
                            public void clickConfirm() {
                                AutoDownExhibitEvent event = new AutoDownExhibitEvent();
                                event.setId(Integer.parseInt(from_exhibit_bean.getId()));
                                EventBus.getDefault().post(event);
                            }

                            @Override
                            public void clickCancel() {

                            }
                        });
                        customAlertDialog.show();
                    }
                    XLog.e("9011AutoDownExhibitEvent", "AutoDownExhibitEvent");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept as one instance so startCoverImg can cancel a pending hide before posting a new one.
     */
    Runnable hide_cover_img = new Runnable() {
        @Override
        public void run() {
            cover_img.setVisibility(View.GONE);
        }
    };

    /**
     * Takes the code from et_code_1 alone. Empty or spaces-only input gives a toast, and nothing
     * happens until a museum is chosen. The boxes are cleared before the request, and the reply
     * reaches showResultDialog through the code callback, which closes the progress dialog.
     */
    private void searchCode() {
        String content = et_code_1.getText().toString().trim();
        if (content.equals("")) {
            ToastUtil.showLongToast(activity, R.string.empty_input);
            return;
        }
        if (cur_museam == null) {
            return;
        }
        et_code_1.setText("");
        et_code_2.setText("");
        et_code_3.setText("");
        et_code_4.setText("");
        KeyBoardUtil.hideSystemKeyBoard(activity);
        mDialogUtil.show();
        aiManager.recognizeTextByCode(content, cur_museam.getId());
    }

    /**
     * Switches to exhibit mode; this method itself neither starts nor stops the AR camera.
     */
    private void selectExhibit() {
        selectExhibitTab();
        refreshBottomTab();
    }

    /**
     * Covers the camera with cover_img for 16 seconds and sets exhibit mode with from 3 on the
     * container and its camera view.
     */
    private void selectExhibitTab() {
        startCoverImg();
        index = INDEX_EXHIBIT;
        title_exhibit_reco.setSelected(true);
        title_plant_reco.setSelected(false);
        title_text_reco.setSelected(false);
        from = 3;
        mCameraContainer.setFrom(from);
        mCameraContainer.getmCameraView().setFrom(from);

    }

    /**
     * Rebuilds visibility from index, the sub-tab and cur_select_museam. With no museum chosen
     * (-1), the matching list shows instead of the camera controls. Once one is chosen, the
     * selection bar shows, and checkExhibitSupported decides whether that museum supports the
     * sub-tab. Exhibit capture and plant mode need no museum and show the shutter bar.
     */
    private void refreshBottomTab() {
        if (index == INDEX_TEXT) {
            bottom_tab.setVisibility(View.VISIBLE);
            tab_scan.setVisibility(View.GONE);
            tab_input.setVisibility(View.VISIBLE);
            // Text capture: the list of ocr-img museums, or the selection bar and shutter bar once
            // a museum is chosen.
            if (index_tab_ocr == 0) {
                tab_capture.setSelected(true);
                tab_input.setSelected(false);
                et_code_layout_new.setVisibility(View.GONE);
                if (cur_select_museam == -1) {
                    layout_museam_ocr_code.setVisibility(View.VISIBLE);
                    et_exhibit_search_ocr_code.setText("");
                    museumListAdapter_ocr_code.setBeans(museumBeans_ocr_image, index);
                    museumListAdapter_ocr_code.notifyDataSetChanged();
                    rl_bottom_ai.setVisibility(View.GONE);
                    mCameraContainer.setShow_capture_ui(false);
                    layout_exhibit_select.setVisibility(View.GONE);
                } else {
                    layout_museam_ocr_code.setVisibility(View.GONE);
                    rl_bottom_ai.setVisibility(View.VISIBLE);
                    layout_exhibit_select.setVisibility(View.VISIBLE);
                    if (cur_museam != null) {
                        checkExhibitSupported();
                    }
                }
                mCameraContainer.setIndex_tab_ocr(index_tab_ocr);
                mCameraContainer.updateView();
            } else if (index_tab_ocr == 1) {
                tab_capture.setSelected(false);
                tab_input.setSelected(true);
                rl_bottom_ai.setVisibility(View.GONE);
                mCameraContainer.setIndex_tab_ocr(index_tab_ocr);
                mCameraContainer.updateView();
                if (cur_select_museam == -1) {
                    layout_museam_ocr_code.setVisibility(View.VISIBLE);
                    et_code_layout_new.setVisibility(View.GONE);
                    et_exhibit_search_ocr_code.setText("");
                    museumListAdapter_ocr_code.setBeans(museumBeans_ocr_code, index);
                    museumListAdapter_ocr_code.notifyDataSetChanged();
                    layout_exhibit_select.setVisibility(View.GONE);
                } else {
                    layout_museam_ocr_code.setVisibility(View.GONE);
                    et_code_layout_new.setVisibility(View.VISIBLE);
                    et_code_1.setText("");
                    et_code_2.setText("");
                    et_code_3.setText("");
                    et_code_4.setText("");
                    layout_exhibit_select.setVisibility(View.VISIBLE);
                    if (cur_museam != null) {
                        checkExhibitSupported();
                    }
                }
            }
        } else if (index == INDEX_EXHIBIT) {
            // The bottom tab bar and code boxes are hidden in exhibit mode.
            et_code_layout_new.setVisibility(View.GONE);
            bottom_tab.setVisibility(View.GONE);
            tab_input.setVisibility(View.GONE);
            // Scan: the exhibit list until a museum is chosen, then the selection bar. The scan
            // line is left to checkExhibitSupported and the MSG_INIT messages.
            if (index_tab_exhibit == 0) {
                tab_scan.setSelected(true);
                tab_capture.setSelected(false);
                rl_bottom_ai.setVisibility(View.GONE);
                mCameraContainer.setIndex_tab_exhibit(index_tab_exhibit);
                if (cur_select_museam == -1) {
                    layout_museam_ocr_code.setVisibility(View.VISIBLE);
                    et_exhibit_search_ocr_code.setText("");
                    museumListAdapter_ocr_code.setBeans(museumBeans_exhibit, index);
                    museumListAdapter_ocr_code.notifyDataSetChanged();
                    layout_exhibit_select.setVisibility(View.GONE);
                } else {
                    layout_exhibit_select.setVisibility(View.VISIBLE);
                    if (cur_museam != null) {
                        checkExhibitSupported();
                    }
                }
                mCameraContainer.updateView();
            } else {
                // Capture sub-tab: no museum is needed, so lists, selection bar and notice are
                // hidden, and only the shutter bar shows.
                layout_museam_ocr_code.setVisibility(View.GONE);
                layout_exhibit_select.setVisibility(View.GONE);
                tv_exhibit_not_available.setVisibility(View.GONE);
                tab_scan.setSelected(false);
                tab_capture.setSelected(true);
                rl_bottom_ai.setVisibility(View.VISIBLE);
                mCameraContainer.setIndex_tab_exhibit(index_tab_exhibit);
                mCameraContainer.setShow_scan_line(false);
                mCameraContainer.updateView();
            }
        } else if (index == INDEX_PLANT) {
            // Plant mode shows only the shutter bar, with no tabs, selection or code boxes.
            bottom_tab.setVisibility(View.GONE);
            layout_exhibit_select.setVisibility(View.GONE);
            rl_bottom_ai.setVisibility(View.VISIBLE);
            et_code_layout_new.setVisibility(View.GONE);
        }
    }

    /**
     * Applies isSupportExhibit to the chosen museum. Unsupported: a notice shows, the code boxes
     * hide, and text capture loses its shutter controls or exhibit scan loses its scan line.
     * Supported: the notice hides, and code input opens the keyboard on box 1, text capture gets
     * its shutter controls back, or exhibit scan loads trackables on a worker thread.
     */
    private void checkExhibitSupported() {
        if (!isSupportExhibit()) {
            tv_exhibit_not_available.setVisibility(View.VISIBLE);
            et_code_layout_new.setVisibility(View.GONE);
            if (from == 1) {

            } else if (from == 2) {
                if (index_tab_ocr == 1) {

                } else {
                    mCameraContainer.setShow_capture_ui(false);
                    rl_bottom_ai.setVisibility(View.GONE);
                }
            } else if (from == 3) {
                if (index_tab_exhibit == 0) {
                    mCameraContainer.setShow_scan_line(false);
                }
            }

        } else {
            tv_exhibit_not_available.setVisibility(View.GONE);
            if (from == 1) {

            } else if (from == 2) {
                if (index_tab_ocr == 1) {
                    KeyBoardUtil.openKeybord(et_code_1, activity);
                } else {
                    mCameraContainer.setShow_capture_ui(true);
                    rl_bottom_ai.setVisibility(View.VISIBLE);
                }
            } else if (from == 3) {
                if (index_tab_exhibit == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setupTrackables();
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Ids of museums whose trackable set was loaded into the tracker, with the id as both key and
     * value. The download handler skips auto-selecting any museum found here.
     */
    public Map<String, String> arMap = new HashMap<>();

    /**
     * Checks the offline pack record before loading markers. Progress 100 loads AR_FOLDER + id +
     * "/" + the URL's last segment; for id "12" and URL "a/b/c.bin" that is AR_FOLDER +
     * "12/c.bin". A URL without '/' keeps its whole text as the file name.
     */
    private void setupTrackables() {
        if (cur_museam != null)
            ScenicZipDao.getInstance().queryByFileId("kudan", Integer.parseInt(cur_museam.getId()), new ScenicZipDao.IGetScenicZipInfo() {
                @Override
                public void onSuccess(ScenicZipInfo scenicZipInfo) {
                    int what = MSG_INIT;
                    if (scenicZipInfo == null) {
                        what = MSG_INIT;
                    } else if (scenicZipInfo.getProgress() == 100) {
                        what = MSG_INIT2;
                        final ARImageTracker tracker = ARImageTracker.getInstance();
                        // The shared tracker is initialised before the set is added to it.
                        tracker.initialise();

                        // Construct target path and check to see if the file exists
                        String url = cur_museam.getKudan_data_url();
                        if (url != null && !url.equals("")) {
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            File markerFile = new File(FileUtil.AR_FOLDER
                                    + cur_museam.getId() + "/" + fileName);
                            if (markerFile.exists()) {

                                String markerPath = markerFile.getAbsolutePath();

                                // Create ARTrackableSet from marker path
                                ARTrackableSet trackableSet = new ARTrackableSet();
                                trackableSet.loadFromPath(markerPath);

                                // Load into tracker
                                tracker.addTrackableSet(trackableSet);

                                // Listeners are added after the set is in the tracker. The id is
                                // recorded so that a later download of the same museum does not
                                // re-select it.
                                addText(trackableSet);
                                arMap.put(cur_museam.getId(), cur_museam.getId());
                            }
                        }
                    } else {
                        what = MSG_INIT;
                    }
                    // MSG_INIT2 is chosen from progress alone, before the file check, and MSG_INIT
                    // for every other case. Either way the message moves the UI work onto the main
                    // thread.
                    Message msg = Message.obtain();
                    msg.what = what;
                    mHandler.sendMessageDelayed(msg, 0);
                }
            });
    }

    /**
     * Tags each trackable's world "text", the name didDetect checks for, and makes this activity
     * its listener.
     */
    private void addText(ARTrackableSet trackableSet) {
        for (ARImageTrackable imageTrackable : trackableSet.getTrackables()) {
            imageTrackable.getWorld().setName("text");
            imageTrackable.addListener(this);
        }
    }

    /**
     * Ignores detections while either result dialog or the progress dialog shows, so a marker held
     * in view makes one request, not a stream of them. Otherwise it requests exhibit details under
     * the trackable's name, and the reply comes back to showResultDialog.
     */
    @Override
    public void didDetect(ARImageTrackable ar) {
        //识别后的回调
        XLog.e("AR==", "didDetect");
        if ((result_dialog == null || !result_dialog.isShowing())
                && (out_result_dialog == null || !out_result_dialog.isShowing())
                && (mDialogUtil == null || !mDialogUtil.isShowing())) {
            if (ar.getWorld().getName().equals("text")) {
                mDialogUtil.show();
                aiManager.getExhibitDetail(ar.getName());
            }
        }
    }

    @Override
    public void didTrack(ARImageTrackable trackable) {
        //正在识别的回调

    }

    @Override
    public void didLose(ARImageTrackable trackable) {
        //识别丢失的回调
    }

    /**
     * Binds the flash and gallery buttons to the camera manager and makes this activity the
     * container's listener. It needs mCameraManager, so onCreate calls it after
     * CameraManager.getInstance.
     */
    void initData() {
        XLog.i("ycc", "gerrtasaa==111");
        mCameraManager.bindOptionMenuView(iv_flash, iv_seletePhoto);
        XLog.i("ycc", "gerrtasaa==222");

        mCameraContainer.bindActivity(this);
        mCameraContainer.setListener(this);
        XLog.i("ycc", "gerrtasaa==333");

        XLog.i("ycc", "gerrtasaa==444");

        XLog.i("ycc", "gerrtasaa==555");

        iv_seletePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XLog.i("ycc", "gerrtasaa==666");
        iv_seletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery();
            }
        });
    }

    /**
     * The flash button flips flashOpen, the icon and the flash mode together. AiManager is then
     * created, code and exhibit results are routed to showResultDialog, the three list callbacks
     * are set, and finally the initial lists are requested with an empty keyword.
     */
    void initListener() {
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashOpen == true) {
                    flashOpen = false;
                    iv_flash.setImageResource(R.mipmap.icon_guanbishanguang_bai);
                    mCameraContainer.switchFlashMode(CameraManager.FlashLigthStatus.LIGTH_OFF);
                } else {
                    flashOpen = true;
                    iv_flash.setImageResource(R.mipmap.icon_shanguang_bai);
                    mCameraContainer.switchFlashMode(CameraManager.FlashLigthStatus.LIGHT_ON);
                }
            }
        });
        aiManager = new AiManager(activity);
        aiManager.setiRecognizeText_code(new AiManager.IRecognizeTextByCode() {
            @Override
            public void onSuccess(RecognizeTextResponse response) {
                showResultDialog(response);
            }

        });
        aiManager.setiRecognize_exhibit(new AiManager.IRecognizeTextByCode() {
            @Override
            public void onSuccess(RecognizeTextResponse response) {
                showResultDialog(response);
            }

        });
        aiManager.setiGetMuseumList(new AiManager.IGetMuseumList() {
            @Override
            public void onSuccess(MuseumListResponse response, String keyword) {
                // An empty keyword fills the base code list without touching the adapter;
                // refreshBottomTab shows it later. A keyword fills the search list, which shows
                // only if code input is still on screen. Exceptions are swallowed after the dialog
                // closes, and because clear runs first, a failing addAll leaves that list empty.
                mDialogUtil.dismiss();
                try {
                    if (response != null) {
                        if (keyword == null || keyword.equals("")) {
                            museumBeans_ocr_code.clear();
                            museumBeans_ocr_code.addAll(response.getResult().getItems());
                        } else {
                            museumBeans_ocr_code_search.clear();
                            museumBeans_ocr_code_search.addAll(response.getResult().getItems());
                            if (from == 2 && index_tab_ocr == 1) {
                                museumListAdapter_ocr_code.setBeans(museumBeans_ocr_code_search, index);
                                museumListAdapter_ocr_code.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        aiManager.setiGetMuseumList_exhibit(new AiManager.IGetMuseumList() {
            @Override
            public void onSuccess(MuseumListResponse response, String keyword) {
                // Besides filling the list, the base exhibit reply goes straight to the adapter
                // when no museum is chosen and exhibit scan is showing. This reply can arrive
                // after refreshBottomTab has already drawn the list.
                mDialogUtil.dismiss();
                try {
                    if (response != null) {
                        if (keyword == null || keyword.equals("")) {
                            museumBeans_exhibit.clear();
                            museumBeans_exhibit.addAll(response.getResult().getItems());
                            if (cur_museam == null) {
                                if (from == 3 && index_tab_exhibit == 0) {
                                    layout_museam_ocr_code.setVisibility(View.VISIBLE);
                                    museumListAdapter_ocr_code.setBeans(museumBeans_exhibit, index);
                                    museumListAdapter_ocr_code.notifyDataSetChanged();
                                }
                            }
                        } else {
                            museumBeans_exhibit_search.clear();
                            museumBeans_exhibit_search.addAll(response.getResult().getItems());
                            if (from == 3 && index_tab_exhibit == 0) {
                                museumListAdapter_ocr_code.setBeans(museumBeans_exhibit_search, index);
                                museumListAdapter_ocr_code.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });


        aiManager.setiGetMuseumList_ocr_image(new AiManager.IGetMuseumList() {
            @Override
            public void onSuccess(MuseumListResponse response, String keyword) {
                // Same pattern for capture-mode museums; search results show only while text
                // capture is on screen.
                mDialogUtil.dismiss();
                try {
                    if (response != null) {
                        if (keyword == null || keyword.equals("")) {
                            museumBeans_ocr_image.clear();
                            museumBeans_ocr_image.addAll(response.getResult().getItems());
                        } else {
                            museumBeans_ocr_image_search.clear();
                            museumBeans_ocr_image_search.addAll(response.getResult().getItems());
                            if (from == 2 && index_tab_ocr == 0) {
                                museumListAdapter_ocr_code.setBeans(museumBeans_ocr_image_search, index);
                                museumListAdapter_ocr_code.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // The two text-mode lists always load. The "ar" list loads only without an opening bean,
        // because its reply would replace the single bean that setExhibitUI puts in the exhibit
        // list.
        aiManager.getMuseumList("", "ocr-code");
        aiManager.getMuseumList("", "ocr-img");
        if (from_exhibit_bean == null)
            aiManager.getMuseumList("", "ar");
    }


    /**
     * Closes the progress dialog and keeps the response. With no scenic entries, error code "552"
     * opens the second dialog type with scenic_id, and any other failure shows a toast. With
     * entries, the first one is shown in a result dialog. While a dialog of the needed type is
     * already showing, the new response is dropped.
     */
    public void showResultDialog(RecognizeTextResponse response) {
        mDialogUtil.dismiss();
        recognizeResponse_text = response;
        if (recognizeResponse_text == null || recognizeResponse_text.getResult() == null
                || recognizeResponse_text.getResult().getScenic_list() == null
                || recognizeResponse_text.getResult().getScenic_list().size() == 0) {
            if (recognizeResponse_text != null && recognizeResponse_text.getErrorCode().equals("552")) {
                if (out_result_dialog == null || !out_result_dialog.isShowing()) {
                    out_result_dialog = new AiResultOutDialog(this, 1, scenic_id);
                    out_result_dialog.show();
                    out_result_dialog.setResponse(recognizeResponse_text);
                }
            } else {
                Toast.makeText(activity, "该编号尚未启用，请核验是否输入正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (result_dialog == null || !result_dialog.isShowing()) {

                result_dialog = new AiResultDialog(this, 1);
                result_dialog.setListener(new AiResultDialog.OnUserOperateListener() {
                    @Override
                    public void onReportClick() {
                        ReportErrorActivity.open(activity, scenic_id, scenic_name, "");
                    }

                    @Override
                    public void onAIShareClick() {

                    }
                });
                result_dialog.show();
                // Only the first scenic entry is displayed; the dialog is shown before its view is
                // filled and its animation set.
                result_dialog.updateView(recognizeResponse_text.getResult().getScenic_list().get(0));
                result_dialog.getWindow().setWindowAnimations(R.style.dialog_anim);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The camera container gets its own stop call each time the activity stops.
        super.onStop();
        if (mCameraContainer != null) {
            mCameraContainer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps events from reaching a destroyed activity; the camera manager is
        // then unbound and its camera released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCameraManager.unbinding();
        mCameraManager.releaseActivityCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Container callback; it resets mFinishCount to 2.
     */
    @Override
    public void rest() {
        mFinishCount = 2;
    }

    public void onExitClicked(View view) {
        onBackPressed();
    }

    /**
     * Wired to iv_takephoto in initView; the camera container takes the picture.
     */
    public void onTakePhotoClicked() {
        XLog.e("onTakePhotoClicked", "onTakePhotoClicked");
        mCameraContainer.takePicture();
    }

    /**
     * Routes the saved photo path by mode: plant goes to RecognizeActivity2, text and exhibit go
     * to RecognizeActivity3. Exhibit passes "0" and an empty name instead of the scenic values.
     */
    @Override
    public void postTakePhoto() {
        if (from == 1) {
            RecognizeActivity2.open(activity, scenic_id, scenic_name, AiModuleContext.getBitMapPath(), null, from);
        } else if (from == 2) {
            RecognizeActivity3.open(activity, scenic_id, scenic_name, AiModuleContext.getBitMapPath(), null, from);
        } else if (from == 3) {
            RecognizeActivity3.open(activity, "0", "", AiModuleContext.getBitMapPath(), null, from);
        }
    }

    /**
     * Closes the camera dialog once the native camera reports ready.
     */
    @Override
    public void onCameraPrepared() {
        if (mDialogUtil_camera != null)
            mDialogUtil_camera.dismiss();
    }


    /**
     * A list click with index INDEX_TEXT sets the museum but leaves bean_exhibit_selected alone,
     * so it is not restored next time. INDEX_EXHIBIT goes through selectExhibit, which does store
     * it.
     */
    public void onEventMainThread(MuseamItemClickEvent event) {
        // EventBus delivers onEventMainThread on the main thread, so the views can be changed
        // directly. cur_select_museam becomes 2 to mark the choice; any other index, such as
        // INDEX_PLANT, is ignored.
        if (event.getIndex() == INDEX_TEXT) {
            cur_museam = event.getBean();
            cur_select_museam = 2;
            layout_museam_ocr_code.setVisibility(View.GONE);
            layout_exhibit_select.setVisibility(View.VISIBLE);
            refreshExhibitSelectLayout(cur_museam);
            refreshBottomTab();
            scenic_id = cur_museam.getId();
            scenic_name = cur_museam.getName();
        } else if (event.getIndex() == INDEX_EXHIBIT) {
            selectExhibit(event.getBean());
        }
    }

    /**
     * Remembers the downloaded museum but selects it only in the exhibit scan sub-tab, when no
     * museum or the same museum is chosen, and when its trackables are not loaded yet. Example:
     * with chosen id "5" and downloaded id "7", only download_auto_museum changes.
     */
    public void onEventMainThread(DownloadCompleteEvent event) {
        download_auto_museum = event.getBean();
        if (index == INDEX_EXHIBIT && index_tab_exhibit == 0) {
            if (cur_museam == null || cur_museam.getId().equals(download_auto_museum.getId())) {
                if (!arMap.containsKey(download_auto_museum.getId())) {
                    is_auto_museum_set = true;
                    selectExhibit(download_auto_museum);
                }
            }
        }
    }

    /**
     * Marks the museum as chosen (cur_select_museam 1), shows its bar and refreshes, which can
     * start trackable loading. Scenic id and name follow the museum, and the static copy lets the
     * next instance restore it.
     */
    private void selectExhibit(MuseumBean bean) {
        cur_museam = bean;
        cur_select_museam = 1;

        layout_museam_ocr_code.setVisibility(View.GONE);
        layout_exhibit_select.setVisibility(View.VISIBLE);
        refreshExhibitSelectLayout(cur_museam);
        refreshBottomTab();
        scenic_id = cur_museam.getId();
        scenic_name = cur_museam.getName();
        bean_exhibit_selected = cur_museam;
    }

    /**
     * Text code input needs is_ocr_code_available other than "0", and text capture always passes.
     * Exhibit scan needs is_kudan_available other than "0", while plant mode and exhibit capture
     * return false. Any value except "0", for example "1", counts as available.
     */
    private boolean isSupportExhibit() {
        boolean isSupportExhibit = false;
        if (from == 1) {

        } else if (from == 2) {
            if (index_tab_ocr == 1) {
                if (!cur_museam.getIs_ocr_code_available().equals("0"))
                    isSupportExhibit = true;
            } else {
                isSupportExhibit = true;
            }
        } else if (from == 3) {
            if (index_tab_exhibit == 0) {
                if (!cur_museam.getIs_kudan_available().equals("0"))
                    isSupportExhibit = true;
            }
        }
        return isSupportExhibit;
    }


    /**
     * A null bean leaves the image and name unchanged; the intro picture loads with circular
     * display options.
     */
    private void refreshExhibitSelectLayout(MuseumBean bean) {
        if (bean != null) {
            String imgurl = bean.getIntro_pic_id();
            ImageLoader.getInstance().displayImage(imgurl, iv_exhibit, DisplayImageOption.getCircleImageOptions());
            tv_exhibit_name.setText(bean.getName());
        }
    }


    /**
     * Built once in onCreate and reused. Confirm deletes the pack record, the museum's AR folder
     * and its downloader entry, then redraws the exhibit list; both buttons dismiss the dialog.
     */
    private void initDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定删除该离线包吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDialog.dismiss();
                if (delete_bean != null) {
                    ScenicZipDao.getInstance().delete("kudan", Integer.parseInt(delete_bean.getId()), null);
                    File tempFile = new File(FileUtil.AR_FOLDER + delete_bean.getId());
                    if (tempFile != null && tempFile.exists())
                        FileUtil.delete(tempFile);
                    SmdownloadService.ar_mDownloaderMap.remove(Integer.parseInt(delete_bean.getId()));
                    museumListAdapter_ocr_code.setBeans(museumBeans_exhibit, index);
                    museumListAdapter_ocr_code.notifyDataSetChanged();
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDialog.dismiss();
            }
        });

        mDialog = builder.create();
    }

    /**
     * Stores the museum before showing the dialog, so confirm acts on the most recent request.
     */
    public void onEventMainThread(DeleteExhibitEvent event) {
        if (mDialog != null) {
            delete_bean = event.getBean();
            mDialog.show();

        }
    }

    /**
     * Restarts a 16-second cover: the pending hide is cancelled before the image shows, so calls
     * at 0 s and 10 s hide it at 26 s.
     */
    public void startCoverImg(){
        mHandler.removeCallbacks(hide_cover_img);
        cover_img.setVisibility(View.VISIBLE);
        mHandler.postDelayed(hide_cover_img,16000);
    }

}
