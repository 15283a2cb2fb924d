/*
 * Stand-in game server, part 2 of 2. It is not the real server: it lets the phone client run
 * and be tried. It listens on a port of this machine (setting stub.port, default 7070), sends the
 * messages of the files named on its command line and then of standard input (one message a
 * line, in the notation of Notation.java), answers the phone's resource requests (ACTION_LOAD)
 * from a folder (setting stub.files), and prints every message and upload the phone sends,
 * decoded. It answers nothing for the phone: what it prints is what the phone computed.
 *
 * Frames (ProtocolChannel): [type][compact N][payload] for messages (1) and resources (2), the
 * payload [boolean compressed][tables][body]; the phone adds acknowledgements [0][compact n] and
 * uploads [3][compact total][total bytes].
 */
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.Actions;
import unnamed.Codable;
import unnamed.Codec;
import unnamed.DataReader;
import unnamed.Element;
import unnamed.ObjectList;
import unnamed.ProtocolChannel;
import unnamed.ProtocolWriter;
import unnamed.TextValue;
import unnamed.ValueCodec;

public final class StubServer {
    private static final byte VERSION = ProtocolChannel.VERSION;
    private final ServerSocket socket;
    private final File files;
    private volatile OutputStream out;
    private final LinkedBlockingQueue<Element> messages = new LinkedBlockingQueue<Element>();
    private final LinkedBlockingQueue<byte[]> uploads = new LinkedBlockingQueue<byte[]>();
    /** Connections accepted so far. */
    public volatile int connections;

    public StubServer(int port, File files) throws IOException {
        this.socket = new ServerSocket(port, 5, java.net.InetAddress.getLoopbackAddress());
        this.files = files;
        Thread t = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "stub-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                synchronized (this) {
                    out = s.getOutputStream();
                }
                connections++;
                System.out.println("# phone connected from " + s.getRemoteSocketAddress());
                read(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                System.out.println("# connection ended: " + e);
            }
        }
    }

    /** Reads the phone's frames until the connection ends. */
    private void read(DataInputStream in) throws IOException {
        DataReader r = new DataReader(in, (byte) -1);
        while (true) {
            int type = in.read();
            if (type < 0) throw new IOException("closed by the phone");
            int n = r.readCompactInt();
            if (type == ProtocolChannel.ACK) continue;
            byte[] data = new byte[n];
            in.readFully(data);
            if (type == ProtocolChannel.UPLOAD) {
                System.out.println("<- upload " + n + " bytes");
                uploads.add(data);
            } else if (type == ProtocolChannel.MESSAGES) {
                Element e = new Element(payload(data));
                System.out.println("<- " + describe(e, 3));
                messages.add(e);
                if (e.yPos == Actions.ACTION_LOAD && e.value instanceof TextValue) {
                    try {
                        resource(((TextValue) e.value).text);
                    } catch (IOException ex) {
                        throw ex;
                    } catch (Exception ex) {
                        System.out.println("# resource: " + ex);
                    }
                }
            } else {
                System.out.println("<- frame type " + type + ", " + n + " bytes");
            }
        }
    }

    /** A reader on a payload: flag, decompression, tables. */
    private static DataReader payload(byte[] data) throws IOException {
        byte[] body = new byte[data.length - 1];
        System.arraycopy(data, 1, body, 0, body.length);
        if (data[0] != 0) body = Codec.decompress(body);
        DataReader r = new DataReader(new ByteArrayInputStream(body), VERSION);
        r.readTables();
        return r;
    }

    static String describe(Element e, int depth) {
        return Actions.nameOf(e.xPos) + " " + Actions.nameOf(e.yPos) + (e.value == null ? "" : " " + show(e.value, depth));
    }

    /** A value as text: its toString, or its class and fields where that shows no content. */
    static String show(Object v, int depth) {
        StringBuilder b = new StringBuilder();
        if (v == null) return "null";
        if (v instanceof ObjectList) {
            for (int i = 0; i < ((ObjectList) v).size(); i++) b.append(i == 0 ? "" : ", ").append(show(((ObjectList) v).getItem(i), depth));
            return "[" + b + "]";
        }
        String s = String.valueOf(v);
        if (depth == 0 || !v.getClass().getName().startsWith("unnamed.") || !s.startsWith("CLASS{") && s.indexOf('@') < 0)
            return s;
        for (Class<?> c = v.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                try {
                    b.append(b.length() == 0 ? "" : ", ").append(f.getName()).append(": ").append(show(f.get(v), depth - 1));
                } catch (IllegalAccessException ex) {
                    // not shown
                }
            }
        }
        return v.getClass().getSimpleName() + "{" + b + "}";
    }

    /** Sends one message to the phone. */
    public void send(Element e) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ProtocolWriter w = start(b);
        e.writeTo(w);
        frame(ProtocolChannel.MESSAGES, b, w);
        System.out.println("-> " + describe(e, 0));
    }

    /**
     * Answers a resource request "!name" from the folder; PNG files go as images, others hold one
     * value in the notation, and a name with no file gets null (the phone waits for an answer).
     */
    private void resource(String name) throws Exception {
        File f = new File(files, name.substring(1));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ProtocolWriter w = start(b);
        w.writeString(name);
        if (files == null || !f.isFile()) {
            System.out.println("# no file for " + name);
            ValueCodec.writeValue(w, null);
        } else if (name.toLowerCase().endsWith(".png")) {
            byte[] png = read(new FileInputStream(f));
            w.writeByte(4);
            w.writeByte(1); // image mode 1: the phone keeps the reply in RMS
            w.writeInt(png.length);
            w.writeRaw(png);
        } else {
            ValueCodec.writeValue(w, (Codable) Notation.value(new String(read(new FileInputStream(f)), "UTF-8")));
        }
        frame(ProtocolChannel.RESOURCES, b, w);
        System.out.println("-> resource " + name);
    }

    private static ProtocolWriter start(ByteArrayOutputStream b) {
        b.write(0);
        return new ProtocolWriter(b, VERSION);
    }

    private void frame(byte type, ByteArrayOutputStream b, ProtocolWriter w) throws IOException {
        w.flush();
        byte[] payload = b.toByteArray();
        synchronized (this) {
            if (out == null) throw new IOException("no phone connected");
            ProtocolWriter o = new ProtocolWriter(out, (byte) -1);
            o.writeByte(type);
            o.writeCount(payload.length);
            o.writeRaw(payload);
            o.flush();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }

    /** The next message from the phone, or null after the wait. */
    public Element take(long millis) throws InterruptedException {
        return messages.poll(millis, TimeUnit.MILLISECONDS);
    }

    /** The next whole upload from the phone, or null after the wait. */
    public byte[] takeUpload(long millis) throws InterruptedException {
        return uploads.poll(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for the phone's connection. */
    public boolean awaitPhone(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (out == null && System.currentTimeMillis() < end) Thread.sleep(20);
        return out != null;
    }

    /** Sends the lines of a message source, waiting for the phone first. */
    public void sendLines(BufferedReader lines) throws Exception {
        for (String line; (line = lines.readLine()) != null;) {
            try {
                Element e = Notation.message(line);
                if (e == null) continue;
                while (!awaitPhone(1000)) System.out.println("# waiting for the phone");
                send(e);
            } catch (Exception ex) {
                System.out.println("# " + ex);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String folder = System.getProperty("stub.files");
        StubServer server = new StubServer(Integer.getInteger("stub.port", 7070).intValue(),
                folder == null ? null : new File(folder));
        System.out.println("# listening on " + server.port());
        for (int i = 0; i < args.length; i++) server.sendLines(new BufferedReader(new FileReader(args[i])));
        server.sendLines(new BufferedReader(new InputStreamReader(System.in)));
        while (true) Thread.sleep(60000);
    }
}
