// Stand-in for Apache POI's HSSFRow (obfuscated name g.a.b.f.c.f_2): a row of an .xls sheet.
package g.a.b.f.c;

import org.apache.poi.hssf.usermodel.HSSFRow;

public class f_2 {
    public final HSSFRow row;

    public f_2(HSSFRow row) {
        this.row = row;
    }

    /** Creates the cell at this column. */
    public a_2 a(int column) {
        return new a_2(row.createCell(column));
    }
}
