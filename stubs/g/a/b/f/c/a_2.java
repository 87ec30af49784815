// Stand-in for Apache POI's HSSFCell (obfuscated name g.a.b.f.c.a_2): a cell of an .xls row.
package g.a.b.f.c;

import org.apache.poi.hssf.usermodel.HSSFCell;

public class a_2 {
    public final HSSFCell cell;

    public a_2(HSSFCell cell) {
        this.cell = cell;
    }

    /** Sets the cell's text. */
    public void a(String value) {
        cell.setCellValue(value);
    }
}
