/*
 * Concrete database behind AppDatabase: it defines the schema of three tables (schedule, person,
 * side_effects) at version 1, checks an existing file against that schema, and lazily creates one
 * DAO implementation per table. createOpenHelper wraps the schema callbacks in a RoomOpenHelper,
 * which compares the identity hash stored in the file with the expected one on open and then
 * creates, validates or drops tables. clearAllTables empties all three tables in one transaction
 * and then compacts the file.
 */
package pk.gov.elsatix.immunization.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.vaccination.PersonDao;
import app.db.vaccination.PersonDaoImpl;
import app.db.vaccination.ScheduleDao;
import app.db.vaccination.ScheduleDaoImpl;
import app.db.vaccination.SideEffectDao;
import app.db.vaccination.SideEffectDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so the lock-free fast path in the getters only sees a DAO reference that another
  // thread has fully published.
  public volatile ScheduleDao scheduleDao;

  public volatile PersonDao personDao;

  public volatile SideEffectDao sideEffectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version; the two strings passed after the delegate are the
    // identity hash and legacy hash that RoomOpenHelper checks against room_master_table when the
    // file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schedule` (`scheduleId` INTEGER NOT NULL, `date` TEXT, `supplyId` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `vaccinatedCount` INTEGER NOT NULL, `pendingCount` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL, PRIMARY KEY(`scheduleId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `person` (`citizenScheduleId` INTEGER NOT NULL, `cnic` TEXT, `supplyId` INTEGER NOT NULL, `scheduleDate` TEXT, `dateVacinated` TEXT, `status_upload` INTEGER NOT NULL, `doseCount` INTEGER NOT NULL, `schedulerId` INTEGER NOT NULL, `otp` TEXT, `vaccinationId` TEXT, `responseMessage` TEXT, `uploadStatusCode` TEXT, `batchNo` TEXT, `serialNo` TEXT, `name` TEXT, `sideEffectId` TEXT, `otherSideEffect` TEXT, PRIMARY KEY(`citizenScheduleId`))");
        // The unique index allows one person row per (cnic, schedulerId) pair, so a second insert
        // with the same pair conflicts even if citizenScheduleId differs.
        _db.execSQL("CREATE UNIQUE INDEX `index_person_cnic_schedulerId` ON `person` (`cnic`, `schedulerId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `side_effects` (`cnic` TEXT NOT NULL, `sideEffectIds` TEXT, `otherSideEffect` TEXT, `uploaded` INTEGER NOT NULL, `vaccineId` TEXT, `batchNumber` TEXT, PRIMARY KEY(`cnic`))");
        // cnic is both the primary key and a unique index here, so side_effects holds at most one
        // row per CNIC.
        _db.execSQL("CREATE UNIQUE INDEX `index_side_effects_cnic` ON `side_effects` (`cnic`)");
        // The row written here is what RoomOpenHelper reads on later opens to confirm the file
        // still matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d787954358f7f48e052751a7a7f02926\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three app tables; room_master_table survives and is overwritten by the
        // INSERT OR REPLACE when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `person`");
        _db.execSQL("DROP TABLE IF EXISTS `side_effects`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the first-creation event to any callbacks registered on the database, in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before the invalidation tracker is initialised, since the tracker
        // works on this same open connection to watch the three tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected columns, each as (name, type, notNull, primary-key position); position 1 marks
        // the single-column primary key and 0 means the column is not part of it.
        final HashMap<String, TableInfo.Column> _columnsSchedule = new HashMap<String, TableInfo.Column>(7);
        _columnsSchedule.put("scheduleId", new TableInfo.Column("scheduleId", "INTEGER", true, 1));
        _columnsSchedule.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsSchedule.put("supplyId", new TableInfo.Column("supplyId", "INTEGER", true, 0));
        _columnsSchedule.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0));
        _columnsSchedule.put("vaccinatedCount", new TableInfo.Column("vaccinatedCount", "INTEGER", true, 0));
        _columnsSchedule.put("pendingCount", new TableInfo.Column("pendingCount", "INTEGER", true, 0));
        _columnsSchedule.put("isCurrent", new TableInfo.Column("isCurrent", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedule = new TableInfo("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        final TableInfo _existingSchedule = TableInfo.read(_db, "schedule");
        // Any difference in column names, types, nullability, keys or indices throws
        // IllegalStateException with both descriptions, so the database never opens on a
        // mismatched table.
        if (! _infoSchedule.equals(_existingSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle schedule(pk.gov.elsatix.model.ScheduleModel).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        // person.cnic is nullable here, unlike side_effects.cnic, yet it still takes part in the
        // unique index checked below.
        final HashMap<String, TableInfo.Column> _columnsPerson = new HashMap<String, TableInfo.Column>(17);
        _columnsPerson.put("citizenScheduleId", new TableInfo.Column("citizenScheduleId", "INTEGER", true, 1));
        _columnsPerson.put("cnic", new TableInfo.Column("cnic", "TEXT", false, 0));
        _columnsPerson.put("supplyId", new TableInfo.Column("supplyId", "INTEGER", true, 0));
        _columnsPerson.put("scheduleDate", new TableInfo.Column("scheduleDate", "TEXT", false, 0));
        _columnsPerson.put("dateVacinated", new TableInfo.Column("dateVacinated", "TEXT", false, 0));
        _columnsPerson.put("status_upload", new TableInfo.Column("status_upload", "INTEGER", true, 0));
        _columnsPerson.put("doseCount", new TableInfo.Column("doseCount", "INTEGER", true, 0));
        _columnsPerson.put("schedulerId", new TableInfo.Column("schedulerId", "INTEGER", true, 0));
        _columnsPerson.put("otp", new TableInfo.Column("otp", "TEXT", false, 0));
        _columnsPerson.put("vaccinationId", new TableInfo.Column("vaccinationId", "TEXT", false, 0));
        _columnsPerson.put("responseMessage", new TableInfo.Column("responseMessage", "TEXT", false, 0));
        _columnsPerson.put("uploadStatusCode", new TableInfo.Column("uploadStatusCode", "TEXT", false, 0));
        _columnsPerson.put("batchNo", new TableInfo.Column("batchNo", "TEXT", false, 0));
        _columnsPerson.put("serialNo", new TableInfo.Column("serialNo", "TEXT", false, 0));
        _columnsPerson.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPerson.put("sideEffectId", new TableInfo.Column("sideEffectId", "TEXT", false, 0));
        _columnsPerson.put("otherSideEffect", new TableInfo.Column("otherSideEffect", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPerson = new HashSet<TableInfo.ForeignKey>(0);
        // This expectation must match the index created in createAllTables exactly, including the
        // unique flag and the column order cnic then schedulerId.
        final HashSet<TableInfo.Index> _indicesPerson = new HashSet<TableInfo.Index>(1);
        _indicesPerson.add(new TableInfo.Index("index_person_cnic_schedulerId", true, Arrays.asList("cnic","schedulerId")));
        final TableInfo _infoPerson = new TableInfo("person", _columnsPerson, _foreignKeysPerson, _indicesPerson);
        final TableInfo _existingPerson = TableInfo.read(_db, "person");
        if (! _infoPerson.equals(_existingPerson)) {
          throw new IllegalStateException("Migration didn't properly handle person(pk.gov.elsatix.model.PersonModel).\n"
                  + " Expected:\n" + _infoPerson + "\n"
                  + " Found:\n" + _existingPerson);
        }
        final HashMap<String, TableInfo.Column> _columnsSideEffects = new HashMap<String, TableInfo.Column>(6);
        // Unlike person, cnic here is non-null and the primary key.
        _columnsSideEffects.put("cnic", new TableInfo.Column("cnic", "TEXT", true, 1));
        _columnsSideEffects.put("sideEffectIds", new TableInfo.Column("sideEffectIds", "TEXT", false, 0));
        _columnsSideEffects.put("otherSideEffect", new TableInfo.Column("otherSideEffect", "TEXT", false, 0));
        _columnsSideEffects.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0));
        _columnsSideEffects.put("vaccineId", new TableInfo.Column("vaccineId", "TEXT", false, 0));
        _columnsSideEffects.put("batchNumber", new TableInfo.Column("batchNumber", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSideEffects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSideEffects = new HashSet<TableInfo.Index>(1);
        _indicesSideEffects.add(new TableInfo.Index("index_side_effects_cnic", true, Arrays.asList("cnic")));
        final TableInfo _infoSideEffects = new TableInfo("side_effects", _columnsSideEffects, _foreignKeysSideEffects, _indicesSideEffects);
        final TableInfo _existingSideEffects = TableInfo.read(_db, "side_effects");
        if (! _infoSideEffects.equals(_existingSideEffects)) {
          throw new IllegalStateException("Migration didn't properly handle side_effects(pk.gov.elsatix.model.PersonSideEffectDTO).\n"
                  + " Expected:\n" + _infoSideEffects + "\n"
                  + " Found:\n" + _existingSideEffects);
        }
      }
    }, "d787954358f7f48e052751a7a7f02926", "e74c3b376b936ae7cf1deb3ee62d89de");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is checked again here because the helper builder below needs it to locate the
    // database file.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The open callback is attached here so that creation, opening and validation of the named
    // file all go through RoomOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // Uses the factory from the configuration; AppDatabase.getInstance supplies a
    // FrameworkSQLiteOpenHelperFactory.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here are watched for changes; a table added to the schema but left out
    // of this list would not notify observers.
    return new InvalidationTracker(this, "schedule","person","side_effects");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though the configuration allows other
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit or roll back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `schedule`");
      _db.execSQL("DELETE FROM `person`");
      _db.execSQL("DELETE FROM `side_effects`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint and VACUUM follow even a failed delete; the full
      // checkpoint moves write-ahead-log pages into the main file before VACUUM rebuilds it, and
      // VACUUM is skipped while an outer transaction is still open because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the volatile read returns an existing DAO without locking, and
  // only the first callers synchronize on this database, where the second check stops two threads
  // from each building a PersonDaoImpl.
  @Override
  public PersonDao getPersonDao() {
    if (personDao != null) {
      return personDao;
    } else {
      synchronized(this) {
        if(personDao == null) {
          personDao = new PersonDaoImpl(this);
        }
        return personDao;
      }
    }
  }

  // Same double-checked creation as getPersonDao, guarding a single ScheduleDaoImpl per database
  // instance.
  @Override
  public ScheduleDao getScheduleDao() {
    if (scheduleDao != null) {
      return scheduleDao;
    } else {
      synchronized(this) {
        if(scheduleDao == null) {
          scheduleDao = new ScheduleDaoImpl(this);
        }
        return scheduleDao;
      }
    }
  }

  // Same double-checked creation, guarding a single SideEffectDaoImpl per database instance.
  @Override
  public SideEffectDao getSideEffectDao() {
    if (sideEffectDao != null) {
      return sideEffectDao;
    } else {
      synchronized(this) {
        if(sideEffectDao == null) {
          sideEffectDao = new SideEffectDaoImpl(this);
        }
        return sideEffectDao;
      }
    }
  }
}
