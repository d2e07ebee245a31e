/*
 * Runs DownloadService under Robolectric with a download_url extra that points at a file on the
 * test server. It collects every progress value the service reports through the listener set on
 * its binder, and waits until 2 appears. It then checks that 1 came just before that. It also
 * checks that the path stored under download.path names a file holding the server's update bytes,
 * and that an install intent for an Android package was started.
 */
package com.dranoto.cwxlm.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dranoto.cwxlm.StandInTest;
import com.dranoto.cwxlm.standin.StandInServer;
import com.dranoto.cwxlm.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends StandInTest {

    @Test
    public void downloadsTheUpdateFileAndHandsItToTheInstaller() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(application, DownloadService.class)
                .putExtra("download_url", server.url() + "download/cwxlm-1.4.6.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        List<Float> progress = new ArrayList<>();
        ((DownloadService.DownloadBinder) service.onBind(intent)).getService().setProgressListener(progress::add);
        // The test reads 2 as the last progress report; the check below takes the report before
        // it, at size minus 2, to be 1.
        waitFor(() -> progress.contains(2f));

        assertEquals(1f, progress.get(progress.size() - 2), 0);
        File file = new File(SpUtils.getString("download.path", ""));
        assertEquals("cwxlm-1.4.6.apk", file.getName());
        assertArrayEquals(StandInServer.UPDATE_FILE, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
