/*
 * Static helpers for named record stores. exists opens a store without creating it, closes it
 * again, and treats any failure as absent. delete removes a store only when exists finds it and
 * ignores errors.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordStoreUtils {
	public static boolean exists(String name) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(name, false);
			if (recordStore == null)
				return false;
			recordStore.closeRecordStore();
		} catch (RecordStoreException exception) {
			return false;
		}
		return true;
	}

	public static void delete(String name) {
		try {
			if (exists(name))
				RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException exception) {
			return;
		}
	}
}
