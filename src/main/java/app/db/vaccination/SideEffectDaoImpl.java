/*
 * Keeps side-effect reports in the side_effects table, together with a flag for whether each one
 * has been uploaded. insertSideEffect writes or replaces a report. The two readers return the
 * reports with a given uploaded flag or the report for one cnic. updateSideEffectStatus sets the
 * uploaded column of the whole table at once. Writes run inside transactions on __db; reads use a
 * pooled RoomSQLiteQuery that is released, with its cursor closed, in a finally block.
 */
package app.db.vaccination;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pk.gov.elsatix.model.PersonSideEffectDTO;

public final class SideEffectDaoImpl implements SideEffectDao {
  public final RoomDatabase __db;

  /**
   * Binds the six columns of a PersonSideEffectDTO into the INSERT OR REPLACE statement below.
   */
  public final EntityInsertionAdapter<PersonSideEffectDTO> __insertionAdapterOfPersonSideEffectDTO;

  /**
   * Shared UPDATE used only by updateSideEffectStatus; it is acquired per call and released in
   * finally.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSideEffectStatus;

  public SideEffectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersonSideEffectDTO = new EntityInsertionAdapter<PersonSideEffectDTO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a stored row that clashes with the new one on a key or unique
        // constraint before inserting, so saving a report again replaces the earlier one rather
        // than failing.
        return "INSERT OR REPLACE INTO `side_effects`(`cnic`,`sideEffectIds`,`otherSideEffect`,`uploaded`,`vaccineId`,`batchNumber`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonSideEffectDTO value) {
        // Indexes 1 to 6 follow the column list in the INSERT above, and null strings take the
        // bindNull call.
        if (value.getCnic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCnic());
        }
        if (value.getSideEffectIds() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSideEffectIds());
        }
        if (value.getOtherSideEffect() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOtherSideEffect());
        }
        final int _tmp;
        // uploaded is stored as 1 or 0, so getSideEffectsByUploaded can match it with a bound 1 or
        // 0.
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getVaccineId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVaccineId());
        }
        if (value.getBatchNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBatchNumber());
        }
      }
    };
    this.__preparedStmtOfUpdateSideEffectStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it sets uploaded on every row of side_effects.
        return "UPDATE side_effects SET uploaded = ?";
      }
    };
  }

  /**
   * Inserts or replaces the side effect of its cnic and returns the row id.
   */
  public long insertSideEffect(final PersonSideEffectDTO sideEffect) {
    __db.beginTransaction();
    try {
      // The insert runs in a transaction, so an exception rolls it back and leaves the table
      // unchanged.
      final long _result = __insertionAdapterOfPersonSideEffectDTO.insertAndReturnId(sideEffect);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets uploaded to the given int on every stored side effect and returns nothing, so callers
   * cannot tell how many rows changed. The value is bound as given: the readers map any non-zero
   * value to true, while getSideEffectsByUploaded matches only 1 or 0.
   */
  public void updateSideEffectStatus(final int uploaded) {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is given back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSideEffectStatus.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, uploaded);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSideEffectStatus.release(_stmt);
    }
  }

  /**
   * Returns reports whose uploaded column is 1 when uploaded is true or 0 when it is false, each
   * as a new DTO; no match gives an empty list.
   */
  public List<PersonSideEffectDTO> getSideEffectsByUploaded(final boolean uploaded) {
    final String _sql = "SELECT * FROM side_effects WHERE uploaded = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = uploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once; a missing column makes getColumnIndexOrThrow
      // throw IllegalArgumentException.
      final int _cursorIndexOfCnic = _cursor.getColumnIndexOrThrow("cnic");
      final int _cursorIndexOfSideEffectIds = _cursor.getColumnIndexOrThrow("sideEffectIds");
      final int _cursorIndexOfOtherSideEffect = _cursor.getColumnIndexOrThrow("otherSideEffect");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final int _cursorIndexOfVaccineId = _cursor.getColumnIndexOrThrow("vaccineId");
      final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
      final List<PersonSideEffectDTO> _result = new ArrayList<PersonSideEffectDTO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PersonSideEffectDTO _item;
        _item = new PersonSideEffectDTO();
        final String _tmpCnic;
        _tmpCnic = _cursor.getString(_cursorIndexOfCnic);
        _item.setCnic(_tmpCnic);
        final String _tmpSideEffectIds;
        _tmpSideEffectIds = _cursor.getString(_cursorIndexOfSideEffectIds);
        _item.setSideEffectIds(_tmpSideEffectIds);
        final String _tmpOtherSideEffect;
        _tmpOtherSideEffect = _cursor.getString(_cursorIndexOfOtherSideEffect);
        _item.setOtherSideEffect(_tmpOtherSideEffect);
        final boolean _tmpUploaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
        // Any non-zero stored value reads back as true.
        _tmpUploaded = _tmp_1 != 0;
        _item.setUploaded(_tmpUploaded);
        final String _tmpVaccineId;
        _tmpVaccineId = _cursor.getString(_cursorIndexOfVaccineId);
        _item.setVaccineId(_tmpVaccineId);
        final String _tmpBatchNumber;
        _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
        _item.setBatchNumber(_tmpBatchNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the report stored for this cnic, or null when there is none. If several rows carry the
   * same cnic, only the first row the cursor yields is returned; a null cnic binds NULL, matches
   * nothing under =, and so returns null.
   */
  public PersonSideEffectDTO getSideEffectByCnic(final String cnic) {
    final String _sql = "SELECT * FROM side_effects WHERE cnic = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cnic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cnic);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCnic = _cursor.getColumnIndexOrThrow("cnic");
      final int _cursorIndexOfSideEffectIds = _cursor.getColumnIndexOrThrow("sideEffectIds");
      final int _cursorIndexOfOtherSideEffect = _cursor.getColumnIndexOrThrow("otherSideEffect");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final int _cursorIndexOfVaccineId = _cursor.getColumnIndexOrThrow("vaccineId");
      final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
      final PersonSideEffectDTO _result;
      // moveToFirst is false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new PersonSideEffectDTO();
        final String _tmpCnic;
        _tmpCnic = _cursor.getString(_cursorIndexOfCnic);
        _result.setCnic(_tmpCnic);
        final String _tmpSideEffectIds;
        _tmpSideEffectIds = _cursor.getString(_cursorIndexOfSideEffectIds);
        _result.setSideEffectIds(_tmpSideEffectIds);
        final String _tmpOtherSideEffect;
        _tmpOtherSideEffect = _cursor.getString(_cursorIndexOfOtherSideEffect);
        _result.setOtherSideEffect(_tmpOtherSideEffect);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        _result.setUploaded(_tmpUploaded);
        final String _tmpVaccineId;
        _tmpVaccineId = _cursor.getString(_cursorIndexOfVaccineId);
        _result.setVaccineId(_tmpVaccineId);
        final String _tmpBatchNumber;
        _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
        _result.setBatchNumber(_tmpBatchNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
