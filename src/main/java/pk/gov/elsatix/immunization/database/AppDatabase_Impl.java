package pk.gov.elsatix.immunization.database;

import android.content.Context;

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
  public volatile ScheduleDao scheduleDao;

  public volatile PersonDao personDao;

  public volatile SideEffectDao sideEffectDao;

  @Override
  public a.s.a.c_2 a(a.q.a_2 configuration) {
    final a.q.e_2 _openCallback = new a.q.e_2(configuration, new a.q.e_2.a_2(1) {
      @Override
      public void a(a.s.a.b_2 _db) {
        a.s.a.g.a_2 _db_2 = (a.s.a.g.a_2) _db;
        _db_2.b.execSQL("CREATE TABLE IF NOT EXISTS `schedule` (`scheduleId` INTEGER NOT NULL, `date` TEXT, `supplyId` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `vaccinatedCount` INTEGER NOT NULL, `pendingCount` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL, PRIMARY KEY(`scheduleId`))");
        _db_2.b.execSQL("CREATE TABLE IF NOT EXISTS `person` (`citizenScheduleId` INTEGER NOT NULL, `cnic` TEXT, `supplyId` INTEGER NOT NULL, `scheduleDate` TEXT, `dateVacinated` TEXT, `status_upload` INTEGER NOT NULL, `doseCount` INTEGER NOT NULL, `schedulerId` INTEGER NOT NULL, `otp` TEXT, `vaccinationId` TEXT, `responseMessage` TEXT, `uploadStatusCode` TEXT, `batchNo` TEXT, `serialNo` TEXT, `name` TEXT, `sideEffectId` TEXT, `otherSideEffect` TEXT, PRIMARY KEY(`citizenScheduleId`))");
        _db_2.b.execSQL("CREATE UNIQUE INDEX `index_person_cnic_schedulerId` ON `person` (`cnic`, `schedulerId`)");
        _db_2.b.execSQL("CREATE TABLE IF NOT EXISTS `side_effects` (`cnic` TEXT NOT NULL, `sideEffectIds` TEXT, `otherSideEffect` TEXT, `uploaded` INTEGER NOT NULL, `vaccineId` TEXT, `batchNumber` TEXT, PRIMARY KEY(`cnic`))");
        _db_2.b.execSQL("CREATE UNIQUE INDEX `index_side_effects_cnic` ON `side_effects` (`cnic`)");
        _db_2.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db_2.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d787954358f7f48e052751a7a7f02926\")");
      }

      @Override
      public void b(a.s.a.b_2 _db) {
        a.s.a.g.a_2 _db_2 = (a.s.a.g.a_2) _db;
        _db_2.b.execSQL("DROP TABLE IF EXISTS `schedule`");
        _db_2.b.execSQL("DROP TABLE IF EXISTS `person`");
        _db_2.b.execSQL("DROP TABLE IF EXISTS `side_effects`");
      }

      @Override
      public void c(a.s.a.b_2 _db) {
        final HashMap<String, a.q.i.a_2.a_3> _columnsSchedule = new HashMap<String, a.q.i.a_2.a_3>(7);
        _columnsSchedule.put("scheduleId", new a.q.i.a_2.a_3("scheduleId", "INTEGER", true, 1));
        _columnsSchedule.put("date", new a.q.i.a_2.a_3("date", "TEXT", false, 0));
        _columnsSchedule.put("supplyId", new a.q.i.a_2.a_3("supplyId", "INTEGER", true, 0));
        _columnsSchedule.put("totalCount", new a.q.i.a_2.a_3("totalCount", "INTEGER", true, 0));
        _columnsSchedule.put("vaccinatedCount", new a.q.i.a_2.a_3("vaccinatedCount", "INTEGER", true, 0));
        _columnsSchedule.put("pendingCount", new a.q.i.a_2.a_3("pendingCount", "INTEGER", true, 0));
        _columnsSchedule.put("isCurrent", new a.q.i.a_2.a_3("isCurrent", "INTEGER", true, 0));
        final HashSet<a.q.i.a_2.b_2> _foreignKeysSchedule = new HashSet<a.q.i.a_2.b_2>(0);
        final HashSet<a.q.i.a_2.d_2> _indicesSchedule = new HashSet<a.q.i.a_2.d_2>(0);
        final a.q.i.a_2 _infoSchedule = new a.q.i.a_2("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        final a.q.i.a_2 _existingSchedule = a.q.i.a_2.a(_db, "schedule");
        if (! _infoSchedule.equals(_existingSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle schedule(pk.gov.elsatix.model.ScheduleModel).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        final HashMap<String, a.q.i.a_2.a_3> _columnsPerson = new HashMap<String, a.q.i.a_2.a_3>(17);
        _columnsPerson.put("citizenScheduleId", new a.q.i.a_2.a_3("citizenScheduleId", "INTEGER", true, 1));
        _columnsPerson.put("cnic", new a.q.i.a_2.a_3("cnic", "TEXT", false, 0));
        _columnsPerson.put("supplyId", new a.q.i.a_2.a_3("supplyId", "INTEGER", true, 0));
        _columnsPerson.put("scheduleDate", new a.q.i.a_2.a_3("scheduleDate", "TEXT", false, 0));
        _columnsPerson.put("dateVacinated", new a.q.i.a_2.a_3("dateVacinated", "TEXT", false, 0));
        _columnsPerson.put("status_upload", new a.q.i.a_2.a_3("status_upload", "INTEGER", true, 0));
        _columnsPerson.put("doseCount", new a.q.i.a_2.a_3("doseCount", "INTEGER", true, 0));
        _columnsPerson.put("schedulerId", new a.q.i.a_2.a_3("schedulerId", "INTEGER", true, 0));
        _columnsPerson.put("otp", new a.q.i.a_2.a_3("otp", "TEXT", false, 0));
        _columnsPerson.put("vaccinationId", new a.q.i.a_2.a_3("vaccinationId", "TEXT", false, 0));
        _columnsPerson.put("responseMessage", new a.q.i.a_2.a_3("responseMessage", "TEXT", false, 0));
        _columnsPerson.put("uploadStatusCode", new a.q.i.a_2.a_3("uploadStatusCode", "TEXT", false, 0));
        _columnsPerson.put("batchNo", new a.q.i.a_2.a_3("batchNo", "TEXT", false, 0));
        _columnsPerson.put("serialNo", new a.q.i.a_2.a_3("serialNo", "TEXT", false, 0));
        _columnsPerson.put("name", new a.q.i.a_2.a_3("name", "TEXT", false, 0));
        _columnsPerson.put("sideEffectId", new a.q.i.a_2.a_3("sideEffectId", "TEXT", false, 0));
        _columnsPerson.put("otherSideEffect", new a.q.i.a_2.a_3("otherSideEffect", "TEXT", false, 0));
        final HashSet<a.q.i.a_2.b_2> _foreignKeysPerson = new HashSet<a.q.i.a_2.b_2>(0);
        final HashSet<a.q.i.a_2.d_2> _indicesPerson = new HashSet<a.q.i.a_2.d_2>(1);
        _indicesPerson.add(new a.q.i.a_2.d_2("index_person_cnic_schedulerId", true, Arrays.asList("cnic","schedulerId")));
        final a.q.i.a_2 _infoPerson = new a.q.i.a_2("person", _columnsPerson, _foreignKeysPerson, _indicesPerson);
        final a.q.i.a_2 _existingPerson = a.q.i.a_2.a(_db, "person");
        if (! _infoPerson.equals(_existingPerson)) {
          throw new IllegalStateException("Migration didn't properly handle person(pk.gov.elsatix.model.PersonModel).\n"
                  + " Expected:\n" + _infoPerson + "\n"
                  + " Found:\n" + _existingPerson);
        }
        final HashMap<String, a.q.i.a_2.a_3> _columnsSideEffects = new HashMap<String, a.q.i.a_2.a_3>(6);
        _columnsSideEffects.put("cnic", new a.q.i.a_2.a_3("cnic", "TEXT", true, 1));
        _columnsSideEffects.put("sideEffectIds", new a.q.i.a_2.a_3("sideEffectIds", "TEXT", false, 0));
        _columnsSideEffects.put("otherSideEffect", new a.q.i.a_2.a_3("otherSideEffect", "TEXT", false, 0));
        _columnsSideEffects.put("uploaded", new a.q.i.a_2.a_3("uploaded", "INTEGER", true, 0));
        _columnsSideEffects.put("vaccineId", new a.q.i.a_2.a_3("vaccineId", "TEXT", false, 0));
        _columnsSideEffects.put("batchNumber", new a.q.i.a_2.a_3("batchNumber", "TEXT", false, 0));
        final HashSet<a.q.i.a_2.b_2> _foreignKeysSideEffects = new HashSet<a.q.i.a_2.b_2>(0);
        final HashSet<a.q.i.a_2.d_2> _indicesSideEffects = new HashSet<a.q.i.a_2.d_2>(1);
        _indicesSideEffects.add(new a.q.i.a_2.d_2("index_side_effects_cnic", true, Arrays.asList("cnic")));
        final a.q.i.a_2 _infoSideEffects = new a.q.i.a_2("side_effects", _columnsSideEffects, _foreignKeysSideEffects, _indicesSideEffects);
        final a.q.i.a_2 _existingSideEffects = a.q.i.a_2.a(_db, "side_effects");
        if (! _infoSideEffects.equals(_existingSideEffects)) {
          throw new IllegalStateException("Migration didn't properly handle side_effects(pk.gov.elsatix.model.PersonSideEffectDTO).\n"
                  + " Expected:\n" + _infoSideEffects + "\n"
                  + " Found:\n" + _existingSideEffects);
        }
      }
    }, "d787954358f7f48e052751a7a7f02926", "e74c3b376b936ae7cf1deb3ee62d89de");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final a.s.a.c_2.b_2 _sqliteConfig = new a.s.a.c_2.b_2(_context, _name, _openCallback);
    final a.s.a.c_2 _helper = ((a.s.a.g.c_2) configuration.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public a.q.c_2 c() {
    return new a.q.c_2(this, "schedule","person","side_effects");
  }

  @Override
  public PersonDao getScheduleDao() {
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

  @Override
  public ScheduleDao getPersonDao() {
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
