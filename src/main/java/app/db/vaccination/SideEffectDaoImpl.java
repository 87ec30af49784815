package app.db.vaccination;

import a.q.b_2;
import a.q.d_2;
import a.q.g_2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import pk.gov.elsatix.model.PersonSideEffectDTO;

/**
 * Reads and writes the side_effects table, which is looked up by cnic and filtered by its uploaded
 * flag.
 */
public final class SideEffectDaoImpl implements SideEffectDao {
  public final d_2 __db;

  public final b_2 __insertionAdapterOfPersonSideEffectDTO;

  public final g_2 __updateAdapterOfPersonSideEffectDTO;

  public SideEffectDaoImpl(d_2 __db) {
    this.__db = __db;
    // INSERT OR REPLACE replaces the whole conflicting row, including the uploaded flag. Saving a
    // DTO again with uploaded false makes getSideEffectsByUploaded(false) return it again.
    this.__insertionAdapterOfPersonSideEffectDTO = new b_2(__db) {
      @Override
      public String c() {
        return "INSERT OR REPLACE INTO `side_effects`(`cnic`,`sideEffectIds`,`otherSideEffect`,`uploaded`,`vaccineId`,`batchNumber`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void a(a.s.a.f_2 stmt, Object o) {
        // Indexes 1 to 6 follow the column list in the INSERT above, and null strings take the
        // one-argument call.
        final PersonSideEffectDTO value = (PersonSideEffectDTO) o;
        if (value.getCnic() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getCnic());
        }
        if (value.getSideEffectIds() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getSideEffectIds());
        }
        if (value.getOtherSideEffect() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getOtherSideEffect());
        }
        final int _tmp;
        // true is stored as 1 and false as 0, which is what the readers below compare against.
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.a(4, _tmp);
        if (value.getVaccineId() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getVaccineId());
        }
        if (value.getBatchNumber() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getBatchNumber());
        }
      }
    };
    // The SQL has no WHERE clause, so it sets the uploaded flag on every row of side_effects at
    // once.
    this.__updateAdapterOfPersonSideEffectDTO = new g_2(__db) {
      @Override
      public String c() {
        return "UPDATE side_effects SET uploaded = ?";
      }
    };
  }

  /**
   * Inserts or replaces the side effect of its cnic and returns the row id.
   */
  public long insertSideEffect(final PersonSideEffectDTO sideEffect) {
    __db.b();
    try {
      final long _result = __insertionAdapterOfPersonSideEffectDTO.b(sideEffect);
      __db.j();
      return _result;
    } finally {
      __db.d();
    }
  }

  public void updateSideEffectStatus(final int uploaded) {
    final a.s.a.f_2 _stmt = __updateAdapterOfPersonSideEffectDTO.a();
    __db.b();
    try {
      _stmt.a(1, uploaded);
      ((a.s.a.g.e_2) _stmt).a();
      __db.j();
    } finally {
      __db.d();
      __updateAdapterOfPersonSideEffectDTO.a(_stmt);
    }
  }

  /**
   * Returns the rows whose uploaded flag equals the argument, bound as 1 or 0. It returns an empty
   * list when none match.
   */
  public List<PersonSideEffectDTO> getSideEffectsByUploaded(final boolean uploaded) {
    final String _sql = "SELECT * FROM side_effects WHERE uploaded = ?";
    final a.q.f_2 _statement = a.q.f_2.a(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = uploaded ? 1 : 0;
    _statement.a(_argIndex, _tmp);
    final Cursor _cursor = __db.a(_statement);
    try {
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
        // Any nonzero stored value reads as uploaded.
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
      _statement.b();
    }
  }

  /**
   * Returns the row for this cnic, or null when there is none. A null cnic always gives null
   * because SQL equality never matches NULL.
   */
  public PersonSideEffectDTO getSideEffectByCnic(final String cnic) {
    final String _sql = "SELECT * FROM side_effects WHERE cnic = ?";
    final a.q.f_2 _statement = a.q.f_2.a(_sql, 1);
    int _argIndex = 1;
    if (cnic == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, cnic);
    }
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfCnic = _cursor.getColumnIndexOrThrow("cnic");
      final int _cursorIndexOfSideEffectIds = _cursor.getColumnIndexOrThrow("sideEffectIds");
      final int _cursorIndexOfOtherSideEffect = _cursor.getColumnIndexOrThrow("otherSideEffect");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final int _cursorIndexOfVaccineId = _cursor.getColumnIndexOrThrow("vaccineId");
      final int _cursorIndexOfBatchNumber = _cursor.getColumnIndexOrThrow("batchNumber");
      final PersonSideEffectDTO _result;
      // Only the first row is read. If several rows share the cnic, which one comes first is not
      // fixed by the query.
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
      _statement.b();
    }
  }
}
