/*
 * Drives WKDataExt's account, server, role, payment and item calls in order, then checks what the
 * collection server received. Each game event must carry the user, server group and role set
 * before it. Payment results must take item, amounts and source from the start with the same order
 * id. Events after sign-off must carry no identity fields.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void everyGameCallReportsWithUserServerAndRoleAndPayResultsCarryTheirStart() throws Exception {
        run = new AgentRun().init();
        WKDataExt.onRegister("qq", "u1");
        WKDataExt.onProfileSignIn("qq", "u1");
        WKDataExt.setCurrentServerId("s1");
        WKDataExt.newRole("r1", "Hero");
        WKDataExt.loginRole("r1", "Hero");
        // Five orders are opened: o1 and o3 as pay, o2, o4 and o5 as charge. Each is closed
        // differently below.
        WKDataExt.onPayStart("o1", 6, "CNY", "gem", 2, WKDataExt.PaySource.Alipay);
        WKDataExt.onChargeStart("o2", 30, "CNY", "coins", 300, WKDataExt.PaySource.Tenpay);
        WKDataExt.onPayStart("o3", 1, "CNY", "key", 1, WKDataExt.PaySource.Alipay);
        WKDataExt.onChargeStart("o4", 1, "CNY", "coins", 10, WKDataExt.PaySource.Tenpay);
        WKDataExt.onChargeStart("o5", 1, "CNY", "coins", 10, WKDataExt.PaySource.Tenpay);
        WKDataExt.onPaySuccess("o1");
        WKDataExt.onChargeSuccess("o2");
        WKDataExt.onPayError("o3", "declined");
        WKDataExt.onChargeError("o4", "timeout");
        WKDataExt.onChargeCancel("o5");
        WKDataExt.onPurchase("sword", 1, 100);
        WKDataExt.onReward(50, "quest");
        WKDataExt.onUse("potion", 2);
        // Waiting for the first $use puts it ahead of the sign-off, so it still carries the user,
        // server and role.
        run.await("$use");
        WKDataExt.onProfileSignOff();
        CollectServer.Received logout = run.await("$logout");
        WKDataExt.onUse("potion", 1);

        assertEquals("u1", run.await("$register").get("$uid"));
        assertEquals("qq", run.await("$login").get("provider"));
        // Every event in this list must carry all four identity fields. The loop checks each
        // received copy of each name.
        String[] names = {"$new_role", "$login_role", "$paystart", "$paysuccess", "$payerror", "$paycancel",
                "$purchase", "$reward", "$use", "$logout"};
        for (String name : names) {
            for (CollectServer.Received r : run.await(name, 1)) {
                assertEquals(name, "u1", r.get("$uid"));
                assertEquals(name, "s1", r.get("$sg"));
                assertEquals(name, "r1", r.get("$rid"));
                assertEquals(name, "Hero", r.get("$r"));
            }
        }
        // The first success is o1: item gem, cy 6, number 2, and source "2" for Alipay. The second
        // is charge o2, whose vcy 300 comes from its start.
        List<CollectServer.Received> success = run.await("$paysuccess", 2);
        assertEquals("gem", success.get(0).get("item"));
        assertEquals("6", success.get(0).get("cy"));
        assertEquals("2", success.get(0).get("number"));
        assertEquals("2", success.get(0).get("source"));
        assertEquals("300", success.get(1).get("vcy"));
        // The first $payerror is o3's. It carries the error text as label and the item key from
        // its start.
        assertEquals("declined", run.await("$payerror").get("label"));
        assertEquals("key", run.await("$payerror").get("item"));
        // The cancel of o5 carries vcy 10 from its charge start.
        assertEquals("10", run.await("$paycancel").get("vcy"));
        assertEquals("u1", logout.get("$uid"));

        // The second $use was sent after sign-off, so it lacks the user, server group and role
        // fields.
        CollectServer.Received after = run.await("$use", 2).get(1);
        assertNull(after.get("$uid"));
        assertNull(after.get("$sg"));
        assertNull(after.get("$rid"));
    }
}
