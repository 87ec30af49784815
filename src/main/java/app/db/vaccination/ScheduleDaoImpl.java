/*
 * Stores schedule rows through Room with INSERT OR REPLACE and reads the whole schedule table back
 * as ScheduleModel objects. The insertion adapter built in the constructor binds the seven fields
 * of each ScheduleModel. insertSchedule runs all inserts of a list in one transaction.
 * getAllSchedules maps every cursor row onto a new ScheduleModel, then closes the cursor and
 * releases the pooled query.
 */
package app.db.vaccination;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pk.gov.elsatix.model.ScheduleModel;

public final class ScheduleDaoImpl implements ScheduleDao {
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement for schedule and binds one ScheduleModel per insert.
   */
  public final EntityInsertionAdapter<ScheduleModel> __insertionAdapterOfScheduleModel;

  public ScheduleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleModel = new EntityInsertionAdapter<ScheduleModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a stored row that clashes with the new one on a key or unique
        // constraint and then inserts the new one, so saving a schedule again overwrites its
        // counts and isCurrent flag instead of failing.
        return "INSERT OR REPLACE INTO `schedule`(`scheduleId`,`date`,`supplyId`,`totalCount`,`vaccinatedCount`,`pendingCount`,`isCurrent`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleModel value) {
        // Indexes 1 to 7 follow the column list above; every field but date is a number and is
        // bound directly.
        stmt.bindLong(1, value.getScheduleId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindLong(3, value.getSupplyId());
        stmt.bindLong(4, value.getTotalCount());
        stmt.bindLong(5, value.getVaccinatedCount());
        stmt.bindLong(6, value.getPendingCount());
        final int _tmp;
        // isCurrent is stored as 1 or 0, and getAllSchedules reads any non-zero value back as
        // true.
        _tmp = value.isCurrent() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
  }

  /**
   * Inserts or replaces each schedule and returns their row ids.
   */
  public long[] insertSchedule(final List<ScheduleModel> schedules) {
    __db.beginTransaction();
    try {
      // Returns one row id per list element in list order; an exception on any element rolls back
      // the whole list, and an empty list gives an empty array.
      final long[] _result = __insertionAdapterOfScheduleModel.insertAndReturnIdsArray(schedules);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public List<ScheduleModel> getAllSchedules() {
    // No WHERE or ORDER BY, so every schedule comes back in whatever order SQLite yields them, and
    // an empty table gives an empty list.
    final String _sql = "SELECT * FROM schedule";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Positions are resolved by name once; a missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException.
      final int _cursorIndexOfScheduleId = _cursor.getColumnIndexOrThrow("scheduleId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSupplyId = _cursor.getColumnIndexOrThrow("supplyId");
      final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfVaccinatedCount = _cursor.getColumnIndexOrThrow("vaccinatedCount");
      final int _cursorIndexOfPendingCount = _cursor.getColumnIndexOrThrow("pendingCount");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("isCurrent");
      final List<ScheduleModel> _result = new ArrayList<ScheduleModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduleModel _item;
        _item = new ScheduleModel();
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpSupplyId;
        _tmpSupplyId = _cursor.getInt(_cursorIndexOfSupplyId);
        _item.setSupplyId(_tmpSupplyId);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item.setTotalCount(_tmpTotalCount);
        final int _tmpVaccinatedCount;
        _tmpVaccinatedCount = _cursor.getInt(_cursorIndexOfVaccinatedCount);
        _item.setVaccinatedCount(_tmpVaccinatedCount);
        final int _tmpPendingCount;
        _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
        _item.setPendingCount(_tmpPendingCount);
        final boolean _tmpCurrent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrent);
        _tmpCurrent = _tmp != 0;
        _item.setCurrent(_tmpCurrent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
