/*
 * Seeds device state directly, then checks what the "init" entry point does with it: a phone login
 * made by raw requests to the local server, and account "acct01" written into both account tables
 * with different tickets and ages. After init each table must hold a single acct01 row with the
 * newer ticket "stNew", and the phone from the server-side login must show up in the phone history
 * with category 3. No callback is expected from init.
 */
package cn.uc.gamesdk.sa.plugin.account.history;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.history.model.AccountDatabase;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1/J15: init merges the internal and external history tables and downloads the device's phone history. */
@RunWith(RobolectricTestRunner.class)
public class InitHistoryTest {

    @Test
    public void initMergesTablesAndStoresThePhoneFromDeviceHistory() throws Exception {
        Host host = new Host().start();
        // Earlier on this device: a phone login through the SDK, and an account row in each table.
        String phone = "13900000001";
        // These requests bypass the login screens, so the phone history row checked later has to
        // come from init.
        SDKHttpRequest.thisService("sgaccount.sendSmsCodeForLogin").jsonData("{\"mobile\":\"" + phone + "\"}").post();
        SDKHttpRequest.thisService("sgaccount.loginWithSmsCode")
                .jsonData("{\"mobile\":\"" + phone + "\",\"smsCode\":\"" + host.server.lastSms(phone) + "\"}").post();
        Table<ServiceTicketHistory>[] tables = AccountDatabase.getInstance().getAccountTables();
        ServiceTicketHistory older = ServiceTicketHistory.create("acct01", 7, 0, "cluster1", "stOld");
        // Backdating by 60000 ms makes the row in tables[0] the older one, so the expected merge
        // result is the newer stNew row from tables[1].
        older.lastLoginTime -= 60000;
        tables[0].where("account", "==", "acct01").updateForcibly(older);
        tables[1].where("account", "==", "acct01").updateForcibly(ServiceTicketHistory.create("acct01", 7, 0, "cluster1", "stNew"));

        host.invoke("init", new Bundle());

        // Both tables are checked, so the newer ticket must reach each of them, not just one.
        for (Table<ServiceTicketHistory> table : tables) {
            List<ServiceTicketHistory> rows = new ArrayList<>();
            table.where("account", "==", "acct01").query(rows);
            assertEquals(1, rows.size());
            assertEquals("stNew", rows.get(0).serviceTicket);
        }
        LoginRecordManager records = LoginRecordManager.getInstance();
        // The phone history fills in asynchronously after init, so it is polled for up to 5 s.
        assertTrue(host.await(() -> !records.listPhoneHistory().isEmpty(), 5000));
        ServiceTicketHistory downloaded = records.listPhoneHistory().get(0);
        assertEquals(phone, downloaded.account);
        assertEquals(3, downloaded.category);
        // init reports nothing through the callback lists here.
        assertTrue(host.codes.isEmpty());
        host.stop();
    }
}
