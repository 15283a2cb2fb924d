/*
 * Keeps an ordered list of host connection strings, persists it in a CacheStore and connects to
 * the first host that opens. The constructor takes the given hosts, then loadHosts moves stored
 * ones to the front and saves the merged list. updateHosts and setAddress reorder the list in
 * memory, and run tries hosts from the front, rotating failures to the back, then saves the order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class ServerConnector extends SocketConnector {

	public final String toString() {
		return "CLASS{97}";
	}

	/**
	 * The first element is the next host run tries; each reordering method puts its chosen host
	 * there.
	 */
	private Vector hosts = new Vector();
	private final CacheStore hostStore = new CacheStore("CONN1", (byte)20);

	public ServerConnector(String[] prm) {
		if (prm == null) {
			throw new IllegalArgumentException("prm==null");
		}
		if (prm.length <= 0) {
			throw new IllegalArgumentException("prm.length<1");
		}
		for (int i = 0; i < prm.length; i++) {
			if (prm[i] == null) {
				throw new IllegalArgumentException("prm[i]==null");
			}
			this.hosts.addElement(prm[i]);
		}
		loadHosts();
	}

	/**
	 * Walking gr from the end and inserting each at the front keeps gr's order: hosts [a, b] with
	 * gr [c, a] become [c, a, b]. The change is not saved here.
	 */
	public final void updateHosts(ObjectList gr) {
		if (gr == null) {
			throw new IllegalArgumentException("gr==null");
		}
		for (int i = gr.size() - 1; i >= 0; i--) {
			String loadedHost;
			try {
				loadedHost = gr.getStringAt(i);
			}
			catch (Exception e) {
				throw new IllegalArgumentException("gr[i]==Exception");
			}
			if (loadedHost == null) {
				throw new IllegalArgumentException("gr[i]==null");
			}
			if (this.hosts.contains(loadedHost)) {
				this.hosts.removeElement(loadedHost);
			}
			this.hosts.insertElementAt(loadedHost, 0);
		}
	}

	/**
	 * Stored hosts go in front of the constructor's ones in their stored order, duplicates
	 * removed, and the merged list is written back at once.
	 */
	private void loadHosts() {
		if (!this.hostStore.contains("GG")) {
			return;
		}
		ObjectList gr = (ObjectList)this.hostStore.get("GG");
		for (int i = gr.size() - 1; i >= 0; i--) {
			String loadedHost = gr.getStringAt(i);
			if (this.hosts.contains(loadedHost)) {
				this.hosts.removeElement(loadedHost);
			}
			this.hosts.insertElementAt(loadedHost, 0);
		}
		saveHosts();
	}

	private void saveHosts() {
		ObjectList item = new ObjectList();
		for (int i = 0; i < this.hosts.size(); i++) {
			item.addItem(new TextValue((String)this.hosts.elementAt(i)));
		}
		this.hostStore.put("GG", item);
	}

	public final void setAddress(String xsHost) {
		System.out.println(new StringBuffer().append("xsHost=").append(xsHost).toString());
		if (this.hosts.contains(xsHost)) {
			// Already first means nothing changes, so reset is skipped too.
			if (this.hosts.firstElement().equals(xsHost)) { return; }
			this.hosts.removeElement(xsHost);
		}
		this.hosts.insertElementAt(xsHost, 0);
		reset();
	}


	public final void run() {
		try {
			reset();
			try {
				Thread.sleep(20L);
			}
			catch (InterruptedException e) {
			}
			synchronized (this.lock) {
				// a failed host is rotated to the end of the list
				for (int i = 0; i < this.hosts.size(); i++) {
					try {
						this.connection = (SocketConnection)Connector.open((String)this.hosts.firstElement(), Connector.READ_WRITE);
						this.reader = new DataReader(this.connection.openInputStream(), (byte)-1);
						this.writer = new ProtocolWriter(this.connection.openOutputStream(), (byte)-1);
						this.failed = false;
						break;
					}
					catch (IOException ex) {
						ex.printStackTrace();
						this.failed = true;
						reset();
						Object tmpHost = this.hosts.firstElement();
						this.hosts.removeElementAt(0);
						this.hosts.addElement(tmpHost);
					}
				}
				// The order is saved whether or not a host connected; if every host fails, the
				// full rotation leaves the list in its starting order with failed set.
				saveHosts();
			}
		}
		finally {
			this.thread = null;
		}
	}
}
