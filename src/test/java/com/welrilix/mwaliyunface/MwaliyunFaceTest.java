/*
 * Calls MwaliyunFace through Host with the RPSDK stub's outcome set beforehand. The tests check
 * the printed result JSON, whose code is the outcome name and whose verifyState is -1 for
 * AUDIT_NOT, 1 for pass, 2 for fail and the quoted name for AUDIT_EXCEPTION.
 */
package com.welrilix.mwaliyunface;

import static org.junit.Assert.assertTrue;

import com.alibaba.security.rp.RPSDK;
import com.uzmap.pkg.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MwaliyunFaceTest {
    private static final String M = "com.welrilix.mwaliyunface.MwaliyunFace";
    private Host host;

    @After
    public void tearDown() {
        // The outcome is static in RPSDK, so it is reset to the default here to keep it from
        // leaking into the next test.
        RPSDK.setOutcomeForTest(RPSDK.AUDIT.AUDIT_NOT);
        host.close();
    }

    @Test
    public void nobodyIsVerifiedHere() throws Exception {
        host = new Host();
        host.call(M, "initialize", "{}").call(M, "start", "{\"verifyToken\": \"t\"}");
        assertTrue(host.printed().contains("MwaliyunFace.initialize success {\"status\":true}"));
        assertTrue(host.printed().contains("MwaliyunFace.start {\"verifyToken\":\"t\"} success {\"code\":\"AUDIT_NOT\",\"verifyState\":-1}"));
    }

    @Test
    public void eachOutcomeHasItsVerifyState() throws Exception {
        host = new Host();
        // Each row pairs an outcome with its expected verifyState as printed; the exception case
        // expects a quoted string, not a number.
        String[][] cases = {{"AUDIT_PASS", "1"}, {"AUDIT_FAIL", "2"}, {"AUDIT_EXCEPTION", "\"AUDIT_EXCEPTION\""}};
        for (String[] c : cases) {
            RPSDK.setOutcomeForTest(RPSDK.AUDIT.valueOf(c[0]));
            host.call(M, "start", "{\"verifyToken\": \"t\"}");
            // c[0] is the assertion message, naming the outcome that failed.
            assertTrue(c[0], host.printed().contains("{\"code\":\"" + c[0] + "\",\"verifyState\":" + c[1] + "}"));
        }
    }
}
