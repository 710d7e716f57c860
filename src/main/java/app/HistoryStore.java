package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Fixed-size history kept in RMS. Each record holds six writeUTF strings in a fixed order that
 * must match the readers below. At most 10 records are kept, with the newest at the highest id.
 */
final class HistoryStore {

	private String storeName = "";
	RecordStore recordStore;
	private BmiScreen mainCanvas;

	public HistoryStore(BmiScreen pmainCanvas, String pstoreName) {

		mainCanvas = pmainCanvas;
		storeName = pstoreName;
		try {
			// Passing true creates the store when it is absent. On failure the exception is only
			// printed and recordStore stays null.
			recordStore = RecordStore.openRecordStore(storeName, true);
		}catch (Exception e) {
				System.out.println(""+e);
		}
	}

	/**
	 * While fewer than 10 records exist, a record is appended. After that, the oldest record (the
	 * lowest id the store holds) is deleted first, and the new entry is appended.
	 */
	public final void saveRecord(String pdate,
			String pname, String pbmi, String pcategory,
			String pweight,String pidealWeight) {

		// create a stream and dataOutputStream to write in byte array
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			
			// This counts the records held now, not the highest id. After deletions the count can
			// be below 10 while ids keep rising. At exactly 10, one record is removed and one
			// added, so the count stays 10.
			if (recordStore.getNumRecords() < 10) {

					dataOutputStream.writeUTF(pdate);
					dataOutputStream.writeUTF(pname);
					dataOutputStream.writeUTF(pbmi);
					dataOutputStream.writeUTF(pcategory);
					dataOutputStream.writeUTF(pweight);
					dataOutputStream.writeUTF(pidealWeight);
					
					byte[] arrayFinal = byteArrayOutputStream.toByteArray();

					int id = recordStore.addRecord(arrayFinal, 0, arrayFinal.length);
					System.out.println("Add new record REC ID = " + id);
			} else {

					//removing the oldest element, the lowest id held, since ids are never reused.
					RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
					// nextRecordId throws on an empty enumeration. This branch runs only with 10
					// or more records, so at least one exists.
					int oldestId = recordEnumeration.nextRecordId();
					while (recordEnumeration.hasNextElement()) {
							oldestId = Math.min(oldestId, recordEnumeration.nextRecordId());
					}
					recordEnumeration.destroy();
					recordStore.deleteRecord(oldestId);

						// The six fields must be in the same order as in the branch above and as
						// read back in loadRecords and findRecordId.
						dataOutputStream.writeUTF(pdate);
						dataOutputStream.writeUTF(pname);
						dataOutputStream.writeUTF(pbmi);
						dataOutputStream.writeUTF(pcategory);
						dataOutputStream.writeUTF(pweight);
						dataOutputStream.writeUTF(pidealWeight);
						
						byte[] arrayFinal1 = byteArrayOutputStream.toByteArray();

						recordStore.addRecord(arrayFinal1, 0, arrayFinal1.length);
			}
		} catch (IOException e) {

			System.out.println(e);
			e.printStackTrace();
		} catch (RecordStoreException e) {
			
			System.out.println(e);
			e.printStackTrace();
		}
	}
 


	/*
	 * This method loads data from RMS for HISTORY node
	 * and loads into String[] arrays
	 */
	public final void loadRecords() {

		RecordEnumeration recordEnumeration = null;


		try {
			if (recordStore.getNumRecords() > 0) {

				// The arrays are sized from this count. setHistoryEntry fills one index per record
				// read, counting from 0.
				mainCanvas.historyLabels = new String[recordStore.getNumRecords()];
				mainCanvas.historyData = new String[recordStore.getNumRecords()];

			}else{
				// An empty store still gives one placeholder row, so the history list is never
				// empty.
				mainCanvas.historyLabels = new String[1];
				mainCanvas.historyData = new String[1];
				mainCanvas.historyLabels[0] = "[NO DATA]";
				mainCanvas.historyData[0] = "[NO DATA]";
			}

			// Passing true keeps the enumeration tracking the store. Order follows the RMS
			// implementation, not the record id.
			recordEnumeration = recordStore.enumerateRecords(null, null, true);

			int count = 0;

			while (recordEnumeration.hasNextElement()) {

				if (recordEnumeration.numRecords() > 0) {

					// get record id from enumerator 	
					int id = recordEnumeration.nextRecordId();

					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(id));
					DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

					// A record with fewer than six strings throws EOFException here. The rows from
					// count on are then left null.
					String date = dataInputStream.readUTF();
					
					String name = dataInputStream.readUTF();
					String bmi = dataInputStream.readUTF();
					String category = dataInputStream.readUTF();
					String weight = dataInputStream.readUTF();
					
					String idealWeight = dataInputStream.readUTF();

					// The fields are joined with "~" in the same form that findRecordId rebuilds,
					// so a row's entry can be matched back to its id.
					String historyEntry = date+"~"+name+"~"+bmi+"~"+category+"~"+weight+"~"+idealWeight;
					
					// count is the row position in enumeration order, not the record id.
					mainCanvas.setHistoryEntry(historyEntry, count);

					count++;

				} else {

					return;
				}
			} 

		} catch (RecordStoreException e) {
			
			System.out.println(e);
			e.printStackTrace();
		} catch (EOFException e) {
			
			System.out.println("getfileName seting EOFException" + e);
			e.printStackTrace();
		} catch (IOException e) {

			System.out.println(e);
			e.printStackTrace();
		} finally {
			if (recordEnumeration != null)
				recordEnumeration.destroy();
		}
	}

	/*
	 * This method finds the record id of the given history entry
	 */

	public final int findRecordId( String pentry ){

		RecordEnumeration recordEnumeration = null;

		try {

			recordEnumeration = recordStore.enumerateRecords(null, null, true);

			while (recordEnumeration.hasNextElement()) {

				if (recordEnumeration.numRecords() > 0) {

 
					int id = recordEnumeration.nextRecordId();
					
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(id));
					DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
					String date = dataInputStream.readUTF();
					String name = dataInputStream.readUTF();
					String bmi = dataInputStream.readUTF();
					String category = dataInputStream.readUTF();
					String weight = dataInputStream.readUTF();
					String idealWeight = dataInputStream.readUTF();
					
					String details = date+"~"+name+"~"+bmi+"~"+category+"~"+weight+"~"+idealWeight;

					// Only an exact match of all six joined fields counts. If two entries are
					// identical, the one the enumeration yields first wins.
					if( details.equals(pentry) ){
						return id;
					}

				} else {

					return -1;
				}
			} 

		} catch (RecordStoreException e) {
			
			System.out.println(e);
			e.printStackTrace();
		} catch (EOFException e) {
			
			System.out.println("getfileName seting EOFException" + e);
			e.printStackTrace();
		} catch (IOException e) {

			System.out.println(e);
			e.printStackTrace();
		} finally {
			if (recordEnumeration != null)
				recordEnumeration.destroy();
		}

		// The result is -1 when nothing matches or a read fails, so callers must check it before
		// using it as an id.
		return -1;
	}

}
