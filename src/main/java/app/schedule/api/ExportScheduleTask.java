/*
 * Writes schedule details to an .xls workbook on a background thread and reports the outcome on
 * the main thread. doInBackground expects params[0] as the output path, read through toString, and
 * params[1] as an ArrayList of ScheduleDetail, then calls exportToFile. A null, missing or empty
 * file becomes null, and onPostExecute calls exactly one of the two callback methods depending on
 * that result.
 */
package app.schedule.api;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pk.gov.elsatix.model.ScheduleDetail;

public class ExportScheduleTask extends AsyncTask {

  public ExportCallback listener;

  /**
   * Column index shared by the header cell and every data cell for citizen numbers.
   */
  public int citizenColumn = 0;

  /**
   * Column index for mobile numbers, used the same way.
   */
  public int mobileColumn = 1;

  public interface ExportCallback {
    void onFileExported(File file);
    void onExportFailed();
  }


  /**
   * The context is not kept.
   */
  public ExportScheduleTask(Context context, final ExportCallback exportCallback) {
    this.listener = exportCallback;
  }

  /**
   * Returns null after printing the stack trace if any step throws, including opening the output
   * path.
   */
  public final File exportToFile(List<ScheduleDetail> scheduleList, String outputPath) {
    File file;
    try {
      HSSFWorkbook workbook = new HSSFWorkbook();
      HSSFSheet worksheet = workbook.createSheet("Schedule Detail");
      HSSFRow row = worksheet.createRow(0);

      //Header: citizen number
      HSSFCell cell = row.createCell(citizenColumn);
      cell.setCellValue("Citizen Number");

      //Header: mobile number
      cell = row.createCell(mobileColumn);
      cell.setCellValue("Mobile Number");

      int rowIndex = 0;
      // Data row n takes list entry n - 1; for two items rows 1 and 2 get entries 0 and 1, and an
      // empty list leaves only the header row.
      for (int totItems = 1; totItems <= scheduleList.size(); totItems++) {

        rowIndex++;
        row = worksheet.createRow(rowIndex);


        cell = row.createCell(citizenColumn);
        cell.setCellValue(scheduleList.get(rowIndex - 1).getCitizenNumber());


        cell = row.createCell(mobileColumn);
        cell.setCellValue(scheduleList.get(rowIndex - 1).getMobileNumber());

      }

      FileOutputStream os = new FileOutputStream(outputPath);
      // The workbook bytes are wrapped in a POIFS container under the stream name Workbook before
      // being written out.
      POIFSFileSystem xlWriter = new POIFSFileSystem();
      try {
        xlWriter.createDocument(new ByteArrayInputStream(workbook.getBytes()), "Workbook");
        xlWriter.writeFilesystem(os);
        os.flush();
      } finally {
        // Both are closed even when writing fails, and the exception then reaches the outer catch.
        xlWriter.close();
        os.close();
      }


      file = new File(outputPath);
    } catch (Exception e) {
      e.printStackTrace();
      file = null;
    }
    return file;

  }

  @Override
  public Object doInBackground(Object[] objects) {
    File file = null;
    List<ScheduleDetail> scheduleDetailList = new ArrayList();


    try {
      String filename = objects[0].toString();
      // Anything other than an ArrayList here throws, is caught below, and ends as null, so the
      // callback reports failure.
      scheduleDetailList = (ArrayList<ScheduleDetail>) objects[1];
      // Export data
      file = exportToFile(scheduleDetailList, filename);

      if (file == null || !file.exists() || file.length() == 0) {
        file = null;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return file;
  }

  @Override
  public void onPostExecute(Object object) {
    super.onPostExecute(object);
    File file = (File) object;
    // The listener is used as stored by the constructor, so it must not be null.
    if (file != null && file.exists() && file.length() > 0) {
      this.listener.onFileExported(file);
    } else {
      this.listener.onExportFailed();
    }
  }
}
