// Stand-in for Apache POI's HSSFSheet (obfuscated name g.a.b.f.c.g_2): a sheet of an .xls workbook.
package g.a.b.f.c;

import org.apache.poi.hssf.usermodel.HSSFSheet;

public class g_2 {
    public final HSSFSheet sheet;

    public g_2(HSSFSheet sheet) {
        this.sheet = sheet;
    }

    /** Creates the row at this index. */
    public f_2 a(int index) {
        return new f_2(sheet.createRow(index));
    }
}
