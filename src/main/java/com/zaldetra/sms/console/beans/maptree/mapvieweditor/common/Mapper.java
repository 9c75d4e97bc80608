package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

/**
 * This class contains helper methods for common map methods.
 * 
 *  
 */
public class Mapper {
    /**
     * Maps input to output.
     * 
     * @param input The input key for mapping.
     * @param inputArray The input array to map from.
     * @param outputArray The output array to map to.
     * @param defaultIndex The index of the default output value.
     * 
     * @return Mapped output.
     */
    public static String mapInputToOutput(String input, String[] inputArray, 
            String[] outputArray, int defaultIndex) {
        String output = null;
        // A linear search in which the first match wins, so for duplicate inputs the later ones
        // never map. A null element in inputArray throws NullPointerException.
        for (int i = 0; i < inputArray.length; i++) {
            if (inputArray[i].equals(input)) {
                output = outputArray[i];
                break;
            }
        }
        // A null input, a missing input or a null entry in outputArray all fall back to the
        // default. For example, "b" with {"a","b"} and {"x","y"} and default 0 gives "y"; "c"
        // gives "x".
        if (output == null)
            output = outputArray[defaultIndex];

        return output;
    }
}
