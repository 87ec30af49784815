/*
 * Holds one process-wide Room database file named "immunization" and exposes its person, schedule
 * and side-effect DAOs. getInstance builds it lazily on the first call: it assembles a
 * DatabaseConfiguration with automatic journal mode and an empty migration container, loads the
 * concrete subclass AppDatabase_Impl by reflection, and calls init so that subclass can create its
 * open helper. Later calls return the cached object.
 */
package pk.gov.elsatix.immunization.database;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.JournalModeResolver;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.db.vaccination.PersonDao;
import app.db.vaccination.ScheduleDao;
import app.db.vaccination.SideEffectDao;

import java.util.concurrent.Executor;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Set once by getInstance and returned by every later call.
     */
    public static AppDatabase instance = null;

    public abstract PersonDao getPersonDao();

    public abstract ScheduleDao getScheduleDao();

    public abstract SideEffectDao getSideEffectDao();

    public static AppDatabase getInstance(Context context) {

        if (instance == null) {
            // Using the application context keeps the cached database from holding on to whichever
            // activity first called getInstance.
            Context applicationContext = context.getApplicationContext();
            if ("immunization".trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            // Room's IO thread executor, used by the configuration for background queries.
            Executor queryExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();
            // queries on the main thread are allowed, migrations are required
            DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, "immunization", factory, migrationContainer, null, true,
                    JournalModeResolver.resolve(journalMode, applicationContext), queryExecutor, true, null);

            // the generated implementation class is looked up by name
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // For this top-level class the canonical name minus the package and its dot is
            // "AppDatabase", so the class loaded is
            // pk.gov.elsatix.immunization.database.AppDatabase_Impl; a nested class would have its
            // remaining dots turned into underscores.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_')
                    + "_Impl";
            Object implementation;
            try {
                // Renaming or moving AppDatabase_Impl breaks this lookup and surfaces as the
                // "cannot find implementation" RuntimeException below.
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                        .append(AppDatabase.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                        .toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            }
            RoomDatabase database = (RoomDatabase) implementation;
            // init hands the configuration to the subclass's createOpenHelper; only after this is
            // the instance cached.
            database.init(configuration);
            instance = (AppDatabase) database;
        }
        return instance;
    }

}
