/*
 * Keeps strings in a MIDP record store, one string per record, written with
 * DataOutputStream.writeUTF. The constructor opens the named store, creating it if absent, and
 * every other method uses that handle, so each depends on the open having succeeded. LoadRecord
 * and UpdateRecord act on the record whose ID is one below getNextRecordID, the one most recently
 * added. Errors are printed and not rethrown.
 */
package Factory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*-------------------------------------------------------------------------*
 * GAME RECORD
 *-----------------------------------------------------------------------*/
public class GameRecord
{
	private RecordStore	pRecord		= null;
	
	/*---------------------------------------------------------------------*
	 * GameRecord
	 *---------------------------------------------------------------------*/
	public GameRecord( String sName )
	{
		try
		{
			// Passing true creates the store if it does not exist; on failure pRecord stays null.
			pRecord = RecordStore.openRecordStore( sName, true );
		}
		catch( RecordStoreException RSE )
		{
			System.out.println( "[RMS] " + RSE );
			RSE.printStackTrace();
		}
	}
	
	/*---------------------------------------------------------------------*
	 * AddRecord
	 *---------------------------------------------------------------------*/
	public void AddRecord( String sRecord )
	{
		ByteArrayOutputStream pBOS = new ByteArrayOutputStream();
		DataOutputStream	pDOS = new DataOutputStream( pBOS );
		
		try
		{
			// writeUTF prefixes a two-byte length, so "12" becomes four bytes: 0, 2, '1', '2'.
			pDOS.writeUTF( sRecord );
		}
		catch( IOException E )
		{
			System.out.println( E );
			E.printStackTrace();
		}
		
		byte[] pData = pBOS.toByteArray();
		
		try
		{
			// Appends a new record; the store gives it the next record ID, which LoadRecord and
			// UpdateRecord target afterwards.
			pRecord.addRecord( pData, 0, pData.length );
		}
		catch( RecordStoreException RSE )
		{
			System.out.println( RSE );
			RSE.printStackTrace();
		}
	}
	
	/*---------------------------------------------------------------------*
	 * CloseRecord
	 *---------------------------------------------------------------------*/
	public void CloseRecord()
	{
		try
		{
			pRecord.closeRecordStore();
		}
		catch( RecordStoreException RSE )
		{
			System.out.println( "[RMS] " + RSE );
			RSE.printStackTrace();
		}
	}
	
	/*---------------------------------------------------------------------*
	 * GetTotalRecord
	 *---------------------------------------------------------------------*/
	public int GetTotalRecord()
	{
		int iRecord = 0;
		try
		{
			// Any failure gives 0.
			iRecord = pRecord.getNumRecords();
		}
		catch( Exception E )
		{
			
		}
		return iRecord;
	}
	
	/*---------------------------------------------------------------------*
	 * LoadRecord
	 *---------------------------------------------------------------------*/
	public String LoadRecord()
	{
		byte[]		pData = null;
		
		try
		{
			// getNextRecordID minus one is the ID of the last record added. On an empty store this
			// is 0, which is never a valid ID, so getRecord throws, the error is printed and the
			// method returns an empty string.
			int iIndex = pRecord.getNextRecordID() - 1;
			pData = pRecord.getRecord( iIndex );
		}
		catch( RecordStoreException RSE )
		{
			System.out.println( RSE );
			RSE.printStackTrace();
		}
		
		String sTemp = "";
		// getRecord also returns null for a record stored with no data; both cases give the empty
		// string.
		if( pData == null )
			return sTemp;
		
		DataInputStream pDIS = new DataInputStream( new ByteArrayInputStream( pData ) );
		
		try
		{
			// Bytes that are not in writeUTF form leave the result empty after the error is
			// printed.
			sTemp = pDIS.readUTF();
		}
		catch( Exception E )
		{
			System.out.println( E );
			E.printStackTrace();
		}
		
		return sTemp;
	}
	
	/*---------------------------------------------------------------------*
	 * UpdateRecord
	 *---------------------------------------------------------------------*/
	public void UpdateRecord( String sRecord )
	{
		ByteArrayOutputStream pBOS = new ByteArrayOutputStream();
		DataOutputStream	pDOS = new DataOutputStream( pBOS );
		
		try
		{
			pDOS.writeUTF( sRecord );
		}
		catch( IOException E )
		{
			System.out.println( E );
			E.printStackTrace();
		}
		
		byte[] pData = pBOS.toByteArray();
		
		try
		{
			// Overwrites the last added record in place. On an empty store the ID is 0, so
			// setRecord throws and nothing is saved; AddRecord must have run at least once first.
			int iIndex = pRecord.getNextRecordID() - 1;
			pRecord.setRecord( iIndex, pData, 0, pData.length );
		}
		catch( RecordStoreException RSE )
		{
			System.out.println( RSE );
			RSE.printStackTrace();
		}
	}
}
