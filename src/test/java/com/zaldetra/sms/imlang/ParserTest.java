package com.zaldetra.sms.imlang;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Parser's main reads three data records (dnew with +, - and no sign) one after the other and prints
 * each record's text and its parse: the header, END and the slots in the order given.
 */
public class ParserTest {

    @Test
    public void mainParsesTheThreeSampleRecords() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Parser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = buf.toString().replace(System.getProperty("line.separator"), "\n");
        String[] records = text.split("Parsed string: ---");
        assertEquals(4, records.length);
        assertEquals("dnew + DATA1; data_slot1=\"data 1\"; data_slot2=\"data 2\"; END\n---\nParsing result: \n"
            + "dnew  + DATA1;\nEND;\ndata_slot1 = data 1\ndata_slot2 = data 2\n\n", records[1]);
        assertEquals("dnew - DATA2; data_slot1=\"data 3\"; data_slot4=\"data 4\"; END\n---\nParsing result: \n"
            + "dnew  - DATA2;\nEND;\ndata_slot1 = data 3\ndata_slot4 = data 4\n\n", records[2]);
        assertEquals("dnew DATA3; data_slot1=\"data 5\"; data_slot2=\"data 6\"; END\n---\nParsing result: \n"
            + "dnew  + DATA3;\nEND;\ndata_slot1 = data 5\ndata_slot2 = data 6\n\n", records[3]);
    }

    @Test(expected = ParseException.class)
    public void aClassDefinitionWithoutItsClosingSemicolonIsAnError() throws Exception {
        new Parser("EVENT : MY_EVENT ISA EVENT DEFINES { host: STRING; } msg = \"x\"; END\n").readObject();
    }
}
