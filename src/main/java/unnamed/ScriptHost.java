/*
 * Uploads one data source to an address that the server supplies. The source is shared by all
 * instances through a static field. setSource or setSourceBytes installs the source and resets any
 * earlier one. A SCRIPT_INFO event is answered with the source's name and size, and a SCRIPT_SEND
 * event adds the size to the channel and keeps a ScopedVariableRef value as the address. Once both
 * are set, each writeTo call sends the next part until the source reports no more; the address is
 * then notified and both are cleared. The channel and type must be set through the two-argument
 * setSource before a SCRIPT_SEND or a writeTo uses them.
 */
package unnamed;

import java.io.IOException;

public final class ScriptHost
    extends BaseGroup
    implements Loadable {
    private ProtocolChannel scriptState;
    private byte scriptType;
    private ScopedVariableRef scriptAddress;
    private static Exportable currentSource;

    public final String toString() {
        return "CLASS{91}";
    }

    public ScriptHost(int serverID) {
        super(serverID);
    }

    public static void setSource(String source) {
        if (currentSource != null) {
            currentSource.reset();
        }
        currentSource = new FileInput(source);
    }

    public static void setSourceBytes(byte[] data) {
        if (currentSource != null) {
            currentSource.reset();
        }
        currentSource = new ChunkedByteSource(data);
    }

    public final void onEvent(Element element) {
        // With no source there is nothing to describe or send, but a SCRIPT_SEND still zeroes the
        // client's pending count.
        if (currentSource == null) {
            if (element.yPos == Actions.SCRIPT_SEND) {
                GameClient.instance.pendingCount = 0;
            }
            return;
        }
        if (element.yPos == Actions.SCRIPT_INFO) {
            ObjectList list = new ObjectList();
            String name = currentSource.getName();
            list.addItem(new TextValue(name));
            int totalSize = currentSource.getSize();
            list.addItem(new IntValue(totalSize));
            element.target = list;
            return;
        }
        if (element.yPos == Actions.SCRIPT_SEND) {
            System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
            scriptState.addSentBytes(currentSource.getSize());
            // Only a ScopedVariableRef is taken as the address; any other value is only logged.
            if (element.value instanceof ScopedVariableRef) {
                scriptAddress = (ScopedVariableRef)element.value;
                return;
            }
            Log.log(this, (new StringBuffer()).append("Obj=").append(Log.describe(element.value)).toString());
        }
    }

    public final byte getType() {
        return scriptType;
    }

    public final void setSource(ProtocolChannel mgr, byte type) {
        scriptState = mgr;
        scriptType = type;
    }

    /**
     * Both counters report 0 while no source is installed.
     */
    public static int currentPosition() {
        if (currentSource != null) {
            return currentSource.getSentBytes();
        }
        return 0;
    }

    public static int currentDuration() {
        if (currentSource != null) {
            return currentSource.getTotalBytes();
        }
        return 0;
    }

    public final boolean isReady() {
        if (currentSource != null && scriptAddress != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true while the source still has data left to write. Every path that returns false
     * after the two checks also drops the address and the source, so the next upload needs a new
     * static setSource call and a new address.
     */
    public final boolean writeTo(ProtocolWriter out) {
        if (currentSource == null) {
            return false;
        }
        if (scriptAddress == null) {
            return false;
        }
        try {
            if (currentSource.writeTo(out, scriptType)) {
                return true;
            }
            // the source is exhausted: notify the address and release the source
            scriptAddress.onEvent(scriptAddress);
        } catch (IOException e) {
            // A failed upload is logged, not announced as finished. Once part of the file went out
            // the server would read what follows as file bytes, so the connection is dropped.
            Log.logError(this, e, "Upload " + currentSource.getName());
            if (currentSource.getSentBytes() > 0) {
                GameClient.instance.onConnectionError(e);
            }
            GameClient.instance.pendingCount = 0;
        }
        scriptAddress = null;
        currentSource.reset();
        currentSource = null;
        return false;
    }

    /**
     * Nothing is read back for this object; it always reports false.
     */
    public final boolean readFrom(DataReader src) {
        return false;
    }

    static {
        currentSource = null;
    }
}
