/*
 * Robolectric tests of ScenicZipDao against its database, with a local test server for real
 * downloads. Rows are added from JSON through the asynchronous add and read back with the
 * synchronous Private queries. The tests pin which key each file type matches on, how progress,
 * status and delete calls reach only their own rows, and how startNextFileTask downloads the next
 * waiting file but leaves a running task alone.
 */
package com.bratetra.basecomponet.download.database;

import android.os.AsyncTask;

import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.DownloadFileTask;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ScenicZipDaoTest extends AppTestBase {

    private ScenicZipDao dao;
    /**
     * The folder under the app's files directory that the fm downloads go into.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fm");

    @Before
    public void setUp() throws Exception {
        dao = ScenicZipDao.getInstance();
        startServer();
    }

    /**
     * Adds the rows through the asynchronous add and waits until they are all stored.
     */
    private void add(String... rows) {
        // Polls the total row count, read with queryPrivate("", null), until it has grown by the
        // number of rows added.
        int before = dao.queryPrivate("", null).size();
        for (String row : rows) {
            dao.add(new Gson().fromJson(row, ScenicZipInfo.class));
        }
        waitFor(() -> dao.queryPrivate("", null).size() == before + rows.length);
    }

    private int status(String type, int id) {
        // Throws a NullPointerException when the row is missing, so it is called only for rows
        // known to exist.
        return dao.queryByFileIdPrivate(type, id).getDownloadStatus();
    }

    /**
     * Collects every DownloadEvent in posting order.
     */
    public static class Events {
        final List<DownloadEvent> events = new ArrayList<>();

        public void onEvent(DownloadEvent event) {
            events.add(event);
        }
    }

    @Test
    public void nextWaitingFileIsDownloaded() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // File 4 is already at 5 and file 5 waits at 2, so only file 5 can be picked up.
        add("{fileType:'fm',fileId:4,downloadStatus:5}",
                "{fileType:'fm',fileId:5,downloadStatus:2,folder:'" + folder + "',url:'" + server.url() + "files/sample.bin'}");

        dao.startNextFileTask("fm", 2);
        // The test waits for both the stored status 5 and the cleared static task, so the task has
        // fully ended.
        waitFor(() -> status("fm", 5) == 5 && SmdownloadService.downloadFileTask == null);

        // The downloaded file must match the stub server's sample.bin byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/sample.bin").toPath()),
                Files.readAllBytes(new File(folder, "sample.bin").toPath()));
        // The last event is the completion: status 5 for file 5.
        DownloadEvent last = events.events.get(events.events.size() - 1);
        assertEquals(5, last.getStatus());
        assertEquals(5, last.getFileId());
        // The stored progress of 100 is polled rather than asserted straight away.
        waitFor(() -> dao.queryByFileIdPrivate("fm", 5).getProgress() == 100);
    }

    @Test
    public void noTaskStartsWhileOneRuns() throws Exception {
        // A task that was never started, placed in the static slot, counts as running.
        DownloadFileTask running = new DownloadFileTask(RuntimeEnvironment.getApplication(), "", "");
        SmdownloadService.downloadFileTask = running;
        add("{fileType:'fm',fileId:5,downloadStatus:2,folder:'" + folder + "',url:'" + server.url() + "files/sample.bin'}");

        dao.startNextFileTask("fm", 2);
        // A fixed sleep is used because nothing should happen: the task stays PENDING and the row
        // stays at 2.
        Thread.sleep(300);
        assertSame(running, SmdownloadService.downloadFileTask);
        assertEquals(AsyncTask.Status.PENDING, running.getStatus());
        assertEquals(2, status("fm", 5));
    }

    @Test
    public void queriesMatchTheirTypeKeys() throws Exception {
        add("{fileType:'scenic',scenicId:10,fileId:1}", "{fileType:'scenic',scenicId:11,fileId:2}",
                "{fileType:'fm',scenicId:0,fileId:10,parentId:3,idx:2,downloadStatus:5}",
                "{fileType:'fm',fileId:12,parentId:3,idx:1,downloadStatus:5}",
                "{fileType:'fm',fileId:13,parentId:3,idx:0,downloadStatus:5,listenId:'L1'}",
                "{fileType:'kudan',scenicId:20,fileId:20}", "{fileType:'',scenicId:30}");

        // Scenic rows match on scenicId and fm rows on fileId, so [10, 11] finds both scenic rows
        // but only fm file 10. The list query finds no kudan row for 20, though
        // queryByFileIdPrivate does.
        assertEquals(2, dao.queryPrivate("scenic", Arrays.asList(10, 11)).size());
        assertEquals(1, dao.queryPrivate("fm", Arrays.asList(10, 11)).size());
        assertEquals(0, dao.queryPrivate("kudan", Arrays.asList(20)).size());
        assertEquals(11, dao.queryByFileIdPrivate("scenic", 11).getScenicId());
        assertEquals("kudan", dao.queryByFileIdPrivate("kudan", 20).getFileType());
        assertNull(dao.queryByFileIdPrivate("fm", 20));

        // Parent 3's three fm rows, all at status 5, come back ordered by idx: idx 0, 1 and 2 give
        // files 13, 12 and 10.
        List<ScenicZipInfo> album = dao.queryFileAlbum("fm", 5, 3);
        assertEquals(Arrays.asList(13, 12, 10), Arrays.asList(album.get(0).getFileId(), album.get(1).getFileId(), album.get(2).getFileId()));
        // The NoListen variant drops file 13, the only row with a listenId, which leaves 2.
        assertEquals(2, dao.queryFileAlbumNoListen("fm", 5, 3).size());
        assertEquals(13, dao.queryFileListen("fm", 5, "L1").get(0).getFileId());

        List<List<ScenicZipInfo>> found = new ArrayList<>();
        // queryFile and queryFileByStatus answer through their callbacks, hence the waits. Here
        // they return 3 rows for scenic and 3 for fm with 12.
        dao.queryFile("scenic", found::add);
        waitFor(() -> found.size() == 1);
        assertEquals(3, found.get(0).size());
        dao.queryFileByStatus("fm", 12, found::add);
        waitFor(() -> found.size() == 2);
        assertEquals(3, found.get(1).size());
    }

    @Test
    public void scenicProgressSetsTheLoadedLength() throws Exception {
        add("{fileType:'scenic',scenicId:10,originalFileLength:2000}", "{fileType:'fm',fileId:10,loadedFileLength:7}");

        // For scenic rows the progress also sets loadedFileLength to that percentage of
        // originalFileLength, so 40 of 2000 is 800. The fm row keeps its 7.
        dao.updateFileProgress("scenic", 10, 40);
        dao.updateFileProgress("fm", 10, 60);
        waitFor(() -> dao.queryByFileIdPrivate("scenic", 10).getProgress() == 40 && dao.queryByFileIdPrivate("fm", 10).getProgress() == 60);
        assertEquals(800, new Gson().toJsonTree(dao.queryByFileIdPrivate("scenic", 10)).getAsJsonObject().get("loadedFileLength").getAsFloat(), 0);
        assertEquals(7, new Gson().toJsonTree(dao.queryByFileIdPrivate("fm", 10)).getAsJsonObject().get("loadedFileLength").getAsFloat(), 0);

        // Updating a scenic id that has no row does not create one.
        dao.updateFileProgressPrivate("scenic", 11, 50);
        assertNull(dao.queryByFileIdPrivate("scenic", 11));
    }

    @Test
    public void statusChangesFollowTheirType() throws Exception {
        add("{fileType:'scenic',scenicId:10,fileId:1,downloadStatus:2}", "{fileType:'kudan',fileId:40,downloadStatus:2}",
                "{fileType:'fm',fileId:1,downloadStatus:2}", "{fileType:'fm',fileId:2,downloadStatus:5}",
                "{fileType:'fm',fileId:3,downloadStatus:2}");

        // Only the matching scenic and kudan rows change; fm file 1 keeps 2 even though scenic row
        // 10 also has fileId 1.
        dao.updateStatusPrivate("scenic", 10, 3);
        dao.updateStatusPrivate("kudan", 40, 5);
        assertEquals(3, status("scenic", 10));
        assertEquals(5, status("kudan", 40));
        assertEquals(2, status("fm", 1));

        AtomicBoolean updated = new AtomicBoolean();
        // With id 0 the fm update moves files 1 and 3 from 2 to 12, while file 2 at 5 and the
        // scenic row are left alone.
        dao.updateStatus("fm", 0, 12, () -> updated.set(true));
        waitFor(updated::get);
        assertEquals(12, status("fm", 1));
        assertEquals(5, status("fm", 2));
        assertEquals(12, status("fm", 3));
        assertEquals(3, status("scenic", 10));
    }

    @Test
    public void allFmAudioIsStartedPausedAndDeleted() throws Exception {
        add("{fileType:'fm',fileId:1,downloadStatus:3}", "{fileType:'fm',fileId:2,downloadStatus:5}",
                "{fileType:'scenic',scenicId:9,downloadStatus:3}");

        AtomicBoolean done = new AtomicBoolean();
        // startAllFmAudio moves the paused fm file 1 from 3 to 2.
        dao.startAllFmAudio(() -> done.set(true));
        waitFor(done::get);
        assertEquals(2, status("fm", 1));

        // The flag is reset so the same holder can signal the next callback.
        done.set(false);
        // pauseAllFmAudio sets fm file 1 back to 3, and the scenic row stays at 3.
        dao.pauseAllFmAudio(() -> done.set(true));
        waitFor(done::get);
        assertEquals(3, status("fm", 1));
        assertEquals(3, status("scenic", 9));

        done.set(false);
        // deleteAllFmAudio removes fm file 1 but keeps file 2, which is at 5.
        dao.deleteAllFmAudio(() -> done.set(true));
        waitFor(done::get);
        assertNull(dao.queryByFileIdPrivate("fm", 1));
        assertEquals(5, status("fm", 2));
    }

    @Test
    public void deletesRemoveOnlyTheirRows() throws Exception {
        add("{fileType:'scenic',scenicId:10}", "{fileType:'scenic',scenicId:11}", "{fileType:'fm',fileId:10}",
                "{fileType:'fm',fileId:20,parentId:7}", "{fileType:'fm',fileId:21,parentId:7,listenId:'L'}",
                "{fileType:'fm',fileId:22,listenId:'L'}", "{fileType:'kudan',fileId:30}");

        // deletePrivate matches scenic rows on scenicId and fm rows on fileId, so 11 in the fm
        // list matches nothing.
        dao.deletePrivate("scenic", Arrays.asList(10));
        dao.deletePrivate("fm", Arrays.asList(10, 11));
        assertNull(dao.queryByFileIdPrivate("scenic", 10));
        assertEquals(11, dao.queryByFileIdPrivate("scenic", 11).getScenicId());
        assertNull(dao.queryByFileIdPrivate("fm", 10));

        AtomicBoolean deleted = new AtomicBoolean();
        dao.delete("kudan", 30, () -> deleted.set(true));
        waitFor(deleted::get);
        assertNull(dao.queryByFileIdPrivate("kudan", 30));

        // deleteAlbum removes parent 7's fm file 20 but not file 21, which also has a listenId.
        // deleteListen then removes both rows with listenId L.
        dao.deleteAlbum(7);
        waitFor(() -> dao.queryByFileIdPrivate("fm", 20) == null);
        assertEquals(21, dao.queryByFileIdPrivate("fm", 21).getFileId());
        dao.deleteListen("L");
        waitFor(() -> dao.queryByFileIdPrivate("fm", 21) == null && dao.queryByFileIdPrivate("fm", 22) == null);
    }
}
