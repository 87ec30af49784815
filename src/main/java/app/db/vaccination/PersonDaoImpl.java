/*
 * Stores and queries person rows in the Room-backed person table: it inserts them with INSERT OR
 * IGNORE, updates vaccination and upload fields by citizenScheduleId, deletes uploaded rows of a
 * schedule date, counts rows per date and reads rows back as PersonModel objects. Every write runs
 * in a transaction on __db that commits only after setTransactionSuccessful. The three update and
 * delete statements are built once in the constructor and reused through acquire and release.
 * Reads take a pooled RoomSQLiteQuery, map each cursor row field by field onto a new PersonModel,
 * and close the cursor and release the query in finally blocks.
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

import pk.gov.elsatix.model.PersonModel;

/**
 * Works on the one RoomDatabase given to the constructor; all fields are final and set there, so
 * the statements built in the constructor serve every later call.
 */
public final class PersonDaoImpl implements PersonDao {
  /**
   * Database that every statement and query runs against and whose transactions wrap each write.
   */
  public final RoomDatabase __db;

  /**
   * Holds the 17-column INSERT OR IGNORE statement and binds a PersonModel into it; both
   * insertPerson and insertPersons go through it.
   */
  public final EntityInsertionAdapter<PersonModel> __insertionAdapterOfPersonModel;

  /**
   * Shared UPDATE used only by updatePersonVaccination; acquire hands out a compiled statement and
   * release must give it back so later calls can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdatePersonVaccination;

  /**
   * Shared DELETE used only by deleteUploadedPersons, acquired and released the same way.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteUploadedPersons;

  /**
   * Shared UPDATE used only by updateUploadStatus, acquired and released the same way.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUploadStatus;

  public PersonDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Room calls createQuery for the SQL text and bind once for each entity being inserted.
    this.__insertionAdapterOfPersonModel = new EntityInsertionAdapter<PersonModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that clashes with a stored row on a key or other constraint be
        // skipped without error, so a stored person is kept rather than overwritten.
        return "INSERT OR IGNORE INTO `person`(`citizenScheduleId`,`cnic`,`supplyId`,`scheduleDate`,`dateVacinated`,`status_upload`,`doseCount`,`schedulerId`,`otp`,`vaccinationId`,`responseMessage`,`uploadStatusCode`,`batchNo`,`serialNo`,`name`,`sideEffectId`,`otherSideEffect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonModel value) {
        // Placeholder indexes 1 to 17 follow the column list in createQuery, so adding or
        // reordering a column means changing both together.
        stmt.bindLong(1, value.getCitizenScheduleId());
        // String fields are checked for null before binding because a null value goes through the
        // bindNull call. The int fields are bound directly.
        if (value.getCnic() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCnic());
        }
        stmt.bindLong(3, value.getSupplyId());
        if (value.getScheduleDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getScheduleDate());
        }
        if (value.getDateVacinated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateVacinated());
        }
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false; the readers below map any non-zero
        // value back to true.
        _tmp = value.isUploadedStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getDoseCount());
        stmt.bindLong(8, value.getSchedulerId());
        if (value.getOtp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOtp());
        }
        if (value.getVaccinationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVaccinationId());
        }
        if (value.getResponseMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getResponseMessage());
        }
        if (value.getUploadStatusCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUploadStatusCode());
        }
        if (value.getBatchNo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBatchNo());
        }
        if (value.getSerialNo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSerialNo());
        }
        if (value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }
        if (value.getSideEffectId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSideEffectId());
        }
        if (value.getOtherSideEffect() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOtherSideEffect());
        }
      }
    };
    this.__preparedStmtOfUpdatePersonVaccination = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: the nine SET values in this order, then citizenScheduleId in the WHERE
        // clause; an id with no stored row updates zero rows.
        return "UPDATE person SET dateVacinated = ?, status_upload = ?, batchNo = ?, serialNo = ?, responseMessage=?, uploadStatusCode=?, sideEffectId=?, otherSideEffect=?, doseCount=?  WHERE citizenScheduleId = ?";
      }
    };
    this.__preparedStmtOfDeleteUploadedPersons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with status_upload exactly 1 and the bound scheduleDate are removed; rows not
        // yet uploaded stay.
        return "Delete FROM person WHERE status_upload = 1 and scheduleDate = ?";
      }
    };
    this.__preparedStmtOfUpdateUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only the upload outcome columns and leaves the vaccination fields written by the
        // other update as they are.
        return "UPDATE person SET status_upload = ?, responseMessage=?, uploadStatusCode=?  WHERE citizenScheduleId = ?";
      }
    };
  }

  /**
   * Inserts the person and returns its row id, or -1 when a stored row with the same key made the
   * insert be ignored.
   */
  public long insertPerson(final PersonModel person) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the transaction back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPersonModel.insertAndReturnId(person);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void insertPersons(final List<PersonModel> persons) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: clashing rows are skipped one by one by OR IGNORE,
      // an exception rolls back every row of the list, and an empty list inserts nothing.
      __insertionAdapterOfPersonModel.insert(persons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the upload outcome of the row with this citizenScheduleId and returns how many rows changed.
   */
  public int updateUploadStatus(final int statusUpload, final String responseMessage,
      final String uploadStatusCode, final int citizenScheduleId) {
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it is given back even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadStatus.acquire();
    __db.beginTransaction();
    try {
      // statusUpload is bound as given, so a value other than 0 or 1 is stored as is; the boolean
      // readers treat any non-zero value as uploaded, while deleteUploadedPersons matches only 1.
      _stmt.bindLong(1, statusUpload);
      if (responseMessage == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, responseMessage);
      }
      if (uploadStatusCode == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, uploadStatusCode);
      }
      _stmt.bindLong(4, citizenScheduleId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUploadStatus.release(_stmt);
    }
  }

  /**
   * Deletes the uploaded rows (status_upload 1) of one schedule date and returns how many rows it
   * removed.
   */
  public int deleteUploadedPersons(final String scheduleDate) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploadedPersons.acquire();
    __db.beginTransaction();
    try {
      // A null date binds NULL, and scheduleDate = NULL is never true in SQL, so nothing is
      // deleted and 0 is returned.
      if (scheduleDate == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, scheduleDate);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUploadedPersons.release(_stmt);
    }
  }

  /**
   * Writes the vaccination details and upload outcome of the row with citizenScheduleId and
   * returns how many rows changed, 0 when no row has that id. The Java parameters come in a
   * different order from the SQL placeholders: citizenScheduleId is the third argument but binds
   * to placeholder 10, and doseCount, the last argument, binds to placeholder 9.
   */
  public int updatePersonVaccination(final String dateVacinated, final boolean isUploaded,
      final int citizenScheduleId, final String batchNo, final String serialNo,
      final String responseMessage, final String uploadStatusCode, final String sideEffectId,
      final String otherSideEffect, final int doseCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePersonVaccination.acquire();
    __db.beginTransaction();
    try {
      // _argIndex is set to each placeholder number in turn and follows the SET order of the
      // query, not the parameter order.
      int _argIndex = 1;
      if (dateVacinated == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dateVacinated);
      }
      _argIndex = 2;
      final int _tmp;
      // isUploaded becomes 1 or 0, the same encoding the insert uses for status_upload.
      _tmp = isUploaded ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      if (batchNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, batchNo);
      }
      _argIndex = 4;
      if (serialNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serialNo);
      }
      _argIndex = 5;
      if (responseMessage == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, responseMessage);
      }
      _argIndex = 6;
      if (uploadStatusCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uploadStatusCode);
      }
      _argIndex = 7;
      if (sideEffectId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sideEffectId);
      }
      _argIndex = 8;
      if (otherSideEffect == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, otherSideEffect);
      }
      _argIndex = 9;
      _stmt.bindLong(_argIndex, doseCount);
      _argIndex = 10;
      _stmt.bindLong(_argIndex, citizenScheduleId);
      // executes the update and returns the number of affected rows
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePersonVaccination.release(_stmt);
    }
  }

  /**
   * Returns how many person rows have this scheduleDate. For one date this equals
   * countVaccinatedByScheduleDate plus countUnvaccinatedByScheduleDate, since every row has
   * dateVacinated either null or not null: with 10 rows on a date, 7 of them vaccinated, the three
   * counts are 10, 7 and 3.
   */
  public int countByScheduleDate(final String scheduleDate) {
    final String _sql = "SELECT COUNT(*) FROM person WHERE scheduleDate = ?";
    // Takes a query object from Room's shared pool with one argument slot; the release in finally
    // returns it to the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, which matches no row under =, so the count comes out 0.
    if (scheduleDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scheduleDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row, so the else branch only guards against
      // an empty cursor and gives 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows of this scheduleDate whose dateVacinated is set, either at insert or later by
   * updatePersonVaccination; a null date gives 0.
   */
  public int countVaccinatedByScheduleDate(final String scheduleDate) {
    final String _sql = "Select COUNT(*) FROM person WHERE dateVacinated is not null and scheduleDate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scheduleDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scheduleDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows of this scheduleDate whose dateVacinated is still NULL; a null date also gives 0.
   */
  public int countUnvaccinatedByScheduleDate(final String scheduleDate) {
    final String _sql = "Select COUNT(*) FROM person WHERE dateVacinated is null and scheduleDate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scheduleDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scheduleDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every person whose uploadStatusCode equals 400, whatever its status_upload, as new
   * PersonModel objects; an empty table or no match gives an empty list, not null.
   */
  public List<PersonModel> getFailedUploads() {
    final String _sql = "SELECT * FROM person WHERE uploadStatusCode = 400";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, so these names must match the
      // table.
      final int _cursorIndexOfCitizenScheduleId = _cursor.getColumnIndexOrThrow("citizenScheduleId");
      final int _cursorIndexOfCnic = _cursor.getColumnIndexOrThrow("cnic");
      final int _cursorIndexOfSupplyId = _cursor.getColumnIndexOrThrow("supplyId");
      final int _cursorIndexOfScheduleDate = _cursor.getColumnIndexOrThrow("scheduleDate");
      final int _cursorIndexOfDateVacinated = _cursor.getColumnIndexOrThrow("dateVacinated");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("status_upload");
      final int _cursorIndexOfDose = _cursor.getColumnIndexOrThrow("doseCount");
      final int _cursorIndexOfSchedulerId = _cursor.getColumnIndexOrThrow("schedulerId");
      final int _cursorIndexOfOtp = _cursor.getColumnIndexOrThrow("otp");
      final int _cursorIndexOfVaccinationId = _cursor.getColumnIndexOrThrow("vaccinationId");
      final int _cursorIndexOfResponseMessage = _cursor.getColumnIndexOrThrow("responseMessage");
      final int _cursorIndexOfUploadStatusCode = _cursor.getColumnIndexOrThrow("uploadStatusCode");
      final int _cursorIndexOfBatchNo = _cursor.getColumnIndexOrThrow("batchNo");
      final int _cursorIndexOfSerialNo = _cursor.getColumnIndexOrThrow("serialNo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSideEffectId = _cursor.getColumnIndexOrThrow("sideEffectId");
      final int _cursorIndexOfOtherSideEffect = _cursor.getColumnIndexOrThrow("otherSideEffect");
      // The list is sized to the row count so it need not grow while being filled.
      final List<PersonModel> _result = new ArrayList<PersonModel>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final PersonModel _item;
        _item = new PersonModel();
        final int _tmpCitizenScheduleId;
        _tmpCitizenScheduleId = _cursor.getInt(_cursorIndexOfCitizenScheduleId);
        _item.setCitizenScheduleId(_tmpCitizenScheduleId);
        final String _tmpCnic;
        // getString returns null for a NULL column, so nullable text fields come back as null
        // Strings.
        _tmpCnic = _cursor.getString(_cursorIndexOfCnic);
        _item.setCnic(_tmpCnic);
        final int _tmpSupplyId;
        _tmpSupplyId = _cursor.getInt(_cursorIndexOfSupplyId);
        _item.setSupplyId(_tmpSupplyId);
        final String _tmpScheduleDate;
        _tmpScheduleDate = _cursor.getString(_cursorIndexOfScheduleDate);
        _item.setScheduleDate(_tmpScheduleDate);
        final String _tmpDateVacinated;
        _tmpDateVacinated = _cursor.getString(_cursorIndexOfDateVacinated);
        _item.setDateVacinated(_tmpDateVacinated);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        // Any non-zero status_upload reads as true, matching the 1 or 0 written by the insert.
        _tmpUploaded = _tmp != 0;
        _item.setUploadedStatus(_tmpUploaded);
        final int _tmpDose;
        _tmpDose = _cursor.getInt(_cursorIndexOfDose);
        _item.setDoseCount(_tmpDose);
        final int _tmpSchedulerId;
        _tmpSchedulerId = _cursor.getInt(_cursorIndexOfSchedulerId);
        _item.setSchedulerId(_tmpSchedulerId);
        final String _tmpOtp;
        _tmpOtp = _cursor.getString(_cursorIndexOfOtp);
        _item.setOtp(_tmpOtp);
        final String _tmpVaccinationId;
        _tmpVaccinationId = _cursor.getString(_cursorIndexOfVaccinationId);
        _item.setVaccinationId(_tmpVaccinationId);
        final String _tmpResponseMessage;
        _tmpResponseMessage = _cursor.getString(_cursorIndexOfResponseMessage);
        _item.setResponseMessage(_tmpResponseMessage);
        final String _tmpUploadStatusCode;
        _tmpUploadStatusCode = _cursor.getString(_cursorIndexOfUploadStatusCode);
        _item.setUploadStatusCode(_tmpUploadStatusCode);
        final String _tmpBatchNo;
        _tmpBatchNo = _cursor.getString(_cursorIndexOfBatchNo);
        _item.setBatchNo(_tmpBatchNo);
        final String _tmpSerialNo;
        _tmpSerialNo = _cursor.getString(_cursorIndexOfSerialNo);
        _item.setSerialNo(_tmpSerialNo);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpSideEffectId;
        _tmpSideEffectId = _cursor.getString(_cursorIndexOfSideEffectId);
        _item.setSideEffectId(_tmpSideEffectId);
        final String _tmpOtherSideEffect;
        _tmpOtherSideEffect = _cursor.getString(_cursorIndexOfOtherSideEffect);
        _item.setOtherSideEffect(_tmpOtherSideEffect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns persons with a non-null dateVacinated whose status_upload is 1 when isUploaded is true
   * or 0 when it is false; rows never given a vaccination date are left out either way, and so is
   * any row holding a status other than 0 or 1.
   */
  public List<PersonModel> getPersonsByUploadStatus(final boolean isUploaded) {
    final String _sql = "SELECT * FROM person WHERE status_upload = ? and dateVacinated is not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isUploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCitizenScheduleId = _cursor.getColumnIndexOrThrow("citizenScheduleId");
      final int _cursorIndexOfCnic = _cursor.getColumnIndexOrThrow("cnic");
      final int _cursorIndexOfSupplyId = _cursor.getColumnIndexOrThrow("supplyId");
      final int _cursorIndexOfScheduleDate = _cursor.getColumnIndexOrThrow("scheduleDate");
      final int _cursorIndexOfDateVacinated = _cursor.getColumnIndexOrThrow("dateVacinated");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("status_upload");
      final int _cursorIndexOfDose = _cursor.getColumnIndexOrThrow("doseCount");
      final int _cursorIndexOfSchedulerId = _cursor.getColumnIndexOrThrow("schedulerId");
      final int _cursorIndexOfOtp = _cursor.getColumnIndexOrThrow("otp");
      final int _cursorIndexOfVaccinationId = _cursor.getColumnIndexOrThrow("vaccinationId");
      final int _cursorIndexOfResponseMessage = _cursor.getColumnIndexOrThrow("responseMessage");
      final int _cursorIndexOfUploadStatusCode = _cursor.getColumnIndexOrThrow("uploadStatusCode");
      final int _cursorIndexOfBatchNo = _cursor.getColumnIndexOrThrow("batchNo");
      final int _cursorIndexOfSerialNo = _cursor.getColumnIndexOrThrow("serialNo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSideEffectId = _cursor.getColumnIndexOrThrow("sideEffectId");
      final int _cursorIndexOfOtherSideEffect = _cursor.getColumnIndexOrThrow("otherSideEffect");
      final List<PersonModel> _result = new ArrayList<PersonModel>(_cursor.getCount());
      // Each row is mapped field by field exactly as in getFailedUploads, into a fresh PersonModel
      // per row.
      while(_cursor.moveToNext()) {
        final PersonModel _item;
        _item = new PersonModel();
        final int _tmpCitizenScheduleId;
        _tmpCitizenScheduleId = _cursor.getInt(_cursorIndexOfCitizenScheduleId);
        _item.setCitizenScheduleId(_tmpCitizenScheduleId);
        final String _tmpCnic;
        _tmpCnic = _cursor.getString(_cursorIndexOfCnic);
        _item.setCnic(_tmpCnic);
        final int _tmpSupplyId;
        _tmpSupplyId = _cursor.getInt(_cursorIndexOfSupplyId);
        _item.setSupplyId(_tmpSupplyId);
        final String _tmpScheduleDate;
        _tmpScheduleDate = _cursor.getString(_cursorIndexOfScheduleDate);
        _item.setScheduleDate(_tmpScheduleDate);
        final String _tmpDateVacinated;
        _tmpDateVacinated = _cursor.getString(_cursorIndexOfDateVacinated);
        _item.setDateVacinated(_tmpDateVacinated);
        final boolean _tmpUploaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp_1 != 0;
        _item.setUploadedStatus(_tmpUploaded);
        final int _tmpDose;
        _tmpDose = _cursor.getInt(_cursorIndexOfDose);
        _item.setDoseCount(_tmpDose);
        final int _tmpSchedulerId;
        _tmpSchedulerId = _cursor.getInt(_cursorIndexOfSchedulerId);
        _item.setSchedulerId(_tmpSchedulerId);
        final String _tmpOtp;
        _tmpOtp = _cursor.getString(_cursorIndexOfOtp);
        _item.setOtp(_tmpOtp);
        final String _tmpVaccinationId;
        _tmpVaccinationId = _cursor.getString(_cursorIndexOfVaccinationId);
        _item.setVaccinationId(_tmpVaccinationId);
        final String _tmpResponseMessage;
        _tmpResponseMessage = _cursor.getString(_cursorIndexOfResponseMessage);
        _item.setResponseMessage(_tmpResponseMessage);
        final String _tmpUploadStatusCode;
        _tmpUploadStatusCode = _cursor.getString(_cursorIndexOfUploadStatusCode);
        _item.setUploadStatusCode(_tmpUploadStatusCode);
        final String _tmpBatchNo;
        _tmpBatchNo = _cursor.getString(_cursorIndexOfBatchNo);
        _item.setBatchNo(_tmpBatchNo);
        final String _tmpSerialNo;
        _tmpSerialNo = _cursor.getString(_cursorIndexOfSerialNo);
        _item.setSerialNo(_tmpSerialNo);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpSideEffectId;
        _tmpSideEffectId = _cursor.getString(_cursorIndexOfSideEffectId);
        _item.setSideEffectId(_tmpSideEffectId);
        final String _tmpOtherSideEffect;
        _tmpOtherSideEffect = _cursor.getString(_cursorIndexOfOtherSideEffect);
        _item.setOtherSideEffect(_tmpOtherSideEffect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
