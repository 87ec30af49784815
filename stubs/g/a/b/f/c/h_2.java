// Stand-in for Apache POI's HSSFWorkbook (obfuscated name g.a.b.f.c.h_2): an .xls workbook.
package g.a.b.f.c;

import g.a.b.g.d.n;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class h_2 {
    public final HSSFWorkbook workbook = new HSSFWorkbook();

    /** Creates the sheet with this name. */
    public g_2 c(String name) {
        return new g_2(workbook.createSheet(name));
    }

    /** Writes the workbook stream ("Workbook") into the file system. */
    public void a(n fileSystem) throws IOException {
        fileSystem.fs.createDocument(new ByteArrayInputStream(workbook.getBytes()), "Workbook");
    }
}
