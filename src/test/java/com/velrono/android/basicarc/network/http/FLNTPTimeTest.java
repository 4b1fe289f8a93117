package com.velrono.android.basicarc.network.http;

import static org.junit.Assert.assertEquals;

import com.velrono.android.application.VelronoApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * The network time comes from the first configured NTP server that answers; servers that
 * fail are skipped, and with none answering the result has status 0. The test answers as an NTP
 * server on loopback, on a free port named with the host.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class FLNTPTimeTest {

    private static final long NTP_TO_UNIX = 2208988800L;

    @Test
    public void firstAnsweringServerGivesTheTime() throws Exception {
        final DatagramSocket server = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        final long seconds = 1767225600L;
        Thread answer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] b = new byte[48];
                    DatagramPacket p = new DatagramPacket(b, b.length);
                    server.receive(p);
                    long ntp = seconds + NTP_TO_UNIX;
                    for (int i = 0; i < 4; i++) {
                        b[40 + i] = (byte) (ntp >>> (24 - 8 * i));
                    }
                    b[44] = (byte) 0x80; // half a second
                    server.send(new DatagramPacket(b, 48, p.getSocketAddress()));
                } catch (Exception e) {
                    // the test fails on the missing answer
                }
            }
        });
        answer.start();
        List<String> servers = VelronoApplication.configResource.getGeneral().ntpServicesList;
        servers.clear();
        servers.add("no-such-host.invalid");
        servers.add("localhost:" + server.getLocalPort());
        try {
            JSONObject result = new JSONObject(FLNTPTime.GetNTPResult());
            assertEquals("1", result.getString("status"));
            assertEquals(seconds * 1000 + 500, result.getJSONObject("data").getLong("systemTime"));

            servers.remove(1);
            assertEquals("0", new JSONObject(FLNTPTime.GetNTPResult()).getString("status"));
        } finally {
            servers.clear();
            server.close();
        }
    }
}
