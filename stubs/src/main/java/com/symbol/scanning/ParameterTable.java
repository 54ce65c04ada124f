/*
 * Stand-in for the device scanner library's parameter set (com.symbol.scanning.Scanner.Parameters
 * in the library; the members of Scanner.Parameters live here): typed values
 * (Boolean, Integer, String) by parameter id, the groups the settings screens list, and the
 * values each parameter accepts. A value outside what a parameter accepts is refused.
 */
package com.symbol.scanning;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ParameterTable {
    /** group | id | B(oolean), I(nteger) or S(tring) | default | values: "a,b,c=Name A,Name B,Name C" or "lo-hi" */
    private static final String[] SPEC = {
        "symbologies|decoder_upca|B|true", "decoder_upca|decoder_upca_report_check_digit|B|true", "decoder_upca|decoder_upca_preamble|I|1|0,1,2=None,System Character,Country and System Characters",
        "symbologies|decoder_upce0|B|true", "decoder_upce0|decoder_upce0_report_check_digit|B|false", "decoder_upce0|decoder_upce0_preamble|I|0|0,1,2=None,System Character,Country and System Characters", "decoder_upce0|decoder_upce0_convert_to_upca|B|false",
        "symbologies|decoder_upce1|B|false", "decoder_upce1|decoder_upce1_report_check_digit|B|false", "decoder_upce1|decoder_upce1_preamble|I|0|0,1,2=None,System Character,Country and System Characters", "decoder_upce1|decoder_upce1_convert_to_upca|B|false",
        "symbologies|decoder_ean8|B|true", "decoder_ean8|decoder_ean8_convert_to_ean13|B|false",
        "symbologies|decoder_ean13|B|true",
        "symbologies|decoder_code128|B|true", "decoder_code128|decoder_code128_length1|I|0|0-55", "decoder_code128|decoder_code128_length2|I|55|0-55", "decoder_code128|decoder_code128_redundancy|B|false",
        "decoder_code128|decoder_code128_enable_plain|B|true", "decoder_code128|decoder_code128_enable_ean128|B|true", "decoder_code128|decoder_code128_enable_isbt128|B|true",
        "decoder_code128|decoder_code128_isbt128_concat_mode|I|0|0,1,2=Never,Always,Auto", "decoder_code128|decoder_code128_check_isbt_table|B|true", "decoder_code128|decoder_code128_security_level|I|1|0,1,2,3=Level 0,Level 1,Level 2,Level 3",
        "symbologies|decoder_code39|B|true", "decoder_code39|decoder_code39_length1|I|2|0-55", "decoder_code39|decoder_code39_length2|I|55|0-55", "decoder_code39|decoder_code39_verify_check_digit|B|false",
        "decoder_code39|decoder_code39_report_check_digit|B|false", "decoder_code39|decoder_code39_full_ascii|B|false", "decoder_code39|decoder_code39_redundancy|B|false",
        "decoder_code39|decoder_code39_convert_to_code32|B|false", "decoder_code39|decoder_code39_report_code32_prefix|B|false", "decoder_code39|decoder_code39_security_level|I|1|0,1,2,3=Level 0,Level 1,Level 2,Level 3",
        "symbologies|decoder_code93|B|false", "decoder_code93|decoder_code93_length1|I|0|0-55", "decoder_code93|decoder_code93_length2|I|55|0-55", "decoder_code93|decoder_code93_redundancy|B|false",
        "symbologies|decoder_code11|B|false", "decoder_code11|decoder_code11_length1|I|4|0-55", "decoder_code11|decoder_code11_length2|I|55|0-55", "decoder_code11|decoder_code11_redundancy|B|false",
        "decoder_code11|decoder_code11_verify_check_digit|I|1|0,1,2=No Check Digit,1 Check Digit,2 Check Digits", "decoder_code11|decoder_code11_report_check_digit|B|false",
        "symbologies|decoder_codabar|B|true", "decoder_codabar|decoder_codabar_length1|I|6|0-55", "decoder_codabar|decoder_codabar_length2|I|55|0-55", "decoder_codabar|decoder_codabar_redundancy|B|true",
        "decoder_codabar|decoder_codabar_clsi_editing|B|false", "decoder_codabar|decoder_codabar_notis_editing|B|false",
        "symbologies|decoder_i2of5|B|false", "decoder_i2of5|decoder_i2of5_length1|I|14|0-55", "decoder_i2of5|decoder_i2of5_length2|I|10|0-55", "decoder_i2of5|decoder_i2of5_redundancy|B|true",
        "decoder_i2of5|decoder_i2of5_check_digit|I|0|0,1,2=No Check Digit,USS Check Digit,OPCC Check Digit", "decoder_i2of5|decoder_i2of5_report_check_digit|B|false",
        "decoder_i2of5|decoder_itf14_convert_to_ean13|B|false", "decoder_i2of5|decoder_i2of5_security_level|I|1|0,1,2,3=Level 0,Level 1,Level 2,Level 3",
        "symbologies|decoder_d2of5|B|false", "decoder_d2of5|decoder_d2of5_length1|I|0|0-55", "decoder_d2of5|decoder_d2of5_length2|I|14|0-55", "decoder_d2of5|decoder_d2of5_redundancy|B|false",
        "symbologies|decoder_matrix_2of5|B|false", "decoder_matrix_2of5|decoder_matrix_2of5_length1|I|10|0-55", "decoder_matrix_2of5|decoder_matrix_2of5_length2|I|0|0-55",
        "decoder_matrix_2of5|decoder_matrix_2of5_redundancy|B|false", "decoder_matrix_2of5|decoder_matrix_2of5_report_check_digit|B|false", "decoder_matrix_2of5|decoder_matrix_2of5_verify_check_digit|B|true",
        "symbologies|decoder_msi|B|false", "decoder_msi|decoder_msi_length1|I|4|0-55", "decoder_msi|decoder_msi_length2|I|55|0-55", "decoder_msi|decoder_msi_redundancy|B|true",
        "decoder_msi|decoder_msi_check_digit|I|0|0,1=One Check Digit,Two Check Digits", "decoder_msi|decoder_msi_check_digit_scheme|I|0|0,1=Mod 11/10,Mod 10/10", "decoder_msi|decoder_msi_report_check_digit|B|false",
        "symbologies|decoder_chinese_2of5|B|false", "symbologies|decoder_korean_3of5|B|false", "symbologies|decoder_trioptic39|B|false", "decoder_trioptic39|decoder_trioptic39_redundancy|B|false",
        "symbologies|decoder_gs1_databar|B|true", "symbologies|decoder_gs1_databar_lim|B|false", "symbologies|decoder_gs1_databar_exp|B|true",
        "symbologies|decoder_composite_ab|B|false", "decoder_composite_ab|decoder_composite_ab_ucc_link_mode|I|1|0,1,2=Link Flag ignored,Always Linked,Auto Discriminate",
        "symbologies|decoder_composite_c|B|false", "symbologies|decoder_tlc39|B|false", "symbologies|decoder_webcode|B|true", "decoder_webcode|decoder_webcode_subtype|B|true",
        "symbologies|decoder_pdf417|B|true", "symbologies|decoder_micropdf|B|false", "symbologies|decoder_datamatrix|B|true", "symbologies|decoder_maxicode|B|true",
        "symbologies|decoder_qrcode|B|true", "symbologies|decoder_microqr|B|true", "symbologies|decoder_aztec|B|true", "symbologies|decoder_hanxin|B|false",
        "decoder_hanxin|decoder_hanxin_inverse|I|0|0,1,2=Regular Only,Inverse Only,Inverse Autodetect",
        "symbologies|decoder_signature|B|false", "symbologies|decoder_mailmark|B|false", "symbologies|decoder_australian_postal|B|false", "symbologies|decoder_canadian_postal|B|false",
        "symbologies|decoder_dutch_postal|B|false", "symbologies|decoder_japanese_postal|B|false", "symbologies|decoder_uk_postal|B|false",
        "decoder_uk_postal|decoder_uk_postal_report_check_digit|B|false", "symbologies|decoder_us4state|B|false", "symbologies|decoder_us4state_fics|B|false",
        "symbologies|decoder_usplanet|B|false", "decoder_usplanet|decoder_usplanet_report_check_digit|B|false",
        "symbologies|decoder_uspostnet|B|false", "decoder_uspostnet|decoder_uspostnet_report_check_digit|B|false",
        "upc_ean_param|upcean_security_level|I|1|0,1,2,3=Level 0,Level 1,Level 2,Level 3", "upc_ean_param|upcean_supplemental2|B|true", "upc_ean_param|upcean_supplemental5|B|true",
        "upc_ean_param|upcean_supplemental_mode|I|0|0,1,2=No Supplementals,Always,Autodiscriminate", "upc_ean_param|upcean_retry_count|I|10|2-20", "upc_ean_param|upcean_random_weight_check_digit|B|false",
        "upc_ean_param|upcean_linear_decode|B|true", "upc_ean_param|upcean_bookland|B|false", "upc_ean_param|upcean_bookland_format|I|0|0,1=ISBN-10,ISBN-13",
        "upc_ean_param|upcean_coupon|B|false", "upc_ean_param|upcean_coupon_report|I|1|0,1,2=Old Coupon Format,New Coupon Format,Both Coupon Formats",
        "upc_ean_param|upcean_ean_zero_extend|B|false", "upc_ean_param|databar_to_upc_ean|B|false",
        "reader_param|illumination_mode|S|torch|off,torch=Off,On", "reader_param|illumination_brightness|I|10|0-10", "reader_param|picklist|I|0|0,1,2=Disabled,Hardware Reticle,Software Reticle",
        "reader_param|inverse_1d_mode|I|0|0,1,2=Disabled,Enabled,Auto", "reader_param|linear_security_level|I|1|1,2,3,4=Security Short or Codabar,Security All Twice,Security Long and Short,Security All Thrice",
        "reader_param|viewfinder_mode|I|0|0,1=Disabled,Enabled", "reader_param|lcd_mode|I|0|0,1=Disabled,Enabled", "reader_param|power_mode|I|1|0,1=Low Power,Optimized",
        "reader_param|aim_type|I|0|0,1,2=Trigger,Timed Hold,Continuous Read", "reader_param|beam_timer|I|15000|0-60000",
        "reader_param|same_barcode_timeout|I|500|0-5000", "reader_param|different_barcode_timeout|I|500|0-5000",
        "scan_param|code_id_type|I|0|0,1,2=None,AIM,Symbol", "scan_param|decode_audio_feedback_uri|S|", "scan_param|decode_haptic_feedback|B|false",
        "scan_param|decoding_led_feedback|B|true", "scan_param|good_decode_led_timer|I|75|0-1000", "scan_param|volume_slider_type|I|0|0,1=Ringer,Media",
        "scan_param|bt_disconnect_on_exit|B|false", "scan_param|connection_idle_time|I|600|0-3600", "scan_param|display_bt_address_barcode|B|false",
        "scan_param|establish_connection_time|I|30|30-60",
    };

    private static final class Def {
        String group, type, dflt;
        SupportedValue values;
    }

    private static final LinkedHashMap<String, Def> DEFS = new LinkedHashMap<String, Def>();

    static {
        for (String line : SPEC) {
            String[] f = line.split("\\|", -1);
            Def d = new Def();
            d.group = f[0];
            d.type = f[2];
            d.dflt = f[3];
            if (f.length > 4) {
                if (f[4].contains("=")) {
                    String[] v = f[4].split("=")[0].split(","), n = f[4].split("=")[1].split(",");
                    Object[] vals = new Object[v.length];
                    for (int i = 0; i < v.length; i++)
                        vals[i] = d.type.equals("I") ? (Object) Integer.valueOf(v[i]) : v[i];
                    d.values = new SupportedValueDiscrete(vals, n);
                } else {
                    String[] r = f[4].split("-");
                    d.values = new SupportedValueRange(Integer.parseInt(r[0]), Integer.parseInt(r[1]), 1);
                }
            }
            DEFS.put(f[1], d);
        }
    }

    private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    ParameterTable() {
        for (Map.Entry<String, Def> e : DEFS.entrySet())
            values.put(e.getKey(), parse(e.getKey(), e.getValue().dflt));
    }

    void setAll(ParameterTable p) {
        values.putAll(p.values);
    }

    public boolean isParameterSupported(String id) {
        return DEFS.containsKey(id);
    }

    private Def def(String id) {
        Def d = DEFS.get(id);
        if (d == null)
            throw new Scanner.ScannerExceptions(Scanner.ScannerExceptions.PARAMETER_NOT_SUPPORTED, "Parameter not supported: " + id);
        return d;
    }

    /** Ids of a group ("symbologies", "upc_ean_param", "reader_param", "scan_param") or of a symbology (itself and its own parameters). */
    public List<String> getSupportedParameters(String tag) {
        ArrayList<String> ids = new ArrayList<String>();
        if (DEFS.containsKey(tag) && "symbologies".equals(DEFS.get(tag).group))
            ids.add(tag);
        for (Map.Entry<String, Def> e : DEFS.entrySet())
            if (e.getValue().group.equals(tag))
                ids.add(e.getKey());
        return ids;
    }

    public String getParameterName(String id) {
        def(id);
        String n = id.startsWith("decoder_") ? id.substring(8) : id;
        n = n.replace('_', ' ');
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    public SupportedValue getSupportedValues(String id) {
        return def(id).values;
    }

    public Object getValue(String id) {
        def(id);
        return values.get(id);
    }

    public String getValueAsString(String id) {
        return String.valueOf(getValue(id));
    }

    public void setValue(String id, boolean value) {
        setValueAsString(id, String.valueOf(value));
    }

    public void setValue(String id, int value) {
        setValueAsString(id, String.valueOf(value));
    }

    public void setValueAsString(String id, String value) {
        values.put(id, parse(id, value));
    }

    private Object parse(String id, String value) {
        Def d = def(id);
        Object v;
        if (d.type.equals("B")) {
            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false") && !value.equals("1") && !value.equals("0"))
                throw new Scanner.ScannerExceptions(Scanner.ScannerExceptions.VALUE_NOT_SUPPORTED, "Bad value " + value + " for " + id);
            v = value.equalsIgnoreCase("true") || value.equals("1");
        } else if (d.type.equals("I")) {
            try {
                v = Integer.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new Scanner.ScannerExceptions(Scanner.ScannerExceptions.VALUE_NOT_SUPPORTED, "Bad value " + value + " for " + id);
            }
        } else {
            v = value;
        }
        if (d.values instanceof SupportedValueDiscrete && !((SupportedValueDiscrete) d.values).getList().contains(v)
                || d.values instanceof SupportedValueRange
                && ((Integer) v < ((SupportedValueRange) d.values).getLo() || (Integer) v > ((SupportedValueRange) d.values).getHi()))
            throw new Scanner.ScannerExceptions(Scanner.ScannerExceptions.VALUE_NOT_SUPPORTED, "Value " + value + " not supported for " + id);
        return v;
    }
}
