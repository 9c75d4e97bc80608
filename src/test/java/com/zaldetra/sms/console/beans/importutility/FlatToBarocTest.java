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
        File dir = Files.createTempDirectory("flattobaroc").toFile();
        File in = new File(dir, "texts.csv");
        Files.write(in.toPath(), "FILESYSTEM,usedpct,ALARM,Disk [T:object] on [T:domain] is nearly full\n"
            .getBytes(StandardCharsets.UTF_8));

        FlatToBaroc.main(new String[] {"-p", "textcsv", in.getPath()});

        String baroc = new String(Files.readAllBytes(new File(dir, "texts.baroc").toPath()), StandardCharsets.UTF_8);
        assertTrue(baroc, baroc.contains("DDEN_MATCH_TABLE;"));
        assertTrue(baroc, baroc.contains("tag = 'pmep_enrich_msg';"));
        assertTrue(baroc, baroc.contains("input_match = ['<FILESYSTEM>', '<usedpct>', '<ALARM>'];"));
        assertTrue(baroc, baroc.contains("output_expressions = ['sprintf(\"Disk %s on %s is nearly full\", [$1.mc_object, $1.mc_host])'];"));
        assertTrue(baroc, baroc.trim().endsWith("END"));
    }

    @Test
    public void bracketsAroundTokensAndDottedFileName() throws Exception {
        File dir = Files.createTempDirectory("flattobaroc").toFile();
        File in = new File(dir, "texts.v2.csv");
        Files.write(in.toPath(), "FILESYSTEM,usedpct,ALARM,Disk \\[C:\\] or [D:] of [T:object] is \\[nearly\\] full\n"
            .getBytes(StandardCharsets.UTF_8));

        FlatToBaroc.main(new String[] {"-p", "textcsv", in.getPath()});

        String baroc = new String(Files.readAllBytes(new File(dir, "texts.v2.baroc").toPath()), StandardCharsets.UTF_8);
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
}
