/*
 * Converts an Object holding a boxed number or character to one boxed target type. It tries a
 * direct cast first, then unboxes narrower wrapper types and widens or narrows their value. Each
 * converter nests its fallback casts in catch blocks. When none of them match, it rethrows the
 * first ClassCastException, whose message names the target type. A null argument passes the first
 * cast and comes back as null, except in toString, which calls toString on it.
 */
package com.tordelor.fossa.utils;

public class Caster {
    public String toString(Object arg) {
        return arg.toString();
    }
    
    public Double toDouble(Object arg) {
        Double val = null;
        ClassCastException exc = null;
        // Float is widened to double; Long, Integer and other types fall through to the rethrow.
        try  {val = (Double)arg; }
        catch(ClassCastException e) {
            exc = e;
            try {val = (double)((Float)arg).floatValue(); }
            catch(ClassCastException e2) {
                throw exc;
            }
        }
        return val;
    }
    
    public Integer toInteger(Object arg) {
        Integer val = null;
        ClassCastException exc = null;
        try  {val = (Integer)arg; }
        catch(ClassCastException e) {
            exc = e;
            // Short and Byte keep their signed value, so Byte -3 gives Integer -3.
            try  {val = (int)((Short)arg).shortValue(); }
            catch(ClassCastException e2) {
                try  {val = (int)((Byte)arg).byteValue(); }
                catch(ClassCastException e3) {
                    throw exc;
                }
            }
        }
        return val;
    }
    
    public Long toLong(Object arg) {
        Long val = null;
        ClassCastException exc = null;
        try  {val = (Long)arg; }
        catch(ClassCastException e) {
            exc = e;
            try {val = (long)((Integer)arg).intValue(); }
            catch(ClassCastException e2) {
                try  {val = (long)((Short)arg).shortValue(); }
                catch(ClassCastException e3) {
                    try  {val = (long)((Byte)arg).byteValue(); }
                    catch(ClassCastException e4) {
                        throw exc;
                    }
                }
            }
        }
        return val;
    }
    
    public Character toCharacter(Object arg) {
        Character val = null;
        ClassCastException exc = null;
        try  {val = (Character)arg; }
        catch(ClassCastException e) {
            exc = e;
            // The int is narrowed to its low 16 bits, so 65 and 65601 both give 'A'; a negative
            // Byte such as -1 gives U+FFFF.
            try  {val = (char)((Integer)arg).intValue(); }
            catch(ClassCastException e2) {
                try  {val = (char)((Short)arg).shortValue(); }
                catch(ClassCastException e3) {
                    try  {val = (char)((Byte)arg).byteValue(); }
                    catch(ClassCastException e4) {
                        throw exc;
                    }
                }
            }
        }
        return val;
    }
}
