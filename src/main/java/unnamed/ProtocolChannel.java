package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The connection's two pumps and the server outbox (Element.fillStyle).
 * Every frame, both ways, is `[type byte]` + a body the Loadable bound to that type reads or writes;
 * a ChunkedReader body is `[compact N][N bytes]`. reset() is the read pass and tick() the write
 * pass; their IOExceptions reach GameClient.onConnectionError through PollingThread/RepaintLoop,
 * after which the engine resets the connector and calls resetState().
 */
public final class ProtocolChannel implements EventListener {

    /**
     * Version of the framed chunks. There is no version agreement in the code: the socket
     * reader/writer are opened with -1 and carry raw bytes, and chunks use the version local data
     * (RMS, bundled files) is written with.
     */
    public static final byte VERSION = 20;

    /** Type bytes shared with the server: messages (MessageRelay), resources, uploads (ScriptHost). */
    public static final byte MESSAGES = 1, RESOURCES = 2, UPLOAD = 3;

    /**
     * Acknowledgement frame, client to server only: `[ACK][compact n]`, n = bytes of the chunks
     * received since the last acknowledgement (the sum of the acknowledge calls).
     */
    public static final byte ACK = 0;

    public final ServerConnector connector;
    private final Loadable[] loadables = new Loadable[256];
    private MessageRelay relay;
    private final java.util.Vector outbox = new java.util.Vector();
    private int pendingAck;
    private int sentBytes;
    /** The Loadable whose frame is being read; a chunk may arrive over several passes. */
    private Loadable current;
    /** The Loadable in the middle of an upload; nothing else is written until it ends. */
    private Loadable writing;

    public ProtocolChannel(ServerConnector connector, GameClient client) {
        this.connector = connector;
    }

    public final void bind(Loadable l, byte type) {
        loadables[type & 255] = l;
        if (l instanceof MessageRelay) relay = (MessageRelay) l;
        l.setSource(this, type);
    }

    public final byte getProtocolVersion() { return VERSION; }

    public final byte getVersion() { return VERSION; }

    /** Called by the read pass; the outbox lock keeps it from waiting on a blocked write. */
    public final void acknowledge(int n) {
        synchronized (outbox) { pendingAck += n; }
    }

    /** Counts upload bytes announced to the server (ScriptHost on SCRIPT_SEND). */
    public final void addSentBytes(int n) {
        synchronized (outbox) { sentBytes += n; }
    }

    public final int getSentBytes() { return sentBytes; }

    /** Queues an element for the server; the write pass sends it. */
    public final void post(Element e) { outbox.addElement(e); }

    /** Queues a copy: the sender may change the element before the write pass (a script restores its value). */
    public final void onEvent(Element e) { post(new Element(e.xPos, e.yPos, e.value)); }

    /** Forgets a half-read frame, an upload and acknowledgements of the lost connection. */
    public final void resetState() {
        current = null;
        writing = null;
        synchronized (outbox) { pendingAck = 0; }
        for (int i = 0; i < loadables.length; i++) {
            if (loadables[i] instanceof ChunkedReader) ((ChunkedReader) loadables[i]).reset();
        }
    }

    /** Read pass: connects when not ready, else hands each available frame to its Loadable. */
    public final void reset() throws IOException {
        DataReader in = connector.reader;
        if (in == null || !connector.isReady()) {
            connector.connect();
            return;
        }
        while (in.available() > 0) {
            if (current == null) {
                byte type = in.readByteValue();
                if ((current = loadables[type & 255]) == null) throw new CodecException("Frame type=" + type);
            }
            // Cleared first, so a throwing readFrom does not keep the stream in a half frame.
            Loadable l = current;
            current = null;
            if (l.readFrom(in)) current = l;
        }
    }

    /**
     * Write pass: queued elements and acknowledgements, then one piece of a Loadable's upload per
     * pass (FileInput/ChunkedByteSource write `[type][compact total]` first, then raw pieces), and
     * flush. While an upload runs, only its pieces go out.
     */
    public final synchronized void tick() throws IOException {
        ProtocolWriter out = connector.writer;
        if (out == null || !connector.isReady()) return;
        if (writing == null) {
            while (relay != null && !outbox.isEmpty()) {
                Element e = (Element) outbox.elementAt(0);
                outbox.removeElementAt(0);
                relay.dispatch(e);
            }
            int ack;
            synchronized (outbox) {
                ack = pendingAck;
                pendingAck = 0;
            }
            if (ack > 0) {
                out.writeByte(ACK);
                out.writeCount(ack);
            }
            for (int i = 0; i < loadables.length && writing == null; i++) {
                if (loadables[i] != null && loadables[i].writeTo(out)) writing = loadables[i];
            }
        } else if (!writing.writeTo(out)) {
            writing = null;
        }
        out.flush();
    }

    /**
     * Frames one outbound message the way inbound ones come: `[relay type][compact N][N bytes]`,
     * the payload `[boolean compressed=false][tables][body]` from version 17. The payload is built
     * first, so a value that cannot be written leaves the stream untouched.
     */
    public final synchronized void onEvent(MessageRelay relay, Element e) throws IOException {
        ProtocolWriter out = connector.writer;
        if (out == null) throw new IOException("Not connected");
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        if (VERSION >= 17) payload.write(0);
        ProtocolWriter w = new ProtocolWriter(payload, VERSION);
        e.writeTo(w);
        w.flush();
        byte[] b = payload.toByteArray();
        out.writeByte(relay.getType());
        out.writeCount(b.length);
        out.writeRaw(b);
    }
}
