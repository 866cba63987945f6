/*
 * Base class for the app's Robolectric tests. It starts the local API server on request, stores a
 * signed-in user, and after every test restores static state so no test sees another's data.
 * startServer passes the server's URL through the api.host system property. clearStatics undoes
 * both and resets the statics by reflection. waitFor lets tests wait for work done on other
 * threads while keeping the main looper running.
 */
package com.jalvino.thailandtong;

import com.bratetra.aimodule.CameraManager;
import com.bratetra.aimodule.album.AlbumHelper;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.common.tips.LoadingDialog;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.dialog.AiResultDialog;
import com.bratetra.basecomponet.download.DataBaseHelper;
import com.bratetra.basecomponet.download.core.SmdownloadManager;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.basecomponet.user.model.AccountInfoBean;
import com.jalvino.thailandtong.view.fragment.MineFragment;
import com.jalvino.thailandtong.presenter.scenic.AMapManager;
import com.jalvino.thailandtong.view.activity.base.AiActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import de.greenrobot.event.EventBus;
import eu.kudan.kudan.ARImageTracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps one class loader for all tests, so the app's static state (cached
 * preferences, the database, the event bus, running tasks) is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Stays null unless startServer ran; clearStatics checks it to decide whether there is a
     * server to stop.
     */
    protected ApiServer server;

    /**
     * Starts the API server replacement with the example data and points the app at it.
     */
    protected ApiServer startServer() throws IOException {
        server = ApiServer.start();
        System.setProperty("api.host", server.url());
        return server;
    }

    /**
     * Signs in as a user of the example data, by the stored user record.
     */
    protected static void login(String token) {
        AccountInfoBean user = new AccountInfoBean();
        // Only the token is set; every other field of the stored user keeps its default.
        user.login_token = token;
        SharedPreference.setUserInfo(user);
    }

    @After
    public void clearStatics() throws Exception {
        if (server != null) {
            server.stop();
            System.clearProperty("api.host");
        }
        // Every static field of these classes that is neither final nor primitive is set to null,
        // so nothing those fields held reaches the next test. Final fields are skipped because
        // reflection cannot set static finals. Primitive fields are skipped because setting them
        // to null throws.
        for (Class<?> c : new Class<?>[]{EventBus.class, SharedPreference.class, ScenicZipDao.class,
                DataBaseHelper.class, SmdownloadService.class, ToastUtil.class, LoadingDialog.class, MyApplication.class,
                LiteHttpUtils.class, AudioService.class, CameraManager.class, AlbumHelper.class, ARImageTracker.class,
                AiActivity.class}) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    // A database helper is closed before its reference is dropped, so its open
                    // database is released rather than just forgotten.
                    if (field.get(null) instanceof DataBaseHelper) {
                        ((DataBaseHelper) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
        // These statics are restored one by one: booleans and numbers are skipped by the loop, and
        // wx_paytype goes back to an empty string instead of the null the loop left.
        BaseActivity.showNowifiDialog = true;
        MyApplication.wx_paytype = "";
        MineFragment.isNewMessage = MineFragment.isNewComment = MineFragment.isNewZan = false;
        AMapManager.isAutoGuide = false;
        SmdownloadManager.liuliangTipTime = 0;
        // The folder is fixed at first use, so downloaded packages outlive the test.
        FileUtil.delete(new File(FileUtil.SCENIC_FOLDER));
        // The loop would have nulled this map unless it is final, so it is emptied here instead.
        SmdownloadService.ar_mDownloaderMap.clear();
        // isfirstin is private and primitive, so it is reset to true through reflection.
        Field firstIn = AiResultDialog.class.getDeclaredField("isfirstin");
        firstIn.setAccessible(true);
        firstIn.setBoolean(null, true);
    }

    /**
     * Runs the main looper until the condition holds, for work done on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds with a failing "timed out" assertion.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round first runs the main looper's pending tasks, so results posted back from
            // other threads are handled before the condition is checked. The 10 ms sleep gives
            // those threads time to work.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
