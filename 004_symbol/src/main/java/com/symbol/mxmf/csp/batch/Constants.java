/*
 * Gathers the fixed values the Batch CSP shares: the characteristic name it answers to, the names
 * of its registration, certificate and DSD files, base64 key material and the AES IV, reason
 * strings for queries and errors, type and access-method codes, AES sizes, an encoded hex string
 * and two intent action strings. Every member is a public static final field, and the string and
 * int ones are compile-time constants. Java inlines those into each class that uses them, so after
 * a change every user must be recompiled.
 */
package com.symbol.mxmf.csp.batch;

/**
 * This class defines various constants used in this project
 */
public final class Constants {

    /**
     * This text show the INI type this file queries or parses. So the CSP
     * knows in which area it should look for the values.
     */
    public static final String TLC = "Batch";

    /************ Constants related to files **********/

    /**
     * Registration XML
     */
    public static final String REGISTER_CSP = "RegisterCSP.xml";

    /**
     * Install certification XML
     */
    public static final String INSTALL_CERT = "InstallCert.xml";

    /**
     * DSD from the CSP
     */
    public static final String CSP_DSD = "Batch.dsd";

    /**
     * Certificate file
     */
    public static final String CERT_FILE_NAME = "BatchCSP.crt";

    /************* Constants related to KEYS ***************/

    /**
     * Private key (base64 encoded)
     */
    public static final String sPrivateKey = "YOUR_PRIVATE_KEY_BASE64";

    /**
     * Previous private key (base64 encoded)
     */
    public static final String sPrivateKey_old = "YOUR_OLD_PRIVATE_KEY_BASE64";

    /**
     * AES IV (base64 encoded)
     */
    public static final String sAesIV = "rs0jumDlxu587d4+tF7toA==";

    /************** Constants related to queries ***********/

    public static final String REASON_VALUE_NOT_FOUND = "Not Found";

    /**
     * Paired with REASON_VALUE_NOT_FOUND as the two reasons for a value lookup, and the texts
     * differ so a caller can tell a missing value from one that failed to parse.
     */
    public static final String REASON_VALUE_PARSE_ERROR = "Parse Error";

    /**
     * Name of the version query; it is string content, so matching it needs equals rather than ==.
     */
    public static final String QUERY_VERSION = "Version";
    /**
     * QUERY_NOT_SUPPORTED and QUERY_ERROR are separate result texts, so an unknown query can be
     * told apart from one that failed.
     */
    public static final String QUERY_NOT_SUPPORTED ="Query Not Supported";
    public static final String QUERY_ERROR ="Query Error";
    /************** Constants related to Characteristic Types **********/
    public static final String BatchFileType_XML = "1";
    /**
     * Type codes are strings, not ints: "1" for XML and "2" for batch, so compare them with equals
     * on the received text.
     */
    public static final String BatchFileType_Batch = "2";

    /**
     * Access-method codes start at "2", and "2" is also the text of BatchFileType_Batch, so a code
     * only has meaning together with the field it came from.
     */
    public static final String BatchFileAccessMethod_AsFile = "2";
    public static final String BatchFileAccessMethod_Embedded = "3";

    /**
     * Key size in bits: 128 / 8 = 16 bytes, the same length as AES_IV_SIZE.
     */
    public static final int AES_KEY_SIZE = 128;

    /**
     * IV length in bytes; AES uses a 16-byte block, so the IV is exactly one block long.
     */
    public static final int AES_IV_SIZE = 16;

    /****** Constants relate to Encryption Type ********/

    public static final int ENCRYPTION_TYPE_SIZE = 1;

    /**
     * Hex text with two characters per byte, so its byte length is half the string length.
     */
    public static final String ETV_ENCODED = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD746825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBEE95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB7921855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDDE5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27CC0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB3428345E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA102D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F093291EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA4861066BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D97997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9CB5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E353EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D22BCFDAB0F97527E73566D63";

    /**
     * The REASON_ERROR_* texts are kept apart from the REASON_VALUE_* texts, so the same cause,
     * such as not found, can carry two different messages.
     */
    public static final String REASON_ERROR_NOT_FOUND = "Characteristic Type is not Batch";

    public static final String REASON_ERROR_PARSE_ERROR = "Error in parsing the XML";

    public static final String REASON_ERROR_FTP_ERROR = "Error in while doing FTP";

    public static final int GET_CERTIFICATE = 0;

    /**
     * Buffer length of 1024; reading 2500 units in chunks of this size takes three reads (1024 +
     * 1024 + 452).
     */
    public static final int BUFF_SIZE = 1024;

    public static final String INTENT_READY_FOR_CSP_REGISTRATION = "com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION";
    /**
     * Same text as Android's standard boot-completed broadcast action, so a receiver that matches
     * it by string fires after the device boots.
     */
    public static final String INTENT_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
}
