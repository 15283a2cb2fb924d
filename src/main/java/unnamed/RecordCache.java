package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Raw server replies kept by name in the record store "name"+version. A record is the name
 * (writeUTF), then the bytes as received. When the store is full the oldest records (lowest ids) make
 * room.
 */
public final class RecordCache {
	/** Version the store was opened with; the store of another version is a different one. */
	public final byte kind;
	private final String storeName;
	/** name -> Integer record id */
	private final Hashtable index = new Hashtable();

	public RecordCache(String name, byte version) {
		kind = version;
		storeName = name + version;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration e = rs.enumerateRecords(null, null, false);
			while (e.hasNextElement()) {
				int id = e.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
				index.put(in.readUTF(), new Integer(id));
			}
		} catch (Exception e) {
			Log.logException(this, e);
		} finally {
			close(rs);
		}
	}

	/** The bytes saved under the name, or null. */
	public synchronized byte[] loadElement(String name) {
		Integer id = (Integer) index.get(name);
		if (id == null) return null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			byte[] record = rs.getRecord(id.intValue());
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			if (!name.equals(in.readUTF())) return null;
			byte[] data = new byte[in.available()];
			in.readFully(data);
			return data;
		} catch (Exception e) {
			index.remove(name);
			Log.logException(this, e);
			return null;
		} finally {
			close(rs);
		}
	}

	/** Saves the bytes under the name, replacing what was there. */
	public synchronized void saveElement(String name, byte[] data) {
		RecordStore rs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			out.writeUTF(name);
			out.write(data);
			out.flush();
			byte[] record = baos.toByteArray();

			rs = RecordStore.openRecordStore(storeName, true);
			Integer old = (Integer) index.remove(name);
			if (old != null) rs.deleteRecord(old.intValue());
			// A record larger than half the store is not kept, as in CacheStore.
			if (record.length > (rs.getSize() + rs.getSizeAvailable()) / 2) return;
			while (record.length > rs.getSizeAvailable() && !index.isEmpty()) {
				String oldest = null;
				int oldestId = 0;
				for (Enumeration e = index.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					int id = ((Integer) index.get(key)).intValue();
					if (oldest == null || id < oldestId) {
						oldest = key;
						oldestId = id;
					}
				}
				rs.deleteRecord(oldestId);
				index.remove(oldest);
			}
			index.put(name, new Integer(rs.addRecord(record, 0, record.length)));
		} catch (Exception e) {
			Log.logException(this, e);
		} finally {
			close(rs);
		}
	}

	private void close(RecordStore rs) {
		try {
			if (rs != null) rs.closeRecordStore();
		} catch (Exception e) {
			Log.logException(this, e);
		}
	}
}
