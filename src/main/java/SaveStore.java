/*
 * Wraps one record store that the constructor opens, and keeps the whole save as record 1. save
 * overwrites record 1 once any record exists and otherwise adds it. load copies record 1 into the
 * caller's buffer. close releases the store after use.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SaveStore {
	private String storeName;
	private RecordStore recordStore = null;
	private boolean createIfMissing = false;

	SaveStore(String name, boolean create) {
		storeName = name;
		createIfMissing = create;
		open();
	}

	private boolean open() {
		try {
			// If opening fails, recordStore stays null, so save and load rely on a successful
			// open.
			recordStore = RecordStore.openRecordStore(storeName, createIfMissing);
			if (recordStore != null)
				return true;
			return false;
		} catch (RecordStoreException exception) {
			return false;
		}
	}

	public final boolean close() {
		try {
			if (recordStore != null)
				recordStore.closeRecordStore();
		} catch (RecordStoreException exception) {
			return false;
		}
		return true;
	}

	public final boolean save(byte[] data) {
		try {
			int records = recordStore.getNumRecords();
			if (records > 0)
				recordStore.setRecord(1, data, 0, data.length);
			else
				recordStore.addRecord(data, 0, data.length);
		} catch (RecordStoreException exception) {
			exception.printStackTrace();
			return false;
		}
		return true;
	}

	public final void load(byte[] buffer) {
		try {
			int records = recordStore.getNumRecords();
			if (records > 0) {
				int size = recordStore.getRecordSize(1);
				if (size > 0) {
					byte[] record = recordStore.getRecord(1);
					// The buffer must hold at least size bytes. Otherwise arraycopy throws an
					// unchecked exception that this catch does not handle.
					System.arraycopy(record, 0, buffer, 0, size);
				}
			}
		} catch (RecordStoreException exception) {
			exception.printStackTrace();
		}
	}
}
