/*
 * Serializes objects into Android MemoryFile shared-memory regions and keeps each region open,
 * keyed by a random int id, so that a duplicated ParcelFileDescriptor can be passed to another
 * process. writeToMemFile sizes the region from the object's serialized size, picks an unused id,
 * writes the object and stores both the id and the descriptor into the given
 * SvcSimulScanParcelData. clearMemoryFile closes and forgets one region by that id, and deint
 * closes all of them. The SparseArray is the only shared state and owns every open region.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.SparseArray;

import com.symbol.emdk.emdkservice.utils.MemoryFileUtil;
import com.symbol.emdk.emdkservice.utils.MemoryUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Random;

public class SvcSimulScanMemoryFileManager {
    private static final String TAG = SvcSimulScanMemoryFileManager.class.getCanonicalName();
    /**
     * Open regions keyed by the id written into SvcSimulScanParcelData.id; an entry stays here
     * until clearMemoryFile or deint closes it.
     */
    private SparseArray<MemoryFile> memoryFiles = new SparseArray<MemoryFile>();

    public SvcSimulScanMemoryFileManager() {
    }

    /**
     * Looks the region up by data.id and returns SUCCESS whether or not one was found; a missing
     * entry is only logged.
     */
    public SimulScanResults clearMemoryFile(SvcSimulScanParcelData data) {
        MemoryFile mFile = memoryFiles.get(data.id);
        SimulScanResults simulScanResult = SimulScanResults.SUCCESS;

        if (mFile == null){
            Log.w(TAG,"The MemoryFile corresponding to the input FileDescriptor in invalid");
        }
        else {
            mFile.close();
            memoryFiles.remove(data.id);
            android.util.Log.w("SSDCRW", "SimulScanResults.SUCCESS");
            simulScanResult = SimulScanResults.SUCCESS;
        }
        return simulScanResult;
    }

    public void writeToMemFile(SvcSimulScanParcelData data, Object object) {
        int memfileSize = 0;
        MemoryFile memoryFile = null;
        OutputStream os = null;
        ObjectOutputStream out = null;

        try {
            // If MemoryUtil.getSize throws, memfileSize stays 0 and the region below is created
            // with a single byte.
            memfileSize = MemoryUtil.getSize(object);
        } catch (IOException e) {
            android.util.Log.w("SSDCRW", "MemoryUtil.getSize(object);");
            e.printStackTrace();
        }
        // Integer division rounds down, so a measured size of 2046 bytes logs as 1kB.
        Log.d(TAG, "MemoryFile size :" + String.valueOf((memfileSize + 1) / 1024) + "kB");
        // Pick a random id that is not yet in use
        do {
            // A new Random is made on each pass; an id of 0 can be chosen and is only logged, not
            // rejected.
            data.id = (new Random()).nextInt();
            if (data.id == 0) {
                android.util.Log.w(TAG, "SSDCRW data.id=0");
            }
        } while (memoryFiles.get(data.id) != null);

        try {
            // The region is one byte larger than the measured serialized size, and its name
            // carries the id.
            memoryFile = new MemoryFile("memfile" + String.valueOf(data.id), memfileSize + 1);
        } catch (IOException e) {
            android.util.Log.w("SSDCRW", "Memory file can not create");
            e.printStackTrace();
        }
        if(null != memoryFile)
            os = memoryFile.getOutputStream();
        try {
            out = new ObjectOutputStream(os);
            out.writeObject(object);
            // The caller gets its own duplicated descriptor to parcel, while the MemoryFile stays
            // open here; the region is registered only after both the write and the dup succeed.
            data.pfd = ParcelFileDescriptor.dup(MemoryFileUtil.getFileDescriptor(memoryFile));
            memoryFiles.put(data.id, memoryFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally{
            try {
                os.close();
                if(null != out)
                    out.close();
            } catch (IOException e) {
                android.util.Log.w("SSDCRW", "Memory file can not close");
                e.printStackTrace();
            }
        }
        // Logs the length of the first entry by index, which is not necessarily the region just
        // written.
        if(memoryFiles.size() > 0)
            Log.d(TAG, "SSDCRW Mem File size: " + memoryFiles.valueAt(0).length());
        else
            Log.d(TAG, "SSDCRW Mem File size: " + "empty");
    }

    /**
     * Closes every open region, then empties the map so that later ids can be reused.
     */
    public void deint() {
        int memFKey = 0;

        for(int i=0; i < memoryFiles.size(); i++) {
            memFKey = memoryFiles.keyAt(i);
            MemoryFile memF = memoryFiles.get(memFKey);
            memF.close();
        }
        memoryFiles.clear();
    }
}
