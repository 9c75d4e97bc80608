package com.zaldetra.sms.console.beans.importutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * FlatToBaroc from its main, as the import documentation runs it: a PATROL message text file in
 * CSV (object class, parameter, class, text) becomes DDEN_MATCH_TABLE data in BAROC, the [T:...]
 * tokens turned into slot references of an sprintf output expression.
 */
public class FlatToBarocTest {

    @Test
    public void textCsvBecomesEnrichmentMatchTable() throws Exception {
        String baroc = textCsvToBaroc("texts.csv", "FILESYSTEM,usedpct,ALARM,Disk [T:object] on [T:domain] is nearly full", "texts.baroc");
        assertTrue(baroc, baroc.contains("DDEN_MATCH_TABLE;"));
        assertTrue(baroc, baroc.contains("tag = 'pmep_enrich_msg';"));
        assertTrue(baroc, baroc.contains("input_match = ['<FILESYSTEM>', '<usedpct>', '<ALARM>'];"));
        assertTrue(baroc, baroc.contains("output_expressions = ['sprintf(\"Disk %s on %s is nearly full\", [$1.mc_object, $1.mc_host])'];"));
        assertTrue(baroc, baroc.trim().endsWith("END"));
    }

    @Test
    public void bracketsAroundTokensAndDottedFileName() throws Exception {
        String baroc = textCsvToBaroc("texts.v2.csv", "FILESYSTEM,usedpct,ALARM,Disk \\[C:\\] or [D:] of [T:object] is \\[nearly\\] full", "texts.v2.baroc");
        assertTrue(baroc, baroc.contains("output_expressions = ['sprintf(\"Disk [C:] or [D:] of %s is [nearly] full\", [$1.mc_object])'];"));
    }

    @Test
    public void errorOfAnEarlierFileIsNotReportedForTheNextOne() throws Exception {
        File dir = Files.createTempDirectory("flattobaroc").toFile();
        File empty = new File(dir, "empty.csv");
        Files.write(empty.toPath(), "\n".getBytes(StandardCharsets.UTF_8));
        FlatToBaroc converter = new FlatToBaroc();

        assertNull(converter.convert("textcsv", new File(dir, "missing.csv").getPath(), false));
        assertEquals("error.file.not.found", converter.getErrorMsg());
        assertNull(converter.convert("textcsv", empty.getPath(), false));
        assertEquals("error.no.record.converted", converter.getErrorMsg());
    }

    /** Runs FlatToBaroc's main with -p textcsv on a file holding the line, and reads the named output. */
    private static String textCsvToBaroc(String csvName, String line, String barocName) throws Exception {
        File dir = Files.createTempDirectory("flattobaroc").toFile();
        File in = new File(dir, csvName);
        Files.write(in.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8));
        FlatToBaroc.main(new String[] {"-p", "textcsv", in.getPath()});
        return new String(Files.readAllBytes(new File(dir, barocName).toPath()), StandardCharsets.UTF_8);
    }
}
