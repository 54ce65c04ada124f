package com.symbol.emdk.emdkservice.securenfc;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.NfcA;

import com.symbol.emdk.emdkservice.mifaredesfire.SvcMifareDesfire;
import com.symbol.emdk.emdkservice.mifareplusl3.SvcMifarePlusSL3;
import com.symbol.emdk.emdkservice.mifaresam.SvcMifareSam;
import com.symbol.emdk.emdkservice.passthruapduprocessor.SvcPassThruApduProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Reports SAM and card types and lazily creates the per-technology service objects, all sharing
 * the Context passed in.
 */
public class SvcSecureNfcManager {

    Context context = null;

    public SvcSecureNfcManager(Context context) {
        this.context = context;
    }

    public static enum SamType {
        NONE, MIFARE, FELICA, UNDEFINED
    }

    /**
     * Card technology types returned by {@link SvcSecureNfcManager#getTagTechType(Tag)}.
     */
    public static enum TagTechType {
        MIFARE_DESFIRE, MIFARE_PLUS_SL3, MIFARE_PLUS_SL2, FELICA, UNDEFINED
    }

    private SvcMifareSam svcMifareSam = null;
    private SvcMifareDesfire svcMifareDesfire = null;
    private SvcMifarePlusSL3 svcMifarePlusSl3 = null;
    private SvcPassThruApduProcessor svcPassThruApduProcessor = null;

    private static String mSamPresencePath =  "/sys/sam/sam_presence";
    private static String mSamTypePath =  "/sys/sam/sam_type";
    /**
     * Static and shared by every caller. aboutSamPresenceCheck() resets it to false before each
     * read.
     */
    private static boolean isSamPresent = false;

    /**
     * Checks whether the NFC Secure feature is supported on the current device.
     * 
     * @param context application or activity context.
     * @return boolean true if the class is supported, else false.
     */
    public static boolean isSupported(Context context) {
        /**
         * Identifying the support for NFC Secure
         * File check: /system/framework/smartcard.jar
         */
        File file = new File("/system/framework/smartcard.jar");
        // Support is decided only by whether this file exists. Its contents are never read.
        return file.exists();
    }

    /**
     * 
     * Returns the ordinal of a constant defined in {@link SamType} to identify
     * the SAM card available on the device. Returns SamType.NONE when no SAM is
     * present and SamType.UNDEFINED when the SAM type is not recognized.
     * 
     */
    public static int getAvailableSam() {
        // Stays UNDEFINED when a SAM is present but the type file is missing, empty or holds any
        // other text. FELICA is never returned here.
        SamType samType = SamType.UNDEFINED;
        aboutSamPresenceCheck();
        if (!isSamPresent)
            samType = SamType.NONE;
        else {
            File fp = new File(mSamTypePath);
            StringBuilder lStr = readDataFromFile(fp);
            // readDataFromFile() joins lines without separators, so a trailing newline in the file
            // does not stop this match.
            if (lStr.toString().equalsIgnoreCase("MIFAREAV1")
                    || lStr.toString().equalsIgnoreCase("MIFAREAV2"))
                samType = SamType.MIFARE;
        }
        return samType.ordinal();
    }

    /**
     * @param tag the NFC tag to inspect
     * 
     * Returns the ordinal of a constant defined in {@link TagTechType} to
     * identify the card technology.
     */
    public static int getTagTechType(Tag tag) {
        // FELICA is never returned. Anything that is not NfcA, or an ATQA/SAK pair not listed
        // below, gives UNDEFINED.
        TagTechType lType = TagTechType.UNDEFINED;
        // Get the list of technologies supported by the card
        List<String> lTechList = Arrays.asList(tag.getTechList());
        String nfcTechPrefixStr = "android.nfc.tech.";
        // Check for NFC A compatible technologies
        if (lTechList.contains(nfcTechPrefixStr + "NfcA")) {
            // Get an instance of NFC A object
            NfcA nfc_A = NfcA.get(tag);
            // Get the ATQA & SAK values of the NFC A card.
            byte[] atqa = nfc_A.getAtqa();
            // Goes through a String and back, but yields the same int as getSak().
            Integer Sak = Integer.valueOf(nfc_A.getSak() + "");
            // Matches on the second ATQA byte first, then on the first.
            switch (atqa[1]) {
            case 0x00:
                if (atqa[0] == 0x44 || atqa[0] == 0x42 || atqa[0] == 0x02
                        || atqa[0] == 0x04) {
                    // With a matching ATQA, the SAK alone tells SL3 from SL2. Any other SAK leaves
                    // UNDEFINED.
                    if (Sak == 0x20)
                        lType = TagTechType.MIFARE_PLUS_SL3;
                    else if (Sak == 0x10)
                        lType = TagTechType.MIFARE_PLUS_SL2;
                }
                break;
            case 0x03:
                if (atqa[0] == 0x44 || atqa[0] == 0x04) {
                    lType = TagTechType.MIFARE_DESFIRE;
                }
                break;
            default:
                break;
            }
        }
        return lType.ordinal();
    }

    /**
     * Returns the SvcMifareSam instance, creating it on first use.
     * 
     * @return SvcMifareSam instance
     * 
     */
    public SvcMifareSam getSamInstance() {
        // Created once and then reused until release() clears it.
        if (svcMifareSam == null) {
            svcMifareSam = new SvcMifareSam(context);
        }
        return svcMifareSam;
    }

    /**
     * Returns the SvcMifareDesfire instance, creating it on first use.
     * 
     * @return SvcMifareDesfire instance
     * 
     */
    public SvcMifareDesfire getDesfireInstance() {
        if (svcMifareDesfire == null) {
            svcMifareDesfire = new SvcMifareDesfire(context);
        }
        return svcMifareDesfire;
    }

    /**
     * Returns the SvcMifarePlusSL3 instance, creating it on first use.
     * 
     * @return SvcMifarePlusSL3 instance
     * 
     */
    public SvcMifarePlusSL3 getPlusSl3Instance() {
        if (svcMifarePlusSl3 == null) {
            svcMifarePlusSl3 = new SvcMifarePlusSL3(context);
        }
        return svcMifarePlusSl3;
    }

    /**
     * 
     * Returns the SvcPassThruApduProcessor instance, creating it on first use.
     * 
     * @return SvcPassThruApduProcessor object instance
     * 
     */
    public SvcPassThruApduProcessor getPassThruApduProcessor() {
        if (svcPassThruApduProcessor == null) {
            svcPassThruApduProcessor = new SvcPassThruApduProcessor(context);
        }
        return svcPassThruApduProcessor;
    }

    /**
     * Release method is responsible to free the object instances created and
     * clear their references.
     * 
     */
    public void release() {

        // Each object is released and its field nulled, so the matching getter builds a fresh
        // instance afterwards.
        if (svcMifareSam != null) {
            svcMifareSam.release();
            svcMifareSam = null;
        }
        if (svcMifareDesfire != null) {
            svcMifareDesfire.release();
            svcMifareDesfire = null;
        }
        if (svcMifarePlusSl3 != null) {
            svcMifarePlusSl3.release();
            svcMifarePlusSl3 = null;
        }
        if (svcPassThruApduProcessor != null) {
            svcPassThruApduProcessor.release();
            svcPassThruApduProcessor = null;
        }
    }

    /** 
     * Logic to identify whether SAM card is found in the SAM slot or not. 
     * 
     */
    private static void aboutSamPresenceCheck() {
        // Reset first so a missing or unreadable file reads as "no SAM".
        isSamPresent = false;
        File fp = new File(mSamPresencePath);
        StringBuilder stringBuilder = readDataFromFile(fp);

        if (stringBuilder != null) {
            // Only the exact text "01" (case ignored) counts as present.
            if (stringBuilder.toString().equalsIgnoreCase("01"))
                isSamPresent = true;
        }
    }

    /**
     * Never returns null. A missing file or any exception gives the text read so far, possibly
     * empty. Lines are appended with no separator.
     */
    private static StringBuilder readDataFromFile(File fp) {
        StringBuilder lStr = new StringBuilder("");
        try {
            if (fp != null) {
                FileInputStream in;
                in = new FileInputStream(fp);
                InputStreamReader inputreader = new InputStreamReader(in);
                BufferedReader bufferedreader = new BufferedReader(inputreader);
                String line = null;
                try {
                    while ((line = bufferedreader.readLine()) != null) {
                        lStr.append(line);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {

        }
        return lStr;
    }

}
