/*
 * Tests the wire format and the paths messages take over it. Values are encoded and decoded in
 * memory for several protocol versions, and compact counts are checked for their byte sizes. A
 * compressed frame is fed a few bytes at a time into a MessageRelay, and packed data is unpacked.
 * A message goes through the running phone's variables service and back. Server fail-over is
 * checked by starting the app as separate processes against two StubServers. The shared phone from
 * @BeforeClass serves the relay test and provides startProcess.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Notation;
import stubs.StubServer;

/** The wire: writer and reader, the channel over a socket, compressed frames, host fail-over. */
public class ProtocolTest {
    static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
    }

    /**
     * Writes v under the given version byte through ValueCodec and flushes, so all bytes are in
     * the buffer before they are returned.
     */
    static byte[] encode(Object v, int version) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ProtocolWriter w = new ProtocolWriter(b, (byte) version);
        ValueCodec.writeValue(w, (Codable) v);
        w.flush();
        return b.toByteArray();
    }

    /**
     * The tables are read before the value, matching what the writer put first. The final check
     * that no bytes are left catches a reader that consumes less than was written.
     */
    static Object decode(byte[] b, int version) throws IOException {
        DataReader r = new DataReader(new ByteArrayInputStream(b), (byte) version);
        r.readTables();
        Object v = ValueCodec.readValue(r);
        assertEquals("bytes left", 0, r.available());
        return v;
    }

    /** Each kind ValueCodec numbers reads back as written: numbered (16), with tables (17), tagged (20). */
    @Test
    public void everyValueKindRoundTrips() throws Exception {
        // Compact count sizes by value: 0 and 253 take 1 byte, 254 and 65535 take 3, and 65536 and
        // -1 take 5.
        int[] counts = {0, 253, 254, 65535, 65536, -1}, sizes = {1, 1, 3, 3, 5, 5};
        for (int i = 0; i < counts.length; i++) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            new ProtocolWriter(b, (byte) -1).writeCount(counts[i]);
            assertEquals(sizes[i], b.size());
            assertEquals(counts[i], new DataReader(new ByteArrayInputStream(b.toByteArray()), (byte) -1).readCompactInt());
        }
        // Notation text for one value of each kind, including non-ASCII text that must survive
        // encoding.
        String[] table = {"null", "-7", "true", "\"Привет, Ёж! №1 ґ\"", "[1, \"a\", [false, null]]", "Point(3, -4)",
                "NullPersistent", "ScopedVariableRef(\"s\", 5, 6, \"x\")", "ImageElement", "DataBlob{data: [1, -2]}", "StyleSheet",
                "LogEntry(1, \"src\", null, \"Сбой\")", "SlotSettings", "EffectList", "RecordHeader", "OptionalBlock",
                "DataValue(\"t\")", "ComboBox", "ScrollPanel", "BorderPanel", "CarouselPanel", "TextElement",
                "TextFlowBox(SimpleFormat){leftAnchor: Styles(3)}", "Styles(3)", "SimpleFormat"};
        StringBuffer failed = new StringBuffer();
        // Each entry must decode to the same class under each of versions 16, 17 and 20 and
        // re-encode to identical bytes. Failures are collected rather than thrown, so one run
        // reports every broken kind, and an empty report means none failed.
        for (int i = 0; i < table.length; i++) {
            for (int version : new int[] {16, 17, 20}) {
                try {
                    Object v = Notation.value(table[i]);
                    byte[] b = encode(v, version);
                    Object back = decode(b, version);
                    assertSame(v == null ? null : v.getClass(), back == null ? null : back.getClass());
                    assertArrayEquals(b, encode(back, version));
                    if (v instanceof TextValue) assertEquals(((TextValue) v).text, ((TextValue) back).text);
                } catch (Throwable t) {
                    failed.append(table[i]).append(" v").append(version).append(": ").append(t).append('\n');
                }
            }
        }
        assertEquals("", failed.toString());
    }

    /** A message from the server reaches the engine (the variables service) and its reply comes back. */
    @Test
    public void aMessageGoesEachWayThroughTheRelay() throws Exception {
        // The variables service echoes the list back, and its toString joins the items with a
        // comma.
        Object reply = phone.ask(GameClient.SERVICE_VARIABLES + " 7 [\"Щит и меч\", 65536]");
        assertEquals("Щит и меч,65536", reply.toString());
    }

    /** A compressed frame read over several passes unpacks in the relay; corrupt packed data is a CodecException. */
    @Test
    public void compressedFramesUnpackAndCorruptOnesFail() throws Exception {
        // The element is written with the channel's own VERSION and compressed. The frame header
        // is then written at version -1: a count of packed.length + 1, the flag true, and then the
        // packed bytes.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ProtocolWriter w = new ProtocolWriter(b, ProtocolChannel.VERSION);
        new Element(1, 2, new TextValue("абабабабабабабаб xyz абабабаб")).writeTo(w);
        w.flush();
        byte[] packed = Codec.compress(b.toByteArray());
        b.reset();
        ProtocolWriter frame = new ProtocolWriter(b, (byte) -1);
        frame.writeCount(packed.length + 1);
        frame.writeBoolean(true);
        frame.writeRaw(packed);
        final Element[] got = new Element[1];
        // The listener stores the one element the relay delivers, so the test can check its text
        // after the loop.
        MessageRelay relay = new MessageRelay(new EventListener() {
            public void onEvent(Element e) {
                got[0] = e;
            }
        });
        new ProtocolChannel(null, null).bind(relay, ProtocolChannel.MESSAGES);
        // The frame trickles in, a few bytes a read pass.
        DataReader in = new DataReader(new ByteArrayInputStream(b.toByteArray()) {
            // Capping available at 4 makes each readFrom call see only part of the frame, so the
            // relay must carry a partial frame across calls.
            public synchronized int available() {
                return Math.min(super.available(), 4);
            }
        }, (byte) -1);
        while (in.available() > 0 && relay.readFrom(in)) ;
        assertEquals("абабабабабабабаб xyz абабабаб", ((TextValue) got[0].value).text);

        byte[][] corrupt = {new byte[] {0, 0, 0, 9, 3, 1, 2}, new byte[] {0, 0, 0, 5, (byte) 0x80, 0, 9}};
        for (int i = 0; i < corrupt.length; i++) {
            // Each input must throw CodecException. The fail inside the try throws AssertionError,
            // which the catch does not take.
            try {
                Codec.decompress(corrupt[i]);
                fail("corrupt input " + i + " unpacked");
            } catch (CodecException expected) {
            }
        }
    }

    /** The first host refuses: the app takes the second, and after a restart tries that one first. */
    @Test
    public void failOverTakesTheNextHostAndKeepsItFirst() throws Exception {
        // Opens a free loopback port and closes it at once, so connecting there is refused until a
        // server takes the port later.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int refusedPort = free.getLocalPort();
        free.close();
        StubServer working = new StubServer(0, null);
        String hosts = "socket://127.0.0.1:" + refusedPort + ",socket://127.0.0.1:" + working.port();
        // First run: the refused host is passed over and the working one is reached.
        connect(hosts, working);
        // Now the first host listens too: the restarted app must still go to the remembered one.
        StubServer first = new StubServer(refusedPort, null);
        connect(hosts, working);
        assertEquals(2, working.connections);
        assertEquals(0, first.connections);
    }

    /** Runs the app as its own process until it answers through the server, then stops it. */
    private static void connect(String hosts, StubServer server) throws Exception {
        // Records the connection count and starts the app, then polls every 20 ms until the count
        // rises; it fails after Phone.WAIT. Any message in reply to "100 w" counts as an answer.
        // The process is destroyed and awaited in finally, so the next run never overlaps it.
        int before = server.connections;
        Process p = phone.startProcess(hosts);
        try {
            for (long end = System.currentTimeMillis() + Phone.WAIT; server.connections == before;) {
                if (System.currentTimeMillis() > end) fail("no connection");
                Thread.sleep(20);
            }
            server.send(Notation.message("100 w"));
            if (server.take(Phone.WAIT) == null) fail("no answer");
        } finally {
            p.destroy();
            p.waitFor();
        }
    }
}
