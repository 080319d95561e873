/*
 * A Robolectric test of XLMutilSegmentMuxer.MuxTask. It writes two small text segments into a
 * temporary folder and runs the task on them. A progress callback appends to a list, and a
 * completion callback records success and releases a latch. The test then checks the success flag,
 * the progress values and that the output file is the segments joined in order.
 */
package com.veltato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MuxTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A thread-safe list, since the test waits on a latch, which suggests the progress callback
     * may run on a thread other than the one that later reads it.
     */
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    /**
     * A one-element array lets the completion lambda store its result, as lambdas may only capture
     * effectively final locals.
     */
    private final boolean[] success = new boolean[1];

    private File segment(String name, String content) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private void mux(File out, String... segments) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Nothing is called on the task after construction, so building it must start the work;
        // the latch fails the test if completion is not reported within 10 seconds.
        new XLMutilSegmentMuxer.MuxTask(new ArrayList<>(Arrays.asList(segments)), out.getPath(), progress::add,
                ok -> {
                    success[0] = ok;
                    done.countDown();
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void joinsTheSegmentsInOrder() throws Exception {
        File out = new File(folder.getRoot(), "out.ts");
        mux(out, segment("1.ts", "first-").getPath(), segment("2.ts", "second").getPath());
        assertTrue(success[0]);
        // Two segments give three reports, 0 and then 50 and 100, which fits the share of segments
        // done out of two.
        assertEquals(Arrays.asList(0, 50, 100), progress);
        assertEquals("first-second", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }
}
