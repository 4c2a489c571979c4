/*
 * Formats one value by a printf-like pattern shaped as %[-|0][width][.precision]conversion, where
 * the last character picks the conversion. A Caster converts the argument to the needed type
 * first. format checks the pattern and argument, formatUnsafe dispatches on the conversion, and
 * each format method reads flag and width through readMinLen and pads through ensurePadding. A
 * malformed width or an unknown conversion gives null, while a ClassCastException from the Caster
 * still passes through.
 */
package com.tordelor.fossa.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Formatter {
    private Caster caster;
    
    public Formatter() {
        caster = new Caster();
    }
    
    public String format(String format, Object arg) {
        if(format == null || arg == null) return null;
        if(format.length() < 2 || format.charAt(0) != '%') return null;
        return formatUnsafe(format, arg);
    }
    
    public String formatUnsafe(String format, Object arg) { //safe method always checks if format and arg is not empty, this doesn't
        char specyfier = format.charAt(format.length()-1);
        // '%%' ends in '%', which the switch would reject, so it is caught first and returns a
        // percent sign without using arg.
        if(format.length() == 2 && format.charAt(1) == '%') return "%";
        switch(specyfier) {
            case 's':
                return formatString(format, caster.toString(arg));
            case 'd':
                return formatInt(format, caster.toInteger(arg));
            case 'f':
                return formatReal(format, caster.toDouble(arg));
            case 'l':
                return formatLong(format, caster.toLong(arg));
            case 'x':
                return formatHex(format, caster.toInteger(arg));
            case 'c':
                return formatChar(format, caster.toCharacter(arg));
            default:
                return null;
        }
    }
    
    protected String formatString(String format, String arg) {
        if(arg == null) return null;
        int minLen = 0;
        boolean toLeft = false;
        if(format.length() > 2) {
            // Only '-' counts as a flag here; "%05s" reads "05" as width 5 and still pads with
            // spaces.
            toLeft = (format.charAt(1) == '-');
            minLen = readMinLen(format, (toLeft ? 2 : 1), 1);
            if(minLen < 0) return null;
        }
        String result = arg.toString();
        return ensurePadding(result, ' ', minLen, toLeft);
    }
    
    protected String formatInt(String format, Integer arg) {
        if(arg == null) return null;
        return formatLong(format, (long)arg);
    }
    
    protected String formatLong(String format, Long arg) {
        if(arg == null) return null;
        int minLen = 0;
        char padChar = ' ';
        boolean toLeft = false;
        if(format.length() > 2) {
            if(format.charAt(1) == '-')
                toLeft = true;
            else if(format.charAt(1) == '0')
                padChar = '0';
            // With the '0' flag the width is parsed from index 1, so "%05d" reads "05" as 5; after
            // '-' it starts at index 2.
            minLen = readMinLen(format, (toLeft ? 2 : 1), 1);
            if(minLen < 0) return null;
        }
        String result = arg.toString();
        return ensurePadding(result, padChar, minLen, toLeft);
    }
    
    protected String formatHex(String format, Integer arg) {
        if(arg == null) return null;
        int minLen = 0;
        char padChar = ' ';
        boolean toLeft = false;
        if(format.length() > 2) {
            if(format.charAt(1) == '-')
                toLeft = true;
            else if(format.charAt(1) == '0')
                padChar = '0';
            minLen = readMinLen(format, (toLeft ? 2 : 1), 1);
            if(minLen < 0) return null;
        }
        // toHexString writes the two's-complement bits in lower case without a sign, so -1 gives
        // "ffffffff" and "%04x" with 255 gives "00ff".
        String result = Integer.toHexString(arg);
        return ensurePadding(result, padChar, minLen, toLeft);
    }
    
    protected String formatChar(String format, Character arg) {
        if(arg == null) return null;
        int charsToPrint = 1;
        if(format.length() > 2) {
            // The number is a repeat count, not a width: "%3c" with 'a' gives "aaa" and "%0c"
            // gives "". A '-' flag parses as a negative count and yields null.
            charsToPrint = readMinLen(format, 1, 1);
            if(charsToPrint < 0) return null;
        }
        if(charsToPrint == 0) return "";
        char[] data = new char[charsToPrint];
        for(int i=0; i<data.length; i++) {
            data[i] = arg;
        }
        return new String(data);
    }
    
    protected String formatReal(String format, Double arg) {
        if(arg == null) return null;
        int minLen = 0;
        int precision = Integer.MAX_VALUE;
        char padChar = ' ';
        boolean toLeft = false;
        if(format.length() > 2) {
            if(format.charAt(1) == '-')
                toLeft = true;
            else if(format.charAt(1) == '0')
                padChar = '0';
            // The point splits width from precision. For "%8.2f" the point is at 2, width is read
            // from index 1 to length minus 4, giving "8", and precision from index 3, giving "2".
            // "%.2f" has no width, so minLen stays 0.
            int pointId = format.indexOf('.');
            if(pointId > 0) {
                if(pointId > 1) {
                    minLen = readMinLen(format, (toLeft ? 2 : 1), (format.length()-pointId));
                }
                if(minLen < 0) {
                    return null;
                }
                // Precision is read only when a character sits between the point and the
                // conversion. Otherwise it stays Integer.MAX_VALUE, meaning the Double.toString
                // text is kept as is.
                if(pointId < format.length()-2) precision = readMinLen(format, pointId+1, 1);
                if(precision < 0) return null;
            } else {
                minLen = readMinLen(format, (toLeft ? 2 : 1), 1);
                if(minLen < 0) return null;
            }
        }
        String result = arg.toString();
        if(precision != Integer.MAX_VALUE) {
            // Double.toString writes large and small values with an exponent, such as 1.0E10.
            // They are written out in plain digits, with at least one after the point.
            if(result.indexOf('E') > -1) {
                BigDecimal plain = BigDecimal.valueOf(arg);
                // A scale of at least 1 keeps a point in the text, so 1.0E10 becomes
                // "10000000000.0" for the point search below.
                result = plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
            }
            int pt = result.indexOf('.');
            if(pt > -1) {
                int printed = result.length()-pt-1;
                // Too few digits get zeros on the right: "3.5" with precision 3 becomes "3.500".
                if(printed < precision) {
                    result = ensurePadding(result, '0', result.length()+(precision-printed), true);
                } else if(precision > 0){
                    // The last kept digit is rounded up when the next digit is 5 or more, carrying
                    // into the digits before it. 3.14159 with precision 2 gives "3.14", and 9.996
                    // gives "10.00".
                    result = new BigDecimal(result).setScale(precision, RoundingMode.HALF_UP).toPlainString();
                } else {
                    result = result.substring(0, pt+1);
                }
            } else {
                result.concat(ensurePadding(".", '0', precision, true));
            }
        }
        return ensurePadding(result, padChar, minLen, toLeft);
    }
    
    /**
     * Text already minLen long or longer is returned unchanged, never cut. toLeft puts the pads on
     * the right, leaving the text left-aligned.
     */
    private String ensurePadding(String str, char padChar, int minLen, boolean toLeft) {
        if(str.length() < minLen) {
            char[] pads = new char[minLen-str.length()];
            for(int i=0; i<pads.length; i++) {
                pads[i] = padChar;
            }
            if(toLeft) str = str.concat(new String(pads));
            // Zeros go after a minus sign, so -42 padded to 5 gives "-0042".
            else if(padChar == '0' && str.startsWith("-")) str = "-".concat(new String(pads)).concat(str.substring(1));
            else str = (new String(pads)).concat(str);
        }
        return str;
    }
    
    /**
     * Parses the characters from index from up to toFromBack before the end; toFromBack 1 drops
     * just the conversion. Empty or non-numeric text and negative numbers give -1, which every
     * caller turns into a null result.
     */
    private int readMinLen(String format, int from, int toFromBack) {
        int minLen = 0;
        try {
            minLen = Integer.parseInt(format.substring(from, format.length()-toFromBack));
        } catch(Exception ex) {
            return -1;
        }
        if(minLen < 0) return -1;
        else return minLen;
    }
}
