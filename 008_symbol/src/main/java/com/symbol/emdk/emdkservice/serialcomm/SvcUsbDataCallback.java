/*
 * Buffers bytes delivered through the DEX swipe callback into a fixed 4096-byte array and hands
 * them to a reader. onSwipe appends each chunk under lockObj, then notifies asyncObj. read either
 * drains the buffer at once or waits up to the timeout for that notify, then drains what has
 * arrived. close sets a flag and wakes the waiting reader, which then throws SerialCommException
 * with FAILURE.
 */
package com.symbol.emdk.emdkservice.serialcomm;

import android.util.Log;

import com.symbol.dex.DEX;

import java.util.Arrays;

public class SvcUsbDataCallback 
        implements DEX.SwipeCallback
{

    static String TAG = SvcUsbDataCallback.class.getSimpleName();

    public static int maxBufferSz                         = 4096;
    /**
     * Bytes received so far sit at indices 0 to availableDataSz; readBuffWriteOffset is set equal
     * to availableDataSz on each append, and both are reset to 0 when read drains the buffer.
     */
    byte[] readBuffer                                     = new byte[maxBufferSz];
    int availableDataSz                                   = 0;
    int readBuffWriteOffset                               = 0;
    /**
     * asyncObj is only the wait/notify monitor between onSwipe, read and close, while lockObj
     * guards copying into and out of readBuffer.
     */
    Object asyncObj                                       = new Object();
    Object lockObj                                        = new Object();
    boolean debugEnabled                                  = false;
    boolean isForceExit                                   = false;
    SvcUsbDataCallback()
    {
    }
    
    public void onSwipe(byte[] data, int dataLength)
    {
        logReceivedData(data, dataLength);
        
        if(data == null || dataLength == 0)
        {
            return;
        }
        
        // Once the buffer is full, each whole chunk is dropped until a read empties it.
        if(availableDataSz  >= maxBufferSz)
        {
            android.util.Log.d(TAG, "ReadBuffer is full, the new data received will be lost.");
        }
        else
        {
            int tempSize = 0;
            if((availableDataSz + dataLength) >= maxBufferSz)
            {
                android.util.Log.d(TAG,"Total received data size is bigger than the availbled buffer size, some of the new data will be lost..");
                tempSize = maxBufferSz - availableDataSz;
            }
            else
            {
                tempSize = dataLength;
            }
            synchronized (lockObj)
            {
                // Recomputed inside the lock and used for the copy; e.g. 4000 bytes buffered plus
                // a 200-byte chunk gives min(200, 96) = 96, so the last 104 bytes are lost.
                tempSize = Math.min(dataLength, maxBufferSz - availableDataSz);
                System.arraycopy(data, 0, readBuffer, readBuffWriteOffset, tempSize);
                readBuffWriteOffset = availableDataSz = availableDataSz + tempSize;
            }

            synchronized (asyncObj)
            {
                asyncObj.notify();
            }

        }
    }
    
    public byte[] read(int readTimeout) throws SerialCommException
    {
        Log.d(TAG,"SvcUsbDataCallback.read: start");
        byte[] returnBuff = null;

         if ((null == readBuffer) || 0 == availableDataSz) 
         {
             Log.d(TAG,"Wait for the data");
             //Read/wait from readbuffer null or no available data
             synchronized (asyncObj) 
             {
                 try 
                 {
                     if (0 == availableDataSz)
                     {
                         // Per Object.wait, a readTimeout of 0 waits until notified.
                         asyncObj.wait(readTimeout);
                     }
                 }
                 catch (InterruptedException ie) 
                 {
                     Log.d(TAG, "Read waiting interuppted:" + ie.getMessage());
                     // Restores the interrupt status so the caller can still see the interrupt.
                     Thread.currentThread().interrupt();
                 } 
                 finally 
                 {

                     // Checked in finally, so a close wins over any buffered data; clearing it
                     // lets the next read behave normally.
                     if(isForceExit) 
                     {
                         isForceExit = false;
                         throw new SerialCommException(SerialCommResults.FAILURE);
                     }

                     // After a timeout with nothing received, returnBuff stays null and read
                     // returns null.
                     if ((null != readBuffer) && (0 != availableDataSz)) 
                     {
                         Log.d(TAG,"Reading the recently arrived data");
                         synchronized (lockObj) 
                         {
                            returnBuff = Arrays.copyOf(readBuffer, availableDataSz);
                            availableDataSz = 0;
                            readBuffWriteOffset = 0;
                        }
                     }
                 }
            }
        } 
        else 
        {

            Log.d(TAG,"Reading the available data");
            //Read from readbuffer if data is available
            synchronized(lockObj)
            {
                returnBuff = Arrays.copyOf(readBuffer, availableDataSz);
                availableDataSz = 0;
                readBuffWriteOffset = 0;
            }
        }    
        Log.d(TAG,"SvcUsbDataCallback.read: end");
        return returnBuff ;
    }
    
    void close()
    {
       // The flag is set before the notify so the woken reader sees it in its finally block.
       isForceExit = true;
       synchronized( asyncObj )
       {
           asyncObj.notify();
       }
    }
    
    private void logReceivedData(byte[] data, int dataLength)
    {
        if(debugEnabled == true)
        {        
            android.util.Log.d(TAG, "Received Length="+dataLength+" Received Data=  "+data.toString());
            
        }
    }
    
}
